/*
 * Builds and submits an order for one product from a studio, then hands the created order to the
 * payment screen. Receiver name, phone and address are prefilled from the session. The screen then
 * sets the size and color indices, the address and an optional card, and a card change recomputes
 * the displayed price. generateOrder validates these choices, sends confirmOrder and stores the
 * parsed order in orderItem. gotoPay passes that orderItem on, so it relies on a completed
 * generateOrder.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import android.text.TextUtils;

import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderItem.OrderPaiedAdapter;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.Model.ProductColorItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.Model.ProductMeasureItem;
import com.dalvevia.guanguan.ViewModel.AddressListViewModel;
import com.dalvevia.guanguan.ViewModel.AvailableCardListViewModel;
import com.dalvevia.guanguan.ViewModel.PhotoViewViewModel;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class GenerateProductOrderViewModel implements ViewModelProtocol {

    /**
     * Null until a successful generateOrder parses the server's order. It stays null if parsing
     * throws.
     */
    OrderItem orderItem;
    private ProductDetailItem productDetailItem;
    private AddressItem selectedAddressItem;
    private CardItem selectedCardItem;
    /**
     * Price shown after the selected card is applied. It is never sent to the server, since
     * confirmOrder receives only the card id.
     */
    private float realityPay;
    private String studioName;
    private String userName;
    private String userPhone;
    /**
     * Indices into productDetailItem.measures and colors. Both default to 0, so the first entry
     * counts as chosen until a setter runs; generateOrder checks only the upper bound.
     */
    private int selectSizeIndex;
    private int selectColorIndex;

    /**
     * Leaves productDetailItem null. generateOrder, gotoSelectCard, setSelectedCardItem and
     * showSizeImage all dereference it, so they need the two-argument constructor.
     */
    public GenerateProductOrderViewModel() {
        fillData();
    }


    public GenerateProductOrderViewModel(ProductDetailItem item, String studioName) {
        this.productDetailItem = item;
        this.studioName = studioName;
        fillData();
    }

    /**
     * Receiver name, phone and address start from the session user and can be overridden through
     * the setters; realityPay starts at the full sales price, with no card applied, or 0 with no
     * product.
     */
    private void fillData() {
        this.userName = UserSession.getInstance().getName();
        this.userPhone = UserSession.getInstance().getMobile();
        this.selectedAddressItem = UserSession.getInstance().getAddress();
        if (this.productDetailItem != null) {
            this.realityPay = this.productDetailItem.salesPrice;
        }
    }


    /**
     * A null errorMessage signals success to the listener; a null listener makes the call a no-op.
     */
    final void notifyComplete(int actionType, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(actionType, errorMessage);
        }
    }

    private void notifyStart(int actionType, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(actionType);
        }
    }

    /**
     * Checks size, color, receiver name, phone and address in that order. The first failing check
     * reports its message and returns without any request. Every path sends a start notice and
     * then exactly one completion, all with action type 0; after the request, the completion
     * arrives later from the callback.
     */
    public void generateOrder(final ViewModelActionListener listener) {
        this.notifyStart(0, listener);

        if (productDetailItem.measures == null || selectSizeIndex >= productDetailItem.measures.size()) {
            notifyComplete(0, "请选择尺码", listener);
            return;
        }

        if (productDetailItem.colors == null || selectColorIndex >= productDetailItem.colors.size()) {
            notifyComplete(0, "请选择颜色", listener);
            return;
        }

        if (TextUtils.isEmpty(this.userName)) {
            notifyComplete(0, "请填写收货人名称", listener);
            return;
        }

        if (TextUtils.isEmpty(this.userPhone)) {
            notifyComplete(0, "请填写收货人联系电话", listener);
            return;
        }

        if (selectedAddressItem == null) {
            notifyComplete(0, "请选择收货地址", listener);
            return;
        }


        // Null when no card is chosen. Otherwise a one-element array holding the card's id as
        // text.
        String[] cardIds = null;
        if (this.selectedCardItem != null) {
            cardIds = new String[]{String.valueOf(selectedCardItem.id)};
        }

        // Safe to index here because the checks above ensured both lists exist and the indices are
        // below their sizes.
        ProductColorItem colorItem = productDetailItem.colors.get(selectColorIndex);
        ProductMeasureItem sizeItem = productDetailItem.measures.get(selectSizeIndex);
        ApiClient.getInstance().confirmOrder(this.productDetailItem.studioId,
                this.productDetailItem.id, colorItem.color, sizeItem.id,
                this.selectedAddressItem.id, this.userName, this.userPhone, cardIds,
                new ApiCallback() {
                    @Override
                    public void onAPIRequestComplete(ApiResponse response) {
                        String errorMessage = null;

                        if (response.isSuccess) {
                            // The order JSON under "items" needs adapters for the pay item, the
                            // order status enum and the API boolean type. Without them those
                            // fields would not map onto OrderItem.
                            GsonBuilder gson = new GsonBuilder();
                            gson.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                            gson.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                            gson.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                            try {
                                orderItem = GsonUtil.fromJson(gson.create(), response.jsonObject.get("items"),
                                        new TypeToken<OrderItem>() {
                                        });

                            } catch (Exception e) {
                                // Only the stack trace is printed and errorMessage stays null. The
                                // listener is then told of success while orderItem may still be
                                // null.
                                e.printStackTrace();
                            }

                        } else {
                            errorMessage = response.errorMessage;
                        }
                        notifyComplete(0, errorMessage, listener);
                    }
                });
    }

    public ProductDetailItem getProductDetailItem() {
        return productDetailItem;
    }

    public float getRealityPay() {
        return realityPay;
    }

    public AddressItem getSelectedAddressItem() {
        return selectedAddressItem;
    }

    public CardItem getSelectedCardItem() {
        return selectedCardItem;
    }

    public String getStudioName() {
        return studioName;
    }


    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void gotoPay() {
        // Passes whatever orderItem holds, which is null if generateOrder has not succeeded.
        ViewModelRouter.navigate(new PayProductOrderViewModel(orderItem));

    }


    public void gotoSelectAddress() {
        ViewModelRouter.navigate(new AddressListViewModel());
    }

    public void gotoSelectCard() {
        // The card list is scoped by this product's id and its studio id.
        ViewModelRouter.navigate(new AvailableCardListViewModel(this.productDetailItem.id, this.productDetailItem.studioId));
    }

    public void setSelectColorIndex(int selectColorIndex) {
        this.selectColorIndex = selectColorIndex;
    }

    public void setSelectSizeIndex(int selectedPosition) {
        this.selectSizeIndex = selectedPosition;
    }

    public void setSelectedAddressItem(AddressItem selectedAddressItem) {
        this.selectedAddressItem = selectedAddressItem;
    }

    /**
     * Recomputes realityPay from the sales price. For example, with a price of 100, a VALUE card
     * of 20 gives 80, and a DISCOUNT card of 0.8 gives 100 × 0.8 = 80. Null restores 100; any
     * other card type leaves the previous value.
     */
    public void setSelectedCardItem(CardItem selectedCardItem) {
        this.selectedCardItem = selectedCardItem;
        if (this.selectedCardItem == null) {
            realityPay = productDetailItem.salesPrice;
        } else if (this.selectedCardItem.type == CardItem.CARD_TYPE.VALUE) {
            realityPay = productDetailItem.salesPrice - selectedCardItem.value;
        } else if (this.selectedCardItem.type == CardItem.CARD_TYPE.DISCOUNT) {
            realityPay = productDetailItem.salesPrice * selectedCardItem.value;
        }
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void showSizeImage() {
        // The size chart opens as a one-image gallery starting at index 0.
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(productDetailItem.sizeImageUrl);
        ViewModelRouter.navigate(new PhotoViewViewModel(imageList, 0));
    }
}
