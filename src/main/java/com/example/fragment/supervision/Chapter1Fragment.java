/*
 * Fills the first chapter form from the "detail" JSON argument and tracks the declaration choice
 * in shengming through the radio group's listener. ChapterFragment calls initView once, and
 * initData then loads the values, checks the matching button and, in view mode, locks the form.
 * parametersSubmit later validates the fields, builds the submit map and reports success through
 * mFlag.
 */
package com.example.fragment.supervision;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第一章：标题、声明
 */
public class Chapter1Fragment extends ChapterFragment implements RadioGroup.OnCheckedChangeListener {

    private TextView tv_catalog_chapter1_name;
    private EditText et_catalog_chapter1_jieci;
    private RadioGroup rg_catalog_chapter1_shengming;
    private EditText et_catalog_chapter1_name_yy;

    /**
     * 声明："1" 全体董事保证，"2" 有董事不能保证
     */
    private String shengming = "1";

    @Override
    int layoutId() {
        return R.layout.fragment_catalog_chapter1;
    }

    @Override
    void initView() {
        tv_catalog_chapter1_name = view.findViewById(R.id.tv_catalog_chapter1_name);
        et_catalog_chapter1_jieci = view.findViewById(R.id.et_catalog_chapter1_jieci);
        rg_catalog_chapter1_shengming = view.findViewById(R.id.rg_catalog_chapter1_shengming);
        et_catalog_chapter1_name_yy = view.findViewById(R.id.et_catalog_chapter1_name_yy);

        rg_catalog_chapter1_shengming.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        // When detail is absent or empty, the fields keep their layout defaults and shengming
        // stays "1".
        String detail = arguments.getString("detail");
        tv_catalog_chapter1_name.setText(arguments.getString("mCOMPANY_name"));
        if (!TextUtils.isEmpty(detail)) {
            try {
                JSONObject object = new JSONObject(detail);
                et_catalog_chapter1_jieci.setText(object.optString("JIE_CI"));
                et_catalog_chapter1_name_yy.setText(object.optString("NAME_YY"));
                // Any SHENGMING value other than "2", including a missing key, keeps the default
                // "1".
                if ("2".equals(object.optString("SHENGMING"))) {
                    shengming = "2";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 监听已注册，选中时同时显示或隐藏"姓名及理由"
        rg_catalog_chapter1_shengming.check(rg_catalog_chapter1_shengming.getChildAt(Integer.parseInt(shengming) - 1).getId());

        // 查看模式：全部只读，只显示选中的声明
        if (isViewMode()) {
            setReadOnly();
            showCheckedOnly(rg_catalog_chapter1_shengming);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button's index to the stored code: index 0 gives "1" and index 1 gives
        // "2". initData's check uses the inverse, Integer.parseInt(shengming) - 1.
        shengming = (group.indexOfChild(group.findViewById(checkedId)) + 1) + "";
        et_catalog_chapter1_name_yy.setVisibility("2".equals(shengming) ? View.VISIBLE : View.GONE);
    }

    /**
     * 第一项未填时提示并返回空 map，mFlag 为 false
     */
    public Map parametersSubmit() {
        Map params = new HashMap<>();
        if (isViewMode()) {
            // In view modes only the revision opinion is submitted, under jianYi1, and the form
            // fields are not read.
            putXgyj(params, "jianYi1");
        } else {
            String jie_ci = et_catalog_chapter1_jieci.getText().toString();
            String name_yy = et_catalog_chapter1_name_yy.getText().toString();
            // Checks run in order and stop at the first failure, so an empty jie_ci is reported
            // before a missing name and reason.
            if ("".equals(jie_ci)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入董事会届次");
            } else if ("2".equals(shengming) && "".equals(name_yy)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入不能保证的董事姓名及理由");
            } else {
                mFlag = true;
                params.put("jie_ci", jie_ci);
                params.put("shengming", shengming);
                // name_yy is sent as typed even when shengming is "1" and its field is hidden.
                params.put("name_yy", name_yy);
            }
        }
        return params;
    }
}
