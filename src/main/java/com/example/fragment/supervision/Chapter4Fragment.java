package com.example.fragment.supervision;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第四章：备查文件
 */
public class Chapter4Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public boolean mFlag;
    private View view;
    private int mMType;
    private LinearLayout ll_content;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private LinearLayout ll_catalog_xgyj;
    private TextView tv_catalog_xgyj_save;
    private EditText et_catalog_xgyj;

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
    private String ls_type = "0";
    private String bcwj_url = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_chapter4, null);
            initView();
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        ll_content = view.findViewById(R.id.ll_content);
        ll_catalog_chapter1_xgyj = view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        tv_catalog_chapter1_xgyj = view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        ll_catalog_xgyj = view.findViewById(R.id.ll_catalog_xgyj);
        tv_catalog_xgyj_save = view.findViewById(R.id.tv_catalog_xgyj_save);
        et_catalog_xgyj = view.findViewById(R.id.et_catalog_xgyj);
        et_catalog_chapter4_bcwjml = view.findViewById(R.id.et_catalog_chapter4_bcwjml);
        rg_catalog_chapter4_lsjzqk = view.findViewById(R.id.rg_catalog_chapter4_lsjzqk);
        ll_catalog_chapter4_ls = view.findViewById(R.id.ll_catalog_chapter4_ls);
        et_catalog_chapter4_lssws = view.findViewById(R.id.et_catalog_chapter4_lssws);
        et_catalog_chapter4_ls_name = view.findViewById(R.id.et_catalog_chapter4_ls_name);
        et_catalog_chapter4_jlxyj = view.findViewById(R.id.et_catalog_chapter4_jlxyj);

        tv_catalog_xgyj_save.setOnClickListener(this);
        rg_catalog_chapter4_lsjzqk.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        mMType = arguments.getInt("type");
        String mMULU = arguments.getString("mMULU");
        String mMDetail = arguments.getString("detail");
        // 修改意见
        if (mMType == 2 && !TextUtils.isEmpty(mMULU)) {
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            tv_catalog_chapter1_xgyj.setText(mMULU);
        }
        if (!TextUtils.isEmpty(mMDetail)) {
            try {
                JSONObject object = new JSONObject(mMDetail);
                et_catalog_chapter4_bcwjml.setText(object.optString("BCWJML"));
                et_catalog_chapter4_lssws.setText(object.optString("LSSWS"));
                et_catalog_chapter4_ls_name.setText(object.optString("LS_NAME"));
                et_catalog_chapter4_jlxyj.setText(object.optString("JLXYJ"));
                if ("1".equals(object.optString("LSJZQK"))) {
                    lsjzqk = "1";
                }
                ls_type = object.optString("LS_TYPE");
                bcwj_url = object.optJSONArray("urls").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 监听已注册，选中"有"时显示律师信息
        rg_catalog_chapter4_lsjzqk.check(rg_catalog_chapter4_lsjzqk.getChildAt(Integer.parseInt(lsjzqk)).getId());

        // 查看模式：全部只读，只显示选中的选项
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            getChildView(ll_content);
            if (mMType == 5) {
                ll_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < rg_catalog_chapter4_lsjzqk.getChildCount(); i++) {
                if (rg_catalog_chapter4_lsjzqk.getChildAt(i).getId() != rg_catalog_chapter4_lsjzqk.getCheckedRadioButtonId()) {
                    rg_catalog_chapter4_lsjzqk.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        lsjzqk = group.indexOfChild(group.findViewById(checkedId)) + "";
        ll_catalog_chapter4_ls.setVisibility("1".equals(lsjzqk) ? View.VISIBLE : View.GONE);
    }

    /**
     * 有律师见证时律师事务所、律师姓名、结论性意见必填；未填时提示并返回空 map，mFlag 为 false
     */
    public Map parametersSubmit() {
        Map list = new HashMap<>();
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            //修改意见提交数据
            if (tv_catalog_xgyj_save.getText().equals("保存") && !"".equals(et_catalog_xgyj.getText().toString())) {
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
            } else {
                mFlag = true;
                list.put("jianYi4", "" + et_catalog_xgyj.getText().toString());
            }
        } else {
            String lssws = et_catalog_chapter4_lssws.getText().toString();
            String ls_name = et_catalog_chapter4_ls_name.getText().toString();
            String jlxyj = et_catalog_chapter4_jlxyj.getText().toString();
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
                list.put("bcwjml", et_catalog_chapter4_bcwjml.getText().toString());
                list.put("lsjzqk", lsjzqk);
                list.put("lssws", lssws);
                list.put("ls_name", ls_name);
                list.put("jlxyj", jlxyj);
                list.put("ls_type", ls_type);
                list.put("bcwj_url", bcwj_url);
            }
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_xgyj_save://修改意见
                if (tv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    tv_catalog_xgyj_save.setText("修改");
                } else {
                    tv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }

    // 递归禁用容器内的所有子控件
    private void getChildView(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                getChildView((ViewGroup) child);
            } else if (child instanceof EditText) {
                child.setEnabled(false);
            } else {
                child.setClickable(false);
            }
        }
    }
}
