/*
 * Keeps three paged order lists, one per tab, and opens the detail screen for a tapped order.
 * pageIndex picks the tab: 1 is all, 2 is going and 3 is complete, matching the REQUEST_ constants
 * passed to the listener. loadMoreData hands off to that tab's loader, which requests 20 orders
 * starting at the list's current size. The page callbacks then append to or replace that list and
 * report through notifyComplete.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.Model.OrderPayItem;
import com.dalvevia.guanguan.ViewModel.Order.CompleteOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayBookProductFeeViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayMultiViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayProductOrderViewModel;
import com.dalvevia.guanguan.ViewModel.Order.PayStudioBookFeeViewModel;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ViewModelRouter;

import java.util.ArrayList;

public class OrderListViewModel implements ViewModelProtocol {
    public static final int REQUEST_ALL = 1;
    public static final int REQUEST_COMPLETE = 3;
    public static final int REQUEST_GOING = 2;
    /**
     * The page callbacks replace these lists on refresh, so the getters return whichever list is
     * current at call time.
     */
    ArrayList<OrderItem> allItems = new ArrayList<>();
    ArrayList<OrderItem> completeItems = new ArrayList<>();
    ArrayList<OrderItem> goingItems = new ArrayList<>();
    /**
     * This tab selector is set by the caller, and values other than 1, 2 or 3 make loading and
     * navigation do nothing.
     */
    public int pageIndex = 1;

    private void loadAllData(final boolean isLoadMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_ALL, listener);
        int start = 0;
        if (isLoadMore) {
            // The offset equals the number of items already held, so with 40 loaded, load more
            // asks for 20 starting at 40.
            start = this.allItems.size();
        }
        // The all tab passes status 0, while the other tabs pass a specific order status id.
        ApiClient.getInstance().getOrders(start, 20, 0, new AllOrdersPageCallback(this, isLoadMore, listener));
    }

    private void loadCompleteData(final boolean isMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_COMPLETE, listener);
        // This local pageIndex shadows the field and holds an item offset, not a page number.
        int pageIndex = 0;
        if (isMore) {
            pageIndex = this.completeItems.size();
        }
        ApiClient.getInstance().getOrders(pageIndex, 20, OrderItem.ORDER_STATUS.PAYED.getId(), new CompleteOrdersPageCallback(this, isMore, listener));
    }

    private void loadGoingData(final boolean isMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_GOING, listener);
        int pageIndex = 0;
        if (isMore) {
            pageIndex = this.goingItems.size();
        }
        // The going tab filters on WAIT_PAY, and the complete tab filters on PAYED.
        ApiClient.getInstance().getOrders(pageIndex, 20, OrderItem.ORDER_STATUS.WAIT_PAY.getId(), new GoingOrdersPageCallback(this, isMore, listener));
    }


    /**
     * This is package-private so the page callbacks can report, and a null listener is skipped.
     */
    final void notifyComplete(int requestType, String message, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestType, message);
        }
    }

    private void notifyStart(int requestType, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(requestType);
        }
    }

    public ArrayList<OrderItem> getAllItems() {
        return this.allItems;
    }

    public ArrayList<OrderItem> getCompleteItems() {
        return this.completeItems;
    }

    public ArrayList<OrderItem> getGoingItems() {
        return this.goingItems;
    }

    /**
     * An out-of-range index, an unknown tab or an order of unknown type returns without navigating.
     */
    public void intoDetailAtIndex(int index) {
        ArrayList<OrderItem> itemArray = null;
        if (this.pageIndex == 1) {
            itemArray = this.allItems;
        } else if (this.pageIndex == 2) {
            itemArray = this.goingItems;
        } else if (this.pageIndex == 3) {
            itemArray = this.completeItems;
        }
        if (index < 0 || itemArray == null || index >= itemArray.size()) {
            return;
        }
        OrderItem item = itemArray.get(index);
        // the detail screen depends on the order type and how much has been paid
        ViewModelProtocol viewModel = null;
        // Canceled orders show the completed view whatever their payment state.
        if (item.status == OrderItem.ORDER_STATUS.CANCELED) {
            viewModel = new CompleteOrderViewModel(item);
        } else if (item.isNormalType == GlobalConfig.API_BOOLEAN.FALSE) {
            // With a zero order price, the last paid entry decides. A positive amount with payType
            // NONE or null, such as amount 50 with payType null, opens the studio book fee view.
            // Anything else, including an empty list, opens the book product fee view.
            if (item.orderPrice == 0.0F) {
                OrderPayItem paidItem = null;
                if (item.paiedList != null && item.paiedList.size() > 0) {
                    paidItem = item.paiedList.get(item.paiedList.size() - 1);
                }
                if (paidItem != null && paidItem.amount > 0.0F
                        && (paidItem.payType == GlobalConfig.ORDER_PAY_TYPE.NONE
                        || paidItem.payType == null)) {
                    viewModel = new PayStudioBookFeeViewModel(item);
                } else {
                    viewModel = new PayBookProductFeeViewModel(item);
                }
            } else {
                // For a priced order, nothing left to pay completes and nothing paid yet opens the
                // book product fee view. A partial payment, such as alreadyPay 30 with remainToPay
                // 70, opens the multi-pay view.
                if (item.remainToPay == 0.0F) {

                    viewModel = new CompleteOrderViewModel(item);
                } else if (item.alreadyPay == 0.0F) {

                    viewModel = new PayBookProductFeeViewModel(item);
                } else {
                    viewModel = new PayMultiViewModel(item);
                }
            }
        } else if (item.isNormalType == GlobalConfig.API_BOOLEAN.TRUE) {
            // The split for TRUE matches the one above, except that an unpaid order opens the
            // product order view.
            if (item.remainToPay == 0.0F) {
                viewModel = new CompleteOrderViewModel(item);
            } else {
                if (item.alreadyPay == 0.0F) {
                    viewModel = new PayProductOrderViewModel(item);
                } else {
                    viewModel = new PayMultiViewModel(item);
                }
            }
        }
        if (viewModel != null) {
            ViewModelRouter.navigate(viewModel);
        }
    }

    public void loadMoreData(boolean isLoadMore, ViewModelActionListener listener) {
        if (this.pageIndex == 1) {
            loadAllData(isLoadMore, listener);
        } else if (this.pageIndex == 2) {
            loadGoingData(isLoadMore, listener);
        } else if (this.pageIndex == 3) {
            loadCompleteData(isLoadMore, listener);
        }
    }

    public boolean needLoadData() {
        // This is true only when the current tab's list is empty, and an unknown tab gives false.
        return (this.pageIndex == 1 && this.allItems.size() == 0) || ((this.pageIndex == 2 && this.goingItems.size() == 0) || (this.pageIndex == 3 && this.completeItems.size() == 0));

    }
}
