// Stand-in for the Umeng feedback SDK's Reply, written from the app's callers (FeedbackSendListener); not the vendor's code.
package com.umeng.fb.model;

/** One message of a conversation. */
public class Reply {
    public final String content;

    public Reply(String content) {
        this.content = content;
    }
}
