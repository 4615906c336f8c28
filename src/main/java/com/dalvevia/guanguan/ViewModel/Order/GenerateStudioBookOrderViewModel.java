/*
 * Creates a booking order for a studio visit and routes to the matching payment screen. The
 * constructor stores the studio's display data and book fee; selectTime opens the time chooser,
 * and its result comes back through setSelectBookDate. doCommit needs exactly two date strings,
 * sends confirmBookOrder and parses the result into orderItem. gotoNext then picks the payment
 * screen by the book fee.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderItem.OrderPaiedAdapter;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

public class GenerateStudioBookOrderViewModel implements ViewModelProtocol {
    /**
     * Null until doCommit parses a server order; gotoNext does nothing while it is null.
     */
    OrderItem orderItem;
    private String imageUrl;
    private String name;
    private String region;
    private float distance;
    private float bookFee;
    /**
     * Must hold exactly two strings for doCommit to send a request.
     */
    private String[] selectBookDate;
    private int studioId;

    /**
     * Leaves studioId and bookFee at 0, so gotoNext would take the non-fee payment branch.
     */
    public GenerateStudioBookOrderViewModel() {
    }

    public GenerateStudioBookOrderViewModel(int studioId, String imageUrl, String name, String region, float distance,
                                            float bookFee) {
        this.studioId = studioId;
        this.imageUrl = imageUrl;
        this.name = name;
        this.region = region;
        this.distance = distance;
        this.bookFee = bookFee;
    }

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
     * A missing or wrongly sized date array ends the action with an error before any request.
     * Every path sends action type 0 to both notices.
     */
    public void doCommit(final ViewModelActionListener listener) {
        notifyStart(0, listener);

        if (selectBookDate == null || selectBookDate.length != 2) {
            notifyComplete(0, "请选择预约时间", listener);
            return;
        }

        ApiClient.getInstance().confirmBookOrder(studioId, 0, null, selectBookDate, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;

                if (response.isSuccess) {
                    GsonBuilder gson = new GsonBuilder();
                    gson.registerTypeAdapter(OrderPayItem.class, new OrderPaiedAdapter());
                    gson.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                    gson.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                    try {
                        orderItem = GsonUtil.fromJson(gson.create(), response.jsonObject.get("items"),
                                new TypeToken<OrderItem>() {
                                });

                    } catch (Exception e) {
                        // Unlike the product order, a parse failure here sets a fixed error
                        // message, so the listener sees a failure.
                        e.printStackTrace();
                        errorMessage = "数据错误";
                    }

                } else {
                    errorMessage = response.errorMessage;
                }
                // Called on success, on failure and after a parse exception, so the listener
                // always gets a completion.
                notifyComplete(0, errorMessage, listener);
            }
        });

    }


    public float getBookFee() {
        return bookFee;
    }

    public float getDistance() {
        return distance;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public int getStudioId() {
        return studioId;
    }

    public void gotoNext() {
        if (orderItem == null)
            return;

        // A positive fee leads to the studio book fee payment; zero or a negative fee leads to the
        // product fee payment. For example, bookFee 50 goes to PayStudioBookFeeViewModel, and
        // bookFee 0 goes to PayBookProductFeeViewModel.
        if (bookFee > 0) {
            ViewModelRouter.navigate(new PayStudioBookFeeViewModel(orderItem));
        } else {
            ViewModelRouter.navigate(new PayBookProductFeeViewModel(orderItem));
        }
    }

    public void selectTime() {
        ViewModelRouter.navigate(new ChooseStudioTimeViewModel(studioId));
    }

    /**
     * Stores the array reference as given; the length check is deferred to doCommit.
     */
    public void setSelectBookDate(String[] time) {
        selectBookDate = time;
    }


}
