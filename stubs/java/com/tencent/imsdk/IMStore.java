// Stand-in for Tencent's IM SDK (com.tencent.imsdk), working in-process for this app.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/** Not an SDK class: the one store of the process shared by the stand-in classes. */
public final class IMStore {
    private static String user;
    private static final Map<String, String[]> profiles = new HashMap<>(); // nickname, face url
    private static final Map<String, Map<String, String>> friends = new HashMap<>(); // friend -> remark
    private static final List<TIMMessage> messages = new ArrayList<>();
    static final CopyOnWriteArrayList<TIMMessageListener> listeners = new CopyOnWriteArrayList<>();

    private IMStore() {
    }

    /** Callbacks run on the main thread, as with the real SDK. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static <T> void ok(final TIMValueCallBack<T> cb, final T value) {
        post(() -> cb.onSuccess(value));
    }

    static synchronized String user() {
        return user;
    }

    /** Makes id the logged-in account; returns its messages not yet given to the listeners. */
    static synchronized List<TIMMessage> login(String id) {
        user = id;
        if (!profiles.containsKey(id)) {
            profiles.put(id, new String[]{"", ""});
            friends.put(id, new LinkedHashMap<String, String>());
        }
        List<TIMMessage> l = new ArrayList<>();
        for (TIMMessage m : messages) {
            if (!m.delivered && id.equals(m.peer) && !id.equals(m.sender)) {
                m.delivered = true;
                l.add(m);
            }
        }
        return l;
    }

    static synchronized boolean send(TIMMessage m, String peer) {
        if (user == null) return false;
        m.sender = user;
        m.peer = peer;
        m.time = System.currentTimeMillis() / 1000;
        messages.add(m);
        return true;
    }

    /** Messages between the logged-in account and peer, oldest first. */
    public static synchronized List<TIMMessage> between(String peer) {
        List<TIMMessage> l = new ArrayList<>();
        for (TIMMessage m : messages) {
            if (m.sender.equals(user) && m.peer.equals(peer) || m.sender.equals(peer) && m.peer.equals(user)) l.add(m);
        }
        return l;
    }

    public static synchronized void markRead(String peer) {
        for (TIMMessage m : messages) {
            if (m.sender.equals(peer) && m.peer.equals(user)) m.read = true;
        }
    }

    public static synchronized boolean isRead(TIMMessage m) {
        return m.read;
    }

    /** The other parties of the logged-in account's messages. */
    public static synchronized Set<String> peers() {
        Set<String> s = new LinkedHashSet<>();
        for (TIMMessage m : messages) {
            if (m.sender.equals(user)) s.add(m.peer);
            else if (m.peer.equals(user)) s.add(m.sender);
        }
        return s;
    }

    static synchronized boolean setProfile(String nickname, String faceUrl) {
        String[] p = profiles.get(user);
        if (p == null) return false;
        if (nickname != null) p[0] = nickname;
        if (faceUrl != null) p[1] = faceUrl;
        return true;
    }

    private static Map<String, String> friendsOf(String id) {
        Map<String, String> m = friends.get(id);
        return m == null ? new HashMap<String, String>() : m;
    }

    /** A known account with the remark the logged-in account gave it; null if unknown. */
    public static synchronized TIMUserProfile profile(String id) {
        String[] p = profiles.get(id);
        if (p == null) return null;
        String remark = friendsOf(user).get(id);
        return new TIMUserProfile(id, p[0], p[1], remark == null ? "" : remark);
    }

    public static synchronized List<String> friendIds() {
        return new ArrayList<>(friendsOf(user).keySet());
    }

    /** 0: now friends on both sides; 1: unknown account; 2: already a friend. */
    public static synchronized int addFriend(String id, String remark) {
        if (user == null || !profiles.containsKey(id)) return 1;
        if (friends.get(user).containsKey(id)) return 2;
        friends.get(user).put(id, remark);
        friends.get(id).put(user, "");
        return 0;
    }

    /** 0: removed on both sides; 1: not a friend. */
    public static synchronized int delFriend(String id) {
        if (friendsOf(user).remove(id) == null) return 1;
        friends.get(id).remove(user);
        return 0;
    }
}
