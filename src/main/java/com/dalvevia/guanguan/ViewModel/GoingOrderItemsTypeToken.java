package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.OrderItem;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclassing TypeToken gives Gson the full ArrayList<OrderItem> type despite generic erasure.
 */
class GoingOrderItemsTypeToken extends TypeToken<ArrayList<OrderItem>> {
    final GoingOrdersPageCallback callback;

    GoingOrderItemsTypeToken(GoingOrdersPageCallback callback) {
        this.callback = callback;
    }
}
