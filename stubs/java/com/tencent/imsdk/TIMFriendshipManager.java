// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    /** Changes the logged-in account's own profile. */
    public void modifyProfile(ModifyUserProfileParam param, final TIMCallBack cb) {
        // Only updates the in-process store; the real SDK changes the profile on Tencent's server.
        if (IMStore.setProfile(param.nickname, param.faceUrl)) {
            IMStore.post(cb::onSuccess);
        } else {
            IMStore.post(() -> cb.onError(6014, "not logged in"));
        }
    }

    public static class ModifyUserProfileParam {
        String faceUrl, nickname;

        public void setFaceUrl(String faceUrl) {
            this.faceUrl = faceUrl;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
