/*
 * Reports a one-to-one conversation as read through the Tencent IM SDK. uploadRead fetches the C2C
 * conversation for the given identifier from App.msg. It then wraps it in a TIMConversationExt and
 * sends the read report.
 */
package com.example.util;

import com.example.gujb_mobile.push.App;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.ext.message.TIMConversationExt;

public class ChatUtil {
    protected static final String TAG = "---TAG-----";

    /**
     * 调用接口，已读上报
     */
    public static void uploadRead(final String identify) {
        final TIMConversation conversation = App.msg.getConversation(TIMConversationType.C2C, identify);
        TIMConversationExt ext = new TIMConversationExt(conversation);
        TIMCallBack callBack = new TIMCallBack() {

            @Override
            public void onError(int code, String desc) {
                // 设置消息已读失败，打印错误码和错误信息
                System.out.println("setReadMessage failed, code: " + code + "|desc: " + desc);
            }

            @Override
            public void onSuccess() {
                System.out.println("setReadMessage succ");
            }
        };
        // Passes null as the message argument. Neither outcome reaches the caller; both are only
        // printed to standard output.
        ext.setReadMessage(null, callBack);
    }
}
