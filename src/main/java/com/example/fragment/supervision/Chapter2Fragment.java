/*
 * Shows one chapter of a meeting-record form inside a fragment and collects its answers. initData
 * fills the widgets from a JSON detail string in the arguments. The user then edits radio groups,
 * text fields, two date rows and two lockable director panels (proxy attendance and absence). The
 * public parametersSubmit validates the answers and returns them as a map, leaving the outcome in
 * mFlag. The type argument picks the mode: 0 unlocks both panels, 1 and 2 lock them, and 5 to 7
 * make everything read-only and submit only the xgyj comment. Button captions double as edit-state
 * flags, so validation compares captions, and five int fields hold the selected radio indexes.
 */
package com.example.fragment.supervision;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener and radio-group listener for its own widgets in initView,
 * so onClick and onCheckedChanged tell their sources apart by view id.
 */
public class Chapter2Fragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Outcome of the last parametersSubmit call. True means the checks passed and the map was
     * filled. False means one toast was shown and the returned map is empty. The value is kept
     * until the next call.
     */
    public boolean mFlag;
    private LinearLayout ll_catalog_chapter1_xgyj;
    private View view;

    /**
     * 第二章
     */
    private EditText et_catalog_chapter2_ycxrs;
    private EditText et_catalog_chapter1_sjcxrs;
    private EditText et_catalog_chapter1_qxds;

    private RadioGroup rg_catalog_chapter2_tzfs;
    private EditText et_catalog_chapter2_tzfs;

    private CheckBox cb_catalog_chapter1;
    private TextView tv_catalog_chapter1_xgyj;

    //---------- 是否存在缺席董事，存在的话要显示"缺席董事类型"，"缺席理由" ----------
    private RadioGroup rg_catalog_chapter2_qxds;
    /**
     * Container of the absence name and reason fields; onCheckedChanged shows it only while index
     * 1 of rg_catalog_chapter2_qxds is selected.
     */
    private LinearLayout mLl_catalog_chapter2_qxds;

    private EditText mEt_catalog_chapter2_qxds;
    private TextView mTv_catalog_chapter2_sure2;
    private TextView mTv_catalog_chapter2_cancel2;
    private EditText mEt_catalog_chapter2_reason2;
    //---------- --------------------------------------------------------- ----------

    //---------- 是否存在委托他人出席董事，存在的话要显示"谁委托谁出席"，"不亲自出席原因" ----------
    private RadioGroup rg_catalog_chapter2_wtds;
    /**
     * Container of the three proxy-attendance fields; onCheckedChanged shows it only while index 1
     * of rg_catalog_chapter2_wtds is selected.
     */
    private LinearLayout mLl_catalog_chapter2_ywtcx;

    private EditText mEt_catalog_chapter2_wtcxds;
    private EditText mEt_catalog_chapter2_swtds;
    private EditText mEt_catalog_chapter2_reason;
    private TextView mTv_catalog_chapter2_sure;
    private TextView mTv_catalog_chapter2_cancel;
    //---------- ---------------------------------------------------------- ----------

    private LinearLayout ll_catalog_chapter2_noticetime;
    private LinearLayout ll_catalog_chapter2_hyzksj;
    private TextView tv_catalog_chapter2_noticetime;
    private TextView tv_catalog_chapter2_hyzksj;
    private EditText et_catalog_chapter2_hyzkdd;
    private EditText et_catalog_chapter2_hyzcr;
    private EditText et_catalog_chapter2_remark;
    private TextView tv__catalog_chapter2_remark_edit;

    private RadioGroup rg_catalog_chapter2_zkfs;
    private EditText et_catalog_chapter2_zkfs;
    private RadioGroup rg_catalog_chapter2_hyzjr;
    private EditText et_catalog_chapter2_hyzjr;

    /**
     * data
     */
    private String tz_time;
    private String tz_type;
    private String tz_type_qt;
    private String hy_time;
    private String hy_dd;
    private String zk_type;
    private String zk_type_qt;
    private String hyzjr;
    private String hyzjr_qt;
    private String hyzcr;
    private String hyzcsm;
    private String ycxdsrs;
    private String sjcxdsrs;
    private String qxdsrs;

    private String wtdscx_type;
    private String wtdscx_name;
    private String stdscx_name;
    private String dsbncxyy;
    private String qxds_type;
    private String qxds_name;
    private String qxds_yy;

    /**
     * Mode read from the arguments' type entry. setViewEnable, initData and parametersSubmit each
     * branch on it, with separate handling for 0, for 1 and 2, for 2 alone, and for 5 to 7.
     */
    private int mType;
    /**
     * loading
     */
    private LodingActivity lodingActivity;
    private LinearLayout mLl_content;
    private LinearLayout mLl_chapter_operate;
    private LinearLayout mLl_chapter_operate2;
    private LinearLayout mLl_catalog_xgyj;
    private TextView mTv_catalog_xgyj_save;
    private EditText mEt_catalog_xgyj;

    private RequestQueue requestQueue;
    /**
     * Message codes for mHandler; either one ends with the loading dialog dismissed through
     * DialogUtil.
     */
    private final int REFRESH_RESULT = 0x00010012;
    private final int REFRESH_NOMORE = 0x00010013;
    /**
     * Built with the no-argument Handler constructor, so messages are delivered on the looper of
     * the thread that creates the fragment. Codes other than the two above are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_RESULT:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
            }
        }
    };
    /**
     * Last value returned by the date picker, whichever row opened it; the row's own text view is
     * written separately in selectTime.
     */
    private String time = "";
    private CustomDatePicker timePicker;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands requestQueue and the activity to Utils.cancelAllRequest once the fragment is being
        // destroyed.
        Utils.cancelAllRequest(requestQueue, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is cached in view, so initView and initData run only on the first
        // onCreateView. Later calls reuse the same widgets with whatever they currently hold.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_catalog_chapter2, null);
            requestQueue = Utils.getRequestQueue(requestQueue, getActivity());
            initView();
        }
        // A cached view can still be attached to the container of an earlier creation. Detaching
        // it first avoids adding a child that already has a parent, which Android rejects with an
        // exception.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Binds every widget, registers listeners and only then loads data. Registration has to stay
     * ahead of initData, because its RadioGroup.check calls rely on onCheckedChanged to update the
     * index fields and the visibility of the two director panels.
     */
    private void initView() {
        mLl_chapter_operate = view.findViewById(R.id.ll_chapter_operate);
        mLl_chapter_operate2 = view.findViewById(R.id.ll_chapter_operate2);
        mLl_catalog_xgyj = view.findViewById(R.id.ll_catalog_xgyj);
        mTv_catalog_xgyj_save = view.findViewById(R.id.tv_catalog_xgyj_save);
        mEt_catalog_xgyj = view.findViewById(R.id.et_catalog_xgyj);
        ll_catalog_chapter1_xgyj = view.findViewById(R.id.ll_catalog_chapter1_xgyj);
        cb_catalog_chapter1 = view.findViewById(R.id.cb_catalog_chapter1);
        tv_catalog_chapter1_xgyj = view.findViewById(R.id.tv_catalog_chapter1_xgyj);

        mLl_catalog_chapter2_ywtcx = view.findViewById(R.id.ll_catalog_chapter2_ywtcx);
        mLl_catalog_chapter2_qxds = view.findViewById(R.id.ll_catalog_chapter2_qxds);
        ll_catalog_chapter2_noticetime = view.findViewById(R.id.ll_catalog_chapter2_noticetime);
        ll_catalog_chapter2_hyzksj = view.findViewById(R.id.ll_catalog_chapter2_hyzksj);
        tv_catalog_chapter2_noticetime = view.findViewById(R.id.tv_catalog_chapter2_noticetime);
        tv_catalog_chapter2_hyzksj = view.findViewById(R.id.tv_catalog_chapter2_hyzksj);
        tv__catalog_chapter2_remark_edit = view.findViewById(R.id.tv__catalog_chapter2_remark_edit);

        mTv_catalog_chapter2_cancel = view.findViewById(R.id.tv_catalog_chapter2_cancel);
        mTv_catalog_chapter2_sure = view.findViewById(R.id.tv_catalog_chapter2_sure);
        mTv_catalog_chapter2_cancel2 = view.findViewById(R.id.tv_catalog_chapter2_cancel2);
        mTv_catalog_chapter2_sure2 = view.findViewById(R.id.tv_catalog_chapter2_sure2);

        rg_catalog_chapter2_tzfs = view.findViewById(R.id.rg_catalog_chapter2_tzfs);
        rg_catalog_chapter2_zkfs = view.findViewById(R.id.rg_catalog_chapter2_zkfs);
        rg_catalog_chapter2_hyzjr = view.findViewById(R.id.rg_catalog_chapter2_hyzjr);

        rg_catalog_chapter2_wtds = view.findViewById(R.id.rg_catalog_chapter2_wtds);
        rg_catalog_chapter2_qxds = view.findViewById(R.id.rg_catalog_chapter2_qxds);

        et_catalog_chapter2_tzfs = view.findViewById(R.id.et_catalog_chapter2_tzfs);
        et_catalog_chapter2_zkfs = view.findViewById(R.id.et_catalog_chapter2_zkfs);
        et_catalog_chapter2_hyzjr = view.findViewById(R.id.et_catalog_chapter2_hyzjr);
        et_catalog_chapter2_hyzkdd = view.findViewById(R.id.et_catalog_chapter2_hyzkdd);
        et_catalog_chapter2_hyzcr = view.findViewById(R.id.et_catalog_chapter2_hyzcr);
        et_catalog_chapter2_remark = view.findViewById(R.id.et_catalog_chapter2_remark);

        et_catalog_chapter2_ycxrs = view.findViewById(R.id.et_catalog_chapter1_ycxrs);
        et_catalog_chapter1_sjcxrs = view.findViewById(R.id.et_catalog_chapter1_sjcxrs);
        et_catalog_chapter1_qxds = view.findViewById(R.id.et_catalog_chapter1_qxds);
        mEt_catalog_chapter2_wtcxds = view.findViewById(R.id.et_catalog_chapter2_wtcxds);
        mEt_catalog_chapter2_swtds = view.findViewById(R.id.et_catalog_chapter2_swtds);
        mEt_catalog_chapter2_reason = view.findViewById(R.id.et_catalog_chapter2_reason);
        mEt_catalog_chapter2_qxds = view.findViewById(R.id.et_catalog_chapter2_qxds);
        mEt_catalog_chapter2_reason2 = view.findViewById(R.id.et_catalog_chapter2_reason2);

        mLl_content = view.findViewById(R.id.ll_content);

        mTv_catalog_xgyj_save.setOnClickListener(this);
        ll_catalog_chapter2_noticetime.setOnClickListener(this);
        ll_catalog_chapter2_hyzksj.setOnClickListener(this);
        tv__catalog_chapter2_remark_edit.setOnClickListener(this);

        rg_catalog_chapter2_hyzjr.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_qxds.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_tzfs.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_wtds.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_zkfs.setOnCheckedChangeListener(this);
        rg_catalog_chapter2_qxds.setOnCheckedChangeListener(this);

        mTv_catalog_chapter2_cancel.setOnClickListener(this);
        mTv_catalog_chapter2_sure.setOnClickListener(this);
        mTv_catalog_chapter2_cancel2.setOnClickListener(this);
        mTv_catalog_chapter2_sure2.setOnClickListener(this);

        initData();
    }


    /**
     * Requires a non-null arguments bundle, since getArguments is used without a check. Sets the
     * panel locks first, then the optional mMULU text, then field values and radio selections, and
     * finally trims the form for read-only modes 5 to 7.
     */
    private void initData() {
        Bundle arguments = getArguments();
        String detail = arguments.getString("detail");
        mType = arguments.getInt("type");
        // Runs before any values are loaded, so both director panels already carry their locked or
        // editable captions when the data arrives.
        setViewEnable(mType);
        String mMULU = arguments.getString("mMULU");
        // 修改意见
        if (mType == 2) {
            // The mMULU text is shown only in mode 2 and only when non-empty; otherwise its
            // container keeps the layout's visibility.
            if (!TextUtils.isEmpty(mMULU) && !"".equals(mMULU)) {
                ll_catalog_chapter1_xgyj.setVisibility(View.VISIBLE);
                tv_catalog_chapter1_xgyj.setText(mMULU);
            }
        }
        // Without a detail string, every data field keeps its current value. The five radio
        // indexes keep their 0 defaults for the read-only pass below.
        if (!TextUtils.isEmpty(detail) && !"".equals(detail)) {
            try {
                JSONObject object = new JSONObject(detail);
                // optString returns an empty string for a missing key, so an absent entry ends up
                // as blank text rather than null.
                tz_time = object.optString("TZ_TIME");
                String tz_typeStr = object.optString("TZ_TYPE");

                // Notice-type codes start at 1 and radio indexes start at 0; an empty code counts
                // as 1. Example: TZ_TYPE "3" gives index 2, the option that pairs with the
                // free-text field filled from TZ_TYPE_QT.
                tz_typeStr = ((tz_typeStr != null && !"".equals(object.optString("TZ_TYPE"))) ? tz_typeStr : "1");
                tz_typeId = (Integer.parseInt(tz_typeStr)) - 1;

                tz_type_qt = object.optString("TZ_TYPE_QT");

                hy_time = object.optString("HY_TIME");
                hy_dd = object.optString("HY_DD");

                String zk_typeStr = object.optString("ZK_TYPE");
                // Same 1-based mapping as TZ_TYPE. ZK_TYPE "4" becomes index 3, the choice that
                // uses the free-text field, and a blank value becomes index 0.
                zk_typeStr = (zk_typeStr != null && !"".equals(object.optString("ZK_TYPE")) ? zk_typeStr : "1");
                zk_typeId = Integer.parseInt(zk_typeStr) - 1;

                zk_type_qt = object.optString("ZK_TYPE_QT");

                String hyzjrStr = object.optString("HYZJR");
                // HYZJR follows the same rule: blank maps to "1" and so to index 0, while "4"
                // gives index 3, whose text comes from HYZJR_QT.
                hyzjrId = Integer.parseInt(((hyzjrStr == null || "".equals(hyzjrStr)) ? "1" : hyzjrStr)) - 1;

                hyzjr_qt = object.optString("HYZJR_QT");

                hyzcr = object.optString("HYZCR");
                hyzcsm = object.optString("HYZCSM");

                ycxdsrs = object.optString("YCXDSRS");
                sjcxdsrs = object.optString("SJCXDSRS");
                qxdsrs = object.optString("QXDSRS");

                String wtdscxstr = object.optString("WTDSCX_TYPE");
                // Unlike the three codes above, the proxy flag is already 0-based. Blank means
                // index 0, and "1" selects the second button, which opens the proxy panel.
                wtdscxstr = ((wtdscxstr != null && !"".equals(object.optString("WTDSCX_TYPE"))) ? wtdscxstr : "0");
                wtdscx_typeId = Integer.parseInt(wtdscxstr);

                wtdscx_name = object.optString("WTDSCX_NAME");
                stdscx_name = object.optString("STDSCX_NAME");
                dsbncxyy = object.optString("DSBNCXYY");

                String qxds_typeStr = object.optString("QXDS_TYPE");
                // The absence flag uses the same 0-based code as WTDSCX_TYPE and defaults to 0
                // when blank.
                qxds_typeStr = ((qxds_typeStr != null && !"".equals(object.optString("QXDS_TYPE"))) ? qxds_typeStr : "0");
                qxds_typeId = Integer.parseInt(qxds_typeStr);
                qxds_name = object.optString("QXDS_NAME");
                qxds_yy = object.optString("QXDS_YY");

            } catch (JSONException e) {
                // A JSONException is only logged, and the widget-filling code below still runs
                // with whatever the fields hold.
                Log.e("---APPDEV---TAG---", "onResponse: " + "JSONException" + e.toString());
                e.printStackTrace();
            }

            tv_catalog_chapter2_noticetime.setText(tz_time + "");// 通知时间
            tv_catalog_chapter2_hyzksj.setText(hy_time + "");// 会议召开时间
            et_catalog_chapter2_hyzkdd.setText(hy_dd + "");// 会议召开地点
            et_catalog_chapter2_hyzcr.setText(hyzcr + "");// 会议主持人
            et_catalog_chapter2_remark.setText(hyzcsm + "");// 会议召开说明
            et_catalog_chapter2_ycxrs.setText(ycxdsrs + "");// 应出席董事
            et_catalog_chapter1_sjcxrs.setText(sjcxdsrs + "");// 实际出席董事
            et_catalog_chapter1_qxds.setText(qxdsrs + "");// 缺席董事

            /**
             * 设置RadioGroup选中状态
             */
            if (tz_typeId > -1) {
                // 通知方式--->其他
                if (tz_typeId == 2) {
                    et_catalog_chapter2_tzfs.setText(tz_type_qt + "");
                }
                // check selects by view id, so the index is first turned into that child's id. The
                // listener is already attached, so onCheckedChanged stores the same index back
                // into tz_typeId.
                rg_catalog_chapter2_tzfs.check(rg_catalog_chapter2_tzfs.getChildAt(tz_typeId).getId());
            }
            if (zk_typeId > -1) {
                // 召开方式--->其他
                if (zk_typeId == 3) {
                    et_catalog_chapter2_zkfs.setText(zk_type_qt + "");
                }
                rg_catalog_chapter2_zkfs.check(rg_catalog_chapter2_zkfs.getChildAt(zk_typeId).getId());
            }
            // 会议召集人--->其他
            if (hyzjrId == 3) {
                et_catalog_chapter2_hyzjr.setText(hyzjr_qt + "");
            }
            // hyzjrId has to be a valid child index of the group at this point, because getChildAt
            // is used directly.
            rg_catalog_chapter2_hyzjr.check(rg_catalog_chapter2_hyzjr.getChildAt(hyzjrId).getId());


            /**
             * 根据委托他人出席董事来判断，需要出现的“委托他人出席董事”、“受托的董事姓名”、“不能亲自出席的原因”
             */
            if (wtdscx_typeId == 1) {
                // The names and reason are written only when the proxy flag is 1; for 0 the
                // panel's text fields keep what they held.
                mEt_catalog_chapter2_wtcxds.setText(wtdscx_name + "");
                mEt_catalog_chapter2_swtds.setText(stdscx_name + "");
                mEt_catalog_chapter2_reason.setText(dsbncxyy + "");
            }
            // When the selection changes, onCheckedChanged shows the proxy panel for index 1 and
            // hides it for index 0.
            rg_catalog_chapter2_wtds.check(rg_catalog_chapter2_wtds.getChildAt(wtdscx_typeId).getId());

            /**
             * 根据是否存在缺席董事来判断，需要出现的“缺席董事”、“缺席理由”
             */
            if (qxds_typeId == 1) {
                mEt_catalog_chapter2_qxds.setText(qxds_name);
                mEt_catalog_chapter2_reason2.setText(qxds_yy);
            }
            // Same for the absence group: index 1 reveals the absence panel through
            // onCheckedChanged.
            rg_catalog_chapter2_qxds.check(rg_catalog_chapter2_qxds.getChildAt(qxds_typeId).getId());
        }

        // 查看模式：全部只读，只显示选中的选项
        if (mType == 5 || mType == 6 || mType == 7) {
            // The loaded times stay; only the pick prompt goes, and the rows no longer open the
            // date picker.
            tv_catalog_chapter2_noticetime.setHint("");
            tv_catalog_chapter2_hyzksj.setHint("");
            ll_catalog_chapter2_noticetime.setClickable(false);
            ll_catalog_chapter2_hyzksj.setClickable(false);
            // Walks the whole content tree. Text fields are disabled and other leaf views are made
            // non-clickable, while containers are only descended into.
            getChildView(mLl_content);
            // Only mode 5 sets the xgyj editor visible here; modes 6 and 7 leave it as the layout
            // defines it.
            if (mType == 5) {
                mLl_catalog_xgyj.setVisibility(View.VISIBLE);
            }

            // The remark toggle is hidden so the remark field cannot be reopened for editing, and
            // both operate rows are hidden too.
            tv__catalog_chapter2_remark_edit.setVisibility(View.GONE);
            mLl_chapter_operate.setVisibility(View.GONE);
            mLl_chapter_operate2.setVisibility(View.GONE);
            // 通知方式--- 选中的显示 其他的隐藏
            for (int i = 0; i < rg_catalog_chapter2_tzfs.getChildCount(); i++) {
                // Compares each child's id with the selected child's id and hides every other
                // option, so only the chosen answer remains. tz_typeId must be a valid index even
                // when no detail was given, which the 0 default covers.
                if (rg_catalog_chapter2_tzfs.getChildAt(i).getId() != rg_catalog_chapter2_tzfs.getChildAt(tz_typeId).getId()) {
                    rg_catalog_chapter2_tzfs.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // The free-text field stays visible only for index 2, the option whose text came from
            // TZ_TYPE_QT.
            if (tz_typeId != 2) et_catalog_chapter2_tzfs.setVisibility(View.GONE);

            // 召开方式--- 选中的显示 其他的隐藏
            for (int i = 0; i < rg_catalog_chapter2_zkfs.getChildCount(); i++) {
                if (rg_catalog_chapter2_zkfs.getChildAt(i).getId() != rg_catalog_chapter2_zkfs.getChildAt(zk_typeId).getId()) {
                    rg_catalog_chapter2_zkfs.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Index 3 is this group's free-text choice, so its field is kept only when that option
            // is selected.
            if (zk_typeId != 3) et_catalog_chapter2_zkfs.setVisibility(View.GONE);

            // 会议召集人--- 选中的显示 其他的隐藏
            for (int i = 0; i < rg_catalog_chapter2_hyzjr.getChildCount(); i++) {
                if (rg_catalog_chapter2_hyzjr.getChildAt(i).getId() != rg_catalog_chapter2_hyzjr.getChildAt(hyzjrId).getId()) {
                    rg_catalog_chapter2_hyzjr.getChildAt(i).setVisibility(View.GONE);
                }
            }
            // Same rule for the convener group, whose free-text choice is also index 3.
            if (hyzjrId != 3) et_catalog_chapter2_hyzjr.setVisibility(View.GONE);

            // 委托他人出席董事--- 选中的显示 其他的隐藏
            for (int i = 0; i < rg_catalog_chapter2_wtds.getChildCount(); i++) {
                // The proxy and absence groups have no free-text field of their own. Their detail
                // panels were already shown or hidden by onCheckedChanged when the groups were
                // checked.
                if (rg_catalog_chapter2_wtds.getChildAt(i).getId() != rg_catalog_chapter2_wtds.getChildAt(wtdscx_typeId).getId()) {
                    rg_catalog_chapter2_wtds.getChildAt(i).setVisibility(View.GONE);
                }
            }

            // 缺席董事--- 选中的显示 其他的隐藏
            for (int i = 0; i < rg_catalog_chapter2_qxds.getChildCount(); i++) {
                if (rg_catalog_chapter2_qxds.getChildAt(i).getId() != rg_catalog_chapter2_qxds.getChildAt(qxds_typeId).getId()) {
                    rg_catalog_chapter2_qxds.getChildAt(i).setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Looks up the checked button from the group and converts it to a child index. If nothing
        // is checked, no view is found and indexOfChild yields -1, which is stored as is.
        View rbtn = group.findViewById(group.getCheckedRadioButtonId());
        int typeId = group.indexOfChild(rbtn);// 获取RadioGroup的索引。
        switch (group.getId()) {
            case R.id.rg_catalog_chapter2_tzfs:
                tz_typeId = typeId;
                break;
            case R.id.rg_catalog_chapter2_zkfs:
                zk_typeId = typeId;
                break;
            case R.id.rg_catalog_chapter2_hyzjr:
                hyzjrId = typeId;
                break;

            case R.id.rg_catalog_chapter2_wtds:
                // 选中第二项时显示委托出席的输入区
                if (typeId == 1) {
                    // Index 1 reveals the three proxy fields and any other index hides them.
                    // Hidden text is kept, and parametersSubmit still reads and sends it.
                    mLl_catalog_chapter2_ywtcx.setVisibility(View.VISIBLE);
                } else {
                    mLl_catalog_chapter2_ywtcx.setVisibility(View.GONE);
                }
                wtdscx_typeId = typeId;
                break;

            case R.id.rg_catalog_chapter2_qxds:
                // 选中第二项时显示缺席董事的输入区
                if (typeId == 1) {
                    qxds_typeId = typeId;
                    mLl_catalog_chapter2_qxds.setVisibility(View.VISIBLE);
                } else {
                    mLl_catalog_chapter2_qxds.setVisibility(View.GONE);
                }
                // The index is stored for every choice, so the sure2 click checks and
                // parametersSubmit always see the current answer.
                qxds_typeId = typeId;
                break;
        }
    }

    /**
     * Validates first and fills the map only when every check passes, setting mFlag either way. On
     * failure the toast names the first failing check in the order of the else-if chain. Every
     * value put in the raw Map is a string.
     */
    public Map parametersSubmit() {
        Map params = new HashMap<>();
        if (mType == 5 || mType == 6 || mType == 7) {
            //修改意见提交数据
            if (mTv_catalog_xgyj_save.getText().equals("保存") && !"".equals(mEt_catalog_xgyj.getText().toString())) {
                ToastUtil.show(getActivity(), "请确认保存修改意见");
                mFlag = false;
            } else {
                mFlag = true;
                params.put("jianYi2", "" + mEt_catalog_xgyj.getText().toString());
            }
        }
        //第二章提交数据
        else {
            // Free-text answers are read before validation because the checks below test them for
            // emptiness.
            tz_type_qt = et_catalog_chapter2_tzfs.getText().toString();
            zk_type_qt = et_catalog_chapter2_zkfs.getText().toString();
            hyzjr_qt = et_catalog_chapter2_hyzjr.getText().toString();
            // Free text is required only when its own option is selected: notice index 2, method
            // index 3, convener index 3.
            if (tz_typeId == 2 && "".equals(tz_type_qt)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入其他通知方式");
            } else if (zk_typeId == 3 && "".equals(zk_type_qt)) {
                ToastUtil.show(getActivity(), "请输入其他召开方式");
                mFlag = false;
            } else if (hyzjrId == 3 && "".equals(hyzjr_qt)) {
                mFlag = false;
                ToastUtil.show(getActivity(), "请输入其他会议召集人方式");
            } else if (tv__catalog_chapter2_remark_edit.getText().toString().equals("保存")) {
                // Reached while the remark toggle reads "保存", which onClick sets while the remark
                // is open for editing, so submission waits until it is closed again.
                mFlag = false;
                ToastUtil.show(getActivity(), "请保存召开情况合法、合规、合章程性说明");
            }

            // 存在委托他人出席的董事但尚未保存
            else if (wtdscx_typeId == 1 && mTv_catalog_chapter2_sure.getText().equals("保存")) {
                // Reached when the proxy flag is 1 and the proxy panel's caption is still "保存",
                // its editing state. With flag 0 the panel's state is not checked.
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存有委托他人出席的董事姓名、受托董事姓名以及不能亲自出席的原因");
            }

            // 存在缺席董事但尚未确认
            else if (qxds_typeId == 1 && mTv_catalog_chapter2_sure2.getText().equals("确认")) {
                // The absence panel uses "确认" as its editing caption, so that is the caption
                // tested here.
                mFlag = false;
                ToastUtil.show(getActivity(), "请确认保存有缺席董事姓名、缺席原因");
            }

            else {
                // Only on success are the data fields overwritten from the widgets. They then
                // become the values the two cancel buttons restore.
                mFlag = true;
                tz_time = tv_catalog_chapter2_noticetime.getText().toString();
                hy_time = tv_catalog_chapter2_hyzksj.getText().toString();
                hy_dd = et_catalog_chapter2_hyzkdd.getText().toString();
                hyzcr = et_catalog_chapter2_hyzcr.getText().toString();
                hyzcsm = et_catalog_chapter2_remark.getText().toString();
                ycxdsrs = et_catalog_chapter2_ycxrs.getText().toString();
                sjcxdsrs = et_catalog_chapter1_sjcxrs.getText().toString();
                qxdsrs = et_catalog_chapter1_qxds.getText().toString();
                // Radio indexes go back to wire codes, 1-based for these three: tz_typeId 2
                // becomes "3". The proxy and absence flags below are sent as the raw index, 0 or
                // 1.
                tz_type = (tz_typeId + 1) + "";
                zk_type = (zk_typeId + 1) + "";
                hyzjr = (hyzjrId + 1) + "";

                wtdscx_type = wtdscx_typeId + "";
                qxds_type = qxds_typeId + "";

                wtdscx_name = mEt_catalog_chapter2_wtcxds.getText().toString();
                stdscx_name = mEt_catalog_chapter2_swtds.getText().toString();
                dsbncxyy = mEt_catalog_chapter2_reason.getText().toString();

                qxds_name = mEt_catalog_chapter2_qxds.getText().toString();
                qxds_yy = mEt_catalog_chapter2_reason2.getText().toString();

                params.put("tz_type_qt", tz_type_qt + "");
                params.put("zk_type_qt", zk_type_qt + "");
                params.put("hyzjr_qt", hyzjr_qt + "");

                params.put("tz_time", tz_time + "");
                params.put("hy_time", hy_time + "");
                params.put("hy_dd", hy_dd + "");
                params.put("hyzcr", hyzcr + "");
                params.put("hyzcsm", hyzcsm + "");

                params.put("ycxdsrs", ycxdsrs + "");
                params.put("sjcxdsrs", sjcxdsrs + "");
                params.put("qxdsrs", qxdsrs + "");

                params.put("tz_type", tz_type + "");
                params.put("zk_type", zk_type + "");
                params.put("hyzjr", hyzjr + "");
                params.put("wtdscx_type", wtdscx_type + "");
                params.put("qxds_type", qxds_type + "");
                params.put("wtdscx_name", wtdscx_name + "");
                params.put("stdscx_name", stdscx_name + "");
                params.put("dsbncxyy", dsbncxyy + "");

                params.put("qxds_name", qxds_name + "");
                params.put("qxds_yy", qxds_yy + "");
            }
        }
        return params;
    }

    /**
     * Selected child indexes of the five radio groups, written by onCheckedChanged and initData
     * and read by validation, submission and the read-only trimming. The 0 defaults select the
     * first option when no detail is loaded.
     */
    private int tz_typeId = 0;
    private int zk_typeId = 0;
    private int hyzjrId = 0;
    private int wtdscx_typeId = 0;
    private int qxds_typeId = 0;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_catalog_chapter2_noticetime://通知时间
                selectTime(tv_catalog_chapter2_noticetime);
                break;
            case R.id.ll_catalog_chapter2_hyzksj://会议召开时间
                selectTime(tv_catalog_chapter2_hyzksj);
                break;
            case R.id.tv__catalog_chapter2_remark_edit://会议召开说明
                // The caption is the state. "编辑" means locked, so a click unlocks the remark and
                // shows "保存"; any other caption locks it again and removes the edit background.
                if (tv__catalog_chapter2_remark_edit.getText().toString().equals("编辑")) {
                    et_catalog_chapter2_remark.setEnabled(true);
                    et_catalog_chapter2_remark.setBackgroundResource(R.drawable.shape_auditing_bg2);
                    tv__catalog_chapter2_remark_edit.setText("保存");
                } else {
                    et_catalog_chapter2_remark.setEnabled(false);
                    tv__catalog_chapter2_remark_edit.setText("编辑");
                    et_catalog_chapter2_remark.setBackground(null);
                }
                break;
            case R.id.tv_catalog_chapter2_cancel://委托他人出席董事
                // Cancel restores the proxy fields from the values last loaded by initData or last
                // collected by parametersSubmit, not from the last panel save.
                mEt_catalog_chapter2_wtcxds.setText(wtdscx_name + "");
                mEt_catalog_chapter2_swtds.setText(stdscx_name + "");
                mEt_catalog_chapter2_reason.setText(dsbncxyy + "");
                break;
            case R.id.tv_catalog_chapter2_cancel2://缺席董事
                mEt_catalog_chapter2_qxds.setText(qxds_name + "");
                mEt_catalog_chapter2_reason2.setText(qxds_yy + "");
                break;
            case R.id.tv_catalog_chapter2_sure://委托他人出席董事
                // Caption "修改" means the panel is locked, so the click unlocks it. Otherwise the
                // click is a save that checks the three fields in order and stops at the first
                // empty one, leaving the panel editable.
                if (mTv_catalog_chapter2_sure.getText().toString().equals("修改")) {
                    setViewStatus(1, 0);
                } else {
                    // The emptiness checks apply only when the proxy flag is 1; with flag 0 the
                    // panel locks without any check.
                    if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_wtcxds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入委托他人出席的董事姓名");
                        break;
                    }
                    if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_swtds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入受委托的董事姓名");
                        break;
                    }
                    if (wtdscx_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入不能亲自出席原因");
                        break;
                    }
                    // Passing 0 as the second status leaves the absence panel exactly as it is.
                    setViewStatus(2, 0);
                }
                break;

            case R.id.tv_catalog_chapter2_sure2://缺席董事
                // Same lock and unlock cycle as the proxy panel, for the absence name and reason,
                // with "确认" as the editing caption instead of "保存".
                if (mTv_catalog_chapter2_sure2.getText().equals("修改")) {
                    setViewStatus(0, 1);
                } else {
                    // 存在缺席董事时，姓名和原因不能为空
                    if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_qxds.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入缺席董事姓名");
                        break;
                    }
                    if (qxds_typeId == 1 && TextUtils.isEmpty(mEt_catalog_chapter2_reason2.getText().toString())) {
                        ToastUtil.show(getActivity(), "请输入缺席原因");
                        break;
                    }
                    setViewStatus(0, 2);
                }
                break;

            case R.id.tv_catalog_xgyj_save://修改意见
                // Toggles only the caption. parametersSubmit treats "保存" as an unsaved comment and
                // "修改" as a saved one.
                if (mTv_catalog_xgyj_save.getText().toString().equals("保存")) {
                    mTv_catalog_xgyj_save.setText("修改");
                } else {
                    mTv_catalog_xgyj_save.setText("保存");
                }
                break;
        }
    }

    /**
     * Mode 0 opens both director panels for editing and modes 1 and 2 lock both. Every other mode
     * leaves them in the layout's initial state.
     */
    private void setViewEnable(int type) {
        switch (type) {
            case 0:
                setViewStatus(1, 1);
                break;
            case 1:
            case 2:
                setViewStatus(2, 2);
                break;
        }
    }

    /**
     * status drives the proxy panel and status2 the absence panel. A value of 1 unlocks the
     * fields, adds the edit background, shows cancel and sets the editing caption. A value of 2
     * locks them, clears the background, hides cancel and sets "修改". Any other value leaves that
     * panel untouched.
     */
    private void setViewStatus(int status, int status2) {
        if (status == 1) {
            mTv_catalog_chapter2_sure.setText("保存");
            mEt_catalog_chapter2_wtcxds.setEnabled(true);
            mEt_catalog_chapter2_swtds.setEnabled(true);
            mEt_catalog_chapter2_reason.setEnabled(true);
            mEt_catalog_chapter2_wtcxds.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mEt_catalog_chapter2_swtds.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mEt_catalog_chapter2_reason.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mTv_catalog_chapter2_cancel.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            mTv_catalog_chapter2_sure.setText("修改");
            mEt_catalog_chapter2_wtcxds.setEnabled(false);
            mEt_catalog_chapter2_swtds.setEnabled(false);
            mEt_catalog_chapter2_reason.setEnabled(false);
            mEt_catalog_chapter2_wtcxds.setBackground(null);
            mEt_catalog_chapter2_swtds.setBackground(null);
            mEt_catalog_chapter2_reason.setBackground(null);
            // INVISIBLE rather than GONE keeps the cancel button's space in the row while it is
            // hidden.
            mTv_catalog_chapter2_cancel.setVisibility(View.INVISIBLE);
        }

        if (status2 == 1) {
            mTv_catalog_chapter2_sure2.setText("确认");
            mEt_catalog_chapter2_qxds.setEnabled(true);
            mEt_catalog_chapter2_reason2.setEnabled(true);
            mEt_catalog_chapter2_qxds.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mEt_catalog_chapter2_reason2.setBackgroundResource(R.drawable.shape_auditing_bg2);
            mTv_catalog_chapter2_cancel2.setVisibility(View.VISIBLE);
        } else if (status2 == 2) {
            mTv_catalog_chapter2_sure2.setText("修改");
            mEt_catalog_chapter2_qxds.setEnabled(false);
            mEt_catalog_chapter2_reason2.setEnabled(false);
            mEt_catalog_chapter2_qxds.setBackground(null);
            mEt_catalog_chapter2_reason2.setBackground(null);
            mTv_catalog_chapter2_cancel2.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Opens a date-time picker bounded by the two values below and starting at the current time.
     * The chosen value, in yyyy-MM-dd HH:mm form, is written into the given row's text view and
     * into time.
     */
    private void selectTime(final TextView textView) {
        // Both bounds must use the same yyyy-MM-dd HH:mm pattern that is passed to the picker
        // below.
        String beginTime = "1990-01-01 12:30";
        String endTime = "2127-12-11 23:59";
        // 通过日期字符串初始化日期，格式是yyyy-MM-dd HH:mm
        timePicker = new CustomDatePicker(getActivity(), "请选择时间", new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Chapter2Fragment.this.time = time;
                textView.setText(time);
            }
        }, beginTime, endTime, "yyyy-MM-dd HH:mm");
        timePicker.showSpecificTime(true);
        timePicker.setIsLoop(true);

        // 以当前时间作为初始选中时间
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The starting value is formatted with the pattern given to the picker, so it matches the
        // bounds' format.
        timePicker.show(simpleDateFormat.format(new Date()));
    }

    // 递归禁用容器内的所有子控件
    private void getChildView(ViewGroup parent) {
        // Depth-first over the tree: any ViewGroup is only recursed into and setEnable is applied
        // to leaves, so a container with children is never made non-clickable itself.
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            if (view instanceof ViewGroup) {
                getChildView((ViewGroup) view);
            } else {
                setEnable(view);
            }
        }
    }

    /**
     * Several checks can match one view. An EditText is also a TextView, so it is both disabled
     * and made non-clickable; a RadioButton or CheckBox counts as a Button and a TextView.
     */
    private void setEnable(View view) {
        if (view instanceof EditText) {
            view.setEnabled(false);
        }
        if (view instanceof TextView) {
            view.setClickable(false);
        }
        if (view instanceof RadioGroup) {
            view.setClickable(false);
        }
        if (view instanceof RelativeLayout) {
            view.setClickable(false);
        }
        if (view instanceof ImageView) {
            view.setClickable(false);
        }
        if (view instanceof Button) {
            view.setClickable(false);
        }
        if (view instanceof ImageButton) {
            view.setClickable(false);
        }
        if (view instanceof LinearLayout) {
            view.setClickable(false);
        }
    }
}
