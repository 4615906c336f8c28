/*
 * Prepares the booking order for a studio product before it is placed. The constructor derives the
 * cover, name and prices from the product detail. selectTime and selectCard open picker screens,
 * and their choices come back through setSelectDate and setSelectCardItem, which recomputes
 * realityFee. generateOrder sends the studio, product, chosen card and date to the server and
 * keeps the created order. gotoPay can only open payment after that call succeeds.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.ViewModel.AvailableCardListViewModel;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GenerateProductBookOrderViewModel implements ViewModelProtocol {
    public GenerateProductBookOrderViewModel(
            ProductDetailItem productDetailItem,
            String studioName
    ) {
        this.productDetailItem = productDetailItem;
        this.studioName = studioName;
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

    private ProductDetailItem productDetailItem;
    private String productCover;
    private String productName;
    /**
     * orderPrice is the sales price and customFee is the custom price. For example, 100 and 20
     * give a realityFee of 120 before any card is applied.
     */
    private float orderPrice;
    private float realityFee;
    private float customFee;
    private String studioName;
    private CardItem selectCardItem;
    private String[] selectDate;
    /**
     * This skips a null product, but setSelectCardItem, selectTime, selectCard and generateOrder
     * read productDetailItem directly.
     */
    private void resetData(){
        if (productDetailItem != null){
            productCover = productDetailItem.coverUrl;
            productName = productDetailItem.name;
            orderPrice = productDetailItem.salesPrice;
            customFee = productDetailItem.customPrice;
            realityFee = orderPrice + customFee;
        }
    }

    /**
     * The fee is always recomputed from the product prices, so changing cards never stacks one
     * discount on another. A null card restores the fee before any card; a card type other than
     * VALUE or DISCOUNT leaves realityFee at its last value.
     */
    public void setSelectCardItem(CardItem selectCardItem) {
        this.selectCardItem = selectCardItem;

        //计算价格
        if (selectCardItem != null){
            // With sales price 100 and custom price 20, a VALUE card of 30 gives 90, and a
            // DISCOUNT card of 0.8 gives 96. The value is a multiplier, not a percent.
            switch (selectCardItem.type){
                case VALUE:
                    realityFee = productDetailItem.customPrice + productDetailItem.salesPrice - selectCardItem.value;
                    break;
                case DISCOUNT:
                    realityFee = (productDetailItem.customPrice + productDetailItem.salesPrice) * selectCardItem.value;
                    break;
            }
        } else {
            realityFee = productDetailItem.customPrice + productDetailItem.salesPrice;
        }
    }

    /**
     * The array is kept as given and sent unchanged by generateOrder. It is null if no date was
     * chosen.
     */
    public void setSelectDate(String[] selectDate) {
        this.selectDate = selectDate;
    }

    public void selectTime(){
        // The time picker needs only the studio id.
        ViewModelRouter.navigate(new ChooseStudioTimeViewModel(productDetailItem.studioId));
    }

    public void selectCard(){
        // The card list is scoped to this product and studio, so only cards usable here are
        // offered.
        ViewModelRouter.navigate(new AvailableCardListViewModel(productDetailItem.id, productDetailItem.studioId));
    }

    public String getProductCover() {
        return productCover;
    }

    public String getProductName() {
        return productName;
    }

    public float getOrderPrice() {
        return orderPrice;
    }

    public float getCustomFee() {
        return customFee;
    }

    public float getRealityFee() {
        return realityFee;
    }

    public String getStudioName() {
        return studioName;
    }

    public CardItem getSelectCardItem() {
        return selectCardItem;
    }

    public String[] getSelectDate() {
        return selectDate;
    }

    public void generateOrder(final ViewModelActionListener listener){
        // The same code 0 is used for both start and completion.
        notifyStart(0, listener);

        // At most one card is sent, as a one-element array holding its id. null means no card was
        // chosen.
        String[] cards = null;
        if (selectCardItem != null){
            cards = new String[]{String.valueOf(selectCardItem.id)};
        }
        ApiClient.getInstance().confirmBookOrder(productDetailItem.studioId, productDetailItem.id, cards, selectDate,
                new ApiCallback() {
                    @Override
                    public void onAPIRequestComplete(ApiResponse response) {
                        String error = null;
                        if (response.isSuccess){
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter());
                            gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                            gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                            try {
                                // OrderPaiedAdapter turns the pay entries of the returned order
                                // into OrderPayItem objects. On a parse failure orderItem keeps
                                // its previous value and the listener gets an error.
                                orderItem = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new TypeToken<OrderItem>() { });
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A parse failure becomes a fixed error message, so the listener
                                // never treats an unreadable reply as success.
                                error = "数据错误";
                            }
                        }else{
                            error = response.errorMessage;
                        }
                        notifyComplete(0, error, listener);
                    }
                });
    }

    /**
     * This is set by generateOrder, and gotoPay does nothing while it is null.
     */
    OrderItem orderItem;
    public void gotoPay(){
        if (orderItem != null){
            ViewModelRouter.navigate(new PayBookProductFeeViewModel(orderItem));
        }
    }
}
