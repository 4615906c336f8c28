package com.dalvevia.guanguan.ViewModel;

import com.umeng.fb.FeedbackAgent;

/**
 * Pushes the contact info already set on the agent. It is started on a separate thread by
 * sendFeedback.
 */
class FeedbackViewModel$1 implements Runnable {
    final FeedbackAgent agent;
    final FeedbackViewModel this$0;

    FeedbackViewModel$1(FeedbackViewModel feedbackviewmodel, FeedbackAgent feedbackagent) {
        this.this$0 = feedbackviewmodel;
        this.agent = feedbackagent;
    }

    @Override
    public void run() {
        agent.updateUserInfo();
    }
}
