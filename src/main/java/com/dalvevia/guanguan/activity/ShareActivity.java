/*
 * Shows share targets laid over a container view. Any tap closes the screen, and a tap on one of
 * the five target views also asks the ShareViewModel from the "viewmodel" extra to share with the
 * matching ShareType.
 */
package com.dalvevia.guanguan.activity;

import android.view.View;

import com.dalvevia.guanguan.GlobalConfig.ShareType;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.ViewModel.ShareViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_share)
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    @ViewById(R.id.containerView)
    protected View containerView;

    @ViewById(R.id.wechatTimelineView)
    protected View wechatTimelineView;
    @ViewById(R.id.wechatMessageView)
    protected View wechatMessageView;
    @ViewById(R.id.qqView)
    protected View qqView;
    @ViewById(R.id.qzoneView)
    protected View qzoneView;
    @ViewById(R.id.sinaView)
    protected View sinaView;

    private ShareViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (ShareViewModel)getIntent().getSerializableExtra("viewmodel");
        containerView.setOnClickListener(this);
        wechatTimelineView.setOnClickListener(this);
        wechatMessageView.setOnClickListener(this);
        qqView.setOnClickListener(this);
        qzoneView.setOnClickListener(this);
        sinaView.setOnClickListener(this);
    }

    /**
     * finish() only schedules the close, so the share call below still runs. A tap on
     * containerView matches no branch and just closes the screen.
     */
    public void onClick(View view) {
        this.finish();

        if (view == wechatTimelineView)
            viewModel.share(ShareType.WechatTimeline);
        else if (view == wechatMessageView)
            viewModel.share(ShareType.WechatMessage);
        else if (view == qqView)
            viewModel.share(ShareType.QQ);
        else if (view == qzoneView)
            viewModel.share(ShareType.Qzone);
        else if (view == sinaView)
            viewModel.share(ShareType.Sina);
    }
}
