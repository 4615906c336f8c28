// Stand-in for the Umeng feedback SDK's FeedbackAgent, written from the app's callers (FeedbackViewModel, FeedbackUserInfoUpdater);
// not the vendor's code. There is no feedback server: the conversation and the contact info are kept in the app's
// SharedPreferences file "umeng_feedback".
package com.umeng.fb;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackAgent {
    private final SharedPreferences prefs;
    private UserInfo userInfo;

    public FeedbackAgent(Context context) {
        prefs = context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE);
    }

    public Conversation getDefaultConversation() {
        return new Conversation(prefs);
    }

    /** The info set on this agent, else the one last stored by {@link #updateUserInfo()}, else null. */
    public UserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        String stored = prefs.getString("user_info", null);
        if (stored == null) {
            return null;
        }
        try {
            return UserInfo.fromJson(new JSONObject(stored));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    /** Stores the info set on this agent (the stand-in's only destination); false when there is none. */
    public boolean updateUserInfo() {
        return userInfo != null && prefs.edit().putString("user_info", userInfo.toJson().toString()).commit();
    }
}
