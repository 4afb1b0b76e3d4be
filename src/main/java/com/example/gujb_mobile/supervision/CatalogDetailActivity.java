/*
 * Runs a four-page announcement editor in a pager that cannot be swiped. Each press of "next" or
 * "last" merges the current chapter fragment's parametersSubmit() into the shared mapParams. The
 * page changes only if that fragment's mFlag is true. The type extra picks the flow: 0 creates, 1
 * and 2 update with status "0" or "2", 7 only browses, and any other type reviews an announcement
 * through the tg and dh buttons of successDialog. The Volley requests send session, id, company
 * and form fields. They share lodingActivity for the loading dialog and set isSumit, which changes
 * what back and resubmission do.
 */
package com.example.gujb_mobile.supervision;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.fragment.supervision.Chapter1Fragment;
import com.example.fragment.supervision.Chapter2Fragment;
import com.example.fragment.supervision.Chapter3Fragment;
import com.example.fragment.supervision.Chapter4Fragment;
import com.example.gujb_mobile.BaseFragmentActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.LoginActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ToastUtil;
import com.example.util.Utils;
import com.example.view.NoScrollLazyViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目录页面
 */
public class CatalogDetailActivity extends BaseFragmentActivity implements View.OnClickListener {

    private ImageButton ib_dongmq_fatie_back;
    private AlertDialog myDialog;
    private Context mContext;
    /**
     * sp is the preference file holding the session id. shp holds the company name and stock code
     * that are read once in onCreate.
     */
    private SharedPreferences shp, sp;
    /**
     * Read in onCreate and read again in onResume. Every request's getParams sends the value held
     * at the time the request is sent.
     */
    private String jsessionid = "";
    /**
     * Set true after any intelligenceGg13 response with state "100000", whether it was a draft
     * save or a final submit. It blocks a second submit, and for type 2 it lets back leave without
     * the save prompt.
     */
    private boolean isSumit = false;
    /**
     * The dialog shown after a final submit, or at the end of review. Back handling checks whether
     * it is showing, so it is nulled whenever it is closed by its own buttons.
     */
    private AlertDialog successDialog;
    private TextView action;
    private Chapter1Fragment mChapter1Fragment;
    private Chapter2Fragment mChapter2Fragment;
    private Chapter3Fragment mChapter3Fragment;
    private Chapter4Fragment mChapter4Fragment;
    private NoScrollLazyViewPager supervision_catalog_detail_pager;
    private List<Fragment> mFragmentList;
    private CatalogDetailAdapter mCatalogDetailAdapter;
    private TextView tv_catalog_detail_last;
    private TextView tv_catalog_detail_next;
    private TextView title;
    /**
     * The starting pager index, 0 to 3. getPageView reads mStepName[pageNum + 2], so any value
     * above 3 would go past the six labels.
     */
    private int pageNum = 0;
    private String mNext = "\u00a0 >>";
    private String mLast = "<<\u00a0 ";
    /**
     * Holds six labels for four pages. For page i, the title is entry i+1, the "last" button shows
     * entry i and the "next" button shows entry i+2.
     */
    private String[] mStepName = {"返回目录", "标题、声明", "会议召开、出席情况", "议案审议情况", "备查文件", "完成"};
    /**
     * onCreate always overwrites this with the intent extra, which defaults to 0 (the create
     * endpoint) when the extra is missing.
     */
    private int type = 1;
    private String id = "";
    /**
     * The JSON text of an existing announcement, or empty for a new one. initDate parses it, each
     * fragment receives it, and intelligenceGg13 may take the publication date from it.
     */
    private String detail = "";
    private RequestQueue requestQueue;
    /**
     * Collects every form field sent to the server. Later putAll calls replace same-named keys, so
     * the most recently collected page values win over the defaults from initDate.
     */
    private Map<String, String> mapParams = new HashMap<>();
    private String mCompanyName;
    private String mStockCode;
    /**
     * The handle of the loading dialog. All four request methods store into this one field, so
     * each listener dismisses whichever dialog was stored last.
     */
    private LodingActivity lodingActivity;
    /**
     * The publication date. If it arrives empty or missing, intelligenceGg13 fills it from detail
     * when the request is sent, and keeps it here for later requests.
     */
    private String time = "";
    private String mMULU1;
    private String mMULU2;
    private String mMULU3;
    private String mMULU4 = "";
    /**
     * Set only inside intelligenceGg13: "0" for type 1 and "2" for type 2. It is sent as status
     * only for those two types.
     */
    private String mStatus;
    /**
     * Filled only by a successful final submit (opreId 1), as the server host plus the returned
     * data path. The preview button of successDialog reads it.
     */
    private String mUrl;
    private String jianYi1;
    private String jianYi2;
    private String jianYi3;
    private String jianYi4;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mStepName = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A session value saved to the shared preferences while this activity was paused takes
        // effect here. Later requests then send the new id.
        if (!jsessionid.equals(sp.getString("jsessionid", ""))) {
            jsessionid = sp.getString("jsessionid", "");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supervision_catalog_detail);
        mContext = this;
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        // Utils.getRequestQueue receives the current field, which is still null on first creation,
        // and its result becomes the queue used by all four requests.
        requestQueue = Utils.getRequestQueue(requestQueue, this);
        // The page to open first, from the intent. It must be 0 to 3 because of the label
        // arithmetic in getPageView.
        pageNum = getIntent().getIntExtra("pageNum", 0);
        type = getIntent().getIntExtra("type", 0);
        id = getIntent().getStringExtra("id");
        detail = getIntent().getStringExtra("detail");
        time = getIntent().getStringExtra("time");
        shp = getSharedPreferences("codename", MODE_PRIVATE);
        mCompanyName = shp.getString("mCOMPANY_name", "");
        mStockCode = shp.getString("mSTOCK_code", "");
        // The four MULU values go to the fragments unchanged. A missing extra gives null, which
        // also replaces the "" that mMULU4 starts with.
        mMULU1 = getIntent().getStringExtra("MULU1");
        mMULU2 = getIntent().getStringExtra("MULU2");
        mMULU3 = getIntent().getStringExtra("MULU3");
        mMULU4 = getIntent().getStringExtra("MULU4");
        // Runs last because initView copies type, detail, the company name and the MULU values
        // into the fragment arguments.
        initView();
    }

    /**
     * 解析传入的数据
     */
    private void initDate() {
        // Fills mapParams with a complete starting set of keys. A page that is never visited still
        // sends a value for each of its fields.
        try {
            // For an existing announcement, each lower-case key takes the upper-case field from
            // detail. optString gives "" for a missing field, so every key is present.
            if (!TextUtils.isEmpty(detail)) {
                JSONObject json = new JSONObject(detail);
                mapParams.put("jie_ci", "" + json.optString("JIE_CI"));
                mapParams.put("shengming", "" + json.optString("SHENGMING"));
                mapParams.put("name_yy", "" + json.optString("NAME_YY"));
                mapParams.put("tz_type_qt", "" + json.optString("TZ_TYPE_QT"));
                mapParams.put("zk_type_qt", "" + json.optString("ZK_TYPE_QT"));
                mapParams.put("hyzjr_qt", "" + json.optString("HYZJR_QT"));
                mapParams.put("tz_time", "" + json.optString("TZ_TIME"));
                mapParams.put("hy_time", "" + json.optString("HY_TIME"));
                mapParams.put("hy_dd", "" + json.optString("HY_DD"));
                mapParams.put("hyzcr", "" + json.optString("HYZCR"));
                mapParams.put("hyzcsm", "" + json.optString("HYZCSM"));
                mapParams.put("ycxdsrs", "" + json.optString("YCXDSRS"));
                mapParams.put("sjcxdsrs", "" + json.optString("SJCXDSRS"));
                mapParams.put("qxdsrs", "" + json.optString("QXDSRS"));
                mapParams.put("tz_type", "" + json.optString("TZ_TYPE"));
                mapParams.put("zk_type", "" + json.optString("ZK_TYPE"));
                mapParams.put("hyzjr", "" + json.optString("HYZJR"));
                mapParams.put("wtdscx_type", "" + json.optString("WTDSCX_TYPE"));
                mapParams.put("qxds_type", "" + json.optString("QXDS_TYPE"));
                mapParams.put("wtdscx_name", "" + json.optString("WTDSCX_NAME"));
                mapParams.put("stdscx_name", "" + json.optString("STDSCX_NAME"));
                mapParams.put("dsbncxyy", "" + json.optString("DSBNCXYY"));
                mapParams.put("qxds_name", "" + json.optString("QXDS_NAME"));
                mapParams.put("qxds_yy", "" + json.optString("QXDS_YY"));
                // The yasyqks array is sent as its JSON text in lower case. bcwj_url is sent as
                // the JSON text of urls unchanged. A missing array is sent as "".
                mapParams.put("yasyqks", "" + json.optString("yasyqks").toLowerCase());
                mapParams.put("lsjzqk", "" + json.optString("LSJZQK"));
                mapParams.put("bcwjml", "" + json.optString("BCWJML"));
                mapParams.put("ls_type", "" + json.optString("LS_TYPE"));
                mapParams.put("ls_name", "" + json.optString("LS_NAME"));
                mapParams.put("jlxyj", "" + json.optString("JLXYJ"));
                mapParams.put("bcwj_url", "" + json.optString("urls"));
                mapParams.put("lssws", "" + json.optString("LSSWS"));
            } else {
                mapParams.put("jie_ci", "");
                mapParams.put("shengming", "1");
                mapParams.put("name_yy", "");
                mapParams.put("tz_type_qt", "");
                mapParams.put("zk_type_qt", "");
                mapParams.put("hyzjr_qt", "");

                mapParams.put("tz_time", "");
                mapParams.put("hy_time", "");
                mapParams.put("hy_dd", "");
                mapParams.put("hyzcr", "");
                mapParams.put("hyzcsm", "");
                mapParams.put("ycxdsrs", "");
                mapParams.put("sjcxdsrs", "");
                mapParams.put("qxdsrs", "");
                mapParams.put("tz_type", "1");
                mapParams.put("zk_type", "1");
                mapParams.put("hyzjr", "1");

                mapParams.put("wtdscx_type", "0");
                mapParams.put("qxds_type", "0");
                mapParams.put("wtdscx_name", "");
                mapParams.put("stdscx_name", "");
                mapParams.put("dsbncxyy", "");
                mapParams.put("qxds_name", "");
                mapParams.put("qxds_yy", "");
                mapParams.put("yasyqks", "");
                mapParams.put("lsjzqk", "0");
                mapParams.put("bcwjml", "");
                mapParams.put("ls_type", "0");
                mapParams.put("ls_name", "");
                mapParams.put("jlxyj", "");
                mapParams.put("bcwj_url", "");
                mapParams.put("lssws", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // initTitle must run first because getPageView, called at the end, writes into the title
        // view it looks up.
        initTitle();
        initDate();
        tv_catalog_detail_last = (TextView) findViewById(R.id.tv_catalog_detail_last);
        tv_catalog_detail_next = (TextView) findViewById(R.id.tv_catalog_detail_next);
        tv_catalog_detail_last.setOnClickListener(this);
        tv_catalog_detail_next.setOnClickListener(this);
        supervision_catalog_detail_pager = (NoScrollLazyViewPager) findViewById(R.id.supervision_catalog_detail_pager);

        // Each fragment receives type, detail and its own MULU text under the same key "mMULU".
        // Only Chapter1Fragment also receives the company name.
        if (mChapter1Fragment == null) {
            mChapter1Fragment = new Chapter1Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("mCOMPANY_name", mCompanyName);
            bundle.putString("detail", detail);
            bundle.putString("mMULU", mMULU1);
            mChapter1Fragment.setArguments(bundle);
        }
        if (mChapter2Fragment == null) {
            mChapter2Fragment = new Chapter2Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("detail", detail);
            bundle.putString("mMULU", mMULU2);
            mChapter2Fragment.setArguments(bundle);
        }
        if (mChapter3Fragment == null) {
            mChapter3Fragment = new Chapter3Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putString("detail", detail);
            bundle.putString("mMULU", mMULU3);
            mChapter3Fragment.setArguments(bundle);
        }
        if (mChapter4Fragment == null) {
            mChapter4Fragment = new Chapter4Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            Log.e("---APP---TAG---", "initView: " + detail);
            bundle.putString("detail", detail);
            bundle.putString("mMULU", mMULU4);
            mChapter4Fragment.setArguments(bundle);
        }
        // The order of this list sets the pager index: Chapter1 is 0 and Chapter4 is 3. The index
        // branches in onClick and in the save dialog rely on this.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(mChapter1Fragment);
        mFragmentList.add(mChapter2Fragment);
        mFragmentList.add(mChapter3Fragment);
        mFragmentList.add(mChapter4Fragment);

        mCatalogDetailAdapter = new CatalogDetailAdapter(getSupportFragmentManager());
        // The adapter keeps this list itself, so the fragments here are the same objects whose
        // parametersSubmit and mFlag onClick reads.
        mCatalogDetailAdapter.setFragmentList(mFragmentList);
        supervision_catalog_detail_pager.setAdapter(mCatalogDetailAdapter);
        supervision_catalog_detail_pager.setCurrentItem(pageNum);
        // setCurrentItem is called again inside getPageView. This call is still needed because it
        // also sets the title and button labels for the start page.
        getPageView(pageNum);
    }

    private void initTitle() {
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        // The header's action view is hidden on every page, so the only header control is the back
        // button.
        action.setVisibility(View.GONE);
    }

    /**
     * Moves the pager and relabels the header and both buttons from mStepName. For index 0: title
     * entry 1, last is "<<" plus entry 0, next is entry 2 plus " >>". For index 3: title entry 4,
     * last is entry 3, and next is entry 5 with no arrow.
     */
    private void getPageView(int index) {
        supervision_catalog_detail_pager.setCurrentItem(index);
        title.setText(mStepName[index + 1]);
        tv_catalog_detail_last.setText(mLast + mStepName[index]);
        // Page 3 is the last page, so its next label has no arrow because that press submits or
        // exits rather than moving on.
        if (index == 3) {
            tv_catalog_detail_next.setText(mStepName[index + 2]);
        } else {
            tv_catalog_detail_next.setText(mStepName[index + 2] + mNext);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                // Types 0 and 1 always get the save prompt, even after a submit succeeded. Type 2
                // gets it only until isSumit is set. All other types leave at once.
                if (type == 0 || type == 1 || (type == 2 && !isSumit)) {
                    creatAlertDialog("是否保存当前编辑的公告内容?", 2);
                } else {
                    finish();
                }
                break;
            case R.id.tv_catalog_detail_last:
                // Backward step. On page 0 it asks about saving, except for type 7, which leaves.
                // On pages 1 to 3 it first merges the page being left, so the values are kept when
                // the user returns.
                int index2 = supervision_catalog_detail_pager.getCurrentItem();
                if (index2 == 0) {
                    if (type == 7) {
                        finish();
                        return;
                    }
                    creatAlertDialog("是否保存当前编辑的公告内容?", 2);
                } else if (index2 == 1) {
                    mapParams.putAll(mChapter2Fragment.parametersSubmit());
                    if (mChapter2Fragment.mFlag) {
                        getPageView(index2 - 1);
                    }
                } else if (index2 == 2) {
                    // Only Chapter3Fragment's parametersSubmit can throw JSONException. If it
                    // does, nothing is merged, but its mFlag still decides whether to move.
                    try {
                        mapParams.putAll(mChapter3Fragment.parametersSubmit());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mChapter3Fragment.mFlag) {
                        getPageView(index2 - 1);
                    }
                } else if (index2 == 3) {
                    mapParams.putAll(mChapter4Fragment.parametersSubmit());
                    if (mChapter4Fragment.mFlag) {
                        getPageView(index2 - 1);
                    }
                }
                break;
            case R.id.tv_catalog_detail_next:
                // Forward step. Pages 0 to 2 merge their values and advance when the fragment's
                // mFlag allows. Page 3 ends the flow according to type.
                int index = supervision_catalog_detail_pager.getCurrentItem();
                if (index == 3) {
                    // The editing types do a final save with opreId 1. On success that save opens
                    // successDialog with the preview and tj buttons.
                    if (type == 0 || type == 1 || type == 2) {
                        mapParams.putAll(mChapter4Fragment.parametersSubmit());
                        if (mChapter4Fragment.mFlag) {
                            // A second final submit is refused once any save has succeeded,
                            // because isSumit is set by draft saves as well.
                            if (!isSumit) {
                                intelligenceGg13(1);
                            } else {
                                ToastUtil.show(mContext, "请勿重复提交");
                            }
                        }
                    } else {
                        // Type 7 only browses, so the last page simply closes the activity.
                        if (type == 7) {
                            finish();
                        } else {
                            // This opens the dialog without a save, so the approve and return
                            // buttons work on the announcement already stored under id. Page 4's
                            // opinion is collected first, as the other pages' are on next.
                            mapParams.putAll(mChapter4Fragment.parametersSubmit());
                            if (mChapter4Fragment.mFlag) {
                                creatAlertDialog();
                            }
                        }
                    }
                } else if (index == 0) {
                    // Each chapter validates itself inside parametersSubmit. mFlag false keeps the
                    // user on the page, while whatever map it returned has already been merged.
                    mapParams.putAll(mChapter1Fragment.parametersSubmit());
                    if (mChapter1Fragment.mFlag) {
                        getPageView(index + 1);
                    }
                } else if (index == 1) {
                    mapParams.putAll(mChapter2Fragment.parametersSubmit());
                    if (mChapter2Fragment.mFlag) {
                        getPageView(index + 1);
                    }
                } else if (index == 2) {
                    try {
                        mapParams.putAll(mChapter3Fragment.parametersSubmit());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mChapter3Fragment.mFlag) {
                        getPageView(index + 1);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. The decision matches onBackPressed, so both back
        // paths behave the same.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (type == 0 || type == 1 || type == 2) {
                // After a final submit, back closes the success dialog and the activity, and skips
                // the save prompt.
                if (successDialog != null && successDialog.isShowing()) {
                    successDialog.dismiss();
                    finish();
                    return super.onKeyDown(keyCode, event);
                }
                // Until a save has succeeded, back asks whether to save the current page as a
                // draft. After that, it leaves.
                if (!isSumit) {
                    creatAlertDialog("是否保存当前编辑的公告内容?", 2);
                } else {
                    finish();
                }
            } else {
                finish();
                return super.onKeyDown(keyCode, event);
            }
        }
        // Every other key, and the back key for the editing types, returns false without calling
        // super.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Same rule as onKeyDown: the editing types get the success-dialog check and the save
        // prompt, and every other type leaves directly.
        if (type == 0 || type == 1 || type == 2) {
            if (successDialog != null && successDialog.isShowing()) {
                successDialog.dismiss();
                super.onBackPressed();
                finish();
                return;
            }
            if (!isSumit) {
                creatAlertDialog("是否保存当前编辑的公告内容?", 2);
            } else {
                finish();
            }
        } else {
            super.onBackPressed();
            finish();
        }
    }

    /**
     * 是否保存公告的对话框；type 为 1 时提交公告，为 2 时收集当前页内容后保存
     */
    private void creatAlertDialog(String tip, final int type) {
        // The custom layout is set through the window after show(), and its views are then found
        // through that same window.
        myDialog = new AlertDialog.Builder(mContext).create();
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.alert_dialog_layout);
        // The dialog stays open on an outside touch, so only the two buttons can close it.
        myDialog.setCanceledOnTouchOutside(false);
        TextView confirm = (TextView) myDialog.getWindow().findViewById(R.id.alert_confirm);
        confirm.setText(tip);
        // The parameter type shadows the activity's type field, so here it means the dialog mode.
        // In mode 2 the current page is merged and, if its mFlag allows, saved with opreId 0.
        // Every call shown passes 2.
        myDialog.getWindow().findViewById(R.id.alert_sure).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (type == 1) {
                    intelligenceGgTj();
                } else if (type == 2) {
                    // The current pager index picks the fragment whose values are merged before
                    // the draft save. This uses the same index order as mFragmentList.
                    int index = supervision_catalog_detail_pager.getCurrentItem();
                    if (index == 0) {
                        mapParams.putAll(mChapter1Fragment.parametersSubmit());
                        if (mChapter1Fragment.mFlag) {
                            intelligenceGg13(0);
                        }
                    } else if (index == 1) {
                        mapParams.putAll(mChapter2Fragment.parametersSubmit());
                        if (mChapter2Fragment.mFlag) {
                            intelligenceGg13(0);
                        }
                    } else if (index == 2) {
                        try {
                            mapParams.putAll(mChapter3Fragment.parametersSubmit());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (mChapter3Fragment.mFlag) {
                            intelligenceGg13(0);
                        }
                    } else if (index == 3) {
                        mapParams.putAll(mChapter4Fragment.parametersSubmit());
                        if (mChapter4Fragment.mFlag) {
                            intelligenceGg13(0);
                        }
                    }
                } else {
                    // Any mode other than 1 or 2 just closes the dialog without a request.
                    myDialog.dismiss();
                    myDialog = null;
                }
            }
        });
        // Declining the save closes the activity without any request, so values collected only in
        // mapParams are not sent.
        myDialog.getWindow().findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                myDialog.dismiss();
                myDialog = null;
            }
        });
    }

    private void creatAlertDialog() {
        // The editing types get the preview and tj buttons. Every other type gets the tg and dh
        // buttons.
        boolean tofirst = (type == 0 || type == 1 || type == 2);
        successDialog = new AlertDialog.Builder(mContext).create();
        successDialog.show();
        successDialog.getWindow().setContentView(R.layout.alert_dialog_catalog);
        // Outside touches are ignored here too. The back handlers check successDialog.isShowing()
        // to close it.
        successDialog.setCanceledOnTouchOutside(false);
        TextView tv_dialog_catalog_yl = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_yl);
        TextView tv_dialog_catalog_tj = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tj);
        TextView tv_dialog_catalog_dh = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_dh);
        TextView tv_dialog_catalog_tg = (TextView) successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_tg);
        if (tofirst) {
            tv_dialog_catalog_yl.setVisibility(View.VISIBLE);
            tv_dialog_catalog_tj.setVisibility(View.VISIBLE);
            tv_dialog_catalog_dh.setVisibility(View.GONE);
            tv_dialog_catalog_tg.setVisibility(View.GONE);
        } else {
            tv_dialog_catalog_yl.setVisibility(View.GONE);
            tv_dialog_catalog_tj.setVisibility(View.GONE);
            tv_dialog_catalog_dh.setVisibility(View.VISIBLE);
            tv_dialog_catalog_tg.setVisibility(View.VISIBLE);
        }
        // Preview closes the dialog first, then opens the web view only for a known document
        // extension. If mUrl is empty or has another extension, the user stays on this page with
        // no dialog.
        tv_dialog_catalog_yl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                successDialog = null;
                // 公告预览
                Intent intent = new Intent(mContext, PlateWebviewActivity.class);
                if (!TextUtils.isEmpty(mUrl)) {
                    // The extension is the text after the last dot: "a/b.pdf" gives "pdf". A path
                    // with no dot gives the whole string, and the comparison is case-sensitive, so
                    // "PDF" does not match.
                    String fileExtensionName = mUrl.substring(mUrl.lastIndexOf(".") + 1);
                    if ("doc".equals(fileExtensionName) || "docx".equals(fileExtensionName) ||
                            "txt".equals(fileExtensionName) || "ppt".equals(fileExtensionName) ||
                            "pptx".equals(fileExtensionName) || "xls".equals(fileExtensionName) ||
                            "xlsx".equals(fileExtensionName) || "pdf".equals(fileExtensionName)) {
                        // The file path and the title are passed to a viewer page as query
                        // parameters. PlateWebviewActivity also gets the type "BROKER" and the
                        // same title.
                        intent.putExtra("url", "https://portal.example/dongcaiAPI/showPDF.html?pdfURL=" + mUrl + "&title=公告预览");
                        intent.putExtra("type", "BROKER");
                        intent.putExtra("title", "公告预览");
                        startActivity(intent);
                        Log.e("---APP---TAG---", "url: " + "https://portal.example/dongcaiAPI/showPDF.html?pdfURL=" + mUrl + "&title=公告预览");
                        // Only the branch that starts the preview closes this activity.
                        finish();
                    }
                }
            }
        });
        tv_dialog_catalog_tj.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submits the stored announcement by id through intelligenceGgTj. It does not send
                // mapParams.
                intelligenceGgTj();
            }
        });
        tv_dialog_catalog_tg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tongGuoGongGao();
            }
        });
        tv_dialog_catalog_dh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                daHuiGongGao();
            }
        });
        // Back closes the dialog and the activity without another request, and nulls the field so
        // the back handlers no longer see it as showing.
        successDialog.getWindow().findViewById(R.id.tv_dialog_catalog_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                successDialog.dismiss();
                successDialog = null;
                finish();
            }
        });
    }

    /**
     * opreId 1 is the final submit and opens successDialog on success. opreId 0 is a draft save
     * that closes myDialog and the activity. Types 1 and 2 send status, and type 0 does not.
     */
    public void intelligenceGg13(final int opreId) {
        // The loading dialog handle arrives through the callback and is stored in lodingActivity,
        // where both listeners dismiss it.
        DialogUtil.showDoalgo(CatalogDetailActivity.this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity lodingActivity1) {
                lodingActivity = lodingActivity1;
            }
        });
        String url = "";
        // Type 0 posts to the create endpoint. Types 1 and 2 post to the update endpoint. For any
        // other type the url stays empty.
        if (type == 0) {
            url = "https://portal.example/secretaries/intelligenceGg13.html";
        } else if (type == 1 || type == 2) {
            url = "https://portal.example/secretaries/updateIntelligenceGg13.html";
            if (type == 1) {
                mStatus = "0";
            } else if (type == 2) {
                mStatus = "2";
            }
        }
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // State "100000" is success and "200027" opens LoginActivity. Any other state
                    // shows the server's info text in a toast.
                    if (jsonObject.optString("state").equals("100000")) {
                        Log.e("---APP---TAG---", "opreId----: " + opreId);
                        if (opreId == 1) {
                            // The returned data path is joined to the server host. This is the
                            // only place mUrl is set, and the preview button reads it.
                            mUrl = "https://portal.example/" + jsonObject.optString("data");
                            creatAlertDialog();
                        } else {
                            //保存草稿成功
                            myDialog.dismiss();
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    finish();
                                }
                            }).start();
                        }
                        // Set for draft saves as well as final submits, which blocks a second
                        // final submit and changes the back handling for type 2.
                        isSumit = true;
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    Log.e("---APP---TAG---", "Exception e----: " + e.toString());
                    e.printStackTrace();
                }
                // Runs after every parsed or unparsed response. Only the error listener below
                // handles network failures.
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("---APP---TAG---", "VolleyError error: " + error.toString());
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("id", "" + id);
                // The date is filled from detail's PUBLICATION_DATE and stored in time, so later
                // requests reuse it without parsing again.
                if (TextUtils.isEmpty(time) || "".equals(time)) {
                    try {
                        JSONObject json = new JSONObject(detail);
                        time = json.optString("PUBLICATION_DATE");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Appending "" turns a null value into the text "null" instead of failing. The
                // same applies to code, companyname and status.
                map.put("publication_date", time + "");
                map.put("code", mStockCode + "");
                map.put("companyname", mCompanyName + "");
                if (type == 1 || type == 2) {
                    map.put("status", mStatus + "");
                }
                // mapParams is added last, so any of its keys replaces a same-named base key.
                map.putAll(mapParams);
                // 日志中不输出会话标识
                Map<String, String> logged = new HashMap<String, String>(map);
                logged.remove("jsessionid");
                Log.e("---APP---TAG---", "getParams: " + logged.toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    public void intelligenceGgTj() {
        // The loading dialog here is returned directly by showDoalgo instead of through a
        // callback.
        lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/secretaries/intelligenceGgTj.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Log.e("---APP---TAG---", "onResponse: intelligenceGgTj" + response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("state").equals("100000")) {
                        // myDialog can be null when this is reached from the tj button of
                        // successDialog, so the check keeps that path from failing.
                        if (myDialog != null) {
                            myDialog.dismiss();
                            myDialog = null;
                        }
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                // Only the session, the mobile type and id are sent. The server works on the
                // announcement already stored under id.
                map.put("id", id);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    public void tongGuoGongGao() {
        lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/newZhiNengXinPi/tongGuoGongGao.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("state").equals("100000")) {
                        // The only caller is the tg button of successDialog, so that dialog is the
                        // one closed on success.
                        successDialog.dismiss();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // As in intelligenceGgTj, only the session, the mobile type and id are posted.
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("id", id);
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * Like tongGuoGongGao, but it also posts everything in mapParams, including the page-4 values
     * merged before successDialog opened.
     */
    public void daHuiGongGao() {
        lodingActivity = DialogUtil.showDoalgo(mContext, 0, 0);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://portal.example/newZhiNengXinPi/daHuiGongGao.html", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("state").equals("100000")) {
                        successDialog.dismiss();
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                finish();
                            }
                        }).start();
                    } else if ("200027".equals(jsonObject.optString("state"))) {
                        ToastUtil.showTwo(mContext, R.string.nologin, R.drawable.tishi);
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtil.showTwo(mContext, jsonObject.optString("info"), R.drawable.tishi);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                DialogUtil.dismissDialog(lodingActivity);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogUtil.dismissDialog(lodingActivity);
                ToastUtil.showTwo(mContext, R.string.timeOut, R.drawable.tishi);
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put("mobileType", "ad");
                map.put("jsessionid", jsessionid);
                map.put("id", id);
                // Form fields come after the base keys, so a same-named key from mapParams
                // replaces them.
                map.putAll(mapParams);
                // 日志中不输出会话标识
                Map<String, String> logged = new HashMap<String, String>(map);
                logged.remove("jsessionid");
                Log.e("---APP---TAG---", "getParams: " + logged.toString());
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, this);
        requestQueue.add(stringRequest);
    }

    /**
     * Serves the four chapter fragments by position. NoScrollLazyViewPager moves between them only
     * through getPageView.
     */
    class CatalogDetailAdapter extends FragmentPagerAdapter {

        /**
         * Starts as an empty list, so getCount is 0 until setFragmentList is called.
         */
        private List<Fragment> fragmentList = new ArrayList<>();

        public CatalogDetailAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setFragmentList(List<Fragment> fragmentList) {
            // Keeps the caller's list itself, so later changes to mFragmentList are seen here.
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }

}
