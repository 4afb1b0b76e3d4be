package com.example.fragment.supervision;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.gujb_mobile.R;
import com.example.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三章：议案审议情况
 */
public class Chapter3Fragment extends Fragment implements View.OnClickListener {

    public boolean mFlag;
    private View view;
    private int mMType;
    private LinearLayout ll_content;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private LinearLayout ll_catalog_xgyj;
    private TextView tv_catalog_xgyj_save;
    private EditText et_catalog_xgyj;

    /**
     * 每个议案一行：议案名称、表决结果
     */
    private LinearLayout ll_catalog_chapter3_yasy;
    private TextView tv_catalog_chapter3_add;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_chapter3, null);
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
        ll_catalog_chapter3_yasy = view.findViewById(R.id.ll_catalog_chapter3_yasy);
        tv_catalog_chapter3_add = view.findViewById(R.id.tv_catalog_chapter3_add);

        tv_catalog_xgyj_save.setOnClickListener(this);
        tv_catalog_chapter3_add.setOnClickListener(this);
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
                JSONArray array = new JSONObject(mMDetail).optJSONArray("yasyqks");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    addYasy(object.optString("YAMC"), object.optString("BJJG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 查看模式：全部只读
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            tv_catalog_chapter3_add.setVisibility(View.GONE);
            getChildView(ll_content);
            if (mMType == 5) {
                ll_catalog_xgyj.setVisibility(View.VISIBLE);
            }
        }
    }

    private void addYasy(String yamc, String bjjg) {
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_catalog_chapter3_yasy, ll_catalog_chapter3_yasy, false);
        ((TextView) item.findViewById(R.id.tv_item_yasy_num)).setText("议案" + (ll_catalog_chapter3_yasy.getChildCount() + 1));
        ((EditText) item.findViewById(R.id.et_item_yasy_yamc)).setText(yamc);
        ((EditText) item.findViewById(R.id.et_item_yasy_bjjg)).setText(bjjg);
        ll_catalog_chapter3_yasy.addView(item);
    }

    /**
     * 议案以小写键名的 JSON 文本返回；有空的议案内容时提示并返回空 map，mFlag 为 false
     */
    public Map parametersSubmit() throws JSONException {
        Map list = new HashMap<>();
        if (mMType == 5 || mMType == 6 || mMType == 7) {
            //修改意见提交数据
            if (tv_catalog_xgyj_save.getText().equals("保存") && !"".equals(et_catalog_xgyj.getText().toString())) {
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
            } else {
                mFlag = true;
                list.put("jianYi3", "" + et_catalog_xgyj.getText().toString());
            }
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < ll_catalog_chapter3_yasy.getChildCount(); i++) {
                View item = ll_catalog_chapter3_yasy.getChildAt(i);
                String yamc = ((EditText) item.findViewById(R.id.et_item_yasy_yamc)).getText().toString();
                String bjjg = ((EditText) item.findViewById(R.id.et_item_yasy_bjjg)).getText().toString();
                if ("".equals(yamc)) {
                    mFlag = false;
                    ToastUtil.show(getActivity(), "请输入议案" + (i + 1) + "的名称");
                    return list;
                }
                if ("".equals(bjjg)) {
                    mFlag = false;
                    ToastUtil.show(getActivity(), "请输入议案" + (i + 1) + "的表决结果");
                    return list;
                }
                JSONObject object = new JSONObject();
                object.put("yamc", yamc);
                object.put("bjjg", bjjg);
                array.put(object);
            }
            mFlag = true;
            list.put("yasyqks", array.toString());
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_chapter3_add://添加议案
                addYasy("", "");
                break;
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
