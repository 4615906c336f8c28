/*
 * Shows one product order and drives its payment, cancel and delete requests. The constructor
 * copies the order's display fields once through resetData, so the getters return that snapshot.
 * payOrder verifies the order with ApiClient, may confirm a balance payment, and then may hand off
 * to payWithThirdpart. payWithThirdpart runs PayManager and reports the result back through
 * confirmPaied. A successful confirm replaces the shared orderItem with the server's copy, and
 * each outcome reaches the listener under one of the REQUEST_* codes, with payment success also
 * posted on EventBus.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.GlobalConfig.ORDER_PAY_TYPE;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderItem.ORDER_STATUS;
import com.dalvevia.guanguan.Model.OrderItem.OrderPaiedAdapter;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.Pay.PayManager;
import com.dalvevia.guanguan.Pay.PaymentListener;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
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

/**
 * Holds the order being paid plus a cached wallet balance; the navigation helpers read the live
 * orderItem, not the copied display fields.
 */
public class PayProductOrderViewModel implements ViewModelProtocol{

    /**
     * Request codes passed to the listener so one ViewModelActionListener can tell which action
     * started or finished.
     */
    public static final int REQUEST_PAY = 1;
    public static final int REQUEST_DELETE = 2;
    public static final int REQUEST_CANCEL = 3;

    /**
     * Current order; replaced by the parsed response after a successful confirmPaied, so later
     * steps see the server's remainToPay and paiedList.
     */
    OrderItem orderItem;

    private ORDER_STATUS orderStatus;
    private String studioName;
    private String productName;
    private String productColor;
    private String productSize;
    private String contactName;
    private String contactPhone;
    private String contactAddress;
    private String productCover;

    /**
     * Set only by loadBalance: 0 until loaded or after a failed fetch, and unchanged if parsing
     * fails; payOrder sends it as the balance amount to confirm.
     */
    float balance;
    /**
     * Copied from orderItem.amout at construction and sent to verifyOrder by payOrder.
     */
    float amount;


    public PayProductOrderViewModel(OrderItem orderItem)
    {
        this.orderItem = orderItem;
        resetData();
    }

    /**
     * Callers pass null as the message on success and an error text otherwise, so the listener can
     * treat a null message as success.
     */
    final void notifyComplete(int reqCode, String message, ViewModelActionListener listener)
    {
        if(listener != null) {
            listener.onViewModelActionComplte(reqCode, message);
        }
    }

    private void notifyStart(int reqCode, ViewModelActionListener listener)
    {
        if(listener != null) {
            listener.onViewModelActionStart(reqCode);
        }
    }

