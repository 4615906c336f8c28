// Stand-in for the Umeng feedback SDK's Conversation, written from the app's callers (FeedbackViewModel); not the vendor's code.
// There is no feedback server: user replies are kept in SharedPreferences (key "conversation"); sync() marks the unsent ones
// as sent and reports them to the listener on the main thread. No developer replies ever arrive.
package com.umeng.fb.model;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.fb.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final SharedPreferences prefs;

    public Conversation(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public synchronized void addUserReply(String content) {
        JSONArray replies = load();
        try {
            replies.put(new JSONObject().put("content", content).put("sent", false));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        prefs.edit().putString("conversation", replies.toString()).commit();
    }

    public void sync(final SyncListener listener) {
        final List<Reply> sent = new ArrayList<>();
        synchronized (this) {
            JSONArray replies = load();
            try {
                for (int i = 0; i < replies.length(); i++) {
                    JSONObject reply = replies.getJSONObject(i);
                    if (!reply.optBoolean("sent")) {
                        reply.put("sent", true);
                        sent.add(new Reply(reply.getString("content")));
                    }
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            prefs.edit().putString("conversation", replies.toString()).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onReceiveDevReply(new ArrayList<Reply>());
                listener.onSendUserReply(sent);
            }
        });
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs.getString("conversation", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
