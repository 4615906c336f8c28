/*
 * Shows one existing order and lets the user delete it, open its detail page or order again. The
 * constructor copies the order's fields into flat fields through resetData, and it totals the paid
 * amounts per pay type. The getters expose those values to the screen. doCommit loads either the
 * studio or the product behind the order and stores the parsed result, then reports
 * REQUEST_COMPLETE. After that, gotoNextPage can route to the matching order form. deleteOrder
 * reports REQUEST_DELETE and, on success, posts an order-delete message on the default EventBus.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import android.text.TextUtils;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.Model.ProductColorItem;
import com.dalvevia.guanguan.Model.ProductMeasureItem;
import com.dalvevia.guanguan.Model.HtmlListItem;
import com.dalvevia.guanguan.Model.StudioDetailItem;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class CompleteOrderViewModel implements ViewModelProtocol {
    /**
     * resetData skips a null order, but deleteOrder, doCommit and gotoDetailPage read its fields
     * directly, so those methods need a non-null order.
     */
    private OrderItem orderItem;

    /**
     * These codes are passed as the listener's "what", so one listener can tell which request
     * finished.
     */
    public static final int REQUEST_COMPLETE = 0x01;
    public static final int REQUEST_DELETE = 0x02;

    public CompleteOrderViewModel(OrderItem item) {
        orderItem = item;
        resetData();
    }

    private void notifyStart(int what, ViewModelActionListener listener) {
        if (listener != null)
            listener.onViewModelActionStart(what);
    }

    /**
     * A null error means success. A null listener is ignored.
     */
    final void notifyComplete(int what, String error, ViewModelActionListener listener) {
        if (listener != null)
            listener.onViewModelActionComplte(what, error);
    }

    /**
     * This is set only when the order's bookDate has exactly two parts; otherwise it stays null.
     * Whether it is empty decides the studio or product branch in doCommit and gotoDetailPage.
     */
    private String bookDateString;
    private float amount;
    private String productName;
    private String productCoverUrl;
    private OrderItem.ORDER_STATUS orderStatus;
    private String studioName;

    private String contactName;
    private String contactPhone;
    private String contactAddress;

    private String productColor;
    private String productSize;

    private float wechatAmount;
    private float aliAmount;
    private float balanceAmount;

    private void resetData(){
        if (orderItem != null){
            if (orderItem.bookDate != null && orderItem.bookDate.length == 2){
                // This joins the two parts with a space and appends ":00". For example, {"d", "9"}
                // becomes "d 9:00".
                bookDateString = orderItem.bookDate[0] + " " + orderItem.bookDate[1] + ":00";
            }
            amount = orderItem.amout;
            orderStatus = orderItem.status;
            productName = orderItem.productName;
            studioName = orderItem.studioName;
            productCoverUrl = orderItem.productCoverUrl;
            contactName = orderItem.userName;
            contactPhone = orderItem.userPhone;
            contactAddress = orderItem.userAddress;
            productColor = orderItem.productColor;
            productSize = orderItem.measureValue;

            // The totals start at zero, and then each paid entry is added to the total for its pay
            // type.
            wechatAmount = 0;
            aliAmount = 0;
            balanceAmount = 0;
            if (orderItem.paiedList != null){
                // The loop variable shadows the field, so inside the loop orderItem means each pay
                // entry. For example, entries WECHAT 10, WECHAT 5 and BALANCE 3 give wechatAmount
                // 15, aliAmount 0 and balanceAmount 3. Entries of any other pay type are not
                // counted.
                for (OrderPayItem orderItem : orderItem.paiedList){
                    if (orderItem.payType == GlobalConfig.ORDER_PAY_TYPE.WECHAT){
                        wechatAmount += orderItem.amount;
                    }else if (orderItem.payType == GlobalConfig.ORDER_PAY_TYPE.ALI){
                        aliAmount += orderItem.amount;
                    }else if (orderItem.payType == GlobalConfig.ORDER_PAY_TYPE.BALANCE){
                        balanceAmount += orderItem.amount;
                    }
                }
            }
        }
    }

    public void deleteOrder(final ViewModelActionListener listener){
        // The server identifies the order by both its id and its product id.
        ApiClient.getInstance().deleteOrder(orderItem.id, orderItem.productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String error = null;
                if (response.isSuccess){
                    // The event carries no payload and is posted before the listener hears of
                    // completion, so other subscribers can drop the order. On failure, the
                    // server's errorMessage is passed on instead.
                    EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_ORDER_DELETE, null);
                    EventBus.getDefault().post(item);
                }else{
                    error = response.errorMessage;
                }
                notifyComplete(REQUEST_DELETE, error, listener);
            }
        });
    }

    /**
     * A non-empty booking date marks a studio booking, so the studio is fetched; otherwise the
     * product is fetched. Either way the listener gets REQUEST_COMPLETE.
     */
    public void doCommit(final ViewModelActionListener listener){
        if (!TextUtils.isEmpty(bookDateString)){
            ApiClient.getInstance().getStudioInfo(orderItem.studioId, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String error = null;
                    if (response.isSuccess){
                        try {
                            // The studio record sits directly under "items". Only the API_BOOLEAN
                            // deserializer is needed to parse it.
                            JSONObject jsonObject = response.jsonObject.getJSONObject("items");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                            Gson gson = gsonBuilder.create();

                            studioDetailItem = GsonUtil.fromJson(gson, jsonObject, new TypeToken<StudioDetailItem>() {
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        error = response.errorMessage;
                    }
                    notifyComplete(REQUEST_COMPLETE, error, listener);
                }
            });
        }else{
            ApiClient.getInstance().getProductInfo(orderItem.productId, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String error = null;
                    if (response.isSuccess){
                        try {
                            // The product record is nested under items.product_info. The String
                            // adapter registered below applies to every String field that this
                            // Gson parses, not just to image fields.
                            JSONObject jsonObject = response.jsonObject.getJSONObject("items").getJSONObject("product_info");

                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(ProductColorItem.class, new ProductDetailItem.ProductColorAdapter());
                            gsonBuilder.registerTypeAdapter(ProductMeasureItem.class, new ProductDetailItem.ProductMeasureAdapter());
                            gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                            gsonBuilder.registerTypeAdapter(String.class, new ProductDetailItem.ProductPublicImageAdapter());
                            gsonBuilder.registerTypeAdapter(HtmlListItem.class, new ProductDetailItem.HtmlListItemAdapter());
                            Gson gson = gsonBuilder.create();

                            productDetailItem = GsonUtil.fromJson(gson, jsonObject, new TypeToken<ProductDetailItem>() {
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else{
                        error = response.errorMessage;
                    }
                    notifyComplete(REQUEST_COMPLETE, error, listener);
                }
            });
        }
    }

    /**
     * These are filled by the doCommit callbacks. Which one gets filled depends on bookDateString,
     * which is set only during construction, so repeated calls take the same branch.
     */
    ProductDetailItem productDetailItem;
    StudioDetailItem studioDetailItem;
    /**
     * The product takes precedence. If neither item has been loaded yet, for example before
     * doCommit's callback or after a failed request, nothing happens.
     */
    public void gotoNextPage(){
        if (productDetailItem != null){
            // The new form is given the studio name from the old order, not from the loaded
            // product.
            ViewModelRouter.navigate(new GenerateProductOrderViewModel(productDetailItem, studioName));
        }else if (studioDetailItem != null){
            ViewModelRouter.navigate(
                    new GenerateStudioBookOrderViewModel(
                            studioDetailItem.id,
                            studioDetailItem.coverUrl,
                            studioDetailItem.name,
                            studioDetailItem.regionName,
                            studioDetailItem.distance,
                            studioDetailItem.bookPrice
                    )
            );
        }
    }

    public void gotoDetailPage(){
        // Unlike doCommit, this also checks isNormalType. An order with a booking date but flagged
        // as normal opens the product detail page instead of the studio detail page.
        if (!TextUtils.isEmpty(bookDateString) && orderItem.isNormalType != GlobalConfig.API_BOOLEAN.TRUE){
            ViewModelRouter.navigate(new StudioDetailViewModel(orderItem.studioId, orderItem.studioName));
        }else {
            ViewModelRouter.navigate(new ProductDetailViewModel(orderItem.productId));
        }
    }

    public String getBookDateString() {
        return bookDateString;
    }

    public float getAmount() {
        return amount;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCoverUrl() {
        return productCoverUrl;
    }

    public OrderItem.ORDER_STATUS getOrderStatus() {
        return orderStatus;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getProductColor() {
        return productColor;
    }

    public String getProductSize() {
        return productSize;
    }

    /**
     * The three pay totals are computed once in resetData.
     */
    public float getWechatAmount() {
        return wechatAmount;
    }

    public float getAliAmount() {
        return aliAmount;
    }

    public float getBalanceAmount() {
        return balanceAmount;
    }
}
