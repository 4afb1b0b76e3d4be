/*
 * Builds the third chapter's motions as inflated rows inside ll_catalog_chapter3_yasy. initData
 * adds one row per entry of detail's "yasyqks" array, and the add button appends an empty row.
 * parametersSubmit reads every row back in order into a JSON array. The row views hold the data
 * themselves; no separate list is kept.
 */
package com.example.fragment.supervision;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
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
public class Chapter3Fragment extends ChapterFragment {

    /**
     * 每个议案一行：议案名称、表决结果
     */
    private LinearLayout ll_catalog_chapter3_yasy;
    private TextView tv_catalog_chapter3_add;

    @Override
    int layoutId() {
        return R.layout.fragment_catalog_chapter3;
    }

    @Override
    void initView() {
        ll_catalog_chapter3_yasy = view.findViewById(R.id.ll_catalog_chapter3_yasy);
        tv_catalog_chapter3_add = view.findViewById(R.id.tv_catalog_chapter3_add);

        tv_catalog_chapter3_add.setOnClickListener(this);
        initData();
    }

    private void initData() {
        String detail = getArguments().getString("detail");
        if (!TextUtils.isEmpty(detail)) {
            try {
                // getJSONArray throws when detail has no "yasyqks" array; the catch then keeps any
                // rows already added, and the list may stay empty.
                JSONArray array = new JSONObject(detail).getJSONArray("yasyqks");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // optString turns a missing YAMC or BJJG into an empty string, so the row
                    // still appears with a blank field.
                    addYasy(object.optString("YAMC"), object.optString("BJJG"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // 查看模式：全部只读
        if (isViewMode()) {
            tv_catalog_chapter3_add.setVisibility(View.GONE);
            setReadOnly();
        }
    }

    private void addYasy(String yamc, String bjjg) {
        // The label comes from the child count before this row is added: with two rows present,
        // the new one reads 议案3. Nothing in this class removes or renumbers rows.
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
        Map params = new HashMap<>();
        if (isViewMode()) {
            putXgyj(params, "jianYi3");
        } else {
            JSONArray array = new JSONArray();
            // Rows are read by child index, so the order sent matches the on-screen order, and i +
            // 1 matches each row's label.
            for (int i = 0; i < ll_catalog_chapter3_yasy.getChildCount(); i++) {
                View item = ll_catalog_chapter3_yasy.getChildAt(i);
                String yamc = ((EditText) item.findViewById(R.id.et_item_yasy_yamc)).getText().toString();
                String bjjg = ((EditText) item.findViewById(R.id.et_item_yasy_bjjg)).getText().toString();
                if ("".equals(yamc)) {
                    mFlag = false;
                    ToastUtil.show(getActivity(), "请输入议案" + (i + 1) + "的名称");
                    // Returning early leaves params empty even when earlier rows were valid.
                    return params;
                }
                if ("".equals(bjjg)) {
                    mFlag = false;
                    ToastUtil.show(getActivity(), "请输入议案" + (i + 1) + "的表决结果");
                    return params;
                }
                JSONObject object = new JSONObject();
                object.put("yamc", yamc);
                object.put("bjjg", bjjg);
                array.put(object);
            }
            // With no rows the loop does nothing, and "[]" is sent with mFlag true.
            mFlag = true;
            // The whole array goes as one string value holding objects with the lowercase keys
            // yamc and bjjg.
            params.put("yasyqks", array.toString());
        }
        return params;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_chapter3_add://添加议案
                addYasy("", "");
                break;
            default://修改意见
                // Other ids, such as the opinion save button, go to ChapterFragment's handler,
                // which flips that button's label.
                super.onClick(v);
                break;
        }
    }
}
