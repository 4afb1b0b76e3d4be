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
 * 第一章：标题、声明
 */
public class Chapter1Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    public boolean mFlag;
    private View view;
    private int mMType;
    private LinearLayout ll_content;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private LinearLayout ll_catalog_xgyj;
    private TextView tv_catalog_xgyj_save;
    private EditText et_catalog_xgyj;

    private TextView tv_catalog_chapter1_name;
    private EditText et_catalog_chapter1_jieci;
    private RadioGroup rg_catalog_chapter1_shengming;
    private EditText et_catalog_chapter1_name_yy;

    /**
     * 声明："1" 全体董事保证，"2" 有董事不能保证
     */
    private String shengming = "1";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_chapter1, null);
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
        tv_catalog_chapter1_name = view.findViewById(R.id.tv_catalog_chapter1_name);
        et_catalog_chapter1_jieci = view.findViewById(R.id.et_catalog_chapter1_jieci);
        rg_catalog_chapter1_shengming = view.findViewById(R.id.rg_catalog_chapter1_shengming);
        et_catalog_chapter1_name_yy = view.findViewById(R.id.et_catalog_chapter1_name_yy);

        tv_catalog_xgyj_save.setOnClickListener(this);
        rg_catalog_chapter1_shengming.setOnCheckedChangeListener(this);
        initData();
    }

    private void initData() {
        Bundle arguments = getArguments();
        mMType = arguments.getInt("type");
        String mMULU = arguments.getString("mMULU");
        String mMDetail = arguments.getString("detail");
        tv_catalog_chapter1_name.setText(arguments.getString("mCOMPANY_name"));
        // 修改意见
        if (mMType == 2 && !TextUtils.isEmpty(mMULU)) {
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            tv_catalog_chapter1_xgyj.setText(mMULU);
        }
        if (!TextUtils.isEmpty(mMDetail)) {
            try {
                JSONObject object = new JSONObject(mMDetail);
                et_catalog_chapter1_jieci.setText(object.optString("JIE_CI"));
                et_catalog_chapter1_name_yy.setText(object.optString("NAME_YY"));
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
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            getChildView(ll_content);
            if (mMType == 5) {
                ll_catalog_xgyj.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < rg_catalog_chapter1_shengming.getChildCount(); i++) {
                if (rg_catalog_chapter1_shengming.getChildAt(i).getId() != rg_catalog_chapter1_shengming.getCheckedRadioButtonId()) {
                    rg_catalog_chapter1_shengming.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        shengming = (group.indexOfChild(group.findViewById(checkedId)) + 1) + "";
        et_catalog_chapter1_name_yy.setVisibility("2".equals(shengming) ? View.VISIBLE : View.GONE);
    }

    /**
     * 第一项未填时提示并返回空 map，mFlag 为 false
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
                list.put("jianYi1", "" + et_catalog_xgyj.getText().toString());
            }
        } else {
            String jie_ci = et_catalog_chapter1_jieci.getText().toString();
            String name_yy = et_catalog_chapter1_name_yy.getText().toString();
            if ("".equals(jie_ci)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入董事会届次");
            } else if ("2".equals(shengming) && "".equals(name_yy)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入不能保证的董事姓名及理由");
            } else {
                mFlag = true;
                list.put("jie_ci", jie_ci);
                list.put("shengming", shengming);
                list.put("name_yy", name_yy);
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
