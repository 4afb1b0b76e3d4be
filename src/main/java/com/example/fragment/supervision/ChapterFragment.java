/*
 * Base for the chapter form fragments. onCreateView inflates the subclass's layout once and keeps
 * it in view, so later calls only detach it from any old parent and return it with its entered
 * data intact. The first build reads type and mMULU from the arguments and wires the opinion save
 * button, then calls initView. Subclasses use isViewMode, setReadOnly and showCheckedOnly to lock
 * the form, and putXgyj to submit the opinion, with mFlag carrying the result.
 */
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

import java.util.Map;

/**
 * 第一、三、四章共用：缓存的页面、修改意见（模式 2 显示，模式 5-7 填写）、查看模式只读
 */
abstract class ChapterFragment extends Fragment implements View.OnClickListener {

    /**
     * Result of the latest parametersSubmit or putXgyj: true when params were filled, false after
     * a toast; starts false.
     */
    public boolean mFlag;
    /**
     * Kept across onCreateView calls; null only before the first one.
     */
    View view;
    /**
     * From the "type" argument: 2 shows the stored opinion, and 5 to 7 are view modes.
     */
    int mType;
    private LinearLayout ll_content;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private TextView tv_catalog_chapter1_xgyj;
    private LinearLayout ll_catalog_xgyj;
    private TextView tv_catalog_xgyj_save;
    private EditText et_catalog_xgyj;

    abstract int layoutId();

    /**
     * 找到本章的控件并载入数据；调用时 mType 已取得，修改意见已显示
     */
    abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // With a null parent, the root's layout attributes are not resolved against any
            // container.
            view = inflater.inflate(layoutId(), null);
            // Must run before initView, because the subclasses' initData calls isViewMode, which
            // reads the mType set here.
            initXgyj();
            initView();
        }
        // A cached view still attached to a previous container must be removed first, or adding it
        // to the new one throws.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initXgyj() {
        ll_content = view.findViewById(R.id.ll_content);
        ll_catalog_chapter1_xgyj = view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        tv_catalog_chapter1_xgyj = view.findViewById(R.id.tv_catalog_chapter1_xgyj);
        ll_catalog_xgyj = view.findViewById(R.id.ll_catalog_xgyj);
        tv_catalog_xgyj_save = view.findViewById(R.id.tv_catalog_xgyj_save);
        et_catalog_xgyj = view.findViewById(R.id.et_catalog_xgyj);

        tv_catalog_xgyj_save.setOnClickListener(this);
        Bundle arguments = getArguments();
        mType = arguments.getInt("type");
        String mMULU = arguments.getString("mMULU");
        // 修改意见
        if (mType == 2 && !TextUtils.isEmpty(mMULU)) {
            // Shown only for type 2 with a non-empty mMULU; other types keep the layout's
            // visibility.
            ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
            tv_catalog_chapter1_xgyj.setText(mMULU);
        }
    }

    boolean isViewMode() {
        return mType == 5 || mType == 6 || mType == 7;
    }

    // 查看模式：全部只读，模式 5 可填修改意见
    void setReadOnly() {
        // EditTexts end up disabled and other leaf views unclickable; mode 5 then also reveals the
        // opinion panel.
        getChildView(ll_content);
        if (mType == 5) {
            ll_catalog_xgyj.setVisibility(View.VISIBLE);
        }
    }

    // 只显示选中的选项
    void showCheckedOnly(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // getCheckedRadioButtonId is -1 when nothing is checked, in which case every button is
            // hidden.
            if (group.getChildAt(i).getId() != group.getCheckedRadioButtonId()) {
                group.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    //修改意见提交数据：已填写但未确认保存时提示，mFlag 为 false
    void putXgyj(Map params, String key) {
        // Example: label 保存 with text "ok" gives the toast and puts no key; label 修改 with "ok"
        // puts "ok"; empty text puts "" whatever the label.
        if (tv_catalog_xgyj_save.getText().equals("保存") && !"".equals(et_catalog_xgyj.getText().toString())) {
            ToastUtil.show(getActivity(), "请确认保存修改意见");
            mFlag = false;
        } else {
            mFlag = true;
            params.put(key, "" + et_catalog_xgyj.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_catalog_xgyj_save://修改意见
                // Each click flips the label between 保存 and 修改, and putXgyj reads this label to
                // tell a confirmed opinion from one still being edited.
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
            // Containers are descended into but left unchanged themselves; only leaf views are
            // altered.
            if (child instanceof ViewGroup) {
                getChildView((ViewGroup) child);
            } else if (child instanceof EditText) {
                child.setEnabled(false);
            } else {
                // Non-EditText leaves such as radio buttons lose clickability, which stops the
                // checked choice from changing.
                child.setClickable(false);
            }
        }
    }
}
