/*
 * Backs a screen for paying the booking fee of a studio order. The constructor copies display
 * fields from the order and takes the fee from the last entry of its paid list. pay first verifies
 * the order with the server. It then settles either from the balance fetched by loadBalance or
 * through PayManager for Ali or WeChat, confirms the result with confirmPaied, swaps in the
 * returned order and posts a payment-complete event. cancelOrder and deleteOrder post their own
 * events on success, and every action reports through ViewModelActionListener with a null error
 * meaning success.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.Pay.PayManager;
import com.dalvevia.guanguan.Pay.PaymentListener;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.session.queue.TaskExecutor;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class PayStudioBookFeeViewModel implements ViewModelProtocol {

    /**
     * Request codes handed to the listener so a caller can tell which action finished; loadBalance
     * uses 0 instead of any of these.
     */
    public static final int REQUEST_PAY = 1;
    public static final int REQUEST_DELETE = 2;
    public static final int REQUEST_CANCEL = 3;
    /**
     * The order being paid; after a successful confirmPaied it is replaced by the server's copy,
     * so gotoNextPage and later calls see the updated order.
     */
    OrderItem orderItem;

    /**
     * Account balance in the same units as price; it stays 0 until loadBalance succeeds, so a
     * balance payment made before that fails the local balance check.
     */
    float balance;

    private String studioName;
    private String productName;
    private String productCover;
    private OrderItem.ORDER_STATUS orderStatus;
    private String bookDate;
    private float bookFee;

    private OrderPayItem payItem;

    public PayStudioBookFeeViewModel(OrderItem orderItem) {
        this.orderItem = orderItem;
        resetData();
    }

    /**
     * Every completion path in this class goes through here; a null listener is accepted and the
     * result is simply dropped.
     */
    final void notifyComplete(int requestCode, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestCode, errorMessage);
        }
    }

    private void notifyStart(int requestCode, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(requestCode);
        }
    }

    /**
     * Fills the display fields once from orderItem; if the guard below fails, all of them keep
     * their defaults (null strings, status null, fee 0).
     */
    private void resetData() {

        // Needs a two-part bookDate and at least one paid entry, because both are indexed directly
        // below.
        if (orderItem == null || orderItem.bookDate == null || orderItem.bookDate.length != 2 ||
                orderItem.paiedList == null || orderItem.paiedList.size() == 0){
            return;
        }

        // use the last paid item.
        payItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
        studioName = orderItem.studioName;
        productName = orderItem.productName;
        productCover = orderItem.productCoverUrl;
        orderStatus = orderItem.status;
        // The second bookDate part is treated as an hour, e.g. {"D", "14"} becomes "D 14:00".
        bookDate = orderItem.bookDate[0] + " " + orderItem.bookDate[1] + ":00";
        // The shown fee is the last pay item's amount, not orderPrice.
        bookFee = payItem.amount;
    }

    /**
     * Unlike pay, no start notification is sent; the cancel event (null payload) is posted before
     * the listener hears REQUEST_CANCEL.
     */
    public void cancelOrder(final ViewModelActionListener listener) {
        ApiClient.getInstance().cancelOrder(orderItem.id, orderItem.productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse apiResponse) {
                String errorMessage = null;
                if (apiResponse.isSuccess){
                    // success means the order is cancelled.
                    EventMessageItem message = new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_CANCEL, null);
                    EventBus.getDefault().post(message);
                }
                else {
                    errorMessage = apiResponse.errorMessage;
                }
                notifyComplete(REQUEST_CANCEL, errorMessage, listener);
            }
        });
    }

    /**
     * Same shape as cancelOrder: no start callback, and on success the delete event is posted
     * before REQUEST_DELETE completes.
     */
    public void deleteOrder(final ViewModelActionListener listener) {

        ApiClient.getInstance().deleteOrder(orderItem.id, orderItem.productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse apiResponse) {
                String errorMessage = null;
                if (apiResponse.isSuccess){
                    // success means the order is deleted.
                    EventMessageItem message = new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_DELETE, null);
                    EventBus.getDefault().post(message);
                }
                else {
                    errorMessage = apiResponse.errorMessage;
                }
                notifyComplete(REQUEST_DELETE, errorMessage, listener);
            }
        });
    }

    public float getBalance() {
        return balance;
    }

    public String getBookDate() {
        return bookDate;
    }

    public float getBookFee() {
        return bookFee;
    }

    public OrderItem.ORDER_STATUS getOrderStatus() {
        return orderStatus;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getProductName() {
        return productName;
    }

    public String getStudioName() {
        return studioName;
    }

    public void gotoDetailPage() {
        // Reads orderItem without a null check, so it requires a non-null order, unlike
        // gotoNextPage.
        ViewModelRouter.navigate(new StudioDetailViewModel(orderItem.studioId, orderItem.studioName));
    }

    public void gotoNextPage() {
        if (orderItem != null) {
            ViewModelRouter.navigate(new PayBookProductFeeViewModel(orderItem));
        }
    }

    /**
     * Does nothing at all when listener is null; otherwise start and completion both use code 0
     * and completion always carries a null error.
     */
    public void loadBalance(final ViewModelActionListener listener) {

        if (listener != null) {
            listener.onViewModelActionStart(0);
            ApiClient.getInstance().getBalance(new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse apiResponse) {
                    if (apiResponse.isSuccess) {
                        try {
                            // The amount arrives as a string under items.amount; if lookup or
                            // parsing throws, balance keeps its previous value.
                            String balanceAmountStr = apiResponse.jsonObject.getJSONObject("items").getString("amount");
                            balance = Float.parseFloat(balanceAmountStr);
                        } catch (Exception e) {
                        }
                    } else {
                        balance = 0;
                    }
                    listener.onViewModelActionComplte(0, null);
                }
            });
        }
    }

    /**
     * Flow: verify the order on the server, pick the last pay item, then settle by balance or
     * third-party payment; each outcome ends in exactly one REQUEST_PAY completion.
     */
    public void pay(final float price, GlobalConfig.ORDER_PAY_TYPE payType, final ViewModelActionListener listener) {
        notifyStart(REQUEST_PAY, listener);
        // NONE is rejected before any network call.
        if (payType == GlobalConfig.ORDER_PAY_TYPE.NONE) {
            // no pay type selected.
            notifyComplete(REQUEST_PAY, "请选择支付方式", listener);
        } else {
            // Sends both the order's own price and the requested price for server-side
            // verification.
            ApiClient.getInstance().verifyOrder(orderItem.id, orderItem.orderPrice, price, null, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse apiResponse) {
                    if (apiResponse.isSuccess) {
                        // The last pay item's id and paiedNumber are required for confirmPaied and
                        // the third-party payment, so an order without one is rejected here.
                        if (orderItem.paiedList == null || orderItem.paiedList.size() == 0) {
                            // no pay item, invalid order.
                            notifyComplete(REQUEST_PAY, "无效订单", listener);
                            return;
                        }
                        // use the last pay item.
                        final OrderPayItem payItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
                        // ok, start call pay interface.
                        String payCallback = null;
                        // Any type other than ALI gets the WeChat callback; the value is only
                        // passed on in the third-party branch.
                        if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI) {
                            payCallback = orderItem.alipayCallback;
                        } else {
                            payCallback = orderItem.wechatPayCallback;
                        }

                        if (payType == GlobalConfig.ORDER_PAY_TYPE.BALANCE) {
                            // Checked locally against the cached balance, e.g. balance 50.0 and
                            // price 80.0 fails here without contacting the server.
                            if (balance >= price){
                                // Pay type and success flag are sent as enum ordinals, so the
                                // server depends on the declaration order of ORDER_PAY_TYPE and
                                // API_BOOLEAN.
                                ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, price, orderItem.orderPrice, payType.ordinal(), GlobalConfig.API_BOOLEAN.TRUE.ordinal(), new ApiCallback() {
                                    @Override
                                    public void onAPIRequestComplete(ApiResponse apiResponse) {
                                        if (apiResponse.isSuccess) {
                                            try {
                                                // Parsed with adapters for pay items, status and API
                                                // booleans; if parsing throws, the old orderItem is
                                                // kept and success is still reported.
                                                orderItem = GsonUtil.fromJson(new GsonBuilder().registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter()).registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter()).registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer()).create(), apiResponse.jsonObject.get("items"), new TypeToken<OrderItem>() {
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // send pay success event.
                                            EventMessageItem message = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(message);
                                            notifyComplete(REQUEST_PAY, null, listener);
                                        } else {
                                            notifyComplete(REQUEST_PAY, apiResponse.errorMessage, listener);
                                        }
                                    }
                                });
                            } else{
                                notifyComplete(REQUEST_PAY, "余额不足", listener);
                            }

                        }else if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI || payType == GlobalConfig.ORDER_PAY_TYPE.WECHAT) {
                            // The product name is the subject, "studio product" the description,
                            // and the pay item's paiedNumber identifies the payment.
                            PayManager.getInstance().pay(payType, orderItem.productName, orderItem.studioName + " " + orderItem.productName, payItem.paiedNumber, price, payCallback, new PaymentListener() {
                                @Override
                                public void onPaymentComplete(boolean success, final String errorMessage) {
                                    // The SDK result is converted to API_BOOLEAN so failures are
                                    // also reported to the server through confirmPaied.
                                    final GlobalConfig.API_BOOLEAN paySuccess = success ? GlobalConfig.API_BOOLEAN.TRUE : GlobalConfig.API_BOOLEAN.FALSE;
                                    // The confirmation request is started from TaskExecutor rather
                                    // than directly inside the payment callback.
                                    TaskExecutor.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // record the pay result, update order info.
                                            ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, price, orderItem.orderPrice, payType.ordinal(), paySuccess.ordinal(), new ApiCallback() {
                                                @Override
                                                public void onAPIRequestComplete(ApiResponse apiResponse) {
                                                    // The order is only replaced when the confirmation
                                                    // itself succeeded.
                                                    if (apiResponse.isSuccess) {
                                                        // update view model.
                                                        try {
                                                            orderItem = GsonUtil.fromJson(new GsonBuilder().registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter()).registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter()).registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer()).create(), apiResponse.jsonObject.get("items"), new TypeToken<OrderItem>() {
                                                            });
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    // The listener outcome follows the payment SDK
                                                    // result, not the confirmation: a successful payment
                                                    // whose confirmation failed still reports success,
                                                    // with the previous orderItem as the event payload.
                                                    if (paySuccess == GlobalConfig.API_BOOLEAN.TRUE) {
                                                        // send pay success event.
                                                        EventMessageItem message = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                                        EventBus.getDefault().post(message);
                                                        notifyComplete(REQUEST_PAY, null, listener);

                                                    } else {
                                                        // On failure the SDK's error message is forwarded,
                                                        // not the server's.
                                                        notifyComplete(REQUEST_PAY, errorMessage, listener);
                                                    }
                                                }
                                            });
                                        }
                                    });

                                }
                            });
                        } else {
                            // unsupported pay type.
                            notifyComplete(REQUEST_PAY, "请选择支付方式", listener);
                        }
                    }
                    else {
                        // A failed verification returns the server's error and no payment is
                        // attempted.
                        notifyComplete(REQUEST_PAY, apiResponse.errorMessage, listener);
                    }
                }
            });
        }
    }
}
