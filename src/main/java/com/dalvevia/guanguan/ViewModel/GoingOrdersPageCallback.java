package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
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
class GoingOrdersPageCallback implements ApiCallback {
    final ViewModelActionListener listener;
    final boolean isLoadMore;
    final OrderListViewModel viewModel;

    GoingOrdersPageCallback(OrderListViewModel viewModel, boolean isLoadMore, ViewModelActionListener listener) {
        this.viewModel = viewModel;
        this.isLoadMore = isLoadMore;
        this.listener = listener;
    }

    @Override
    public void onAPIRequestComplete(ApiResponse response) {
        String errorMessage = null;
        if (response.isSuccess) {
            try {
                // Paid entries, order status and API booleans each need their own adapter to parse
                // from the response.
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.registerTypeAdapter(OrderPayItem.class, new OrderItem.OrderPaiedAdapter());
                gsonBuilder.registerTypeAdapter(OrderItem.ORDER_STATUS.class, new OrderItem.OrderStatusAdapter());
                gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                ArrayList<OrderItem> pageItems = GsonUtil.fromJson(gsonBuilder.create(), response.jsonObject.get("items"), new GoingOrderItemsTypeToken(this));
                if (isLoadMore) {
                    viewModel.goingItems.addAll(pageItems);
                } else {
                    // Replacing the list object means lists taken earlier from getGoingItems stop
                    // tracking it.
                    viewModel.goingItems = pageItems;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                errorMessage = "数据错误";
            }
        } else {
            errorMessage = response.errorMessage;
        }
        viewModel.notifyComplete(OrderListViewModel.REQUEST_GOING, errorMessage, listener);
    }


}
