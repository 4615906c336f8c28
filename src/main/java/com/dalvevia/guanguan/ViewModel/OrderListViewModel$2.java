package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

/**
 * Handles one page of unpaid orders. It appends on load-more, otherwise replaces goingItems, then
 * reports request type 2.
 */
class OrderListViewModel$2 implements ApiCallback {
    final ViewModelActionListener listener;
    final boolean isLoadMore;
    final OrderListViewModel this$0;

    OrderListViewModel$2(OrderListViewModel orderlistviewmodel, boolean flag, ViewModelActionListener viewmodelactionlistener) {
        this.this$0 = orderlistviewmodel;
        this.isLoadMore = flag;
        this.listener = viewmodelactionlistener;
    }

    @Override
    public void onAPIRequestComplete(ApiResponse apiresponse) {
        String s = null;
        if (apiresponse.isSuccess) {
            s = null;
            try {
                // Paid entries, order status and API booleans each need their own adapter to parse
                // from the response.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter());
                gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                ArrayList arraylist = GsonUtil.fromJson(gsonBuilder.create(), apiresponse.jsonObject.get("items"), new OrderListViewModel$2$1(this));
                if (isLoadMore) {
                    this$0.goingItems.addAll(arraylist);
                } else {
                    // Replacing the list object means lists taken earlier from getGoingItems stop
                    // tracking it.
                    this$0.goingItems = arraylist;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                s = "数据错误";
            }
        } else {
            s = apiresponse.errorMessage;
        }
        this$0.notifyComplete(2, s, listener);
    }


}