    /**
     * Starts a third-party payment for payItem.paiedNumber and orderItem.remainToPay, titled with
     * the product name and described as studio name plus product name. When PayManager reports
     * back, the outcome is confirmed with the server. The pay type and success flag are sent as
     * enum ordinals, so reordering ORDER_PAY_TYPE or API_BOOLEAN constants changes the codes the
     * server receives.
     */
    final void payWithThirdpart(final ORDER_PAY_TYPE type, final OrderPayItem payItem, final String callBackUrl, final boolean balancePaySuccess, final ViewModelActionListener listener)
    {
        PayManager.getInstance().pay(type, orderItem.productName, orderItem.studioName + " " + orderItem.productName, payItem.paiedNumber, orderItem.remainToPay, callBackUrl, new PaymentListener() {
            @Override
            public void onPaymentComplete(boolean paySuccess, final String errorMessage) {
                final API_BOOLEAN isPaySuccess = paySuccess ? API_BOOLEAN.TRUE : API_BOOLEAN.FALSE;
                // The confirm request is handed to TaskExecutor instead of being issued directly
                // inside the payment callback.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // remainToPay is read when the confirm runs; after a balance leg it is the
                        // refreshed order's value.
                        ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, orderItem.remainToPay,
                                orderItem.orderPrice, type.ordinal(), isPaySuccess.ordinal(), new ApiCallback() {
                                    @Override
                                    public void onAPIRequestComplete(ApiResponse response) {
                                        if (response.isSuccess) {
                                            // These adapters let Gson parse the nested pay
                                            // records, the status and the API booleans in the
                                            // returned order.
                                            GsonBuilder gsonBuilder = new GsonBuilder();
                                            gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                                            gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                                            gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                                            try {
                                                // If parsing throws, orderItem keeps its previous
                                                // value, and that older order is what the event
                                                // below carries.
                                                orderItem = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>() {
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        // Even when the server confirm fails, a successful
                                        // third-party result still yields a success report,
                                        // because only the payment flags are tested here.
                                        if (isPaySuccess == API_BOOLEAN.TRUE || balancePaySuccess) //本次付款成功，或者余额支付部分成功
                                        {
                                            EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(eventMessage);
                                            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, null, listener);
                                        }
                                        else
                                        {
                                            // errorMessage comes from the payment SDK callback,
                                            // not from the server response.
                                            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, errorMessage, listener);
                                        }
                                    }
                                });
                    }
                });
            }
        });

    }





    /**
     * Does nothing when orderItem is null, leaving strings null and amount 0; it is only called
     * from the constructor.
     */
    private void resetData()
    {
        if(orderItem != null)
        {
            studioName = orderItem.studioName;
            productName = orderItem.productName;
            amount = orderItem.amout;
            productColor = orderItem.productColor;
            productSize = orderItem.measureValue;
            contactName = orderItem.userName;
            contactPhone = orderItem.userPhone;
            contactAddress = orderItem.userAddress;
            orderStatus = orderItem.status;
            productCover = orderItem.productCoverUrl;
        }
    }

    /**
     * No notifyStart is sent for cancel. On success an ORDER_CANCEL event with no payload is
     * posted, then the listener gets REQUEST_CANCEL with null or the server's error.
     */
    public void cancelOrder(final ViewModelActionListener listener)
    {
        ApiClient.getInstance().cancelOrder(orderItem.id, orderItem.productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg = null;
                if(response.isSuccess) {
                    EventMessageItem eventItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_CANCEL, null);
                    EventBus.getDefault().post(eventItem);
                } else {
                    errorMsg = response.errorMessage;
                }
                notifyComplete(PayProductOrderViewModel.REQUEST_CANCEL, errorMsg, listener);
            }
        });
    }

    /**
     * Mirrors cancelOrder: on success it posts ORDER_DELETE with no payload, and it reports
     * REQUEST_DELETE with null or the server error.
     */
    public void deleteOrder(final ViewModelActionListener listener)
    {
        ApiClient.getInstance().deleteOrder(orderItem.id, orderItem.productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg = null;
                if(response.isSuccess) {
                    EventMessageItem eventItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_DELETE, null);
                    EventBus.getDefault().post(eventItem);
                } else {
                    errorMsg = response.errorMessage;
                }
                notifyComplete(PayProductOrderViewModel.REQUEST_DELETE, errorMsg, listener);
            }
        });
    }

    public float getAmount() {
        return amount;
    }

    public float getBalance() {
        return balance;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public ORDER_STATUS getOrderStatus() {
        return orderStatus;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSize() {
        return productSize;
    }

    public String getStudioName() {
        return studioName;
    }

    public void gotoDetailPage()
    {
        ViewModelRouter.navigate(new ProductDetailViewModel(orderItem.productId));
    }


    /**
     * Navigates only for a partly paid order. For example, remainToPay 50 with alreadyPay 100
     * opens PayMultiViewModel, while alreadyPay 0 does nothing.
     */
    public void gotoMultiIfNeed()
    {
        if(orderItem.remainToPay > 0 && orderItem.alreadyPay > 0) {
            payMulti();
        }
    }

    /**
     * Does nothing unless something was already paid. For example, alreadyPay 200 with remainToPay
     * 0 opens CompleteOrderViewModel, and remainToPay 30 opens PayMultiViewModel.
     */
    public void gotoNextPageIfNeed()
    {
        if(orderItem == null || orderItem.alreadyPay <= 0) {
            return;
        }

        if(orderItem.remainToPay <= 0) {
            ViewModelRouter.navigate(new CompleteOrderViewModel(orderItem));
        } else if(orderItem.remainToPay > 0) {
            ViewModelRouter.navigate(new PayMultiViewModel(orderItem));
        }
    }

    /**
     * With a null listener no request is made at all. Start and completion use request code 0
     * rather than a REQUEST_* code, and the amount arrives as text under items.amount and is
     * parsed to float.
     */
    public void loadBalance(final ViewModelActionListener listener)
    {

        if(listener != null) {
            listener.onViewModelActionStart(0);
            ApiClient.getInstance().getBalance(new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    if (response.isSuccess) {
                        try {
                            String balanceText = response.jsonObject.getJSONObject("items").getString("amount");
                            balance = Float.parseFloat(balanceText);
                        } catch (Exception e) {
                            // keep the previous balance when the response can't be parsed
                        }

                    } else {
                        // A failed request zeroes balance, so a later balance payment in payOrder
                        // would confirm 0.
                        balance = 0;

                    }
                    // Completion is reported with a null message whether the fetch succeeded or
                    // not.
                    listener.onViewModelActionComplte(0, null);
                }
            });
        }
    }

    public void payMulti()
    {
        ViewModelRouter.navigate(new PayMultiViewModel(orderItem));
    }


    /**
     * Reports REQUEST_PAY start first, then needs ALI, WECHAT or useBalance. The order is verified
     * with its id, orderPrice and amount before any money moves, and a balance leg, if requested,
     * is confirmed before any third-party leg.
     */
    public void payOrder(final ORDER_PAY_TYPE type, final boolean useBalance, final ViewModelActionListener listener)
    {
        notifyStart(REQUEST_PAY, listener);
        if(type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT || useBalance) {
            ApiClient.getInstance().verifyOrder(orderItem.id, orderItem.orderPrice, amount, null, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    if(response.isSuccess)
                    {
                        // A verified order must carry at least one pay record; the last record is
                        // the one being paid.
                        if(orderItem.paiedList == null || orderItem.paiedList.size() == 0)
                        {
                            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, "无效订单", listener);
                            return;
                        }

                        final OrderPayItem payItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
                        // Any type other than ALI gets the WeChat callback; it is only used if a
                        // third-party leg actually runs.
                        final String callBackUrl = type == ORDER_PAY_TYPE.ALI ? orderItem.alipayCallback : orderItem.wechatPayCallback;

                        if(useBalance) {
                            // Confirms the cached balance as a BALANCE payment flagged successful;
                            // the server's reply decides how much is left.
                            ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, balance, orderItem.orderPrice, ORDER_PAY_TYPE.BALANCE.ordinal(), API_BOOLEAN.TRUE.ordinal(), new ApiCallback() {
                                @Override
                                public void onAPIRequestComplete(ApiResponse response) {
                                    if(response.isSuccess) {
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                                        gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                                        gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                                        try {
                                            orderItem = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>(){});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The third-party leg uses the newest pay record from the
                                        // refreshed order, not the payItem taken before the
                                        // balance leg.
                                        OrderPayItem lastPayItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);

                                        // For example, orderPrice 100 and balance 30 leaves
                                        // remainToPay 70. With ALI that 70 goes to
                                        // payWithThirdpart with balancePaySuccess true, and
                                        // without a third-party type the partial payment is still
                                        // reported as success.
                                        if(orderItem.remainToPay <= 0)
                                        {
                                            EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(eventMessage);
                                            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, null, listener);
                                        } else if(type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT) {
                                            payWithThirdpart(type, lastPayItem, callBackUrl, true, listener);
                                        } else {
                                            EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(eventMessage);
                                            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, null, listener);
                                        }

                                    } else if(type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT) {
                                        //fall back to third-party payment
                                        payWithThirdpart(type, payItem, callBackUrl, false, listener);
                                    } else {
                                        // Balance confirm failed and there is no third-party type
                                        // to fall back to, so the server's error is returned.
                                        notifyComplete(PayProductOrderViewModel.REQUEST_PAY, response.errorMessage, listener);
                                    }


                                }
                            });
                        } else { //not use balance
                            // Without balance, the third-party leg pays against the pay record
                            // that existed at verification.
                            payWithThirdpart(type, payItem, callBackUrl, false, listener);
                        }
                    }
                    else
                    {
                        // Verification failed, so nothing is charged and the server's error goes
                        // to the listener.
                        notifyComplete(PayProductOrderViewModel.REQUEST_PAY, response.errorMessage, listener);
                    }
                }
            });
        } else {

            // Neither a third-party type nor balance was chosen, so a fixed error text is returned
            // without contacting the server.
            notifyComplete(PayProductOrderViewModel.REQUEST_PAY, "请选择支付方式", listener);

        }

    }

}
