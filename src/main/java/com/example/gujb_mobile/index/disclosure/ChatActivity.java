/*
 * Runs a one-to-one chat screen: it loads the conversation history from the IM SDK in pages of up
 * to 10, shows it in a ListView through ChatAdapter, and sends text, emoticon and cropped image
 * messages. Every message passed to showMessage, from a history page or through the ChatInterface
 * callback, becomes a ChatInfo row appended to the shared list. Sent messages are appended at
 * once, and their send callback updates the row's status later. A refresh through the main-thread
 * handler then sorts the list, hands it to the adapter and positions the view. History pages run
 * on worker threads and step further back through timLastMessage. Photos go from camera or gallery
 * to a 480 by 480 crop and then to sendImgMessage, with runtime permissions asked first on Android
 * 6 and later.
 */
package com.example.gujb_mobile.index.disclosure;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyBaseAdapter;
import com.example.adapter.ViewHolder;
import com.example.adapter.index.disclosure.ChatAdapter;
import com.example.entity.index.disclosure.ChatInfo;
import com.example.gujb_mobile.BaseActivity;
import com.example.gujb_mobile.R;
import com.example.gujb_mobile.push.App;
import com.example.listener.ChatInterface;
import com.example.listener.ChatObsever;
import com.example.listener.PermissionListener;
import com.example.util.ChatUtil;
import com.example.util.EmoticonUtil;
import com.example.util.PhotoUtils;
import com.example.util.ToastUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles its own clicks and implements ChatInterface, whose showMessage turns one IM message into
 * a list row; initView passes this activity to ChatObsever.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatInterface {
    protected static final String TAG = "ChatActivity----TAG";
    /**
     * Request codes that onActivityResult uses to tell the gallery pick, the camera capture and
     * the crop result apart; the values only need to differ from each other.
     */
    private static final int CODE_GALLERY_REQUEST = 0xa0;
    private static final int CODE_CAMERA_REQUEST = 0xa1;
    private static final int CODE_RESULT_REQUEST = 0xa2;
    /**
     * Peer id read from the "id" extra in initTitle; the conversation, each history page and
     * ChatObsever are keyed by it, so it must be set before initView uses them.
     */
    private String        identifier;
    /**
     * Rows for every message shown; history threads, send calls and showMessage all append to it,
     * and the handler sorts it before the adapter redraws.
     */
    private List<ChatInfo> list      = new ArrayList<ChatInfo>();
    private ChatAdapter chatAdapter;
    private ListView    lv_chat_dialog;
    private EditText    et_chat_message;
    private ImageButton ib_dongmq_fatie_back;
    private TextView    title;
    private Button      btn_chat_message_send;
    private TextView action;
    private GridView    gw_chat_face;
    /**
     * Collects the text to send; sendMessage fills it from the input box, and each send path
     * empties it afterwards.
     */
    private StringBuffer buffer;
    private Button      btn_chat_message_em;
    private Context context;
    private TextView btn_chat_message_photography;
    private RelativeLayout rl_chat_face_img;
    private LinearLayout ll_chat_message_photo;
    private Button      btn_chat_message_photo;
    private TextView btn_chat_message_album;
    private Intent intent;
    /**
     * Avatar values from the intent: imagePath goes on messages this user sent, faceUrl on those
     * from the peer.
     */
    private String imagePath,faceUrl;
    private ChatObsever mChatObsever;
    // 与对方的单聊会话
    private TIMConversation conversation;
    /**
     * Oldest message of the last loaded page; getConversation passes it as the anchor so each call
     * continues further back. It is null before the first page.
     */
    private TIMMessage      timLastMessage;
    private Uri imageUri;
    /**
     * Fixed file the camera writes to; each capture replaces it, and it is then cropped into
     * fileCropUri.
     */
    private File fileUri = new File(Environment.getExternalStorageDirectory().getPath()+"/sendPhoto.jpg");
    /**
     * Crop output for the current pick, set by the photography or album click before the pick
     * starts and read again by onActivityResult and sendImgMessage.
     */
    private File fileCropUri = null;
    private Uri cropImageUri;
    /**
     * Number of extra pages loaded by scrolling to the top; the first page does not count. The
     * handler uses it to keep the reading position.
     */
    private int pageSize=0;
    /**
     * True while a history page is being added, so showMessage skips its own refresh and the whole
     * page gets one refresh at the end.
     */
    private boolean isgetList =false;
    /**
     * Callback of the latest runtime permission request, kept so onRequestPermissionsResult can
     * answer it.
     */
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        context =this;
        initView();
    }

    private void initView() {
        // initTitle must run first: it reads identifier from the intent, and the conversation
        // lookup and ChatObsever below need it.
        initTitle();
        // The conversation used for sending is looked up once here; getConversation looks it up
        // again for each history page.
        if (conversation == null) {
            conversation = App.msg.getConversation(TIMConversationType.C2C, identifier);
        }
        ll_chat_message_photo = (LinearLayout) findViewById(R.id.ll_chat_message_photo);
        lv_chat_dialog = (ListView) findViewById(R.id.lv_chat_dialog);
        btn_chat_message_em = (Button) findViewById(R.id.btn_chat_message_em);
        btn_chat_message_send = (Button) findViewById(R.id.btn_chat_message_send);
        btn_chat_message_photo = (Button) findViewById(R.id.btn_chat_message_photo);
        btn_chat_message_album = (TextView) findViewById(R.id.btn_chat_message_album);
        gw_chat_face = (GridView) findViewById(R.id.gw_chat_face);
        btn_chat_message_photography = (TextView) findViewById(R.id.btn_chat_message_photography);
        rl_chat_face_img = (RelativeLayout) findViewById(R.id.Rl_chat_face_img);
        btn_chat_message_send.setOnClickListener(this);
        btn_chat_message_photo.setOnClickListener(this);
        btn_chat_message_album.setOnClickListener(this);
        btn_chat_message_em.setOnClickListener(this);
        btn_chat_message_photography.setOnClickListener(this);
        mChatObsever = new ChatObsever(this,identifier);
        et_chat_message = (EditText) findViewById(R.id.et_chat_message);
        chatAdapter = new ChatAdapter(this,list);
        lv_chat_dialog.setAdapter(chatAdapter);
        buffer = new StringBuffer();
        getFace();
        // Scrolling that stops with the first row at the top loads the next older page; firstItem
        // holds the last first-visible position reported by onScroll.
        lv_chat_dialog.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    if (firstItem ==0){
                        // pageSize is raised before the load, so the handler's refresh after this
                        // page already counts it.
                        pageSize =pageSize+1;
                        // The page is requested off the main thread; its rows reach the screen
                        // through the handler.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getConversation();
                            }
                        }).start();
                    }
                }
            }
            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstItem =firstVisibleItem;
            }
        });
        // Loads the first page of up to 10 messages as soon as the screen is built.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getConversation();
            }
        }).start();
        // Started only after the list and adapter exist, and stopped again in onDestroy.
        mChatObsever.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mChatObsever.stop();
    }

    /**
     * Reads the intent extras for title, avatars and peer id and sets up the header: the back
     * button closes the screen and the action view is hidden.
     */
    private void initTitle() {
        intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        faceUrl = intent.getStringExtra("faceUrl");
        String questionname = intent.getStringExtra("title");
        identifier = intent.getStringExtra("id");
        findViewById(R.id.opt_info_haerd).setVisibility(View.VISIBLE);
        ib_dongmq_fatie_back = (ImageButton) findViewById(R.id.ib_dongmq_fatie_back);
        title = (TextView) findViewById(R.id.title);
        action = (TextView) findViewById(R.id.action);
        action.setVisibility(View.GONE);
        title.setText(questionname);
        ib_dongmq_fatie_back.setOnClickListener(this);
        action.setOnClickListener(this);
    }
    /**
     * Divides two doubles through BigDecimal, rounding half up to scale decimals; showMessage uses
     * it for an image's height to width ratio, for example div(480, 640, 7) gives 0.75.
     */
    public static double div(double number1, double number2, int scale) {
        // 当然在此之前，最好判断分母是否为 0 ，为0的话除法无法计算
        if(scale<0){//这里主要是针对scale这个参数进行异常的校验，scale必须大于等于0
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives each value its shortest decimal form, so 0.1 becomes exactly 0.1
        // rather than its binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(number1));
        BigDecimal b2 = new BigDecimal(Double.toString(number2));
        //这里主要说一下 这个BigDecimal.ROUND_HALF_UP，这个表示四舍五入，BigDecimal.ROUND_UP表示进位处理。
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }


    /**
     * Fetches one page of up to 10 history messages, anchored at timLastMessage, and adds each one
     * through showMessage; runs on a worker thread started by initView or the scroll listener.
     */
    private void getConversation() {
        TIMConversation conversation = App.msg.getConversation(TIMConversationType.C2C, identifier);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        ext.getMessage(10, timLastMessage,new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "get message error" + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                for (int i = 0; i < msgs.size(); i++) {
                    TIMMessage timMessage = msgs.get(i);
                    // The last message of the page becomes the anchor for the next, older page.
                    if (i == msgs.size()-1){
                        timLastMessage = timMessage;
                    }
                    // Set before each showMessage call, so none of them triggers a refresh of its
                    // own.
                    isgetList = true;
                    // Each message after the first is passed with its predecessor in the page,
                    // which ChatInfo keeps as timLastMessage; the first one gets null.
                    if (i>0){
                        TIMMessage timMessageLast = msgs.get(i - 1);
                        showMessage(timMessage, timMessageLast);
                    }else{
                        showMessage(timMessage, null);
                    }
                }
                // One refresh for the whole page. This also runs for an empty page. arg1 1 marks
                // it as a page load.
                handler.sendMessage(handler.obtainMessage(1, 1, 0));
            }
        });
    }

    /**
     * Sends the typed text as a single text element; the row is added to the list at once, and the
     * send callback marks it later.
     */
    private void sendMessage() {
        buffer.append(et_chat_message.getText().toString());
        // Empty input shows a toast and sends nothing.
        if (TextUtils.isEmpty(buffer.toString())) {
            ToastUtil.show(context, context.getResources().getString(R.string.message_inputContent),
                    Gravity.CENTER, 0, 0);
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(buffer.toString());
        // A nonzero result from addElement means the element was not added, so nothing is sent or
        // shown.
        if(msg.addElement(elem) != 0) {
            Log.e(TAG, "addElement failed");
            return;
        }
        final ChatInfo personChat = new ChatInfo();
        // The callback may run after the row below has been added; it sets status "1" on failure
        // or "0" on success on that same ChatInfo and redraws.
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc){
                personChat.setMessageStatus("1");
                chatAdapter.notifyDataSetChanged();
                ToastUtil.show(context,"消息发送失败"+desc);
            }
            @Override
            public void onSuccess(TIMMessage msg) {
                personChat.setMessageStatus("0");
                chatAdapter.notifyDataSetChanged();
            }
        });

        personChat.setName(identifier);
        personChat.setmTIMElemType(TIMElemType.Text);
        // Time in seconds: while the millisecond count has 13 digits, its first 10 digits are
        // whole seconds, so 1234567890123 becomes 1234567890.
        personChat.setMessageTimes(Long.parseLong((System.currentTimeMillis()+"").substring(0,10)));
        personChat.setMeSend(true);
        personChat.setUserProfile(imagePath);
        personChat.setChatMessage(buffer.toString());
        list.add(personChat);
        // Input and buffer are cleared only after the text has been copied into the row.
        et_chat_message.setText("");
        buffer.setLength(0);
        // arg1 stays 0 here, so the handler scrolls to the end.
        handler.sendMessage(handler.obtainMessage(1));
    }

    /**
     * Sends the cropped image at fileCropUri, so it works only after a crop has written that file;
     * onActivityResult calls it.
     */
    private void sendImgMessage() {
        TIMMessage msg = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(fileCropUri.getAbsolutePath());
        if(msg.addElement(elem) != 0) {
            Log.e(TAG, "addElement failed");
            return;
        }
        final ChatInfo personChat = new ChatInfo();
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc){//发送消息失败
                Log.e(TAG, "send message failed. code: " + code + " errmsg: " + desc);
                personChat.setMessageStatus("1");
                chatAdapter.notifyDataSetChanged();
                ToastUtil.show(context,"图片发送失败"+desc);
            }
            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                Log.e(TAG, "SendMsg ok----------"+msg.toString());
                personChat.setMessageStatus("0");
                chatAdapter.notifyDataSetChanged();
            }
        });
        personChat.setMessageTimes(Long.parseLong((System.currentTimeMillis()+"").substring(0,10)));
        personChat.setMeSend(true);
        personChat.setmTIMElemType(TIMElemType.Image);
        personChat.setUserProfile(imagePath);
        List<String> imgList = new ArrayList<>();
        imgList.add("file://"+fileCropUri.getAbsolutePath());
        imgList.add("file://"+fileCropUri.getAbsolutePath());
        imgList.add("file://"+fileCropUri.getAbsolutePath());
        personChat.setImgList(imgList);
        list.add(personChat);
        buffer.setLength(0);
        handler.sendEmptyMessage(1);

    }

    /**
     * Sends emoticon number index, the grid position tapped in MyAdapter: its emoticonData entry
     * goes in as UTF-8 bytes together with the index.
     */
    private void sendFaceMessage(int index) {
        TIMMessage msg = new TIMMessage();
        TIMFaceElem elem = new TIMFaceElem();
        elem.setData(EmoticonUtil.emoticonData[index].getBytes(Charset.forName("UTF-8")));
        elem.setIndex(index);
        if(msg.addElement(elem) != 0) {
            Log.e(TAG, "addElement failed");
            return;
        }
        final ChatInfo personChat = new ChatInfo();
        conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc){//发送消息失败
                ToastUtil.show(context,"表情发送失败"+desc);
                personChat.setMessageStatus("1");
                chatAdapter.notifyDataSetChanged();
            }
            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
                personChat.setMessageStatus("0");
                chatAdapter.notifyDataSetChanged();
            }
        });
        personChat.setMessageTimes(Long.parseLong(("" + System.currentTimeMillis()).substring(0, 10)));
        personChat.setMeSend(true);
        // The row stores the index as text, the same form showMessage builds from a received face
        // element.
        personChat.setChatMessage(index+"");
        personChat.setmTIMElemType(TIMElemType.Face);
        personChat.setUserProfile(imagePath);
        list.add(personChat);
        buffer.setLength(0);
        handler.sendEmptyMessage(1);
    }

    /**
     * Runs on the main thread, which created it; every what 1 message from a send, a history page
     * or showMessage refreshes the list here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                // 上传此回话的未读数量为0;
                ChatUtil.uploadRead(identifier);
                // Sorting puts rows from separate pages and sends into ChatInfo's own order before
                // the adapter redraws.
                Collections.sort(list);
                chatAdapter.setList(list);
                chatAdapter.notifyDataSetChanged();
                if (pageSize>0 && msg.arg1 == 1){
                    // Keeps the reading position after older messages are added to the top. Each
                    // page holds 10 messages, so with 35 items and pageSize 2 this selects item
                    // 15. With pageSize 0, or for a sent or received message, the list jumps to
                    // its end.
                    lv_chat_dialog.setSelection(list.size() - (pageSize * 10));
                }else {
                    lv_chat_dialog.setSelection(list.size());
                }
                // Clears the page flag, so single messages passed to showMessage afterwards
                // trigger their own refresh.
                isgetList =false;
            }
        };
    };

    /**
     * Decodes every file in the emoticon asset folder into a Bitmap, in the order the asset list
     * returns, and shows them in the face grid. A file that fails to open is logged and left out,
     * so later pictures move up one position.
     */
    private void getFace() {
        List<Bitmap> emoticonBitmap = new ArrayList<>();
        InputStream inputStream = null ;
        String emotions[] = null;
        try {
            emotions = context.getAssets().list("emoticon");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for(int i=0;i < emotions.length ;i++){
            try {
                inputStream = context.getAssets().open("emoticon/" + emotions[i]);
                emoticonBitmap.add(BitmapFactory.decodeStream(inputStream));
            } catch (IOException e) {
                e.printStackTrace();
            } finally{
                // Each stream is closed in finally, whether decoding worked or not.
                if(inputStream != null){
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        MyAdapter adapter = new MyAdapter(context,R.layout.item_chat_face);
        adapter.setmDatas(emoticonBitmap);
        gw_chat_face.setAdapter(adapter);
    }
    @Override
    public void showMessage(TIMMessage msg, TIMMessage timLastMessage) {
        final ChatInfo personChat = new ChatInfo();
        List<String> imgList = null;
        StringBuilder buff = null;
        // buff is recreated and the type is set for each element, so with several elements the row
        // keeps the text and type of the last one.
        for (int i = 0; i < msg.getElementCount(); i++) {
            TIMElem elem = msg.getElement(i);
            TIMElemType elemType = elem.getType();
            buff = new StringBuilder();
            personChat.setmTIMElemType(elemType);
            if (elemType == TIMElemType.Text) {
                TIMTextElem timTextElem = (TIMTextElem) msg.getElement(i);
                buff.append(timTextElem.getText());
            }else if(elemType == TIMElemType.Face){
                TIMFaceElem faceElem = (TIMFaceElem) msg.getElement(i);
                // A face element without data leaves the text empty; otherwise its index is stored
                // as text.
                if (faceElem.getData() != null) {
                    buff.append(faceElem.getIndex());
                }
            }else if(elemType == TIMElemType.Image){
                TIMImageElem img = (TIMImageElem) elem;
                // Collects the URL of each image version and sets the ratio from each in turn, so
                // the last image in the list decides wToh.
                imgList= new ArrayList<>();
                List<TIMImage> images = img.getImageList();
                for(TIMImage image : images) {
                    imgList.add(image.getUrl());
                    // Height over width at 7 decimals, so height 300 and width 600 give 0.5.
                    double  wToh =div(image.getHeight(),image.getWidth(),7);
                   personChat.setwToh(wToh);
                }
            }else{
                buff.append("[不支持的消息类型]");
            }
        }
        if (timLastMessage!=null){
            personChat.setTimLastMessage(timLastMessage);
        }
        personChat.setMessageTimes(msg.timestamp());
        personChat.setMeSend(msg.isSelf());
        personChat.setChatMessage(buff.toString());
        personChat.setImgList(imgList);
        // Own messages get imagePath as avatar, the peer's messages get faceUrl.
        if (msg.isSelf()){
            personChat.setUserProfile(imagePath);
        }else {
            personChat.setUserProfile(faceUrl);
        }
        list.add(personChat);
        if (!isgetList){
            handler.sendMessage(handler.obtainMessage(1));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_dongmq_fatie_back:
                finish();
                break;
            case R.id.btn_chat_message_send:
                sendMessage();
                break;
            case R.id.btn_chat_message_em:
                // The emoji grid and the photo bar toggle against each other: opening one hides
                // the other, and their container rl_chat_face_img is hidden only when both are
                // hidden.
                if (gw_chat_face.getVisibility() ==View.VISIBLE){
                    gw_chat_face.setVisibility(View.GONE);
                    if (ll_chat_message_photo.getVisibility() == View.GONE){
                        rl_chat_face_img.setVisibility(View.GONE);
                    }
                }else {
                    rl_chat_face_img.setVisibility(View.VISIBLE);
                    gw_chat_face.setVisibility(View.VISIBLE);
                }
                ll_chat_message_photo.setVisibility(View.GONE);
                break;
            case R.id.btn_chat_message_photo:
                if (ll_chat_message_photo.getVisibility() ==View.VISIBLE){
                    ll_chat_message_photo.setVisibility(View.GONE);
                    if (gw_chat_face.getVisibility() == View.GONE){
                        rl_chat_face_img.setVisibility(View.GONE);
                    }
                }else {
                    rl_chat_face_img.setVisibility(View.VISIBLE);
                    ll_chat_message_photo.setVisibility(View.VISIBLE);
                }
                gw_chat_face.setVisibility(View.GONE);
                break;
            case R.id.btn_chat_message_photography:
                // Each pick gets its own crop output file, named by the current milliseconds,
                // under the gujb folder, which is made here so the crop can write into it.
                fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/gujb/"+System.currentTimeMillis()+".jpg");
                fileCropUri.getParentFile().mkdirs();
                // From Android 6 the camera and storage permissions are asked at run time; below
                // that they are granted at install and the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] permissions = new String[]{Manifest.permission.CAMERA,
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestRuntimePermission(permissions, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            openCamera();
                        }

                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(context,R.string.permission_denied);
                        }
                    });
                } else {
                    openCamera();
                }
                break;
            case R.id.btn_chat_message_album:
                // Same as the camera path, but the gallery needs only the storage permissions.
                fileCropUri = new File(Environment.getExternalStorageDirectory().getPath() + "/gujb/"+System.currentTimeMillis()+".jpg");
                fileCropUri.getParentFile().mkdirs();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE};
                    requestRuntimePermission(permissions, new PermissionListener() {
                        @Override
                        public void onGranted() {
                            PhotoUtils.openPic(ChatActivity.this, CODE_GALLERY_REQUEST);
                        }
                        @Override
                        public void onDenied(List<String> deniedPermission) {
                            ToastUtil.show(context,R.string.permission_denied);
                        }
                    });
                } else {
                    PhotoUtils.openPic(ChatActivity.this, CODE_GALLERY_REQUEST);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Requests only the permissions not yet granted, under request code 1; if all are already
     * granted, onGranted runs at once and no dialog appears.
     */
    public void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        // Stored before any request, since the answer arrives later in onRequestPermissionsResult.
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);// 动态添加需要申请的权限
            }
        }
        if (!permissionList.isEmpty()) {// 申请权限
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers only request code 1; an empty result, which happens when the request is
        // interrupted, calls neither callback.
        if (requestCode == 1) {
            if (grantResults.length > 0) {
                List<String> deniedPermissions = new ArrayList<>();
                // Collects every denied permission; any single one leads to onDenied, and only
                // none leads to onGranted.
                for (int i = 0; i < grantResults.length; i++) {
                    int grantResult = grantResults[i];
                    String permission = permissions[i];
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
                if (deniedPermissions.isEmpty()) {//权限全部授权(无拒绝的权限)
                    permissionListener.onGranted();
                } else {//有被拒绝的权限
                    permissionListener.onDenied(deniedPermissions);
                }
            }
        }
    }
    //打开相机拍照
    public void openCamera(){
        // The camera writes its picture into fileUri.
        imageUri = Uri.fromFile(fileUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageUri =  FileProvider.getUriForFile(ChatActivity.this,PhotoUtils.getPackageName()+".fileprovider", fileUri);//通过FileProvider创建一个content类型的Uri
        }
        //启动相机程序
        PhotoUtils.takePicture(ChatActivity.this, imageUri, CODE_CAMERA_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored; each step starts the next one: gallery or
        // camera, then crop, then send.
        if (resultCode == Activity.RESULT_OK) {//判断请求码处理不同逻辑
            switch (requestCode) {
                case CODE_GALLERY_REQUEST://相册
                    cropImageUri = Uri.fromFile(fileCropUri);
                    // The picked content Uri is turned into a file path and, from Android 7,
                    // wrapped in a FileProvider Uri for the crop app.
                    Uri newUri = Uri.parse(PhotoUtils.getPath(ChatActivity.this, data.getData()));
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        newUri = FileProvider.getUriForFile(ChatActivity.this,PhotoUtils.getPackageName()+".fileprovider", new File(newUri.getPath()));
                    }
                    // Crops to a 1:1 aspect and a 480 by 480 output into cropImageUri, which then
                    // comes back with CODE_RESULT_REQUEST.
                    PhotoUtils.cropImageUri(ChatActivity.this, newUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_CAMERA_REQUEST://拍照
                    cropImageUri = Uri.fromFile(fileCropUri);
                    PhotoUtils.cropImageUri(ChatActivity.this, imageUri, cropImageUri, 1, 1, 480, 480, CODE_RESULT_REQUEST);
                    break;
                case CODE_RESULT_REQUEST://结果
                    // The image is sent only if the crop output decodes into a bitmap.
                    Bitmap bitmap = PhotoUtils.getBitmapFromUri(cropImageUri, ChatActivity.this);
                    if (bitmap != null) {
                        // On the main thread, where the handler sorts the list and the adapter
                        // reads it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendImgMessage();
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Face grid adapter over the decoded emoticon bitmaps; each picture sends the emoticon at its
     * own position.
     */
    class MyAdapter extends MyBaseAdapter<Bitmap>{

        public MyAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void holdItem(ViewHolder holder, final Bitmap bitmap, Context context, final int position) {
            ImageView faceImg = holder.getView(R.id.iv_chat_face);
            faceImg.setImageBitmap(bitmap);
            faceImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendFaceMessage(position);
                }
            });

        }
    }
}
