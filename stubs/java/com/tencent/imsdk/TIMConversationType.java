// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C, System
}
