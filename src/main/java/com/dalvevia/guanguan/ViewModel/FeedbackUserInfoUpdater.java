/*
 * A Runnable that pushes the feedback agent's user info, so FeedbackViewModel can do it on a
 * separate thread.
 */
package com.dalvevia.guanguan.ViewModel;

import com.umeng.fb.FeedbackAgent;

class FeedbackUserInfoUpdater implements Runnable {
    final FeedbackAgent agent;
    final FeedbackViewModel viewModel;

    FeedbackUserInfoUpdater(FeedbackViewModel viewModel, FeedbackAgent agent) {
        this.viewModel = viewModel;
        this.agent = agent;
    }

    @Override
    public void run() {
        agent.updateUserInfo();
    }
}
