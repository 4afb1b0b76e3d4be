// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk.ext.sns;

import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

public class TIMFriendshipManagerExt {
    private static final TIMFriendshipManagerExt instance = new TIMFriendshipManagerExt();

    public static TIMFriendshipManagerExt getInstance() {
        return instance;
    }

    public void getFriendList(TIMValueCallBack<List<TIMUserProfile>> cb) {
        IMStore.ok(cb, profiles(IMStore.friendIds()));
    }

    public void getFriendsProfile(List<String> identifiers, TIMValueCallBack<List<TIMUserProfile>> cb) {
        IMStore.ok(cb, profiles(identifiers));
    }

    /** Each known account becomes a friend on both sides; a result per identifier. */
    public void addFriend(List<TIMAddFriendRequest> reqs, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> l = new ArrayList<>();
        // The friendship is written at once on both sides, in-process, without contacting any
        // server.
        for (TIMAddFriendRequest r : reqs) l.add(new TIMFriendResult(r.identifier, IMStore.addFriend(r.identifier, r.remark)));
        IMStore.ok(cb, l);
    }

    /** Removes the friendship on both sides; a result per identifier. */
    public void delFriend(DeleteFriendParam param, TIMValueCallBack<List<TIMFriendResult>> cb) {
        List<TIMFriendResult> l = new ArrayList<>();
        for (String id : param.users) l.add(new TIMFriendResult(id, IMStore.delFriend(id)));
        IMStore.ok(cb, l);
    }

    private static List<TIMUserProfile> profiles(List<String> ids) {
        List<TIMUserProfile> l = new ArrayList<>();
        for (String id : ids) {
            TIMUserProfile p = IMStore.profile(id);
            if (p != null) l.add(p);
        }
        return l;
    }

    public static class DeleteFriendParam {
        List<String> users;

        /**
         * The type is ignored: deletion always removes the friendship on both sides.
         */
        public DeleteFriendParam setType(TIMDelFriendType type) {
            return this;
        }

        public void setUsers(List<String> users) {
            this.users = users;
        }
    }
}
