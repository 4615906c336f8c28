package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.OrderItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassing TypeToken gives Gson the full ArrayList<OrderItem> type despite generic erasure.
 */
class OrderListViewModel$1$1 extends TypeToken<ArrayList<OrderItem>> {
    final OrderListViewModel$1 this$1;

    OrderListViewModel$1$1(OrderListViewModel$1 orderlistviewmodel$1) {
        this.this$1 = orderlistviewmodel$1;
    }
}
