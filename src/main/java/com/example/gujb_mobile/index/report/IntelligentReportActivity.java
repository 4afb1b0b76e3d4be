/*
 * Runs a company-valuation form for the stock whose MarketCode and MarketName arrive in the
 * launching Intent. On creation, getInitData posts the code and the stored session id. Its reply
 * either supplies only the forecast years and a few rates, or, when it holds an entyMap object,
 * also supplies saved inputs and a nine-row result table for getEntyMap to restore. Text watchers
 * and focus changes recompute derived rates in place and post messages to mHandler, which fills or
 * locks the two five-year growth-rate groups on the UI thread. Pressing bt_intelligent_report
 * gathers every field through submitData, and getData posts them and shows the returned table
 * beside the fixed left-hand labels.
 */
package com.example.gujb_mobile.index.report;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.adapter.index.IntelligentReportLeftAdapter;
import com.example.adapter.index.IntelligentReportRightAdapter;
import com.example.adapter.index.WrapListViewAdapter;
import com.example.entity.index.IntelligentReportData;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.LodingActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.index.PlateWebviewActivity;
import com.example.util.DialogUtil;
import com.example.util.ListViewUtil;
import com.example.util.Utils;
import com.example.view.DropEditText;
import com.example.view.ListViewForScrollView;
import com.example.view.SyncHorizontalScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IntelligentReportActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * These six codes are message ids private to mHandler, and only their distinctness matters.
     * REFRESH_NOMORE is also what both server calls send on failure, so that the loading dialog
     * closes.
     */
    private final int REFRESH_NOMORE = 0x10012;// 停止刷新
    private final int CHANGEENABLED0_5 = 0x10013;// 近五年ENABLED属性改变
    private final int CHANGEENABLED6_10 = 0x10014;// 后五年ENABLED属性改变
    private final int CHANGEENABLED7 = 0x10017;// 后五年下拉选项改变
    private final int SETYEARS = 0x10015;// 年份及初始数据设置
    private final int SETDATAS = 0x10016;// right数据改变
    /**
     * Set by the DialogUtil callback each time a loading dialog opens, and handed back to
     * DialogUtil.dismissDialog; a newer dialog replaces the reference.
     */
    private LodingActivity lodingActivity;
    /**
     * Choices offered by the et_intelligent_report_gmyj dropdown.
     */
    private String[] mList = new String[]{"1", "2", "3", "4", "5"};
    /**
     * Options for spinner1. The handler compares the selected text against these exact strings, so
     * renaming one here means changing the comparisons in both CHANGEENABLED6_10 and
     * CHANGEENABLED7.
     */
    private String[] mData = new String[]{"自定义", "平稳下滑至永续", "等于永续增长率"};
    /**
     * Options for dt_intelligent_report_0_5. The dt0-5 watcher reacts only to the second string,
     * so that comparison must stay in step with this array.
     */
    private String[] mData0_5 = new String[]{"自定义", "平均增长率"};
    private PullToRefreshScrollView mySv;
    private SyncHorizontalScrollView hv_top;
    private SyncHorizontalScrollView hv_bot;
    private ListViewForScrollView leftLv;
    private ListViewForScrollView rightLv;
    private IntelligentReportLeftAdapter leftAdapter;
    private IntelligentReportRightAdapter rightAdapter;
    private LinearLayout ll_intelligent_report_tof10;
    private TextView tv_year_01;
    private TextView tv_year_02;
    private TextView tv_year_03;
    private TextView tv_year_04;
    private TextView tv_year_05;
    private TextView tv_year_06;
    private TextView tv_year_07;
    private TextView tv_year_08;
    private TextView tv_year_09;
    private TextView tv_year_10;
    private TextView tv_data_year_01;
    private TextView tv_data_year_02;
    private TextView tv_data_year_03;
    private TextView tv_data_year_04;
    private TextView tv_data_year_05;
    private TextView tv_data_year_06;
    private TextView tv_data_year_07;
    private TextView tv_data_year_08;
    private TextView tv_data_year_09;
    private TextView tv_data_year_10;
    private TextView tv_data_year_11;
    private EditText et_average_0_5;
    private EditText et_average_2017;
    private EditText et_average_2018;
    private EditText et_average_2019;
    private EditText et_average_2020;
    private EditText et_average_2021;
    private EditText et_average_2022;
    private EditText et_average_2023;
    private EditText et_average_2024;
    private EditText et_average_2025;
    private EditText et_average_2026;
    private EditText et_yyslzzl;
    private EditText et_jxztz;
    private EditText et_xsqlrl;
    private EditText et_yxsl;
    /**
     * Mirrors et_yyslzzl: setMyzzl fills it in SETYEARS, and onFocusChange fills it only for
     * positive values. setZtzbl reads it as its first operand.
     */
    private TextView tv_myzzl;
    private EditText et_mytzhbl;
    private EditText et_thpzl;
    private TextView tv_ztzbl;
    private DropEditText et_intelligent_report_gmyj;
    private EditText et_wfxll;
    private EditText et_yyzbzll;
    private EditText et_gqfx;
    private EditText et_scfxyj;
    private TextView tv_yxsl;
    private EditText et_zwcb;
    private TextView tv_tzhzwcb;
    private TextView tv_zwqz;
    private TextView tv_gqcb;
    private TextView tv_gqqz_n;
    private TextView tv_jqpjzjcb;
    /**
     * Nine row labels for the left list. getEntyMap and getData both build reportData in this same
     * order: three multi-year rows, then six single-value rows.
     */
    private List<String> leftList;
    private RelativeLayout rl_intelligent_report;
    /**
     * Forecast years, filled by getInitData from either yearList or bYearList. SETYEARS needs
     * exactly ten: eleven data headers read up to index 9, and the ten year headers can hold no
     * more. yuCeYear is sent as the first entry.
     */
    private List<String> yearList;
    /**
     * Only set in the entyMap branch, in step with yearList. Entries 0-4 go to list0_5 and entries
     * 5-9 go to list6_10.
     */
    private List<String> yearValues = null;
    /**
     * Ten forecast-year headers, filled from yearList one to one.
     */
    private List<TextView> yearTextViewList;
    /**
     * Eleven data-column headers. Index 0 shows the year before yearList's first; the rest show
     * yearList shifted by one position.
     */
    private List<TextView> yearDataTextViewList;
    /**
     * Chooses how the second five-year group is filled. It stays unclickable while et_average_2021
     * is empty.
     */
    private DropEditText spinner1;
    private DropEditText dt_intelligent_report_0_5;
    /**
     * list0_5 holds the first five forecast-year growth fields and list6_10 the next five, in year
     * order. The handler relies on that order when it steps each field down from the one before
     * it.
     */
    private List<EditText> list0_5;
    private List<EditText> list6_10;
    /**
     * Scratch copies of field text for the handler and the focus listener. Each use refreshes them
     * from the views, so they carry no state from one message to the next.
     */
    private String et0_5;
    private String average_2021;
    private String etYyslzzl;
    private WrapListViewAdapter wrapListViewAdapter;
    private Button bt_intelligent_report;
    /**
     * Rows for the right-hand table, reused across replies: cleared if present, created otherwise,
     * and always filled in leftList's order.
     */
    private List<IntelligentReportData> reportData = null;
    /**
     * Summary text from the results reply, shown by SETDATAS. The CONENT value restored from
     * entyMap is kept separately in conent.
     */
    private String content;
    private TextView tv_intelligent_report_name;
    private TextView tv_intelligent_report_company;
    private TextView tv_intelligent_report_industry;
    private String companyName;
    private String hangye;
    private String pe, pb = "";
    private String qiyejiazhi;
    /**
     * Arrays from the entyMap reply, each read by getEntyMap as one row of eleven columns. Only
     * the third starts as an empty array; the other two stay null until that branch runs.
     */
    private JSONArray bYinyeshouruList;
    private JSONArray bShuihoujinlirunkjList;
    private JSONArray bGongsijinxianjingliuList = new JSONArray();
    private String zongguben;
    private String meigujiazhi;
    private String evncf;
    private String conent;
    /**
     * Values restored from entyMap, each copied by getEntyMap into its matching input or result
     * field.
     */
    private String yuwufenxianlilv;
    private String yuguquanfenxian;
    private String yushichangfenxianyijia;
    private String yuguimoyijia;
    private String yuyouxiaoshuilvzb;
    private String yuzhaiwuchengben;
    private String yutiaozhenhouzhaiwuchengben;
    private String yuzhaiwuquanzhong;
    private String yuguquanchengben;
    private String yuguquanquanzhong;
    private String yujiaquanpinjunzijinchengben;
    private String yuyinyeshouruzengzhanglvyx;
    private String yuxishuiqianlirunlvyx;
    private String yuyouxiaoshuilvyx;
    private String yuminyizengzhanglvyx;
    private String yuminyitouzihuibaolvyx;
    private String yutonghuopengzhanglvyx;
    private String yuzaitouzibilvyx;
    private String yuyinyunzibenzll;
    private String yujinxinzengtouzi;
    /**
     * Tells SETYEARS whether to restore saved values through getEntyMap or to compute the derived
     * fields from the freshly loaded inputs.
     */
    private boolean isGetEntyMap = false;
    /**
     * Created in initView with the start width and height. SETDATAS and getEntyMap add the report
     * margins and right gravity to this same object and apply it to the submit button again.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Rate and payable values from the init reply. submitData refuses to build a request while
     * either is empty. yinYunZiBenZLL is shown multiplied by 100 and sent back divided by 100.
     */
    private String yinYunZiBenZLL;
    private String yinFuZhangKuang;
    private TextView tv_intelligent_report_content;
    private ScrollView sv_intelligent_report;
    private LinearLayout ll_show_data;
    /**
     * Copied by SETYEARS into tv_yxsl, tv_zwqz and et_jxztz.
     */
    private String youXiaoShuiLv;
    private String zhaiWuQuanZhong;
    private String jinXinZengTouZi;
    private ImageButton ib_dongmq_fatie_back;
    /**
     * Session id from the jsessionid preferences file. It is read in initView and again in every
     * onResume, and both requests send it.
     */
    private SharedPreferences sp;
    private String jsessionid;
    private String MarketCode;
    private String MarketName;
    private TextView tv_intelligent_report_help;
    /**
     * One queue shared by both requests, obtained in initView.
     */
    private RequestQueue requestQueue;
    private TextView action;
    private TextView title;
    private Button jump_finance;
    private Button jump_reporttool;
    /**
     * Two decimals with a leading zero and no grouping: 4.5 becomes 4.50 and 0.3 becomes 0.30.
     * Every computed field is formatted with it.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * Built with the no-argument constructor while the activity is created on the main thread.
     * Every case below therefore runs on the UI thread, one message at a time, in posting order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Only closes the loading dialog. Both requests send this on a JSON or network
                // failure, so the screen stays as it was.
                case REFRESH_NOMORE:
                    DialogUtil.dismissDialog(lodingActivity);
                    break;
                case CHANGEENABLED0_5:
                    // A non-empty overall rate is copied into all five first-period fields and
                    // locks them; clearing it empties and unlocks them. Writing et_average_2021
                    // this way also fires its Clickable watcher, so spinner1 becomes usable or
                    // unusable along with it.
                    et0_5 = et_average_0_5.getText().toString();
                    if (!TextUtils.isEmpty(et0_5)) {
                        for (int i = 0; i < list0_5.size(); i++) {
                            list0_5.get(i).setText(et0_5);
                            list0_5.get(i).setEnabled(false);
                        }
                    } else {
                        for (int i = 0; i < list0_5.size(); i++) {
                            list0_5.get(i).setText("");
                            list0_5.get(i).setEnabled(true);
                        }
                    }
                    break;
                case CHANGEENABLED6_10:
                    // Recomputes the second five-year group from et_average_2021 and et_yyslzzl
                    // unless spinner1 shows the custom option. In that case the user's own entries
                    // are left untouched, whereas CHANGEENABLED7 clears them.
                    String string = spinner1.getText().toString();
                    if (!"自定义".equals(string)) {
                        average_2021 = et_average_2021.getText().toString();
                        etYyslzzl = et_yyslzzl.getText().toString();
                        // Empty text is replaced by 0 before parsing, so a missing rate counts as
                        // zero.
                        double average = Utils.checkDecimals(TextUtils.isEmpty(average_2021) ? "0" : average_2021);
                        double yyslzzl = Utils.checkDecimals(TextUtils.isEmpty(etYyslzzl) ? "0" : etYyslzzl);
                        // Step that spreads the gap between the fifth-year rate and the perpetual
                        // rate over six steps: a fifth-year rate of 10 and a rate of 4 give (10 -
                        // 4) / 6 = 1.
                        double calculate = (average - yyslzzl) / 6;
                        if ("平稳下滑至永续".equals(string)) {
                            // Each field becomes the previous field's shown value minus the step,
                            // read back from the text just set. With the numbers above the fields
                            // read 9.00, 8.00, 7.00, 6.00 and 5.00, ending one step above the
                            // rate, and each is locked.
                            for (int i = 0; i < list6_10.size(); i++) {
                                if (i == 0) {
                                    list6_10.get(0).setText(df.format(average - calculate));
                                } else {
                                    EditText editText = list6_10.get(i - 1);
                                    double checkDecimals = Utils.checkDecimals(editText.getText()
                                            .toString()) - calculate;
                                    list6_10.get(i).setText(df.format(checkDecimals));
                                }
                                list6_10.get(i).setEnabled(false);
                            }
                        } else if ("等于永续增长率".equals(string)) {
                            for (int i = 0; i < list6_10.size(); i++) {
                                list6_10.get(i).setText(df.format(yyslzzl));
                                list6_10.get(i).setEnabled(false);
                            }
                        }
                    }
                    break;
                case SETYEARS:
                    // An empty year list means the reply carried no forecast years, so the form is
                    // hidden and a dialog says this stock cannot be valued yet.
                    if (yearList.size() > 0) {
                        tv_intelligent_report_name.setText(MarketName + "(" + MarketCode + ")");
                        tv_intelligent_report_company.setText(companyName);
                        tv_intelligent_report_industry.setText(hangye);
                        // The rate arrives as a fraction and is shown as a percentage, so 0.15
                        // shows as 15.00; submitData divides by 100 again.
                        et_yyzbzll.setText(df.format(Utils.checkDecimals(yinYunZiBenZLL) * 100));
                        tv_yxsl.setText(youXiaoShuiLv);
                        tv_zwqz.setText(zhaiWuQuanZhong);
                        et_jxztz.setText(jinXinZengTouZi);
                        // The first header is one year before yearList's first, and the rest are
                        // yearList shifted by one, so years Y to Y+9 give headers Y-1 to Y+9. The
                        // first year must parse as an integer.
                        for (int i = 0; i < yearDataTextViewList.size(); i++) {
                            if (i == 0) {
                                yearDataTextViewList.get(0).setText((Integer.parseInt(yearList.get(0)) - 1) + "");
                            } else {
                                yearDataTextViewList.get(i).setText(yearList.get(i - 1));
                            }
                        }
                        // Saved values are restored as they stand. Otherwise the derived fields
                        // are computed in dependency order: tv_myzzl before tv_ztzbl, which reads
                        // it, and tv_tzhzwcb and tv_gqqz_n before tv_jqpjzjcb, which reads both.
                        if (isGetEntyMap) {
                            getEntyMap();
                        } else {
                            setMyzzl();
                            setZtzbl();
                            setTzhzwcb();
                            setGqqz_N();
                            setJqpjzjcb();
                            for (int i = 0; i < yearList.size(); i++) {
                                yearTextViewList.get(i).setText(yearList.get(i));
                            }
                        }
                        sv_intelligent_report.setVisibility(View.VISIBLE);
                    } else {
                        sv_intelligent_report.setVisibility(View.GONE);
                        Utils.creatAlertDialog(IntelligentReportActivity.this, "改股票暂不支持估值!");
                    }
                    DialogUtil.dismissDialog(lodingActivity);
                    // Listeners on et_yyslzzl are attached only after it has been filled. As a
                    // result, the restored text that getEntyMap sets does not post
                    // CHANGEENABLED6_10 or trigger the focus check.
                    et_yyslzzl.setOnFocusChangeListener(IntelligentReportActivity.this);
                    myTextChanged(et_yyslzzl, "yyslzzl");
                    break;
                case SETDATAS:
                    // Shows the results only when getData produced rows. It rebinds both adapters,
                    // moves the submit button and reveals ll_show_data with the summary text.
                    if (reportData.size() > 0) {
                        rightAdapter.setmDatas(reportData);
                        leftAdapter.setmDatas(leftList);
                        rightAdapter.notifyDataSetChanged();
                        leftAdapter.notifyDataSetChanged();
                        int start_top = getResources().getDimensionPixelSize(R.dimen.report_start_top);
                        int start_bottom = getResources().getDimensionPixelSize(R.dimen.report_start_bottom);
                        layoutParams.bottomMargin = start_bottom;
                        layoutParams.topMargin = start_top;
                        // Once results are shown, the submit button takes the report margins and
                        // aligns right.
                        layoutParams.gravity = Gravity.RIGHT;
                        bt_intelligent_report.setLayoutParams(layoutParams);
                        tv_intelligent_report_content.setText(content);
                        ll_show_data.setVisibility(View.VISIBLE);
                        DialogUtil.dismissDialog(lodingActivity);
                    }
                    break;
                case CHANGEENABLED7:
                    // Runs when spinner1's text changes. Picking the custom option empties and
                    // unlocks the five fields for manual entry; the other options compute them
                    // exactly as CHANGEENABLED6_10 does.
                    String type = spinner1.getText().toString();
                    if ("自定义".equals(type)) {
                        for (int i = 0; i < list6_10.size(); i++) {
                            list6_10.get(i).setText("");
                            list6_10.get(i).setEnabled(true);
                        }
                    } else {
                        average_2021 = et_average_2021.getText().toString();
                        etYyslzzl = et_yyslzzl.getText().toString();
                        double average = Utils.checkDecimals(TextUtils.isEmpty(average_2021) ? "0" : average_2021);
                        double yyslzzl = Utils.checkDecimals(TextUtils.isEmpty(etYyslzzl) ? "0" : etYyslzzl);
                        double calculate = (average - yyslzzl) / 6;
                        if ("平稳下滑至永续".equals(type)) {
                            for (int i = 0; i < list6_10.size(); i++) {
                                if (i == 0) {
                                    list6_10.get(0).setText(df.format(average - calculate));
                                } else {
                                    EditText editText = list6_10.get(i - 1);
                                    double checkDecimals = Utils.checkDecimals(editText.getText()
                                            .toString()) - calculate;
                                    list6_10.get(i).setText(df.format(checkDecimals));
                                }
                                list6_10.get(i).setEnabled(false);
                            }
                        } else if ("等于永续增长率".equals(type)) {
                            for (int i = 0; i < list6_10.size(); i++) {
                                list6_10.get(i).setText(df.format(yyslzzl));
                                list6_10.get(i).setEnabled(false);
                            }
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intelligent_report);
        // setTintColor is inherited from BaseActivity. initView then wires up the views and starts
        // the first request.
        setTintColor(getResources().getColor(R.color.main_0F1A2D));
        initView();
    }

    /**
     * The Intent must carry MarketCode: it is sent to the server, and the F10 link calls indexOf
     * on it, which needs a non-null value.
     */
    public void initView() {
        Intent intent = getIntent();
        MarketCode = intent.getStringExtra("MarketCode");
        MarketName = intent.getStringExtra("MarketName");
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
        int report_start_width = getResources().getDimensionPixelSize(R.dimen.report_start_width);
        int report_start_height = getResources().getDimensionPixelSize(R.dimen.report_start_height);
        // Weight 0 keeps the button at its fixed size. The same object later receives margins and
        // gravity once results appear.
        layoutParams = new LinearLayout.LayoutParams(report_start_width, report_start_height, 0);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        ib_dongmq_fatie_back.setOnClickListener(this);

        title = findViewById(R.id.title);
        action = findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText("企业估值");
        hv_top = (SyncHorizontalScrollView) findViewById(R.id.show_data_hv_top);
        hv_bot = (SyncHorizontalScrollView) findViewById(R.id.show_data_hv_bot);
        // Each horizontal scroller is given the other, so the header and body columns scroll
        // together.
        hv_bot.setScrollView(hv_top);
        hv_top.setScrollView(hv_bot);
        leftLv = (ListViewForScrollView) findViewById(R.id.show_data_leftLv);
        rightLv = (ListViewForScrollView) findViewById(R.id.show_data_rightLv);
        // Pairs the left and right list views so that they move as one table.
        ListViewUtil.setListViewOnTouchAndScrollListener(leftLv, rightLv);
        mySv = (PullToRefreshScrollView) findViewById(R.id.show_data_mySv);
        // Pull-to-refresh gestures are turned off for this scroll view.
        mySv.setMode(PullToRefreshBase.Mode.DISABLED);
        mySv.setOutsideView(leftLv);
        ll_intelligent_report_tof10 = (LinearLayout) findViewById(R.id.ll_intelligent_report_tof10);
        ll_intelligent_report_tof10.setOnClickListener(this);
        tv_intelligent_report_name = (TextView) findViewById(R.id.tv_intelligent_report_name);
        tv_intelligent_report_company = (TextView) findViewById(R.id.tv_intelligent_report_company);
        tv_intelligent_report_industry = (TextView) findViewById(R.id.tv_intelligent_report_industry);
        tv_intelligent_report_help = (TextView) findViewById(R.id.tv_intelligent_report_help);
        tv_intelligent_report_help.setOnClickListener(this);
        tv_intelligent_report_content = (TextView) findViewById(R.id.tv_intelligent_report_content);
        ll_show_data = (LinearLayout) findViewById(R.id.ll_show_data);
        sv_intelligent_report = (ScrollView) findViewById(R.id.sv_intelligent_report);
        bt_intelligent_report = (Button) findViewById(R.id.bt_intelligent_report);
        et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);
        jump_finance = findViewById(R.id.jump_finance);
        jump_finance.setOnClickListener(this);
        jump_reporttool = findViewById(R.id.jump_reporttool);
        jump_reporttool.setOnClickListener(this);
        tv_year_01 = (TextView) findViewById(R.id.tv_year_01);
        tv_year_02 = (TextView) findViewById(R.id.tv_year_02);
        tv_year_03 = (TextView) findViewById(R.id.tv_year_03);
        tv_year_04 = (TextView) findViewById(R.id.tv_year_04);
        tv_year_05 = (TextView) findViewById(R.id.tv_year_05);
        tv_year_06 = (TextView) findViewById(R.id.tv_year_06);
        tv_year_07 = (TextView) findViewById(R.id.tv_year_07);
        tv_year_08 = (TextView) findViewById(R.id.tv_year_08);
        tv_year_09 = (TextView) findViewById(R.id.tv_year_09);
        tv_year_10 = (TextView) findViewById(R.id.tv_year_10);
        tv_data_year_01 = (TextView) findViewById(R.id.tv_data_year_01);
        tv_data_year_02 = (TextView) findViewById(R.id.tv_data_year_02);
        tv_data_year_03 = (TextView) findViewById(R.id.tv_data_year_03);
        tv_data_year_04 = (TextView) findViewById(R.id.tv_data_year_04);
        tv_data_year_05 = (TextView) findViewById(R.id.tv_data_year_05);
        tv_data_year_06 = (TextView) findViewById(R.id.tv_data_year_06);
        tv_data_year_07 = (TextView) findViewById(R.id.tv_data_year_07);
        tv_data_year_08 = (TextView) findViewById(R.id.tv_data_year_08);
        tv_data_year_09 = (TextView) findViewById(R.id.tv_data_year_09);
        tv_data_year_10 = (TextView) findViewById(R.id.tv_data_year_10);
        tv_data_year_11 = (TextView) findViewById(R.id.tv_data_year_11);
        et_average_0_5 = (EditText) findViewById(R.id.et_average_0_5);
        et_average_2017 = (EditText) findViewById(R.id.et_average_2017);
        et_average_2018 = (EditText) findViewById(R.id.et_average_2018);
        et_average_2019 = (EditText) findViewById(R.id.et_average_2019);
        et_average_2020 = (EditText) findViewById(R.id.et_average_2020);
        et_average_2021 = (EditText) findViewById(R.id.et_average_2021);
        et_average_2022 = (EditText) findViewById(R.id.et_average_2022);
        et_average_2023 = (EditText) findViewById(R.id.et_average_2023);
        et_average_2024 = (EditText) findViewById(R.id.et_average_2024);
        et_average_2025 = (EditText) findViewById(R.id.et_average_2025);
        et_average_2026 = (EditText) findViewById(R.id.et_average_2026);
        et_jxztz = (EditText) findViewById(R.id.et_jxztz);
        et_yyslzzl = (EditText) findViewById(R.id.et_yyslzzl);
        et_xsqlrl = (EditText) findViewById(R.id.et_xsqlrl);
        et_yxsl = (EditText) findViewById(R.id.et_yxsl);
        tv_myzzl = (TextView) findViewById(R.id.tv_myzzl);
        et_mytzhbl = (EditText) findViewById(R.id.et_mytzhbl);
        et_thpzl = (EditText) findViewById(R.id.et_thpzl);
        tv_ztzbl = (TextView) findViewById(R.id.tv_ztzbl);
        et_yyzbzll = (EditText) findViewById(R.id.et_yyzbzll);
        et_wfxll = (EditText) findViewById(R.id.et_wfxll);
        et_gqfx = (EditText) findViewById(R.id.et_gqfx);
        et_scfxyj = (EditText) findViewById(R.id.et_scfxyj);
        tv_yxsl = (TextView) findViewById(R.id.tv_yxsl);
        et_zwcb = (EditText) findViewById(R.id.et_zwcb);
        tv_tzhzwcb = (TextView) findViewById(R.id.tv_tzhzwcb);
        tv_zwqz = (TextView) findViewById(R.id.tv_zwqz);
        tv_gqcb = (TextView) findViewById(R.id.tv_gqcb);
        tv_gqqz_n = (TextView) findViewById(R.id.tv_gqqz_n);
        tv_jqpjzjcb = (TextView) findViewById(R.id.tv_jqpjzjcb);
        et_intelligent_report_gmyj = (DropEditText) findViewById(R.id.et_intelligent_report_gmyj);
        dt_intelligent_report_0_5 = (DropEditText) findViewById(R.id.dt_intelligent_report_0_5);
        rl_intelligent_report = (RelativeLayout) findViewById(R.id.rl_intelligent_report);
        // spinner1 starts unclickable until et_average_2021 has text. The first-period chooser
        // starts on the custom option; that text is set before its watcher is attached, so no
        // dt0-5 handling runs for the initial value.
        spinner1 = (DropEditText) findViewById(R.id.spinner1);
        spinner1.setClick(false);
        dt_intelligent_report_0_5.setClick(true);
        dt_intelligent_report_0_5.setText("自定义");
        leftList = new ArrayList<String>();
        leftList.add("营业收入");
        leftList.add("税后净营业利润 ");
        leftList.add("公司净现金流 ");
        leftList.add("企业价值");
        leftList.add("总股本(万股)");
        leftList.add("每股价值(元)");
        leftList.add("P/E");
        leftList.add("P/B");
        leftList.add("EV/NCF");
        // Order matters. The handler walks list6_10 by index, treating each field as the year
        // after the previous one, and getEntyMap and submitData map list positions to years.
        list0_5 = new ArrayList<EditText>();
        list0_5.add(et_average_2017);
        list0_5.add(et_average_2018);
        list0_5.add(et_average_2019);
        list0_5.add(et_average_2020);
        list0_5.add(et_average_2021);
        list6_10 = new ArrayList<EditText>();
        list6_10.add(et_average_2022);
        list6_10.add(et_average_2023);
        list6_10.add(et_average_2024);
        list6_10.add(et_average_2025);
        list6_10.add(et_average_2026);
        yearTextViewList = new ArrayList<TextView>();
        yearTextViewList.add(tv_year_01);
        yearTextViewList.add(tv_year_02);
        yearTextViewList.add(tv_year_03);
        yearTextViewList.add(tv_year_04);
        yearTextViewList.add(tv_year_05);
        yearTextViewList.add(tv_year_06);
        yearTextViewList.add(tv_year_07);
        yearTextViewList.add(tv_year_08);
        yearTextViewList.add(tv_year_09);
        yearTextViewList.add(tv_year_10);
        yearDataTextViewList = new ArrayList<TextView>();
        yearDataTextViewList.add(tv_data_year_01);
        yearDataTextViewList.add(tv_data_year_02);
        yearDataTextViewList.add(tv_data_year_03);
        yearDataTextViewList.add(tv_data_year_04);
        yearDataTextViewList.add(tv_data_year_05);
        yearDataTextViewList.add(tv_data_year_06);
        yearDataTextViewList.add(tv_data_year_07);
        yearDataTextViewList.add(tv_data_year_08);
        yearDataTextViewList.add(tv_data_year_09);
        yearDataTextViewList.add(tv_data_year_10);
        yearDataTextViewList.add(tv_data_year_11);
        // The watcher keys work as follows: Clickable toggles spinner1; Changed recomputes tv_gqcb
        // and tv_jqpjzjcb; ztzbl recomputes tv_ztzbl; zwcb recomputes tv_tzhzwcb and tv_jqpjzjcb;
        // average0_5, spinner1 and dt0-5 drive the two rate groups. et_yyslzzl is wired later, in
        // SETYEARS.
        myTextChanged(et_average_2021, "Clickable");
        myTextChanged(et_mytzhbl, "ztzbl");
        myTextChanged(et_thpzl, "ztzbl");
        myTextChanged(et_intelligent_report_gmyj.mEditText, "Changed");
        myTextChanged(et_wfxll, "Changed");
        myTextChanged(et_gqfx, "Changed");
        myTextChanged(et_scfxyj, "Changed");
        myTextChanged(et_zwcb, "zwcb");
        myTextChanged(et_average_0_5, "average0_5");
        myTextChanged(spinner1.mEditText, "spinner1");
        myTextChanged(dt_intelligent_report_0_5.mEditText, "dt0-5");
        bt_intelligent_report.setOnClickListener(this);
        // The field passed in is still null at this point; the returned queue is the one both
        // requests use.
        requestQueue = Utils.getRequestQueue(requestQueue, IntelligentReportActivity.this);
        rightAdapter = new IntelligentReportRightAdapter(this);
        leftAdapter = new IntelligentReportLeftAdapter(this);
        leftLv.setAdapter(leftAdapter);
        rightLv.setAdapter(rightAdapter);
        // The variable is reassigned for each dropdown, so afterwards it refers only to the last
        // adapter.
        wrapListViewAdapter = new WrapListViewAdapter(IntelligentReportActivity.this, mList, "");
        et_intelligent_report_gmyj.setAdapter(wrapListViewAdapter);
        wrapListViewAdapter = new WrapListViewAdapter(IntelligentReportActivity.this, mData, "6-10");
        spinner1.setAdapter(wrapListViewAdapter);
        wrapListViewAdapter = new WrapListViewAdapter(IntelligentReportActivity.this, mData0_5, "6-10");
        dt_intelligent_report_0_5.setAdapter(wrapListViewAdapter);
        // Started last, once every view, watcher and adapter it will touch is ready.
        getInitData(MarketCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, so a session id stored while another screen was in front is
        // used by the next request.
        sp = getSharedPreferences("jsessionid", MODE_PRIVATE);
        jsessionid = sp.getString("jsessionid", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_intelligent_report:
                // submitData returns an empty map, after showing its prompt, when anything is
                // missing, and then nothing is sent. Otherwise getData is started from a new
                // thread and queues the POST.
                final Map<String, String> map = submitData();
                if (map.size() != 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getData(map);
                        }
                    }).start();
                }
                break;
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.jump_finance:
                Intent i3 = new Intent(IntelligentReportActivity.this, FinanceActivity.class);
                i3.putExtra("MarketCode", MarketCode);
                i3.putExtra("MarketName", MarketName);
                startActivity(i3);
                break;
            case R.id.jump_reporttool:
                Intent i2 = new Intent(IntelligentReportActivity.this, ReportToolActivity.class);
                i2.putExtra("MarketCode", MarketCode);
                i2.putExtra("MarketName", MarketName);
                startActivity(i2);
                break;
            case R.id.ll_intelligent_report_tof10:
                Intent it = new Intent(IntelligentReportActivity.this, PlateWebviewActivity.class);
                String mMarketCode = MarketCode;
                // Any MarketCode containing SO loses its first two characters before going into
                // the link, so SO1234 becomes 1234; other codes pass through unchanged.
                if (MarketCode.indexOf("SO") != -1) {
                    mMarketCode = MarketCode.substring(2);
                }
                // Opens the company profile page in PlateWebviewActivity, titled with the stock
                // name followed by F10.
                it.putExtra("url", "https://www.valuation.example/mobileStock/mobileIntro.html?code=" + mMarketCode);
                it.putExtra("type", "StockForecastFragment");
                it.putExtra("title", MarketName + "F10");
                startActivity(it);
                break;
            case R.id.tv_intelligent_report_help:
                Intent ih = new Intent(IntelligentReportActivity.this, PlateWebviewActivity.class);
                // The help page opens in the same web-view screen under its own title.
                ih.putExtra("url", "https://www.valuation.example/moXingKJ/tiaozhuanShiYong.html");
                ih.putExtra("type", "StockForecastFragment");
                ih.putExtra("title", "使用帮助");
                startActivity(ih);
                break;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only et_yyslzzl uses this listener; it is registered in SETYEARS.
        switch (view.getId()) {
            case R.id.et_yyslzzl:
                etYyslzzl = et_yyslzzl.getText().toString();
                // Only a positive value on focus loss is copied to tv_myzzl, recomputes the
                // reinvestment ratio and reschedules years 6-10. An empty or non-positive value
                // shows the warning on both focus gain and focus loss.
                if (!hasFocus && !TextUtils.isEmpty(etYyslzzl) && Utils.checkDecimals(etYyslzzl) > 0) {
                    tv_myzzl.setText(etYyslzzl);
                    setZtzbl();
                    mHandler.sendMessage(mHandler.obtainMessage(CHANGEENABLED6_10));
                } else if (TextUtils.isEmpty(etYyslzzl) || Utils.checkDecimals(etYyslzzl) <= 0) {
                    Toast toast = Toast.makeText(getApplicationContext(), "营业收入增长率必须为大于0!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }

    /**
     * Restores a saved valuation. It copies every stored value into its field, loads the forecast
     * years and their rates, rebuilds the nine table rows and shows them. It is called from
     * SETYEARS only after getInitData took the entyMap branch, so the yu-prefixed fields and the
     * three arrays are already set.
     */
    private void getEntyMap() {
        et_wfxll.setText(yuwufenxianlilv);
        et_gqfx.setText(yuguquanfenxian);
        et_scfxyj.setText(yushichangfenxianyijia);
        et_intelligent_report_gmyj.setText(yuguimoyijia);
        tv_yxsl.setText(yuyouxiaoshuilvzb);
        et_zwcb.setText(yuzhaiwuchengben);
        // Derived fields such as tv_tzhzwcb, tv_gqcb, tv_jqpjzjcb and tv_ztzbl are written after
        // the inputs whose watchers recompute them, so the stored values are what stays on screen.
        tv_tzhzwcb.setText(yutiaozhenhouzhaiwuchengben);
        tv_zwqz.setText(yuzhaiwuquanzhong);
        tv_gqcb.setText(yuguquanchengben);
        tv_gqqz_n.setText(yuguquanquanzhong);
        tv_jqpjzjcb.setText(yujiaquanpinjunzijinchengben);
        et_yyslzzl.setText(yuyinyeshouruzengzhanglvyx);
        et_xsqlrl.setText(yuxishuiqianlirunlvyx);
        et_yxsl.setText(yuyouxiaoshuilvyx);
        tv_myzzl.setText(yuminyizengzhanglvyx);
        et_mytzhbl.setText(yuminyitouzihuibaolvyx);
        et_thpzl.setText(yutonghuopengzhanglvyx);
        tv_ztzbl.setText(yuzaitouzibilvyx);
        // Shown as a percentage without df formatting. Double.parseDouble throws
        // NumberFormatException if the stored text is empty or not a number.
        et_yyzbzll.setText(Double.parseDouble(yuyinyunzibenzll) * 100 + "");
        et_jxztz.setText(yujinxinzengtouzi);
        for (int i = 0; i < yearList.size(); i++) {
            yearTextViewList.get(i).setText(yearList.get(i));
        }
        // Stored rates fill the first group for indices 0-4 and the second for indices 5-9, so at
        // most ten values fit. Setting et_average_2021 here also fires its watcher and makes
        // spinner1 clickable.
        for (int i = 0; i < yearValues.size(); i++) {
            if (i < 5) {
                list0_5.get(i).setText(yearValues.get(i));
            } else {
                list6_10.get(i - 5).setText(yearValues.get(i));
            }
        }
        if (reportData != null) {
            reportData.clear();
        } else {
            reportData = new ArrayList<IntelligentReportData>();
        }
        // optString returns an empty string for a missing column, so a short array gives blank
        // cells. The three arrays become the first three rows.
        reportData.add(new IntelligentReportData(bYinyeshouruList.optString(0), bYinyeshouruList.optString(1), bYinyeshouruList
                .optString(2), bYinyeshouruList.optString(3), bYinyeshouruList.optString(4), bYinyeshouruList.optString(5), bYinyeshouruList
                .optString(6), bYinyeshouruList.optString(7), bYinyeshouruList.optString(8), bYinyeshouruList.optString(9), bYinyeshouruList
                .optString(10)));
        reportData.add(new IntelligentReportData(bShuihoujinlirunkjList.optString(0), bShuihoujinlirunkjList.optString(1),
                bShuihoujinlirunkjList.optString(2), bShuihoujinlirunkjList.optString(3), bShuihoujinlirunkjList.optString(4),
                bShuihoujinlirunkjList.optString(5), bShuihoujinlirunkjList.optString(6), bShuihoujinlirunkjList.optString(7),
                bShuihoujinlirunkjList.optString(8), bShuihoujinlirunkjList.optString(9), bShuihoujinlirunkjList.optString(10)));
        reportData.add(new IntelligentReportData(bGongsijinxianjingliuList.optString(0), bGongsijinxianjingliuList.optString(1),
                bGongsijinxianjingliuList.optString(2), bGongsijinxianjingliuList.optString(3), bGongsijinxianjingliuList.optString(4),
                bGongsijinxianjingliuList.optString(5), bGongsijinxianjingliuList.optString(6), bGongsijinxianjingliuList.optString(7),
                bGongsijinxianjingliuList.optString(8), bGongsijinxianjingliuList.optString(9), bGongsijinxianjingliuList.optString(10)));
        // Each of the remaining six rows carries one value in its first column, matching the last
        // six labels in leftList.
        reportData.add(new IntelligentReportData(qiyejiazhi, "", "", "", "", "", "", "", "", "", ""));
        reportData.add(new IntelligentReportData(zongguben, "", "", "", "", "", "", "", "", "", ""));
        reportData.add(new IntelligentReportData(meigujiazhi, "", "", "", "", "", "", "", "", "", ""));
        reportData.add(new IntelligentReportData(pe, "", "", "", "", "", "", "", "", "", ""));
        reportData.add(new IntelligentReportData(pb, "", "", "", "", "", "", "", "", "", ""));
        reportData.add(new IntelligentReportData(evncf, "", "", "", "", "", "", "", "", "", ""));
        // Mirrors SETDATAS; the line after this block then replaces the summary text with conent.
        if (reportData.size() > 0) {
            rightAdapter.setmDatas(reportData);
            leftAdapter.setmDatas(leftList);
            rightAdapter.notifyDataSetChanged();
            leftAdapter.notifyDataSetChanged();
            int start_top = getResources().getDimensionPixelSize(R.dimen.report_start_top);
            int start_bottom = getResources().getDimensionPixelSize(R.dimen.report_start_bottom);
            layoutParams.bottomMargin = start_bottom;
            layoutParams.topMargin = start_top;
            layoutParams.gravity = Gravity.RIGHT;
            bt_intelligent_report.setLayoutParams(layoutParams);
            tv_intelligent_report_content.setText(content);
            ll_show_data.setVisibility(View.VISIBLE);
        }
        tv_intelligent_report_content.setText(conent);
    }

    /**
     * 调整后债务成本setText()
     */
    public void setTzhzwcb() {
        // Needs both tv_yxsl and et_zwcb to be non-empty and computes (100 - yxsl) * zwcb / 100:
        // 25 and 6 give 75 * 6 / 100 = 4.50. Otherwise tv_tzhzwcb keeps its previous text.
        String yxsl = tv_yxsl.getText().toString();
        String zwcb = et_zwcb.getText().toString();
        if (!TextUtils.isEmpty(yxsl) && !TextUtils.isEmpty(zwcb)) {
            double tzhzwcb = (100 - Utils.checkDecimals(yxsl)) * Utils.checkDecimals(zwcb);
            tv_tzhzwcb.setText(df.format(tzhzwcb / 100));
        }
    }

    /**
     * 股权权重N setText()
     */
    public void setGqqz_N() {
        String zwqz = tv_zwqz.getText().toString();
        if (!TextUtils.isEmpty(zwqz)) {
            // 100 minus tv_zwqz, so 30 gives 70.00. An empty tv_zwqz leaves tv_gqqz_n as it was.
            double gqqz_n = 100 - Utils.checkDecimals(zwqz);
            tv_gqqz_n.setText(df.format(gqqz_n));
        }
    }

    /**
     * 把营业收入增长率填入tv_myzzl
     */
    public void setMyzzl() {
        // Copies the text as it is, without formatting or a positivity check; onFocusChange copies
        // it only for positive values.
        etYyslzzl = et_yyslzzl.getText().toString();
        tv_myzzl.setText(etYyslzzl);
    }

    /**
     * 再投资比率.setText()
     */
    public void setZtzbl() {
        String myzzl = tv_myzzl.getText().toString();
        String mytzhbl = et_mytzhbl.getText().toString();
        String thpzl = et_thpzl.getText().toString();
        if (!TextUtils.isEmpty(myzzl) && !TextUtils.isEmpty(mytzhbl) && !TextUtils.isEmpty(thpzl)) {
            // Computes (myzzl - thpzl) / (mytzhbl - thpzl) as a percentage: 5, 2 and 12 give 3 /
            // 10 = 0.3, shown as 30.00. When mytzhbl equals thpzl the double division gives
            // infinity or NaN, and df shows that symbol instead of digits.
            double ztzbl = (Utils.checkDecimals(myzzl) - Utils.checkDecimals(thpzl))
                    / (Utils.checkDecimals(mytzhbl) - Utils.checkDecimals(thpzl));
            tv_ztzbl.setText(df.format(ztzbl * 100));
        }

    }

    /**
     * 股权成本.setText()
     */
    private void setGqcb() {
        String wfxll = et_wfxll.getText().toString();
        String gqfx = et_gqfx.getText().toString();
        String scfxyj = et_scfxyj.getText().toString();
        String gmyj = et_intelligent_report_gmyj.getText().toString();
        if (!TextUtils.isEmpty(wfxll) && !TextUtils.isEmpty(gqfx) && !TextUtils.isEmpty(scfxyj) && !TextUtils.isEmpty(gmyj)) {
            // Computes wfxll + gqfx * scfxyj + gmyj, so 3 + 1.2 * 5 + 2 = 11.00. All four fields
            // must be non-empty, or tv_gqcb is left unchanged.
            double gqcb = Utils.checkDecimals(wfxll) + Utils.checkDecimals(gqfx) * Utils.checkDecimals(scfxyj) + Utils.checkDecimals(gmyj);
            tv_gqcb.setText(df.format(gqcb));
        }
    }

    /**
     * 加权平均资金成本.setText()
     */
    public void setJqpjzjcb() {
        String tzhzwcb = tv_tzhzwcb.getText().toString();
        String zwqz = tv_zwqz.getText().toString();
        String gqcb = tv_gqcb.getText().toString();
        String gqqz_n = tv_gqqz_n.getText().toString();
        if (!TextUtils.isEmpty(tzhzwcb) && !TextUtils.isEmpty(zwqz) && !TextUtils.isEmpty(gqcb) && !TextUtils.isEmpty(gqqz_n)) {
            // Weights each cost by its percentage and divides by 100: 4.5 * 30 + 11 * 70 = 905,
            // shown as 9.05. It depends on the other setters having filled all four fields first.
            double jqpjzjcb = Utils.checkDecimals(tzhzwcb) * Utils.checkDecimals(zwqz) + Utils.checkDecimals(gqcb)
                    * Utils.checkDecimals(gqqz_n);
            tv_jqpjzjcb.setText(df.format(jqpjzjcb / 100));
        }
    }

    /**
     * 监听editText输入
     *
     * @param type 决定文本变化后执行的计算或发送的消息
     */
    private void myTextChanged(EditText editText, final String type) {
        // Only afterTextChanged acts, and it runs for programmatic setText calls as well as
        // typing. Filling a field in code therefore triggers the same recalculation or message.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if ("Clickable".equals(type)) {
                    if (TextUtils.isEmpty(text)) {
                        // An empty fifth-year field disables spinner1, since its automatic options
                        // are computed from that value.
                        spinner1.setClick(false);
                    } else {
                        spinner1.setClick(true);
                    }
                } else if ("Changed".equals(type)) {
                    setGqcb();
                    setJqpjzjcb();
                } else if ("ztzbl".equals(type)) {
                    setZtzbl();
                } else if ("zwcb".equals(type)) {
                    setTzhzwcb();
                    setJqpjzjcb();
                } else if ("average0_5".equals(type)) {
                    // Posted in this order so that the first group is filled before the second
                    // group is recomputed from its last field, et_average_2021.
                    mHandler.sendMessage(mHandler.obtainMessage(CHANGEENABLED0_5));
                    mHandler.sendMessage(mHandler.obtainMessage(CHANGEENABLED6_10));
                } else if ("yyslzzl".equals(type)) {
                    mHandler.sendMessage(mHandler.obtainMessage(CHANGEENABLED6_10));
                } else if ("spinner1".equals(type)) {
                    mHandler.sendMessage(mHandler.obtainMessage(CHANGEENABLED7));
                } else if ("dt0-5".equals(type)) {
                    // Choosing the average option empties the five fields and shows
                    // rl_intelligent_report; any other text hides it. Emptying them also fires the
                    // Clickable watcher and locks spinner1.
                    if ("平均增长率".equals(text)) {
                        for (int i = 0; i < list0_5.size(); i++) {
                            list0_5.get(i).setText("");
                        }
                        rl_intelligent_report.setVisibility(View.VISIBLE);
                    } else {
                        rl_intelligent_report.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Builds the request parameters for getData. If any forecast-rate field, any listed input or
     * derived field, yinYunZiBenZLL, yinFuZhangKuang or et_jxztz is empty, it shows a Toast asking
     * the user to complete the form and returns an empty map. Each loop stops at its first empty
     * field, which is enough to block the request.
     */
    public Map<String, String> submitData() {
        Map<String, String> map = new HashMap<String, String>();
        boolean isEmpty = false;
        for (int i = 0; i < list0_5.size(); i++) {
            String text = list0_5.get(i).getText().toString();
            if (TextUtils.isEmpty(text)) {
                isEmpty = true;
                break;
            }
        }
        for (int i = 0; i < list6_10.size(); i++) {
            String text = list6_10.get(i).getText().toString();
            if (TextUtils.isEmpty(text)) {
                isEmpty = true;
                break;
            }
        }
        String wfxll = et_wfxll.getText().toString().trim();
        String gqfx = et_gqfx.getText().toString().trim();
        String scfxyj = et_scfxyj.getText().toString().trim();
        String gmyj = et_intelligent_report_gmyj.getText().toString().trim();
        String yxsl = tv_yxsl.getText().toString().trim();
        String zwcb = et_zwcb.getText().toString().trim();
        String tzhzwcb = tv_tzhzwcb.getText().toString().trim();
        String zwqz = tv_zwqz.getText().toString().trim();
        String gqcb = tv_gqcb.getText().toString().trim();
        String gqqz_n = tv_gqqz_n.getText().toString().trim();
        String jqpjzjcb = tv_jqpjzjcb.getText().toString().trim();
        String jxztz = et_jxztz.getText().toString().trim();
        String yyslzzl = et_yyslzzl.getText().toString().trim();
        String xsqlrl = et_xsqlrl.getText().toString().trim();
        String yxsl2 = et_yxsl.getText().toString().trim();
        String myzzl = tv_myzzl.getText().toString().trim();
        String mytzhbl = et_mytzhbl.getText().toString().trim();
        String thpzl = et_thpzl.getText().toString().trim();
        String ztzbl = tv_ztzbl.getText().toString().trim();
        String yyzbzll = et_yyzbzll.getText().toString();

        if (TextUtils.isEmpty(wfxll) || TextUtils.isEmpty(gqfx) || TextUtils.isEmpty(scfxyj) || TextUtils.isEmpty(gmyj) || TextUtils.isEmpty(yxsl)
                || TextUtils.isEmpty(zwcb) || TextUtils.isEmpty(tzhzwcb) || TextUtils.isEmpty(zwqz) || TextUtils.isEmpty(gqcb)
                || TextUtils.isEmpty(gqqz_n) || TextUtils.isEmpty(jqpjzjcb) || TextUtils.isEmpty(yyslzzl) || TextUtils.isEmpty(xsqlrl)
                || TextUtils.isEmpty(yxsl2) || TextUtils.isEmpty(myzzl) || TextUtils.isEmpty(mytzhbl) || TextUtils.isEmpty(thpzl)
                || TextUtils.isEmpty(ztzbl) || TextUtils.isEmpty(yyzbzll) || TextUtils.isEmpty(yinYunZiBenZLL) || TextUtils.isEmpty(yinFuZhangKuang)
                || yearList.size() < 0 || TextUtils.isEmpty(jxztz)) {
            isEmpty = true;
        }
        if (!isEmpty) {
            for (int i = 0; i < list0_5.size(); i++) {
                String value = list0_5.get(i).getText().toString().trim();
                // Keys are the prefix plus the 1-based position, so the first group gives yuCe101
                // to yuCe105 and the second yuCe201 to yuCe205.
                map.put("yuCe10" + (i + 1), value);
            }
            for (int i = 0; i < list6_10.size(); i++) {
                String value = list6_10.get(i).getText().toString().trim();
                map.put("yuCe20" + (i + 1), value);
            }
            map.put("seCode", MarketCode);
            // yuCeYear is the first forecast year, so yearList must hold at least one entry here.
            map.put("yuCeYear", yearList.get(0));
            map.put("wuFenXianLiLV", wfxll);
            map.put("guQuanFenXian", gqfx);
            map.put("shiChangFenXianYiJia", scfxyj);
            map.put("guiMoYiJia", gmyj);
            map.put("youXiaoShuiLvZB", yxsl);
            map.put("zhaiWuChengBen", zwcb);
            map.put("tiaoZhenHouZhaiWuChengBen", tzhzwcb);
            map.put("zhaiWuQuanZhong", zwqz);
            map.put("guQuanChengBen", gqcb);
            map.put("guQuanQuanZhong", gqqz_n);
            map.put("jiaQuanPinJunZiJinChengBen", jqpjzjcb);
            map.put("yinYeShouRuZengZhangLvYX", yyslzzl);
            map.put("xiShuiQianLiRunLvYX", xsqlrl);
            map.put("youXiaoShuiLvYX", yxsl2);
            map.put("minYiZengZhangLvYX", myzzl);
            map.put("minYiTouZiHuiBaoLvYX", mytzhbl);
            map.put("tongHuoPengZhangLvYX", thpzl);
            map.put("zaiTouZiBiLvYX", ztzbl);
            map.put("jinXinZengTouZi", jxztz);
            map.put("yinFuZhangKuan", yinFuZhangKuang);
            // The percentage shown is turned back into a fraction, so 15.00 is sent as 0.15.
            map.put("yinYunZiBenZLL", Utils.checkDecimals(yyzbzll) / 100 + "");
            // The same mobileType and session id that getInitData sends.
            map.put("mobileType", "ad");
            map.put("jsessionid", jsessionid);
        } else {
            Toast.makeText(getApplicationContext(), "请完善信息", Toast.LENGTH_SHORT).show();
        }
        return map;
    }

    /**
     * Shows the loading dialog, then POSTs the stock code and session id to the model-info
     * endpoint. The listener parses the reply into fields and posts SETYEARS; any JSONException or
     * network error posts REFRESH_NOMORE, which only closes the dialog.
     */
    public void getInitData(final String MarketCode) {
        //加载进度框
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity iLoding) {
                lodingActivity = iLoding;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.valuation.example/moXingKJ/moXinInfo.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A reply without gjbData, such as "200027", ends in the catch below.
                            JSONObject jsonObject2 = jsonObject.getJSONObject("gjbData");
                            yinYunZiBenZLL = jsonObject2.optString("yinYunZiBenZLL");
                            yinFuZhangKuang = jsonObject2.optString("yinFuZhangKuang");
                            youXiaoShuiLv = jsonObject2.optString("youXiaoShuiLv");
                            zhaiWuQuanZhong = jsonObject2.optString("zhaiWuQuanZhong");
                            jinXinZengTouZi = jsonObject2.optString("jinXinZengTouZi");
                            // Company name and industry are optional; without gsxx they stay null.
                            JSONObject gsxx = jsonObject2.optJSONObject("gsxx");
                            if (gsxx != null) {
                                companyName = gsxx.optString("COMPANYNAME");
                                hangye = gsxx.optString("INDUSTRY");
                            }
                            // Without an entyMap object only yearList is read, and the derived
                            // fields are computed later. With one, the saved inputs, results and
                            // yearly rows are read for getEntyMap.
                            JSONObject entyMap = jsonObject2.optJSONObject("entyMap");
                            if (entyMap == null || TextUtils.isEmpty(entyMap.toString())) {
                                isGetEntyMap = false;
                                // getJSONArray throws when yearList is missing, which ends in the
                                // catch before SETYEARS is posted.
                                JSONArray yearArray = jsonObject2.getJSONArray("yearList");
                                yearList = new ArrayList<String>();
                                for (int i = 0; i < yearArray.length(); i++) {
                                    yearList.add(yearArray.getString(i));
                                }
                            } else {
                                isGetEntyMap = true;
                                JSONArray bYearList = jsonObject2.optJSONArray("bYearList");
                                yearList = new ArrayList<String>();
                                yearValues = new ArrayList<String>();
                                if (bYearList != null && bYearList.length() > 0) {
                                    // Entry 0 of bYearList is skipped; each later entry adds its
                                    // year and yearValue in step, so eleven entries give ten
                                    // years.
                                    for (int i = 1; i < bYearList.length(); i++) {
                                        yearList.add(bYearList.optJSONObject(i).optString("year"));
                                        yearValues.add(bYearList.optJSONObject(i).optString("yearValue"));
                                    }
                                }
                                yuwufenxianlilv = entyMap.optString("YUWUFENXIANLILV");
                                meigujiazhi = entyMap.optString("MEIGUJIAZHI");
                                yuzhaiwuquanzhong = entyMap.optString("YUZHAIWUQUANZHONG");
                                yuyinyunzibenzll = entyMap.optString("YUYINYUNZIBENZLL");
                                yujiaquanpinjunzijinchengben = entyMap.optString("YUJIAQUANPINJUNZIJINCHENGBEN");
                                yutiaozhenhouzhaiwuchengben = entyMap.optString("YUTIAOZHENHOUZHAIWUCHENGBEN");
                                yutonghuopengzhanglvyx = entyMap.optString("YUTONGHUOPENGZHANGLVYX");
                                yujinxinzengtouzi = entyMap.optString("YUJINXINZENGTOUZI");
                                yuguquanquanzhong = entyMap.optString("YUGUQUANQUANZHONG");
                                evncf = entyMap.optString("EVNCF");
                                yuguimoyijia = entyMap.optString("YUGUIMOYIJIA");
                                qiyejiazhi = entyMap.optString("QIYEJIAZHI");
                                yuxishuiqianlirunlvyx = entyMap.optString("YUXISHUIQIANLIRUNLVYX");
                                yuzhaiwuchengben = entyMap.optString("YUZHAIWUCHENGBEN");
                                yuyouxiaoshuilvyx = entyMap.optString("YUYOUXIAOSHUILVYX");
                                yuyouxiaoshuilvzb = entyMap.optString("YUYOUXIAOSHUILVZB");
                                yushichangfenxianyijia = entyMap.optString("YUSHICHANGFENXIANYIJIA");
                                yuguquanfenxian = entyMap.optString("YUGUQUANFENXIAN");
                                yuminyizengzhanglvyx = entyMap.optString("YUMINYIZENGZHANGLVYX");
                                yuminyitouzihuibaolvyx = entyMap.optString("YUMINYITOUZIHUIBAOLVYX");
                                yuyinyeshouruzengzhanglvyx = entyMap.optString("YUYINYESHOURUZENGZHANGLVYX");
                                pe = entyMap.optString("PE");
                                conent = entyMap.optString("CONENT");
                                zongguben = entyMap.optString("ZONGGUBEN");
                                yuzaitouzibilvyx = entyMap.optString("YUZAITOUZIBILVYX");
                                yuguquanchengben = entyMap.optString("YUGUQUANCHENGBEN");
                                // These three arrays are required: a missing one throws and skips
                                // SETYEARS.
                                bYinyeshouruList = jsonObject2.getJSONArray("bYinyeshouruList");
                                bShuihoujinlirunkjList = jsonObject2.getJSONArray("bShuihoujinlirunkjList");
                                bGongsijinxianjingliuList = jsonObject2.getJSONArray("bGongsijinxianjingliuList");
                                pb = entyMap.optString("PB");
                            }
                            // Posted only after every field above is set, because SETYEARS and
                            // getEntyMap read them on the UI thread.
                            mHandler.sendMessage(mHandler.obtainMessage(SETYEARS));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Form parameters for the POST; MarketCode here is the captured method argument.
                Map<String, String> params = new HashMap<String, String>();
                params.put("mobileType", "ad");
                params.put("seCode", MarketCode);
                params.put("jsessionid", jsessionid);
                return params;
            }
        };
        // onDestroy later cancels through Utils.cancelAllRequest, passing this same activity.
        Utils.setTimeOutTag(stringRequest, IntelligentReportActivity.this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the map from submitData to the results endpoint, using that map object itself as the
     * POST parameters. It rebuilds reportData from the reply and then posts SETDATAS.
     */
    public void getData(final Map<String, String> map) {
        //加载进度框
        DialogUtil.showDoalgo(this, 0, 0, new DialogUtil.SetLodingActivity() {
            @Override
            public void set(LodingActivity iLoding) {
                lodingActivity = iLoding;
            }
        });
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://www.valuation.example/moXingKJ/moXinJieGuo.html",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            System.out.println(response);
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject2 = jsonObject.getJSONObject("gjbData");
                            // Each newList entry is one row of up to eleven columns; missing
                            // columns read as empty strings.
                            JSONArray jsonArray = jsonObject2.getJSONArray("newList");
                            if (reportData != null) {
                                reportData.clear();
                            } else {
                                reportData = new ArrayList<IntelligentReportData>();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONArray row = jsonArray.getJSONArray(i);
                                reportData.add(new IntelligentReportData(row.optString(0), row.optString(1),
                                        row.optString(2), row.optString(3), row.optString(4),
                                        row.optString(5), row.optString(6), row.optString(7),
                                        row.optString(8), row.optString(9), row.optString(10)));
                            }
                            // These locals shadow the fields of the same names, so the values
                            // restored by getInitData stay unchanged; only content is stored on
                            // the activity.
                            String qiyejiazhi = jsonObject2.optString("qiYeJiaZhi");
                            String zongguben = jsonObject2.optString("zongGuBen");
                            String meigujiazhi = jsonObject2.optString("meiGuJiaZhi");
                            String pe = jsonObject2.optString("PE");
                            String pb = jsonObject2.optString("PB");
                            String evncf = jsonObject2.optString("EVNCF");
                            content = jsonObject2.optString("conent");
                            // Six single-value rows are appended after the newList rows, in
                            // leftList's order from enterprise value onward. The labels line up
                            // when newList has three rows.
                            reportData.add(new IntelligentReportData(qiyejiazhi, "", "", "", "", "", "", "", "", "", ""));
                            reportData.add(new IntelligentReportData(zongguben, "", "", "", "", "", "", "", "", "", ""));
                            reportData.add(new IntelligentReportData(meigujiazhi, "", "", "", "", "", "", "", "", "", ""));
                            reportData.add(new IntelligentReportData(pe, "", "", "", "", "", "", "", "", "", ""));
                            reportData.add(new IntelligentReportData(pb, "", "", "", "", "", "", "", "", "", ""));
                            reportData.add(new IntelligentReportData(evncf, "", "", "", "", "", "", "", "", "", ""));
                            // SETDATAS reads reportData and content on the UI thread.
                            mHandler.sendMessage(mHandler.obtainMessage(SETDATAS));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mHandler.sendMessage(mHandler.obtainMessage(REFRESH_NOMORE));
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        Utils.setTimeOutTag(stringRequest, IntelligentReportActivity.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued requests are cancelled through Utils.cancelAllRequest, with the same activity
        // that Utils.setTimeOutTag received when they were added.
        Utils.cancelAllRequest(requestQueue, IntelligentReportActivity.this);
    }

}
