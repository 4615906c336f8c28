/*
 * Shows the payment screen for a studio booking deposit and lets the user pay, cancel or delete
 * the order. After the views are bound, initViews takes a PayStudioBookFeeViewModel from the
 * intent extra "viewmodel", fills in the header, status, booking time and fee, then loads the
 * account balance into the pay-type view. The commit button leads to commit, which asks for
 * confirmation when the balance is checked and then calls doCommit to pay. The "more" menu in the
 * navigation bar leads to delete or cancel. Each handler uses viewModel, so none may run before
 * initViews has set it.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.ViewModel.Order.PayStudioBookFeeViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.cocosw.bottomsheet.BottomSheet;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_studiobookfee)
public class PayStudioBookFeeActivity extends BaseActivity {
    @ViewById(R.id.navigation_bar)
    protected NavigationBar navigationBar;
    @ViewById(R.id.orderHeaderView)
    protected OrderHeaderView orderHeaderView;
    /**
     * Despite its name, this field shows the booking time text that initViews sets.
     */
    @ViewById(R.id.needPayAmount)
    protected TextView timeView;
    @ViewById(R.id.bookFee)
    protected TextView bookFeeView;
    @ViewById(R.id.commit)
    protected Button commit;
    @ViewById(R.id.orderStatusView)
    protected OrderStatusView orderStatusView;
    @ViewById(R.id.paytype)
    protected OrderPayType payTypeView;

    /**
     * Set only in initViews from the serialized intent extra; every action method dereferences it
     * without a null check.
     */
    PayStudioBookFeeViewModel viewModel;

    /**
     * Confirms first and calls viewModel.cancelOrder only on the positive button; the negative
     * button has no listener and only dismisses the dialog.
     */
    final void cancel(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提醒");
        builder.setMessage("确定取消此订单吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.cancelOrder(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int reqCode) {

                    }

                    @Override
                    public void onViewModelActionComplte(int reqCode, String errMsg) {
                        // A null or empty errMsg counts as success and closes the screen; on
                        // failure the screen stays open with no message.
                        if(TextUtils.isEmpty(errMsg))
                            finish();
                    }
                });

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // When the balance is used, ask for confirmation before paying
    final void commit(){
        // The confirmation text depends on the pay type: ALI names the balance plus Alipay, WECHAT
        // the balance plus WeChat, and any other type the balance alone. Without a checked balance
        // the payment starts at once.
        if(payTypeView.isBalanceChecked()) {
            String msg = "";


            switch (payTypeView.getPayType()){
                case ALI:
                    msg = "是否使用余额支付"+ "和支付宝支付？";
                    break;
                case WECHAT:
                    msg = "是否使用余额支付"+ "和微信支付？";
                    break;
                default:
                    msg = "是否使用余额支付"+ "？";
                    break;
            }

            new AlertDialog.Builder(this)
                    .setMessage(msg)
                    .setPositiveButton("确认",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doCommit();
                                }
                            })
                    .setNegativeButton("取消", null)
                    .create().show();
        }else
            doCommit();
    }
    /**
     * Works like cancel but calls viewModel.deleteOrder; the screen finishes only when errMsg is
     * null or empty.
     */
    final void delete(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("提醒");
        builder.setMessage("确定删除此订单吗?");
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                viewModel.deleteOrder(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int reqCode) {

                    }

                    @Override
                    public void onViewModelActionComplte(int reqCode, String errMsg) {
                        if(TextUtils.isEmpty(errMsg))
                            finish();
                    }
                });

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Pays the fee held by the view model with the currently selected pay type.
     */
    final void doCommit(){
        viewModel.pay(viewModel.getBookFee(),
                payTypeView.getPayType(), new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int reqCode) {

                    }

                    @Override
                    public void onViewModelActionComplte(int reqCode, String errMsg) {
                        // On success the next page is opened through the view model before this
                        // activity finishes. On failure the error is shown in an alert and the
                        // screen stays open, so the user can try again.
                        if (TextUtils.isEmpty(errMsg)) {
                            viewModel.gotoNextPage();
                            finish();
                        } else
                            LoadingDialogManager.getInstance().showAlert(errMsg);
                    }
                });
    }

    private void initBookFee(){
        // The text is a four-character label, then the currency sign, then the fee. For a fee of
        // "200" the string is 8 characters long: span 0–4 colors the label with main_orange1 and
        // span 4–8 colors "￥200" with main_orange2. The fixed index 4 only fits while the label
        // stays four characters long.
        SpannableString span = new SpannableString("预约金："+"￥"+viewModel.getBookFee());
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange1)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.main_orange2)), 4, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
        bookFeeView.setText(span);
    }
    /**
     * Shows the product cover and studio name, and a tap anywhere on the header opens the detail
     * page through the view model.
     */
    private void initHeader(){
        orderHeaderView.bind(viewModel.getProductCover(), viewModel.getStudioName());
        orderHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.gotoDetailPage();
            }
        });
    }
    /**
     * Adds a single right-hand button; tapping it opens a bottom sheet built from
     * R.menu.orderlist_more. updateViews is called last, after the count, title and listener are
     * set.
     */
    private void initNavigationBar(){
        navigationBar.setRightButtonNumber(1);
        navigationBar.setRightButton1Title("更多");
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new BottomSheet.Builder(PayStudioBookFeeActivity.this).title(null)
                        .sheet(R.menu.orderlist_more)
                        .listener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is compared with menu item ids, so only the delete and
                                // cancel items do anything and any other item is ignored.
                                switch (which) {
                                    case R.id.delete:
                                        delete();
                                        break;
                                    case R.id.cancel:
                                        cancel();
                                        break;
                                }
                            }
                        }).show();
            }
        });
        navigationBar.updateViews();
    }
    private void loadBalance(){
        // Shows the loading dialog while the request runs. When it completes, the dialog is
        // dismissed and the view model's balance is passed to the pay-type view whatever errMsg
        // holds.
        viewModel.loadBalance(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int reqCode) {
                LoadingDialogManager.getInstance().showLoading();
            }

            @Override
            public void onViewModelActionComplte(int reqCode, String errMsg) {
                LoadingDialogManager.getInstance().dismissDialog();
                payTypeView.setBalance(viewModel.getBalance());
            }
        });
    }

    @AfterViews
    protected void initViews(){
        // The starting intent must carry a PayStudioBookFeeViewModel under "viewmodel". Another
        // type fails this cast, and a missing extra leaves viewModel null, so the calls below
        // would throw.
        viewModel = (PayStudioBookFeeViewModel)getIntent().getSerializableExtra("viewmodel");
        initNavigationBar();
        orderStatusView.setOrderStatus(viewModel.getOrderStatus(), true);
        initHeader();
        timeView.setText("预约时间："+viewModel.getBookDate());
        initBookFee();
        payTypeView.setSingleChoice(true);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        // Runs last, after the pay-type view has been set up, so that setBalance reaches a
        // configured view.
        loadBalance();
    }
}
