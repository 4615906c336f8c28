// Stand-in for the Umeng feedback SDK's SyncListener, written from the app's callers (FeedbackSendListener); not the vendor's code.
package com.umeng.fb;

import com.umeng.fb.model.Reply;

import java.util.List;

/** Results of {@link com.umeng.fb.model.Conversation#sync}, delivered on the main thread. */
public interface SyncListener {
    /** Replies that arrived from the developer side. */
    void onReceiveDevReply(List<Reply> replies);

    /** The user replies this sync sent; null means the send failed. */
    void onSendUserReply(List<Reply> replies);
}
