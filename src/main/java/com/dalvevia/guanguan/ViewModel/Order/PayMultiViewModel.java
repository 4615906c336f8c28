/*
 * Holds a partly paid order for a payment screen and runs its payment flow. The constructor copies
 * display fields from the order through resetData. pay first verifies the order with the server
 * and takes the last entry of the order's pay list. It then either confirms a balance payment,
 * possibly followed by an Alipay or WeChat charge through payWithThirdPart, or goes straight to
 * the third party. After a confirmPaied success, orderItem is replaced by the order parsed from
 * the response's "items". The listener then gets a REQUEST_PAY completion, with null on success or
 * an error text otherwise. The balance branch sends the balance field, which only loadBalance
 * sets.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import android.text.TextUtils;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.OrderItem;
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

public class PayMultiViewModel implements ViewModelProtocol {
	/**
	 * Request id used for every start and completion notification sent by pay and
	 * payWithThirdPart.
	 */
	public final static int REQUEST_PAY = 1;
	
	/**
	 * Replaced by the server's order after a confirmed payment, but the copied getter fields are
	 * not refreshed from it.
	 */
	OrderItem orderItem;
	
	/**
	 * Built only from a two-element bookDate and stays null otherwise, which gotoDetailPage uses
	 * to choose the studio page.
	 */
	private String bookDateString;
	
	private float alreadyPay;
	private float leftToPay;
	private float totalToPay;
	private OrderItem.ORDER_STATUS orderStatus;
	
	private String productName;
	private String studioName;
	private String productCoverUrl;
	
	private String contactName;
	private String contactPhone;
	private String contactAddress;
	
	private String productColor;
	private String productSize;
	
	/**
	 * Set only by loadBalance: parsed on success, 0 on a failed request, and left unchanged if
	 * parsing throws.
	 */
	float balance;
	
	public PayMultiViewModel (OrderItem item) {
		orderItem = item;
		resetData();
	}
	
	/**
	 * Every caller passes a null message on success and an error text on failure.
	 */
	final void notifyComplete(int requestId, String message, ViewModelActionListener listener) {
		if (listener != null) {
			listener.onViewModelActionComplte(requestId, message);
		}
	}
	
	private void notifyStart(int requestId, ViewModelActionListener listener) {
		if (listener != null) {
			listener.onViewModelActionStart(requestId);
		}
	}
	
	/**
	 * Linear search of the current order's pay list, returning null if the order, the list or the
	 * id is absent; pay calls it after orderItem was refreshed, so it searches the new list.
	 */
	final OrderPayItem orderPayItemByid(long id) {
		if (orderItem != null && orderItem.paiedList != null) {
			for (OrderPayItem item : orderItem.paiedList) {
				if (item.id == id) {
					return item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * The payment result callback does not call back directly; it runs confirmPaied on
	 * TaskExecutor so the server records the outcome first. balancePaySuccess tells the callback
	 * that a balance part was already confirmed.
	 */
	final void payWithThirdPart(final GlobalConfig.ORDER_PAY_TYPE payType, final String callbackUrl, final OrderPayItem payItem, final float amount, final boolean balancePaySuccess, final ViewModelActionListener listener) {
		PayManager.getInstance().pay(payType, orderItem.productName, orderItem.studioName + " " + orderItem.productName, payItem.paiedNumber, amount, callbackUrl,new PaymentListener() {

			@Override
			public void onPaymentComplete(boolean isSuccess, final String errorMessage) {
				// confirmPaied takes enum ordinals, so the boolean result is mapped onto
				// API_BOOLEAN.
				final GlobalConfig.API_BOOLEAN paySuccess = (isSuccess ? GlobalConfig.API_BOOLEAN.TRUE:GlobalConfig.API_BOOLEAN.FALSE);
				TaskExecutor.execute(new Runnable() {
					
					@Override
					public void run() {
						// Report the third-party payment result to the server, then refresh the order
						ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, amount, orderItem.orderPrice, payType.ordinal(), paySuccess.ordinal(), new ApiCallback() {
							
							@Override
							public void onAPIRequestComplete(ApiResponse response) {
								if (response.isSuccess) {
									GsonBuilder builder = new GsonBuilder();
									builder.registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter());
									builder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
									builder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
									try {
										// If parsing throws, orderItem keeps its previous value,
										// and that value is what the event below carries.
										orderItem = GsonUtil.fromJson(builder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>(){});
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								
								// A third-party failure still counts as complete after a confirmed
								// balance part; for example, balance covers 30, WeChat fails for
								// the other 70, and the listener still gets null.
								if (paySuccess == GlobalConfig.API_BOOLEAN.TRUE || balancePaySuccess) {
									EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
									EventBus.getDefault().post(eventMessage);
									notifyComplete(REQUEST_PAY, null, listener);
								} else {
									notifyComplete(REQUEST_PAY, errorMessage, listener);
								}
							}
						});
					}
				});
			}
		});
	}
	
	private void resetData() {
		if (orderItem != null) {
			if (orderItem.bookDate != null && orderItem.bookDate.length == 2) {
				// For bookDate {A, "14"} this yields "A 14:00".
				bookDateString = orderItem.bookDate[0] + " " + orderItem.bookDate[1] + ":00";
			}
			
			alreadyPay = orderItem.alreadyPay;
			leftToPay = orderItem.remainToPay;
			totalToPay = orderItem.amout;
			orderStatus = orderItem.status;
			
			productName = orderItem.productName;
			studioName = orderItem.studioName;
			
			productCoverUrl = orderItem.productCoverUrl;
			
			contactName = orderItem.userName;
			contactPhone = orderItem.userPhone;
			contactAddress = orderItem.userAddress;
			productColor = orderItem.productColor;
			productSize = orderItem.measureValue;
		}
	}

	public float getAlreadyPay() {
		return alreadyPay;
	}
	
	public float getBalance() {
		return balance;
	}

	public String getBookDateString() {
		return bookDateString;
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

	public float getLeftToPay() {
		return leftToPay;
	}

	public OrderItem.ORDER_STATUS getOrderStatus() {
		return orderStatus;
	}

	public String getProductColor() {
		return productColor;
	}

	public String getProductCoverUrl() {
		return productCoverUrl;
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

	public float getTotalToPay() {
		return totalToPay;
	}
	
	public void gotoDetailPage() {
		// The studio page needs both a booking date and an order not flagged as the normal type;
		// every other case opens the product page.
		if (!TextUtils.isEmpty(bookDateString) && orderItem.isNormalType != GlobalConfig.API_BOOLEAN.TRUE) {
			ViewModelRouter.navigate(new StudioDetailViewModel(orderItem.studioId, orderItem.studioName));
		} else {
			ViewModelRouter.navigate(new ProductDetailViewModel(orderItem.productId));
		}
	}
	
	public void gotoNext() {
		// Nothing happens until at least part of the order is paid.
		if (orderItem == null || orderItem.alreadyPay <= 0) {
			return;
		}
		
		if (orderItem.remainToPay <= 0) {
			// A remainder of zero or less means the order is settled, so the completion screen
			// opens; otherwise a new instance is built from the same order.
			ViewModelRouter.navigate(new CompleteOrderViewModel(orderItem));
			
		} else if (orderItem.remainToPay > 0) {
			ViewModelRouter.navigate(new PayMultiViewModel(orderItem));
		}
	}
	
	/**
	 * With no listener the request is not sent at all; request id 0 is used for both start and
	 * completion.
	 */
	public void loadBalance(final ViewModelActionListener listener) {
		if (listener == null) {
			return;
		}
		
		listener.onViewModelActionStart(0);
		ApiClient.getInstance().getBalance(new ApiCallback() {
			
			@Override
			public void onAPIRequestComplete(ApiResponse response) {
				if (response.isSuccess) {
					try {
						String balanceString = response.jsonObject.getJSONObject("items").getString("amount");
						balance = Float.parseFloat(balanceString);
					} catch (Exception e) {
					}
				} else {
					balance = 0;
				}
				
				// Reached in both branches, so the listener always gets a completion once the
				// request returns.
				listener.onViewModelActionComplte(0, null);
			}
		});
	}
	
	/**
	 * price is the amount to charge now; the listener gets the REQUEST_PAY start before any
	 * validation.
	 */
	public void pay(float price, boolean isBalancePay, final GlobalConfig.ORDER_PAY_TYPE payType, final ViewModelActionListener listener) {
		notifyStart(REQUEST_PAY, listener);
		
		// Balance alone is enough to proceed; otherwise the type must be ALI or WECHAT.
		if (payType != GlobalConfig.ORDER_PAY_TYPE.ALI && payType != GlobalConfig.ORDER_PAY_TYPE.WECHAT && !isBalancePay) {
			notifyComplete(REQUEST_PAY, "\u8bf7\u9009\u62e9\u652f\u4ed8\u65b9\u5f0f", listener);
			return;
		}
		
		// The order is verified before any money moves; a failed verification reports the server's
		// error message.
		ApiClient.getInstance().verifyOrder(orderItem.id, orderItem.orderPrice, price, null, new ApiCallback() {
			
			@Override
			public void onAPIRequestComplete(ApiResponse response) {
				if (response.isSuccess) {
					if (orderItem.paiedList != null && orderItem.paiedList.size() != 0) {
						// The last pay-list entry is the payment in progress; its id goes to
						// confirmPaied and its paiedNumber to PayManager.
						final OrderPayItem payItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
						String callbackUrl;
						// Any type other than ALI gets the WeChat callback; it is only used when a
						// third-party step follows.
						if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI) {
							callbackUrl = orderItem.alipayCallback;
						} else {
							callbackUrl = orderItem.wechatPayCallback;
						}
						
						if (isBalancePay) {
							// Sends the whole loaded balance as the amount, not price, and reports
							// it as succeeded.
							ApiClient.getInstance().confirmPaied(orderItem.id, payItem.id, balance, orderItem.orderPrice, GlobalConfig.ORDER_PAY_TYPE.BALANCE.ordinal(), GlobalConfig.API_BOOLEAN.TRUE.ordinal(), new ApiCallback() {
								
								@Override
								public void onAPIRequestComplete(ApiResponse response) {
									if (response.isSuccess) {
										GsonBuilder builder = new GsonBuilder();
										builder.registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter());
										builder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
										builder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
										try {
											orderItem = GsonUtil.fromJson(builder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>(){});
										} catch (Exception e) {
											e.printStackTrace();
										}
										
										// Read from the refreshed order, so the server decides
										// whether the balance settled it.
										if (orderItem.remainToPay <= 0) {
											EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
											EventBus.getDefault().post(eventMessage);
											
											notifyComplete(REQUEST_PAY, null, listener);
										} else {
											// Balance covered only part of the price: pay the rest through the third party
											OrderPayItem lastPayItem = orderPayItemByid(payItem.id);
											OrderPayItem payLastItem = orderItem.paiedList.get(orderItem.paiedList.size() - 1);
											// Charges the third party only for what the balance
											// entry did not cover, e.g. price 100 minus entry
											// amount 30 gives 70, using the refreshed list's last
											// entry. Without a remainder or a third-party type it
											// reports complete.
											if (lastPayItem != null && payLastItem != null && price > lastPayItem.amount && (payType == GlobalConfig.ORDER_PAY_TYPE.ALI || payType == GlobalConfig.ORDER_PAY_TYPE.WECHAT)) {
												payWithThirdPart(payType, callbackUrl, payLastItem, price - lastPayItem.amount, true, listener);
											} else {
												EventMessageItem eventMessage = new EventMessageItem(EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE, orderItem);
												EventBus.getDefault().post(eventMessage);
												
												notifyComplete(REQUEST_PAY, null, listener);
											}
										}
									} else if (payType == GlobalConfig.ORDER_PAY_TYPE.ALI || payType == GlobalConfig.ORDER_PAY_TYPE.WECHAT) {
										// The balance confirmation failed, so the full price goes
										// to the third party with no balance part counted.
										payWithThirdPart(payType, callbackUrl, payItem, price, false, listener);
									} else {
										// A balance-only payment that the server rejected ends
										// here with the server's message.
										notifyComplete(REQUEST_PAY, response.errorMessage, listener);
									}
								}
							});
						} else {
							// No balance part, so the third party is charged the full price.
							payWithThirdPart(payType, callbackUrl, payItem, price, false, listener);
						}
					} else {
						// An order with no pay entries has nothing to pay against, so the flow
						// stops with a fixed message.
						notifyComplete(REQUEST_PAY, "\u65e0\u6548\u8ba2\u5355", listener);
					}
				} else {
					notifyComplete(REQUEST_PAY, response.errorMessage, listener);
				}
			}
		});
	}
}
