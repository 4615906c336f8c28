/*
 * Shows a product order that awaits payment and lets the user pay it, pay it another way, cancel
 * it or delete it. All data comes from the PayProductOrderViewModel passed in the intent.
 * initViews fills the header, status and two introduction views from it, wires the buttons, then
 * loads the balance into the pay-type view. Each action calls the view model with a
 * ViewModelActionListener whose completion message is treated as success when empty. A successful
 * pay, cancel or delete finishes the activity, as does a payment-complete message arriving on the
 * default EventBus.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;
import com.dalvevia.guanguan.ViewModel.Order.PayProductOrderViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.cocosw.bottomsheet.BottomSheet;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pay_product)
public class PayProductOrderActivity extends BaseActivity {

  /**
   * Assigned by the subclass's onViewChanged before initViews runs; null until then.
   */
  @ViewById(R.id.orderHeaderView)
  protected OrderHeaderView orderHeaderView;
  @ViewById(R.id.productIntroductionView)
  protected OrderIntroductionView productIntroductionView;
  @ViewById(R.id.userInfoView)
  protected OrderIntroductionView userInfoView;
  @ViewById(R.id.payTypeView)
  protected OrderPayType payTypeView;
  @ViewById(R.id.navigationBar)
  protected NavigationBar navigationBar;
  @ViewById(R.id.statusView)
  protected OrderStatusView statusView;
  @ViewById(R.id.commitButton)
  protected Button commitButton;
  @ViewById(R.id.multipayButton)
  protected Button multipayButton;

  /**
   * Read from the intent in initViews. Every handler below uses it, so it must be set before any
   * click can arrive.
   */
  PayProductOrderViewModel viewModel;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registered here and unregistered in onDestroy, so onEvent receives events only between the
    // two.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * EventBus calls this for each posted EventMessageItem. Only the payment-complete id closes the
   * screen, and the isFinishing check avoids a second finish when doCommit has already closed it.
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
    // The launcher must put a PayProductOrderViewModel under the key "viewmodel". Without it
    // viewModel is null and the next calls throw.
    viewModel = (PayProductOrderViewModel) getIntent().getSerializableExtra("viewmodel");

    initNavigationBar();

    statusView.setOrderStatus(viewModel.getOrderStatus(), false);

    // The price is "￥ " followed by the amount as concatenated, e.g. an amount of 120 displays as
    // "￥ 120".
    orderHeaderView.bind(
        viewModel.getProductCover(),
        viewModel.getStudioName(),
        viewModel.getProductName(),
        "￥ "+viewModel.getAmount());

    orderHeaderView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        viewModel.gotoDetailPage();
      }
    });

    // Label and value pairs are separated by two newlines, giving one labelled row per field with
    // a blank line between rows: colour and size here, name, phone and address below.
    productIntroductionView.setIntroductionString(
        "颜色:   " + viewModel.getProductColor() + "\n\n" +
            "尺码:   " + viewModel.getProductSize());

    userInfoView.setIntroductionString(
        "姓名:   "+viewModel.getContactName()+"\n\n"+
            "手机:   "+viewModel.getContactPhone()+"\n\n"+
            "地址:   "+viewModel.getContactAddress());

    multipayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        viewModel.payMulti();
      }
    });

    commitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        commit();
      }
    });

    // Fetched after the views are filled; the pay-type view shows the balance only once the
    // request completes.
    loadBalance();
  }

  /**
   * Asks for confirmation first. Only the positive button calls the view model, and the screen
   * closes only if the delete completes with an empty message; otherwise it stays open.
   */
  final void delete() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提醒");
    builder.setMessage("确定删除此订单吗?");
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        viewModel.deleteOrder(new ViewModelActionListener() {
          @Override
          public void onViewModelActionComplte(int requestType, String msg) {
            if (TextUtils.isEmpty(msg)) {
              finish();
            }
          }

          @Override
          public void onViewModelActionStart(int requestType) {

          }
        });
      }
    });
    builder.create().show();
  }

  /**
   * Same confirm-then-call flow as delete, but it cancels the order.
   */
  final void cancel() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提醒");
    builder.setMessage("确定取消此订单吗?");
    builder.setNegativeButton("取消", null);
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        viewModel.cancelOrder(new ViewModelActionListener() {
          @Override
          public void onViewModelActionComplte(int requestType, String msg) {
            if (TextUtils.isEmpty(msg)) {
              finish();
            }
          }

          @Override
          public void onViewModelActionStart(int requestType) {

          }
        });
      }
    });
    builder.create().show();
  }

  final void commit() {
    // Paying partly from the balance needs the user's confirmation first
    if (payTypeView.isBalanceChecked()) {
      String message;
      // The prompt names the second channel for Alipay and WeChat; any other pay type asks about
      // the balance alone.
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
              doCommit();
            }
          })
          .setNegativeButton("取消", null)
          .create()
          .show();
    } else {
      doCommit();
    }
  }

  final void doCommit() {
    // Sends the chosen pay type and the balance flag. The loading dialog is shown on start and
    // dismissed on completion whatever the outcome.
    viewModel.payOrder(payTypeView.getPayType(), payTypeView.isBalanceChecked(), new ViewModelActionListener() {
      @Override
      public void onViewModelActionComplte(int requestType, String msg) {
        LoadingDialogManager.getInstance().dismissDialog();
        if (TextUtils.isEmpty(msg)) {
          // On success the view model may open a follow-up page before this screen closes. On
          // failure the message appears in an alert and the screen stays open.
          viewModel.gotoNextPageIfNeed();
          // A payment-complete event may already have finished the activity.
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

  /**
   * Adds one right-hand "更多" (More) button that opens a bottom sheet built from
   * pay_multi_operation_menu.
   */
  private void initNavigationBar() {
    navigationBar.setRightButtonNumber(1);
    navigationBar.setRightButton1Title("更多");
    navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        new BottomSheet.Builder(PayProductOrderActivity.this)
            .title(null)
            .sheet(R.menu.pay_multi_operation_menu)
            .listener(new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                // which is the id of the chosen menu item; ids other than cancel and delete do
                // nothing.
                switch (which) {
                  case R.id.cancel:
                    cancel();
                    break;
                  case R.id.delete:
                    delete();
                    break;
                  default:
                    break;
                }
              }
            })
            .show();
      }
    });
    // Runs after the button count, title and listener are set.
    navigationBar.updateViews();
  }

  /**
   * Completion always dismisses the loading dialog and hands the view model's current balance to
   * the pay-type view, even when the message reports an error.
   */
  private void loadBalance() {
    viewModel.loadBalance(new ViewModelActionListener() {
      @Override
      public void onViewModelActionComplte(int requestType, String msg) {
        LoadingDialogManager.getInstance().dismissDialog();
        payTypeView.setBalance(viewModel.getBalance());
      }

      @Override
      public void onViewModelActionStart(int requestType) {
        LoadingDialogManager.getInstance().showLoading();
      }
    });
  }
}
