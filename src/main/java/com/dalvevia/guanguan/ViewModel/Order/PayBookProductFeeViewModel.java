/*
 * Backs a screen for paying, cancelling or deleting one booked-product order held in orderItem.
 * The constructor copies display fields out of the order once, and the getters return those
 * copies. pay() verifies the order with the server, may first charge the wallet balance cached by
 * loadBalance, then sends any remainder to a third-party payment. Each payment step is confirmed
 * with the server, which returns the updated order that replaces orderItem. Outcomes reach the
 * caller through ViewModelActionListener under the REQUEST_* codes, and successes are also posted
 * on the EventBus.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import android.text.TextUtils;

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
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.dalvevia.guanguan.session.queue.TaskExecutor;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import de.greenrobot.event.EventBus;

public class PayBookProductFeeViewModel implements ViewModelProtocol {

    /**
     * Request codes tell the listener which action a start or complete callback belongs to;
     * loadBalance uses 0 instead.
     */
    public static final int REQUEST_CANCEL = 2;
    public static final int REQUEST_DELETE = 3;

    public static final int REQUEST_PAY = 1;


    private float alreadyPay;
    /**
     * 余额
     */
    float balance;

    /**
     * Holds the two bookDate entries joined as "date hour:00"; it stays null when bookDate is not
     * exactly two entries, and gotoDetailPage relies on that.
     */
    private String bookDateString;

    /**
     * Replaced by the server's copy after each successful payment confirmation, so later calls act
     * on the updated order while the copied display fields keep their construction-time values.
     */
    OrderItem orderItem;

    private ORDER_STATUS orderStatus;
    private String productCoverUrl;

    private String productName;

    private String studioName;
    private float totalToPay;

    public PayBookProductFeeViewModel(OrderItem orderItem) {
        this.orderItem = orderItem;
        resetData();
    }

    /**
     * A null errMsg means success; with a null listener the result is dropped.
     */
    final void notifyComplete(final int requestCode, final String errMsg, final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestCode, errMsg);
        }
    }

    private void notifyStart(final int requestCode, final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(requestCode);
        }
    }

    /**
     * Starts the external payment for price using the pay item's paiedNumber, the product name and
     * a "studio product" description. balancePaySuccess is true when a wallet payment already went
     * through for this order.
     */
    final void payWithThirdpart(final ORDER_PAY_TYPE type, final OrderPayItem item, String callBackUrl, final float price, final float orderPrice, final boolean balancePaySuccess, final ViewModelActionListener listener) {
        PayManager.getInstance().pay(type, orderItem.productName, orderItem.studioName + " " + orderItem.productName, item.paiedNumber, price, callBackUrl, new PaymentListener() {
            public void onPaymentComplete(boolean succeeded, final String errorMessage) {
                final API_BOOLEAN paySuccess = succeeded ? API_BOOLEAN.TRUE : API_BOOLEAN.FALSE;
                TaskExecutor.execute(new Runnable() {
                    public void run() {
                        // Runs whether the external payment succeeded or not, so the server
                        // records the outcome; type and result are sent as enum ordinals.
                        ApiClient.getInstance().confirmPaied(orderItem.id, item.id, price, orderPrice, type.ordinal(), paySuccess.ordinal(), new ApiCallback() {
                            public void onAPIRequestComplete(ApiResponse response) {
                                // If the response fails or parsing throws, orderItem keeps its
                                // previous value.
                                if (response.isSuccess) {
                                    // 更新orderItem
                                    GsonBuilder gsonBuilder = new GsonBuilder();
                                    gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                                    gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                                    gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                                    try {
                                        orderItem = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>() {
                                        });
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A confirmation failure does not change the result, which depends
                                // only on the payments. Example: the balance covered part of the
                                // order and the external payment is cancelled; the action is still
                                // reported as success, and errorMessage is dropped.
                                if (paySuccess != API_BOOLEAN.TRUE && !balancePaySuccess) {
                                    // 支付失败
                                    notifyComplete(REQUEST_PAY, errorMessage, listener);
                                } else {
                                    // 支付成功
                                    EventMessageItem messageItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                    EventBus.getDefault().post(messageItem);
                                    notifyComplete(REQUEST_PAY, null, listener);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Example: bookDate {"X", "9"} gives "X 9:00". A null orderItem leaves every field at its
     * default.
     */
    private void resetData() {
        // If bookDate is missing or does not have exactly two entries, only the date is left unset.
        if (!(this.orderItem == null || this.orderItem.bookDate == null || this.orderItem.bookDate.length != 2)) {
            this.bookDateString = this.orderItem.bookDate[0] + " " + this.orderItem.bookDate[1] + ":00";
        }
        if (this.orderItem != null) {
            // The total to pay is the order's amout value as it stood at construction.
            this.totalToPay = this.orderItem.amout;
            this.orderStatus = this.orderItem.status;
            this.productName = this.orderItem.productName;
            this.studioName = this.orderItem.studioName;
            this.productCoverUrl = this.orderItem.productCoverUrl;
            this.alreadyPay = this.orderItem.alreadyPay;
        }
    }

    /**
     * orderItem must be non-null. No start callback is sent. The server call uses the order id and
     * product id; on success ORDER_CANCEL is posted, otherwise the server's error message is
     * passed on.
     */
    public void cancelOrder(final ViewModelActionListener listener) {
        ApiClient.getInstance().cancelOrder(this.orderItem.id, this.orderItem.productId, new ApiCallback() {
            public void onAPIRequestComplete(ApiResponse response) {
                String errMsg = null;
                if (response.isSuccess) {
                    EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_CANCEL, null));
                } else {
                    errMsg = response.errorMessage;
                }
                // The event carries no payload.
                notifyComplete(REQUEST_CANCEL, errMsg, listener);
            }
        });
    }

    /**
     * Same flow as cancelOrder, with the delete endpoint, ORDER_DELETE and REQUEST_DELETE.
     */
    public void deleteOrder(final ViewModelActionListener listener) {
        ApiClient.getInstance().deleteOrder(this.orderItem.id, this.orderItem.productId, new ApiCallback() {
            public void onAPIRequestComplete(ApiResponse response) {
                String errMsg = null;
                if (response.isSuccess) {
                    EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_DELETE, null));
                } else {
                    errMsg = response.errorMessage;
                }
                // The event carries no payload.
                notifyComplete(REQUEST_DELETE, errMsg, listener);
            }
        });
    }

    public float getAlreadyPay() {
        return this.alreadyPay;
    }

    /**
     * Zero until loadBalance succeeds.
     */
    public float getBalance() {
        return this.balance;
    }

    public String getBookDateString() {
        return this.bookDateString;
    }

    public OrderItem.ORDER_STATUS getOrderStatus() {
        return this.orderStatus;
    }

    public String getProductCoverUrl() {
        return this.productCoverUrl;
    }

    public String getProductName() {
        return this.productName;
    }

    public String getStudioName() {
        return this.studioName;
    }

    public float getTotalToPay() {
        return this.totalToPay;
    }

    /**
     * The studio page is shown only for orders that have a booking date and are not normal-type.
     */
    public void gotoDetailPage() {
        // An empty bookDateString means the order has no booking date, so it falls back to the
        // product page just as normal-type orders do.
        if (TextUtils.isEmpty(this.bookDateString) || this.orderItem.isNormalType == API_BOOLEAN.TRUE) {
            ViewModelRouter.navigate(new ProductDetailViewModel(this.orderItem.productId));
        } else {
            ViewModelRouter.navigate(new StudioDetailViewModel(this.orderItem.studioId, this.orderItem.studioName));
        }
    }

    /**
     * A price of zero or below does nothing. Otherwise the shared order's orderPrice and amout are
     * overwritten before the multi-pay page receives it.
     */
    public void gotoMultipay(final float orderPrice) {
        if (!(orderPrice <= 0.0f)) {
            this.orderItem.orderPrice = orderPrice;
            this.orderItem.amout = orderPrice;
            // Rounds the remainder to cents so float error does not leak into the amount. For
            // example, 99.99 - 33.33 gives about 66.659996, which is stored as 66.66.
            // The order's own paid amount, since a payment may have replaced orderItem.
            this.orderItem.remainToPay = (float) (Math.round((orderPrice - this.orderItem.alreadyPay) * 100.0d) / 100.0d);
            ViewModelRouter.navigate(new PayMultiViewModel(this.orderItem));
        }
    }

    /**
     * Does nothing when orderItem is null or nothing has been paid yet. A fully paid order goes to
     * the completion page, and a remaining balance goes to the multi-pay page.
     */
    public void gotoNextPage() {
        if (!(this.orderItem == null || this.orderItem.alreadyPay <= 0.0f)) {
            if (this.orderItem.remainToPay <= 0.0f) {
                // 下一步
                ViewModelRouter.navigate(new CompleteOrderViewModel(this.orderItem));
            } else if (this.orderItem.remainToPay > 0.0f) {
                // 去支付尾款
                ViewModelRouter.navigate(new PayMultiViewModel(this.orderItem));
            }
        }
    }

    /**
     * Runs only when a listener is given. Completion is always reported with a null error, so the
     * caller cannot tell a failed load apart.
     */
    public void loadBalance(final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(0);
            ApiClient.getInstance().getBalance(new ApiCallback() {
                public void onAPIRequestComplete(ApiResponse response) {
                    if (response.isSuccess) {
                        try {
                            // A parse failure keeps the previous balance, whereas an unsuccessful
                            // response resets it to zero.
                            balance = Float.parseFloat(response.jsonObject.getJSONObject("items").getString("amount"));
                        } catch (Exception ignored) {
                        }
                    } else {
                        balance = 0.0F;
                    }

                    listener.onViewModelActionComplte(0, null);
                }
            });
        }
    }

    /**
     * At least Alipay, WeChat or the wallet must be chosen, otherwise only the prompt message is
     * reported. orderPrice is the order total, and price is the amount to pay now.
     */
    public void pay(final float orderPrice, final float price, final ORDER_PAY_TYPE type, final boolean useBalance, final ViewModelActionListener listener) {
        notifyStart(REQUEST_PAY, listener);
        if (type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT || useBalance) {
            // The verify response is not parsed; the pay item below comes from the paiedList that
            // orderItem already holds.
            ApiClient.getInstance().verifyOrder(orderItem.id, orderPrice, price, null, new ApiCallback() {
                public void onAPIRequestComplete(ApiResponse response) {
                    if (response.isSuccess) {
                        if (orderItem.paiedList == null || orderItem.paiedList.size() == 0) {
                            // With no pay record, payment cannot be tied to an entry, so it stops
                            // with an error.
                            notifyComplete(REQUEST_PAY, "无效订单", listener);
                            return;
                        }
                        // The latest pay record is the one this payment is attached to.
                        final OrderPayItem payItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
                        // Any type other than Alipay gets the WeChat callback; in balance-only
                        // payments it is never used.
                        final String callBackUrl = type == ORDER_PAY_TYPE.ALI ? orderItem.alipayCallback : orderItem.wechatPayCallback;

                        if (useBalance) {
                            // Reports the part of the price the cached balance covers as the amount
                            // paid from the wallet.
                            ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, Math.min(balance, price), orderPrice, ORDER_PAY_TYPE.BALANCE.ordinal(), API_BOOLEAN.TRUE.ordinal(), new ApiCallback() {
                                public void onAPIRequestComplete(ApiResponse response) {
                                    if (response.isSuccess) {
                                        // 更新orderItem
                                        GsonBuilder gsonBuilder = new GsonBuilder();
                                        gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                                        gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                                        gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                                        try {
                                            orderItem = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>() {
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Read from the refreshed order, or from the old one if
                                        // parsing failed.
                                        OrderPayItem lastPayItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
                                        // Example: price 100 and balance 40 send 40 to the server;
                                        // if the refreshed order shows 60 remaining, the Alipay or
                                        // WeChat branch charges 60 with balancePaySuccess true.
                                        if (orderItem.remainToPay <= 0.0f) {
                                            EventMessageItem messageItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(messageItem);
                                            notifyComplete(REQUEST_PAY, null, listener);
                                        } else if (type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT) {
                                            // The amount and order price come from the refreshed
                                            // order, not from the caller's arguments.
                                            payWithThirdpart(type, lastPayItem, callBackUrl, orderItem.remainToPay, orderItem.orderPrice, true, listener);
                                        } else {
                                            // A wallet-only payment is reported complete even when
                                            // some amount remains on the order.
                                            EventMessageItem messageItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
                                            EventBus.getDefault().post(messageItem);
                                            notifyComplete(REQUEST_PAY, null, listener);
                                        }
                                    } else if (type == ORDER_PAY_TYPE.ALI || type == ORDER_PAY_TYPE.WECHAT) {
                                        // If the wallet confirmation failed, the full price goes
                                        // to the external payment on the original pay record, and
                                        // failure there is reported as failure.
                                        payWithThirdpart(type, payItem, callBackUrl, price, orderPrice, false, listener);
                                    } else {
                                        notifyComplete(REQUEST_PAY, response.errorMessage, listener);
                                    }
                                }
                            });
                        } else {
                            payWithThirdpart(type, payItem, callBackUrl, price, orderPrice, false, listener);
                        }
                    } else {
                        // If verification fails, nothing is charged, and the server's message is
                        // passed on.
                        notifyComplete(REQUEST_PAY, response.errorMessage, listener);
                    }
                }
            });
        } else {
            notifyComplete(REQUEST_PAY, "请选择支付方式", listener);
        }
    }
}
