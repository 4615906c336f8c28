/*
 * Shows a finished order from a view model passed in the launching intent under the "viewmodel"
 * key, and lets the user buy or book again or delete the order. initViews, run once views are
 * bound, reads that view model first and then fills each section, since every init helper reads
 * viewModel. Whether the book date string is empty decides the layout: empty shows product color,
 * size and contact details with a "再次购买" (buy again) button, non-empty hides those and shows the
 * booking time with "再次预约" (book again). Page changes go through the view model's gotoNextPage and
 * gotoDetailPage.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.ViewModel.Order.CompleteOrderViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_complete_order)
public class CompleteOrderActivity extends BaseActivity {


    @ViewById(R.id.commit)
    protected Button commitButton;

    @ViewById(R.id.navigationbar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.product_info)
    protected OrderIntroductionView productView;

    @ViewById(R.id.user_info)
    protected OrderIntroductionView userInfoView;

    @ViewById(R.id.status)
    protected OrderStatusView statusView;

    @ViewById(R.id.header)
    protected OrderHeaderView headerView;

    @ViewById(R.id.balancepay)
    protected TextView balancePayView;

    @ViewById(R.id.alipay)
    protected TextView aliPayView;

    @ViewById(R.id.wechatpay)
    protected TextView wechatPayView;

    @ViewById(R.id.time)
    protected TextView timeTextView;

    /**
     * Read from the intent extra in initViews and null before that, so the init helpers and click
     * handlers rely on initViews having run.
     */
    CompleteOrderViewModel   viewModel;

    final void commit(){
        // The completion callback moves on with gotoNextPage; the start callback does nothing, so
        // no loading indicator appears here.
        viewModel.doCommit(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int tag, String errorMessage) {
                viewModel.gotoNextPage();
            }

            @Override
            public void onViewModelActionStart(int tag) {

            }
        });
    }

    final void delete(){
        // Asks for confirmation first; the cancel button has a null listener, so it only closes
        // the dialog and nothing is deleted.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提醒");
        builder.setMessage("确定删除此订单吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.deleteOrder(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionComplte(int tag, String errorMessage) {
                        // An empty error message means the delete succeeded and the screen closes;
                        // otherwise the message is shown and the user stays on the order.
                        if(TextUtils.isEmpty(errorMessage)){
                            finish();
                        }else{
                            LoadingDialogManager.getInstance().showAlert(errorMessage);
                        }
                    }

                    @Override
                    public void onViewModelActionStart(int tag) {

                    }
                });
            }
        });

        builder.create().show();
    }

    private void initBookTimeView(){
        // GONE rather than INVISIBLE, so the row takes no space on a purchase order that has no
        // booking date.
        if(TextUtils.isEmpty(viewModel.getBookDateString())){
            timeTextView.setVisibility(View.GONE);
        }else{
            timeTextView.setVisibility(View.VISIBLE);
            timeTextView.setText("预约时间:" + viewModel.getBookDateString());
        }
    }

    private void initCommitButton(){
        // Same empty-date test as the other sections, so the button text matches what is shown: no
        // date means a product purchase, a date means a booking.
        if(TextUtils.isEmpty(viewModel.getBookDateString())){
            commitButton.setText("再次购买");
        }else{
            commitButton.setText("再次预约");
        }
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

    }

    private void initHeaderView(){
        // The amount gets a "￥ " prefix; tapping anywhere on the header opens the detail page.
        headerView.bind(viewModel.getProductCoverUrl(),viewModel.getStudioName(),viewModel.getProductName(),"￥ "+viewModel.getAmount());
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.gotoDetailPage();
            }
        });

    }

    private void initNavigationBar(){
        // A single right button titled "更多" (more) opens a bottom sheet built from the
        // complete_order_more menu; only the action_delete item is handled, and other ids fall
        // through the switch.
        navigationBar.setRightButtonNumber(1);
        navigationBar.setRightButton1Title("更多");
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheet.Builder(CompleteOrderActivity.this)
                        .title(null)
                        .sheet(R.menu.complete_order_more)
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case R.id.action_delete:
                                        delete();
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
        // Runs after the count, title and listener are set, so the bar is updated with all three.
        navigationBar.updateViews();
    }

    private void initPaymentList(){
        balancePayView.setText("￥" + viewModel.getBalanceAmount());
        wechatPayView.setText("￥" + viewModel.getWechatAmount());
        aliPayView.setText("￥" + viewModel.getAliAmount());
    }

    private void initProductBox(){
        if(TextUtils.isEmpty(viewModel.getBookDateString())){
            productView.setVisibility(View.VISIBLE);
            userInfoView.setVisibility(View.VISIBLE);
            // Entries are separated by "\n\n", so color and size render as two rows with a blank
            // line between them; the contact box uses the same layout for name, phone and address.
            productView.setIntroductionString("颜色:   " + viewModel.getProductColor() + "\n\n尺码:   "+viewModel.getProductSize());
            userInfoView.setIntroductionString("姓名:   "+ viewModel.getContactName() + "\n\n手机:   "+ viewModel.getContactPhone() + "\n\n地址:   " + viewModel.getContactAddress());
        }else{
            productView.setVisibility(View.GONE);
            userInfoView.setVisibility(View.GONE);
        }
    }

    /**
     * The status comes straight from the view model; the second argument is always false on this
     * screen.
     */
    private void initStatusView(){
        statusView.setOrderStatus(viewModel.getOrderStatus(),false);
    }

    @AfterViews
    protected void initViews(){
        viewModel = (CompleteOrderViewModel)getIntent().getSerializableExtra("viewmodel");
        initNavigationBar();
        initStatusView();
        initHeaderView();
        initProductBox();
        initBookTimeView();
        initPaymentList();
        initCommitButton();
    }

}
