/*
 * Fills the fourth chapter form from the "detail" JSON argument and tracks the lawyer-witness
 * choice in lsjzqk through the radio group's listener. The listener also shows or hides the lawyer
 * block. parametersSubmit requires the three lawyer fields only when lsjzqk is "1". It sends them,
 * along with the file list and the carried-over ls_type and bcwj_url, and reports success through
 * mFlag.
 */
package com.example.fragment.supervision;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第四章：备查文件
 */
public class Chapter4Fragment extends ChapterFragment implements RadioGroup.OnCheckedChangeListener {

    private EditText et_catalog_chapter4_bcwjml;
    private RadioGroup rg_catalog_chapter4_lsjzqk;
    private LinearLayout ll_catalog_chapter4_ls;
    private EditText et_catalog_chapter4_lssws;
    private EditText et_catalog_chapter4_ls_name;
    private EditText et_catalog_chapter4_jlxyj;

    /**
     * 律师见证："0" 无，"1" 有。ls_type 与 bcwj_url 按载入时的值原样返回
     */
    private String lsjzqk = "0";
    /**
     * No input edits these two values. When detail is present but lacks LS_TYPE, optString sets
     * ls_type to "" rather than keeping "0".
     */
    private String ls_type = "0";
    private String bcwj_url = "";

    @Override
    int layoutId() {
        return R.layout.fragment_catalog_chapter4;
    }

    @Override
    void initView() {
        et_catalog_chapter4_bcwjml = view.findViewById(R.id.et_catalog_chapter4_bcwjml);
        rg_catalog_chapter4_lsjzqk = view.findViewById(R.id.rg_catalog_chapter4_lsjzqk);
        ll_catalog_chapter4_ls = view.findViewById(R.id.ll_catalog_chapter4_ls);
        et_catalog_chapter4_lssws = view.findViewById(R.id.et_catalog_chapter4_lssws);
        et_catalog_chapter4_ls_name = view.findViewById(R.id.et_catalog_chapter4_ls_name);
        et_catalog_chapter4_jlxyj = view.findViewById(R.id.et_catalog_chapter4_jlxyj);

        rg_catalog_chapter4_lsjzqk.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        String detail = getArguments().getString("detail");
        if (!TextUtils.isEmpty(detail)) {
            try {
                JSONObject object = new JSONObject(detail);
                et_catalog_chapter4_bcwjml.setText(object.optString("BCWJML"));
                et_catalog_chapter4_lssws.setText(object.optString("LSSWS"));
                et_catalog_chapter4_ls_name.setText(object.optString("LS_NAME"));
                et_catalog_chapter4_jlxyj.setText(object.optString("JLXYJ"));
                // Only an exact "1" turns the witness choice on; anything else, including a
                // missing key, keeps "0".
                if ("1".equals(object.optString("LSJZQK"))) {
                    lsjzqk = "1";
                }
                ls_type = object.optString("LS_TYPE");
                // Whatever text is under "urls" is kept and sent back unchanged as bcwj_url.
                bcwj_url = object.optString("urls");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 监听已注册，选中"有"时显示律师信息
        rg_catalog_chapter4_lsjzqk.check(rg_catalog_chapter4_lsjzqk.getChildAt(Integer.parseInt(lsjzqk)).getId());

        // 查看模式：全部只读，只显示选中的选项
        if (isViewMode()) {
            setReadOnly();
            showCheckedOnly(rg_catalog_chapter4_lsjzqk);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Unlike Chapter1, the stored code is the plain index: the first button gives "0" and the
        // second "1", matching initData's getChildAt(Integer.parseInt(lsjzqk)).
        lsjzqk = group.indexOfChild(group.findViewById(checkedId)) + "";
        // Hiding the block does not clear its fields.
        ll_catalog_chapter4_ls.setVisibility("1".equals(lsjzqk) ? View.VISIBLE : View.GONE);
    }

    /**
     * 有律师见证时律师事务所、律师姓名、结论性意见必填；未填时提示并返回空 map，mFlag 为 false
     */
    public Map parametersSubmit() {
        Map params = new HashMap<>();
        if (isViewMode()) {
            // View modes submit only the opinion, under jianYi4.
            putXgyj(params, "jianYi4");
        } else {
            String lssws = et_catalog_chapter4_lssws.getText().toString();
            String ls_name = et_catalog_chapter4_ls_name.getText().toString();
            String jlxyj = et_catalog_chapter4_jlxyj.getText().toString();
            // Each check repeats the lsjzqk test, so with "0" all three are skipped and empty
            // lawyer fields pass.
            if ("1".equals(lsjzqk) && "".equals(lssws)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入律师事务所名称");
            } else if ("1".equals(lsjzqk) && "".equals(ls_name)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入见证律师姓名");
            } else if ("1".equals(lsjzqk) && "".equals(jlxyj)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入律师结论性意见");
            } else {
                mFlag = true;
                // bcwjml is never required; an empty value is sent as "".
                params.put("bcwjml", et_catalog_chapter4_bcwjml.getText().toString());
                params.put("lsjzqk", lsjzqk);
                // The lawyer fields are sent as typed even when lsjzqk is "0" and they are hidden.
                params.put("lssws", lssws);
                params.put("ls_name", ls_name);
                params.put("jlxyj", jlxyj);
                params.put("ls_type", ls_type);
                params.put("bcwj_url", bcwj_url);
            }
        }
        return params;
    }
}
