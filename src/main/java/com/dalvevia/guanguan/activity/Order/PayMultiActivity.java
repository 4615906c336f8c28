/*
 * Reads a PayMultiViewModel from the "viewmodel" extra and fills the header, status, booking time
 * or purchase details, and three price fields from it. It then loads the account balance into the
 * pay-type view. commit parses and bounds the amount the user typed and asks for confirmation when
 * balance is ticked; doCommit then calls viewModel.pay. On success gotoNext runs and the screen
 * closes. Between onCreate and onDestroy the activity listens on the default EventBus and closes
 * itself when a payment-complete message arrives.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.ViewModel.SettingsViewModel;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.View.TextField;
import com.dalvevia.guanguan.ViewModel.Order.PayMultiViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Split payment: shows the total, what is already paid and what is still owed; the user types the
 * amount of this payment and picks the channel. On success the next payment or the summary opens.
 */
@EActivity(R.layout.activity_pay_multi)
public class PayMultiActivity extends BaseActivity {

  @ViewById(R.id.payTypeView)
  protected OrderPayType payTypeView;
  @ViewById(R.id.needPayTitle)
  protected TextView needPayTitle;
  @ViewById(R.id.timeView)
  protected TextView timeView;
  @ViewById(R.id.priceTitle)
  protected TextView priceTitle;
  @ViewById(R.id.leftPayTitle)
  protected TextView leftPayTitle;
  @ViewById(R.id.priceContent)
  protected TextField priceContent;
  @ViewById(R.id.leftPayContent)
  protected TextField leftPayContent;
  @ViewById(R.id.needPayContent)
  protected TextField needPayContent;
  @ViewById(R.id.commitButton)
  protected Button commitButton;
  @ViewById(R.id.productIntroductionView)
  protected OrderIntroductionView productInfoView;
  @ViewById(R.id.userInfoView)
  protected OrderIntroductionView userInfoView;
  @ViewById(R.id.callButton)
  protected ImageView callButton;
  @ViewById(R.id.statusView)
  protected OrderStatusView statusView;
  @ViewById(R.id.orderHeaderView)
  protected OrderHeaderView orderHeaderView;

  PayMultiViewModel viewModel;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Paired with unregister in onDestroy; while registered the bus holds this activity and
    // delivers onEvent to it.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Only the payment-complete message matters here; the isFinishing check skips a second finish
   * when doCommit has already closed the screen.
   */
  public void onEvent(EventMessageItem event) {
    if (event.id == EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE) {
      if (!isFinishing()) {
        finish();
      }
    }
  }

  @AfterViews
  protected void initViews() {
    viewModel = (PayMultiViewModel) getIntent().getSerializableExtra("viewmodel");

    statusView.setOrderStatus(viewModel.getOrderStatus(), false);
    // The header shows the order total with a "￥ " prefix, not the amount still owed.
    orderHeaderView.bind(viewModel.getProductCoverUrl(), viewModel.getStudioName(), viewModel.getProductName(), "￥ " + viewModel.getTotalToPay());
    orderHeaderView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        viewModel.gotoDetailPage();
      }
    });

    // Colour, size and contact only for purchases, as on CompleteOrderActivity; the time only for
    // bookings.
    if (TextUtils.isEmpty(viewModel.getBookDateString())) {
      timeView.setVisibility(View.GONE);
      productInfoView.setIntroductionString("颜色:   " + viewModel.getProductColor() + "\n\n尺码:   " + viewModel.getProductSize());
      userInfoView.setIntroductionString("姓名:   " + viewModel.getContactName() + "\n\n手机:   " + viewModel.getContactPhone() + "\n\n地址:   " + viewModel.getContactAddress());
    } else {
      timeView.setText("预约时间:   " + viewModel.getBookDateString());
      productInfoView.setVisibility(View.GONE);
      userInfoView.setVisibility(View.GONE);
    }

    // Example: with getAlreadyPay 200 and getTotalToPay 500 the title reads "订单总价（已支付 ￥200）" and
    // the total field "￥500".
    priceTitle.setText("订单总价（已支付 ￥" + viewModel.getAlreadyPay() + "）");
    priceContent.setContentText("￥" + viewModel.getTotalToPay());
    priceContent.refreshViews();
    leftPayContent.setContentText("￥" + viewModel.getLeftToPay());
    leftPayContent.refreshViews();
    // Pre-fills the editable amount with the whole remainder and no "￥" sign, so paying the full
    // rest works unchanged and commit can parse the text directly.
    needPayContent.setContentText(String.valueOf(viewModel.getLeftToPay()));
    needPayContent.refreshViews();

    callButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // ACTION_DIAL only opens the dialer with the support number filled in; the user still
        // places the call.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + new SettingsViewModel().getSupportPhoneNumber())));
      }
    });
    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        commit();
      }
    });

    // Started after the buttons are wired; its callback puts the balance into payTypeView.
    loadBalance();
  }

  final void commit() {
    // Declared final so the confirmation dialog's listener can capture it.
    final float price;
    try {
      // Any parse failure, such as empty text or a typed "￥", lands in the catch below.
      price = Float.parseFloat(needPayContent.getContentText().trim());
    } catch (Exception e) {
      LoadingDialogManager.getInstance().showAlert("请输入本次支付金额");
      return;
    }
    // Accepts 0 < price ≤ remainder: with 300 left, 300 passes while 0, -5 and 300.01 are
    // rejected.
    if (price <= 0.f || price > viewModel.getLeftToPay()) {
      LoadingDialogManager.getInstance().showAlert("支付金额应大于0且不超过剩余应付金额");
      return;
    }

    // Paying partly from the balance needs the user's confirmation first, as on the other pay
    // screens.
    if (payTypeView.isBalanceChecked()) {
      String message;
      // The message names the second channel for Alipay or WeChat; any other type asks about
      // balance alone.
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
      new AlertDialog.Builder(this)
          .setMessage(message)
          .setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              doCommit(price);
            }
          })
          .setNegativeButton("取消", null)
          .create()
          .show();
    } else {
      // Without balance the payment starts at once, with no dialog.
      doCommit(price);
    }
  }

  final void doCommit(float price) {
    // Balance choice and channel are read again here, at the moment of paying.
    viewModel.pay(price, payTypeView.isBalanceChecked(), payTypeView.getPayType(), new ViewModelActionListener() {
      @Override
      public void onViewModelActionComplte(int requestType, String msg) {
        // Dismissed first so neither the next screen nor an error alert sits under the loading
        // dialog.
        LoadingDialogManager.getInstance().dismissDialog();
        if (TextUtils.isEmpty(msg)) {
          // gotoNext opens the next step before this screen closes; the isFinishing check guards
          // against a finish already made by onEvent.
          viewModel.gotoNext();
          if (!isFinishing()) {
            finish();
          }
        } else {
          LoadingDialogManager.getInstance().showAlert(msg);
        }
      }

      @Override
      public void onViewModelActionStart(int requestType) {
        LoadingDialogManager.getInstance().showLoading();
      }
    });
  }

  private void loadBalance() {
    viewModel.loadBalance(new ViewModelActionListener() {
      @Override
      public void onViewModelActionComplte(int requestType, String msg) {
        LoadingDialogManager.getInstance().dismissDialog();
        // The message is ignored here: the balance is taken from the view model after any outcome,
        // error or not.
        payTypeView.setBalance(viewModel.getBalance());
      }

      @Override
      public void onViewModelActionStart(int requestType) {
        LoadingDialogManager.getInstance().showLoading();
      }
    });
  }
}
