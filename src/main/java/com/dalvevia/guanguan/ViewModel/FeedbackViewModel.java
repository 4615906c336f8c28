/*
 * Sends a feedback message through the feedback agent, tagged with the sender's contact details.
 * commitFeedback checks the content first. sendFeedback then records a phone and a label in the
 * agent's user info and uploads that info on a separate thread. Finally it appends the message to
 * the default conversation and syncs it, and the listener hears back through FeedbackSendListener.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.GuanguanApplication;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.UserSession;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackViewModel implements ViewModelProtocol {
    private void sendFeedback(String phone, String content, final ViewModelActionListener listener) {
        FeedbackAgent agent = new FeedbackAgent(GuanguanApplication.getInstance());
        Conversation conversation = agent.getDefaultConversation();
        String phoneId;
        String hintStr;
        if (TextUtils.isEmpty(phone)) {
            phoneId = UserSession.getInstance().getMobile();
        } else {
            phoneId = phone;
        }
        // With an empty phone the session's name becomes the label, and otherwise a fixed label is
        // used.
        if (TextUtils.isEmpty(phone)) {
            hintStr = UserSession.getInstance().getName();
        } else {
            hintStr = "未登录";
        }
        // For example, phone "123" gives the contact string "123_" followed by the label.
        final String contactStr = phoneId + "_" + hintStr;
        UserInfo userInfo = agent.getUserInfo();
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        Map<String, String> contactMap = userInfo.getContact();
        if (contactMap == null) {
            contactMap = new HashMap<>();

        }
        contactMap.put("phone", phoneId);
        contactMap.put("plain", hintStr);
        userInfo.setContact(contactMap);
        agent.setUserInfo(userInfo);
        // The user info upload and the conversation sync start independently, and neither waits
        // for the other.
        new Thread(new FeedbackUserInfoUpdater(this, agent)).start();
        // For example, content "hi" with phone "123" is sent as "hi_123_" followed by the label.
        conversation.addUserReply(content + "_" + contactStr);
        conversation.sync(new FeedbackSendListener(this, listener));
    }

    public void commitFeedback(String phone, String content, ViewModelActionListener listener) {
        // Content that is empty or longer than 1900 characters is dropped without calling the
        // listener.
        if (!TextUtils.isEmpty(content) && content.length() <= 1900) {
            sendFeedback(phone, content, listener);
        }
    }

    public boolean isValidUser() {
        return UserSession.getInstance().isLoggedIn();
    }


}
