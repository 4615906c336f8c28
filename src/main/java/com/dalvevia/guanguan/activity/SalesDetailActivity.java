/*
 * Passes the SalesDetailViewModel from the "viewmodel" extra to SalesDetailView and listens on the
 * default EventBus between onCreate and onDestroy. A share-complete message shows an alert, and a
 * change-user message hands the same view model to the view again.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.View.SalesDetailView;
import com.dalvevia.guanguan.ViewModel.SalesDetailViewModel;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Detail of one flash sale. SalesDetailView loads and shows it and handles share, collect and buy.
 */
@EActivity(R.layout.activity_sales_detail)
public class SalesDetailActivity extends BaseActivity {

    @ViewById(R.id.sales_detail_view)
    protected SalesDetailView salesDetailView;

    SalesDetailViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (SalesDetailViewModel) getIntent().getSerializableExtra("viewmodel");
        // Relies on the extra being present; a null here is passed on to the view as is.
        salesDetailView.setViewModel(viewModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events reach this activity only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown timer, as SalesListActivity does.
        viewModel.destroy();
        // Unregistered before super.onDestroy, so no event is delivered during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventMessageItem msg) {
        if (msg.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE) {
            // A null payload shows the default text, a String payload shows that text, and any
            // other payload shows nothing.
            if (msg.obj == null)
                LoadingDialogManager.getInstance().showAlert("分享成功");
            else if (msg.obj instanceof String)
                LoadingDialogManager.getInstance().showAlert((String) msg.obj);
        } else if (msg.id == EventMessageItem.MESSAGE_ID_CHANGE_USER) {
            // The same view model instance is set again after a user change; no new one is read
            // from the intent.
            salesDetailView.setViewModel(viewModel);
        }
    }
}
