package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Reports the result of sending the feedback reply to the listener. Replies coming from the other
 * side are ignored.
 */
class FeedbackSendListener implements SyncListener {
    final ViewModelActionListener listener;
    final FeedbackViewModel viewModel;

    FeedbackSendListener(FeedbackViewModel viewModel, ViewModelActionListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public void onReceiveDevReply(List<Reply> replies) {
    }

    @Override
    public void onSendUserReply(List<Reply> replies) {
        // A null listener is skipped. A non-null reply list counts as success, and a null one
        // reports a fixed failure message.
        if (listener != null) {
            if (replies != null) {
                listener.onViewModelActionComplte(0, null);
            } else {
                listener.onViewModelActionComplte(0, "\u53D1\u9001\u5931\u8D25");
            }
        }
    }
}
