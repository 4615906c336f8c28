/*
 * Screen for paying a booking order's product fee, driven by a PayBookProductFeeViewModel that the
 * launching intent carries under "viewmodel". Once the views are injected, initViews reads that
 * view model, sets up the status, header, price inputs and buttons, then loads the account balance
 * into the pay-type view. commit and gotoMultipay both take the total from the view model, or from
 * whichever price field is visible, and subtract what is already paid before handing off to the
 * view model. Pay, delete and cancel close the screen on success and show the error text
 * otherwise. The activity is registered on the default EventBus from onCreate to onDestroy, so a
 * payment-complete message closes it.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.Order.PayBookProductFeeViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import com.cocosw.bottomsheet.BottomSheet;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_pay_book_product_fee)
public class PayBookProductFeeActivity extends BaseActivity {
    @ViewById(R.id.activity_pay_book_product_fee_navigation_bar)
    protected NavigationBar navigationBar;

    /**
     * Shows the remaining amount, computed from priceField1 minus the amount already paid. It is
     * only updated in the layout where an earlier payment exists.
     */
    @ViewById(R.id.activity_pay_book_product_fee_need_pay)
    protected TextField needPayField;

    @ViewById(R.id.activity_pay_book_product_fee_time_label)
    protected TextView timeView;

    @ViewById(R.id.activity_pay_book_product_fee_pay_way)
    protected OrderPayType payTypeView;

    @ViewById(R.id.activity_pay_book_product_fee_zuopinjiage)
    protected OrderIntroductionView orderIntroductionView;

    /**
     * 还没其他付款时显示
     */
    @ViewById(R.id.activity_pay_book_product_fee_price_field)
    protected TextField priceField;
    /**
     * Panel holding priceField. It is visible only when no total is set and nothing has been paid.
     */
    @ViewById(R.id.activity_pay_book_product_fee_input_panel)
    protected View inputArea;

    @ViewById(R.id.activity_pay_book_product_fee_status)
    protected OrderStatusView statusView;


    /**
     * Price entry used when an earlier payment exists. Its watcher keeps needPayField in step with
     * it, and commit and gotoMultipay read it in that case.
     */
    @ViewById(R.id.activity_pay_book_product_fee_zuopinjiage2)
    protected TextField priceField1;
    @ViewById(R.id.activity_pay_book_product_fee_commit_button)
    protected Button commitButton;
    @ViewById(R.id.activity_pay_book_product_fee_input_panel_1)
    protected View inputArea1;
    @ViewById(R.id.activity_pay_book_product_fee_already_pay)
    protected TextField alreadyPayField;

    @ViewById(R.id.activity_pay_book_product_fee_header)
    protected OrderHeaderView orderHeaderView;
    @ViewById(R.id.activity_pay_book_product_fee_mulitipay_button)
    protected Button multiButton;

    /**
     * Every method dereferences this, so the intent must carry the extra. A missing extra leads to
     * a NullPointerException in initViews.
     */
    PayBookProductFeeViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (PayBookProductFeeViewModel) getIntent().getSerializableExtra("viewmodel");

        initNavigationBar();
        // The second argument is true only when the amount already paid is exactly zero.
        statusView.setOrderStatus(viewModel.getOrderStatus(), viewModel.getAlreadyPay() == 0.f);

        initHeaderView();
        initPriceField();

        timeView.setText("预约时间：" + viewModel.getBookDateString());

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        multiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMultipay();
            }
        });

        //Loading balance
        loadBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy. Without it, the default bus would keep
        // delivering events to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 delivers events to methods named onEvent by parameter type. Any payment-complete
     * message closes this screen, and the isFinishing check avoids a second finish.
     */
    public void onEvent(EventMessageItem event) {
        if (event.id == EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE) {
            if (!this.isFinishing()) {
                this.finish();
            }
        }
    }

    private void initHeaderView() {
        // A total of zero means no price has been agreed yet, so the header omits the paid-amount
        // line.
        if (viewModel.getTotalToPay() == 0.f) { //没设定过金额
            orderHeaderView.bind(viewModel.getProductCoverUrl(),viewModel.getStudioName(), viewModel.getProductName());
        } else {
            orderHeaderView.bind(viewModel.getProductCoverUrl(),viewModel.getStudioName(), viewModel.getProductName(), "实付金额：" + viewModel.getTotalToPay());
        }
        orderHeaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.gotoDetailPage();
            }
        });
    }

    private void initNavigationBar() {
        // Any earlier payment leaves the navigation bar without the "more" menu, so delete and
        // cancel are reachable only for unpaid orders.
        if (viewModel.getAlreadyPay() > 0.f) {
            return; //已经支付, 不显示菜单
        }
        navigationBar.setRightButtonNumber(1);
        navigationBar.setRightButton1Title("更多");
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selected sheet item's id picks delete or cancel. Any other id is ignored.
                new BottomSheet.Builder(PayBookProductFeeActivity.this).title(null).sheet(R.menu.bottomsheet_pay_book_delete_cancel).listener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case R.id.bottomsheet_delete:
                                delete();
                                break;
                            case R.id.bottomsheet_cancel:
                                cancel();
                                break;
                        }
                    }
                }).show();
            }
        });
        navigationBar.updateViews();
    }


    /**
     * Chooses one of three layouts. No total set and nothing paid shows priceField. No total set
     * but something paid shows priceField1 with the paid and remaining fields. A set total hides
     * both panels.
     */
    private void initPriceField() {
        if (viewModel.getTotalToPay() == 0.f) { //没设定过金额
            orderIntroductionView.setVisibility(View.VISIBLE);
            orderIntroductionView.setIntroductionString("在您和设计师确定了需要定制的作品及价格后，请于下方“作品价格”处填写并进行支付");

            if (viewModel.getAlreadyPay() == 0.f) { //未经预支付
                inputArea.setVisibility(View.VISIBLE);
                inputArea1.setVisibility(View.GONE);
            } else {
                inputArea.setVisibility(View.GONE);
                inputArea1.setVisibility(View.VISIBLE);

                alreadyPayField.setContentText("￥" + viewModel.getAlreadyPay());
                alreadyPayField.setBackgroundColor(getResources().getColor(R.color.white));
                alreadyPayField.refreshViews();

                needPayField.setBackgroundColor(getResources().getColor(R.color.white));
                // Recomputes the remaining amount on every edit of priceField1.
                priceField1.addTextWatcher(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String str = editable == null ? null : editable.toString();
                        if (!TextUtils.isEmpty(str)) {
                            int l = str.length();
                            // Drops a second decimal point. Typing "12.5." gives the prefix
                            // "12.5", which already contains ".", so the last dot is removed. A
                            // lone "12." is kept. Deleting from the Editable here re-enters this
                            // watcher with the shorter text.
                            String substr = str.substring(0, l - 1);
                            if (substr.contains(".") && str.endsWith(".")) {
                                //Remove the last character
                                editable = editable.delete(l - 1, l);
                            }
                            str = editable.toString();

                            float f = 0.f;
                            try {
                                str = str.trim();
                                // Rounds the difference to cents. For example, an input of "120.5"
                                // with 20 already paid gives 100.5. A negative difference is
                                // clamped to 0, and text that fails to parse, such as ".", also
                                // yields 0.
                                f = (float) (Math.round((Float.parseFloat(str) - viewModel.getAlreadyPay()) * 100.0) / 100.0);
                                f = f > 0.f ? f : 0.f;
                            } catch (Exception ex) {
                                f = 0.f;
                                ex.printStackTrace();
                            }
                            // f is never negative by this point, so the field is always updated.
                            if (f >= 0) {
                                needPayField.setContentText(f + "");
                                needPayField.refreshViews();
                            }
                        }
                    }
                });
            }
        } else {
            // A set total needs no input, and commit reads the amount from the view model.
            orderIntroductionView.setVisibility(View.GONE);
            inputArea.setVisibility(View.GONE);
            inputArea1.setVisibility(View.GONE);
        }
    }

    /**
     * The loading dialog is shown when the request starts and dismissed when it completes. The
     * balance is applied even when errString is non-empty.
     */
    private void loadBalance() {
        viewModel.loadBalance(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int requestType, String errString) {
                LoadingDialogManager.getInstance().dismissDialog();
                payTypeView.setBalance(viewModel.getBalance());
            }

            @Override
            public void onViewModelActionStart(int requestType) {
                LoadingDialogManager.getInstance().showLoading();
            }
        });
    }

    //Bottom sheet
    final void delete() {
        // Asks for confirmation first. Only the positive button reaches deleteOrder, and the
        // negative button just dismisses.
        AlertDialog.Builder building = new AlertDialog.Builder(this);
        building.setTitle("提醒");
        building.setMessage("确定删除此订单吗?");
        building.setNegativeButton("取消", null);
        building.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                viewModel.deleteOrder(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int requestType) {
                    }

                    @Override
                    public void onViewModelActionComplte(int requestType, String errString) {
                        // Only a successful delete closes the screen. An error leaves it open and
                        // is shown.
                        if (TextUtils.isEmpty(errString)) {
                            finish();
                        } else {
                            LoadingDialogManager.getInstance().showAlert(errString);
                        }
                    }
                });
            }
        });
        building.create().show();
    }

    /**
     * Mirrors delete but calls cancelOrder. Success closes the screen, and any error text is shown
     * in an alert.
     */
    final void cancel() {
        AlertDialog.Builder building = new AlertDialog.Builder(this);
        building.setTitle("提醒");
        building.setMessage("确定取消此订单吗?");
        building.setNegativeButton("取消", null);
        building.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                viewModel.cancelOrder(new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int requestType) {
                    }

                    @Override
                    public void onViewModelActionComplte(int requestType, String errString) {
                        if (TextUtils.isEmpty(errString)) {
                            finish();
                        } else {
                            LoadingDialogManager.getInstance().showAlert(errString);
                        }
                    }
                });
            }
        });
        building.create().show();
    }


    final void commit() {
        // A non-zero view-model total wins. Otherwise the price comes from whichever input panel
        // initPriceField made visible.
        float needPayed = viewModel.getTotalToPay();
        if (needPayed == 0.f) {
            String str = viewModel.getAlreadyPay() > 0.f ? priceField1.getContentText().trim() : priceField.getContentText().trim();
            try {
                needPayed = Float.parseFloat(str);
            } catch (Exception ignored) {
                ignored.printStackTrace();
                // Unparsable or empty input stops here without any message to the user.
                return;
            }
        }

        // Remaining amount rounded to cents. For example, a total of 100 with 33.33 paid gives
        // 66.67.
        float amountFloat = (float) (Math.round((needPayed - viewModel.getAlreadyPay()) * 100.0) / 100.0);

        // A remainder of exactly zero is rejected too, so an order that is already fully paid
        // cannot be paid again.
        if (amountFloat <= 0.f) {
            LoadingDialogManager.getInstance().showAlert("订单金额小于已支付金额");
            return;
        } else {
            // Paying with the balance first asks for confirmation. The wording depends on the
            // companion pay type, and the default case means balance only.
            if (payTypeView.isBalanceChecked()) {
                String message = null;
                switch (payTypeView.getPayType()) {
                    case ALI:
                        message = "是否使用余额支付" + "和支付宝支付？";
                        break;
                    case WECHAT:
                        message = "是否使用余额支付" + "和微信支付？";
                        break;
                    default:
                        message = "是否使用余额支付" + "？";
                        break;
                }

                // Final copies let the dialog's listener pass the same amounts that were checked
                // above.
                final float payPrice = needPayed;
                final float leftToPay = amountFloat;
                new AlertDialog.Builder(this).setMessage(message).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doCommit(payPrice, leftToPay);
                    }
                }).setNegativeButton("取消", null).create().show();
            } else {
                doCommit(needPayed, amountFloat);
            }
        }
    }

    /**
     * amount is the full price and leftToPay is the rounded remainder, both as computed in commit.
     * On success the view model opens the next page before this screen finishes, and an error
     * leaves the screen open with the text shown.
     */
    final void doCommit(float amount, float leftToPay) {
        viewModel.pay(amount, leftToPay, payTypeView.getPayType(), payTypeView.isBalanceChecked(), new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int requestType) {
            }

            @Override
            public void onViewModelActionComplte(int requestType, String errorString) {
                if (TextUtils.isEmpty(errorString)) {
                    viewModel.gotoNextPage();
                    if (!isFinishing()) {
                        finish();
                    }
                } else {
                    LoadingDialogManager.getInstance().showAlert(errorString);
                }
            }
        });
    }

    /**
     * Resolves the total the same way commit does, but skips cent rounding. It returns silently
     * when the total or the remainder is not positive. The view model receives the full total, not
     * the remainder.
     */
    final void gotoMultipay() {
        float total = viewModel.getTotalToPay();
        if (total == 0.f) {
            String str = viewModel.getAlreadyPay() > 0.f ? priceField1.getContentText().trim() : priceField.getContentText().trim();
            try {
                total = Float.parseFloat(str);
            } catch (Exception ignored) {
                ignored.printStackTrace();
                return;
            }
        }

        float amountFloat = total - viewModel.getAlreadyPay();

        if (total <= 0.f || amountFloat <= 0.f) {
            return;
        } else {
            viewModel.gotoMultipay(total);
        }
    }
}
