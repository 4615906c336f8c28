/*
 * Loads a studio's bookable hours and turns them into cells for a four-day picker. loadData
 * fetches the schedule, stores the days in reverse order and builds one row of four day-header
 * cells plus sixteen hourly cells per day. selectDateAtIndex fills the single list the view reads
 * with the four headers followed by that day's hour cells, and getSelectDate reports the chosen
 * day. The display lists stay null until at least four days have loaded, and until then selection
 * does nothing.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import com.dalvevia.guanguan.Model.StudioTimeForDisplayItem;
import com.dalvevia.guanguan.Model.StudioTimeItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class ChooseStudioTimeViewModel implements ViewModelProtocol {

    public static final int REQUEST_TIME = 1;

    /**
     * Index of the day last passed to selectDateAtIndex; it starts at 0, so getSelectDate reads
     * the first day before any selection.
     */
    private int currentPage = 0;

    private int studioId;
    ArrayList<StudioTimeItem> items = new ArrayList<>();
    private ArrayList<ArrayList<StudioTimeForDisplayItem>> displayContentLists = null;
    private ArrayList<StudioTimeForDisplayItem> displayTitleList = null;
    /**
     * Cleared and refilled rather than replaced, so a caller holding the list from
     * getCurrentDisplayList sees each new selection.
     */
    private ArrayList<StudioTimeForDisplayItem> currentDisplayItems = new ArrayList<>();

    public ChooseStudioTimeViewModel() {

    }

    public ChooseStudioTimeViewModel(int studioId) {
        this.studioId = studioId;
    }

    private void generateDisplayContentList() {

        ArrayList<ArrayList<StudioTimeForDisplayItem>> contentList = new ArrayList<>();
        for (int i = 0; i < 4; i ++) {
            StudioTimeItem item = items.get(i);

            ArrayList<StudioTimeForDisplayItem> list = new ArrayList<>();
            // Hours 7 through 22 give sixteen cells per day, titled "7:00" up to "22:00"; a cell
            // is enabled and gets a label only if the day reports that hour as idle.
            for (int hour = 7; hour < 23; hour ++) {
                StudioTimeForDisplayItem cell = new StudioTimeForDisplayItem();
                cell.isTitle = false;
                cell.isSelected = false;
                cell.isBusy = false;

                cell.title = hour + ":00";
                if (item.containsIdelHour(hour)) {
                    cell.content = "可预约";
                    cell.enable = true;
                } else {
                    cell.content = "";
                    cell.enable = false;
                }

                list.add(cell);
            }

            contentList.add(list);
        }

        displayContentLists = contentList;
    }

    final void generateDisplayData() {
        // Both builders index items 0 to 3 directly, so fewer than four days would throw;
        // returning early leaves the display lists null instead.
        if (items == null || items.size() < 4) {
            return;
        }

        generateDisplayTitleList();
        generateDisplayContentList();
    }

    private void generateDisplayTitleList() {

        ArrayList<StudioTimeForDisplayItem> titleList = new ArrayList<>();

        for (int i = 0; i < 4; i ++) {
            StudioTimeItem item = items.get(i);
            StudioTimeForDisplayItem cell = new StudioTimeForDisplayItem();
            cell.isTitle = true;
            cell.isSelected = false;
            cell.enable = true;

            // Busy and Disable both mark the header busy and differ only in their label.
            switch (item.status) {
                case Idel:
                    cell.isBusy = false;
                    cell.content = "空闲";
                    break;

                case Busy:
                    cell.isBusy = true;
                    cell.content = "忙碌";
                    break;

                case Disable:
                    cell.isBusy = true;
                    cell.content = "已满";
                    break;
            }

            // The first three headers get fixed labels; the fourth shows the item's own date
            // string.
            switch (i) {
                case 0:
                    cell.title = "今天";
                    break;

                case 1:
                    cell.title = "明天";
                    break;

                case 2:
                    cell.title = "后天";
                    break;

                case 3:
                    cell.title = item.date;
                    break;
            }

            titleList.add(cell);
        }

        displayTitleList = titleList;
    }

    final void notifyComplete(int requestType, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestType, errorMessage);
        }
    }

    private void notifyStart(int requestType, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(requestType);
        }
    }

    public ArrayList<StudioTimeForDisplayItem> getCurrentDisplayList() {
        return currentDisplayItems;
    }

    public String getSelectDate() {
        // Throws if items has no entry at currentPage, for example when called before loadData has
        // succeeded.
        return items.get(currentPage).date;
    }

    public void loadData(final ViewModelActionListener listener) {
        notifyStart(REQUEST_TIME, listener);
        // notifyStart has already fired; notifyComplete fires in every outcome, and a null message
        // means success.
        ApiClient.getInstance().getWorkTime(studioId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    GsonBuilder gson = new GsonBuilder();
                    gson.registerTypeAdapter(StudioTimeItem.Status.class, new StudioTimeItem.StatusAdapter());

                    try {
                        // The adapter registered above handles the Status fields; any parse or
                        // build failure lands in the catch and is reported with a fixed message.
                        ArrayList<StudioTimeItem> list = GsonUtil.fromJson(gson.create(), response.jsonObject.get("items"),
                                new TypeToken<ArrayList<StudioTimeItem>>(){});

                        // the items are added in reverse order of the response
                        for (int i = list.size() - 1; i >= 0; i --) {
                            // Items are appended after any already in the list, not swapped in for
                            // them.
                            items.add(list.get(i));
                        }

                        generateDisplayData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = "数据错误";
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_TIME, errorMessage, listener);
            }
        });
    }

    public void selectDateAtIndex(int index) {
        // With no display data, or an index past the list size, nothing changes and the previous
        // selection stays.
        if (displayContentLists == null || displayContentLists.size() < index) {
            return;
        }

        this.currentPage = index;
        // The header cells are the same objects held in displayTitleList, so setting isSelected
        // here marks the chosen day's header wherever those cells appear.
        for (int i = 0; i < 4; i ++) {
            StudioTimeForDisplayItem item = displayTitleList.get(i);
            if (i == index) {
                item.isSelected = true;
            } else {
                item.isSelected = false;
            }
        }

        currentDisplayItems.clear();
        // The list ends as the four header cells followed by the chosen day's sixteen hour cells,
        // twenty entries in all; index 2, for example, gives headers 0 to 3 and then day 2's cells
        // from 7:00 to 22:00.
        currentDisplayItems.addAll(displayTitleList);
        currentDisplayItems.addAll(displayContentLists.get(index));

    }
}
