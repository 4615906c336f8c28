package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.umeng.fb.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.List;

/**
 * Reports the result of sending the feedback reply to the listener. Replies coming from the other
 * side are ignored.
 */
class FeedbackViewModel$2 implements SyncListener {
    final ViewModelActionListener val$listener;
    final FeedbackViewModel this$0;

    FeedbackViewModel$2(FeedbackViewModel feedbackviewmodel, ViewModelActionListener viewmodelactionlistener) {
        this.this$0 = feedbackviewmodel;
        this.val$listener = viewmodelactionlistener;
    }

    @Override
    public void onReceiveDevReply(List<Reply> list) {
    }

    @Override
    public void onSendUserReply(List<Reply> list) {
        // A null listener is skipped. A non-null reply list counts as success, and a null one
        // reports a fixed failure message.
        if (val$listener != null) {
            if (list != null) {
                val$listener.onViewModelActionComplte(0, null);
            } else {
                val$listener.onViewModelActionComplte(0, "\u53D1\u9001\u5931\u8D25");
            }
        }
    }
}
