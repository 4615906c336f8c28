/*
 * Loads a paged list of sales that share one countdown, and keeps that countdown running locally.
 * Each successful loadMoreData replaces containerItem, prepending the already loaded sales when
 * loading more. It then restarts a one-second Timer that lowers leftTimeInSeconds by the elapsed
 * wall-clock time and reports each new value to the LeftTimeChangedListener. destroy stops the
 * timer. Sales are opened by index through SalesDetailViewModel, which is built from the item's
 * id.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.SalesContainerItem;
import com.dalvevia.guanguan.Model.SalesListItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.LeftTimeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SaleListViewModel implements ViewModelProtocol {

    private Timer timer;

    LeftTimeChangedListener leftTimeChangedListener;

    /**
     * Holds the wall-clock time of the last tick; each tick subtracts only the time since this
     * mark.
     */
    long startRecordTime;

    SalesContainerItem containerItem;

    public void destroy() {
        endTimer();
    }

    /**
     * Any running timer is cancelled first so only one countdown runs. Ticks start at once and
     * repeat every second on a daemon thread, so the listener is called off the UI thread.
     */
    final void beginTimer() {
        endTimer();
        startRecordTime = System.currentTimeMillis();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // At zero the value is clamped and the timer stops itself, so the listener gets no
                // more ticks.
                if (containerItem.leftTimeInSeconds <= 0) {
                    containerItem.leftTimeInSeconds = 0;
                    endTimer();
                }
                else {
                    // Subtract the elapsed wall-clock time and round to whole seconds
                    long timeNow = System.currentTimeMillis();
                    int timeDiff = (int) (timeNow - startRecordTime);
                    // This value is in milliseconds. Example: 10 s left and 1003 ms elapsed give
                    // 10000 - 1003 = 8997, and 8.997 + 0.5 truncates to 9.
                    int leftSeconds = containerItem.leftTimeInSeconds * 1000;
                    leftSeconds -= timeDiff;
                    containerItem.leftTimeInSeconds = (int) (leftSeconds / 1000.0 + 0.5);
                    // Moving the mark keeps the next tick from subtracting the same time twice.
                    startRecordTime = timeNow;
                    if (leftTimeChangedListener != null) {
                        leftTimeChangedListener.salesProductLeftTimeChanged(containerItem.leftTimeInSeconds);
                    }
                }
            }
        };
        timer = new Timer(true);
        timer.schedule(task, 0, 1000);
    }

    final void endTimer() {
        if (timer != null) {
            timer.cancel();
            // purge drops the cancelled tasks from the timer's queue before the reference is
            // cleared.
            timer.purge();
            timer = null;
        }
    }

    public int getLeftTimeInSeconds() {
        return (containerItem == null) ? 0 : containerItem.leftTimeInSeconds;
    }

    public ArrayList<SalesListItem> getSalesListItems() {
        return (containerItem == null) ? null : containerItem.salesListItems;
    }

    public void intoSalesDetailAtIndex(int index) {
        if (getSalesListItems() != null && getSalesListItems().size() > index) {
            ViewModelRouter.navigate(salesDetailViewModel(index));
        }
    }

    public void loadMoreData(final boolean isLoadMore, final ViewModelActionListener listener) {
        notifyStart(listener);
        int requestOffset = 0;
        // The offset is the number of loaded sales, so a refresh or an empty container starts at
        // 0. Pages hold 20 sales.
        if (isLoadMore && containerItem != null && containerItem.salesListItems != null) {
            requestOffset = containerItem.salesListItems.size();
        }
        ApiClient.getInstance().styleIndex(requestOffset, 20, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    GsonBuilder gsonBuilder = new GsonBuilder();
                    gsonBuilder.registerTypeAdapter(SalesListItem.class, new SalesContainerItem.SalesContainerItemJsonAdapter());
                    Gson gson = gsonBuilder.create();
                    SalesContainerItem item = GsonUtil.fromJson(gson, response.jsonObject, new TypeToken<SalesContainerItem>(){});
                    if (isLoadMore && containerItem != null && containerItem.salesListItems != null && item.salesListItems != null) {
                        // The older sales go in front of the new page to keep the loaded order.
                        // The new response still replaces the container, including its left time.
                        item.salesListItems.addAll(0, containerItem.salesListItems);
                    }
                    containerItem = item;
                    // The countdown restarts from the freshly loaded time after every successful
                    // load.
                    beginTimer();
                }
                else {
                    errorMessage = response.errorMessage;
                }
                notifyComplete(errorMessage, listener);
            }
        });
    }

    /**
     * Builds the view model for the first sale, or returns null when nothing is loaded.
     */
    public SalesDetailViewModel salesDetailViewModel() {
        return salesDetailViewModel(0);
    }

    public void setLeftTimeChangedListener(LeftTimeChangedListener leftTimeChangedListener) {
        this.leftTimeChangedListener = leftTimeChangedListener;
    }

    final void notifyComplete(String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            // Both the start and the completion use request type 0.
            listener.onViewModelActionComplte(0, errorMessage);
        }
    }

    private void notifyStart(final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(0);
        }
    }

    private SalesDetailViewModel salesDetailViewModel(int index) {
        SalesDetailViewModel viewModel = null;
        // Returns null when the index is at or past the end of the loaded sales.
        if (getSalesListItems() != null && getSalesListItems().size() > index) {
            SalesListItem item = getSalesListItems().get(index);
            viewModel = new SalesDetailViewModel(item.id);
        }
        return viewModel;
    }

}
