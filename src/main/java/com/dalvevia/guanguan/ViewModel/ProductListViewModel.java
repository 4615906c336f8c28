/*
 * Drives a product list screen that is filtered by option lists loaded from the server.
 * loadSortData fills containerItem and the sort titles, and the screen then records which option
 * list is shown and which list and option are selected. loadMoreProductData turns that selection
 * into filter params and fetches pages of 20 products, either appending to or replacing the list.
 * Results reach the screen through a ViewModelActionListener, tagged REQUEST_PRODUCT or
 * REQUEST_SORT. Tapping a product routes to its detail view model.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.CustomOptionContainerItem;
import com.dalvevia.guanguan.Model.CustomOptionListItem;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductListViewModel implements ViewModelProtocol {

    /**
     * Holds the option lists parsed by loadSortData. params() and optionListItemForShow() index
     * into its items with the stored list index, so it must be loaded before a selection is made.
     */
    CustomOptionContainerItem containerItem;

    ArrayList<ProductListItem> productListItems = new ArrayList<>();
    /**
     * Holds one title per entry of containerItem.items, in the same order, so a title's position
     * is also its list index.
     */
    ArrayList<String> sortTitleArray = new ArrayList<>();

    /**
     * All three indices use -1 for nothing shown or selected. The shown index picks the option
     * list on screen, and the select pair records the list and option the product query filters
     * by. The two differ when the user browses another list without choosing from it.
     */
    private int currentShowListItemIndex = -1;
    private int selectListItemIndex = -1;
    private int selectOptionIndex = -1;

    public int getCurrentShowListItemIndex() {
        return currentShowListItemIndex;
    }

    public ArrayList<ProductListItem> getProductListItems() {
        return productListItems;
    }

    public ArrayList<String> getSortTitleArray() {
        return sortTitleArray;
    }

    /**
     * An index at or past the end does nothing; otherwise the product's id opens its detail
     * screen.
     */
    public void intoProductDetailAtIndex(int index) {
        if (index < productListItems.size()) {
            ProductListItem item = productListItems.get(index);
            ViewModelRouter.navigate(new ProductDetailViewModel(item.id));
        }
    }

    /**
     * Example: with list 1, option 3 selected and list 1 shown, optionIndex 3 gives true. Showing
     * list 0 gives false for every option, so the selection mark appears only under its own list.
     */
    public boolean isOptionSelectedForCurrentShowAtIndex(int optionIndex) {
        if (selectListItemIndex >= 0 && selectOptionIndex >= 0) {
            if (selectListItemIndex == currentShowListItemIndex) {
                return selectOptionIndex == optionIndex;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * With isLoadMore the request asks for the page after the loaded items, e.g. 40 loaded gives
     * offset 40 with page size 20; otherwise offset 0 starts over. The current selection is sent
     * along as filter params.
     */
    public void loadMoreProductData(final boolean isLoadMore, final ViewModelActionListener listener) {
        int offset = 0;
        if (isLoadMore) {
            offset = productListItems.size();
        }
        // The start is signalled with request type 0, not REQUEST_PRODUCT.
        notifyStart(listener);
        ApiClient.getInstance().getRecommendList(params(), offset, 20, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        ArrayList<ProductListItem> pageItems = GsonUtil.fromJson(response.jsonObject.get("items"), new TypeToken<ArrayList<ProductListItem>>(){});
                        if (isLoadMore) {
                            productListItems.addAll(pageItems);
                        }
                        else {
                            // A refresh replaces the list object, so a reference obtained earlier
                            // from getProductListItems keeps the old contents.
                            productListItems = pageItems;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // When parsing fails the loaded list is left unchanged and the listener
                        // gets a fixed error text.
                        errorMessage = "数据错误";
                    }
                }
                else {
                    errorMessage = response.errorMessage;
                }
                // Completion is reported as REQUEST_PRODUCT; a null errorMessage means success.
                notifyComplete(REQUEST_PRODUCT, errorMessage, listener);
            }
        });
    }

    /**
     * No start notification is sent for this request, unlike product loading.
     */
    public void loadSortData(final ViewModelActionListener listener) {
        ApiClient.getInstance().getSettleIndex(new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    GsonBuilder builder = new GsonBuilder();
                    // CustomOptionListItem is parsed by the container's own adapter rather than by
                    // Gson's default reflection.
                    builder.registerTypeAdapter(CustomOptionListItem.class, new CustomOptionContainerItem.OptionListItemAdapter());
                    Gson gson = builder.create();
                    try {
                        containerItem = GsonUtil.fromJson(gson, response.jsonObject, new TypeToken<CustomOptionContainerItem>(){});
                    }
                    catch (Exception e) {
                        errorMessage = "数据错误";
                    }
                    // Titles are rebuilt from whatever containerItem holds after parsing. If
                    // parsing threw, that is the previously loaded container, or nothing on a
                    // first load.
                    sortTitleArray.clear();
                    if (containerItem != null && containerItem.items != null) {
                        for (CustomOptionListItem item : containerItem.items) {
                            sortTitleArray.add(item.title);
                        }
                    }
                }
                else {
                    errorMessage = response.errorMessage;
                }
                notifyComplete(REQUEST_SORT, errorMessage, listener);
            }
        });
    }

    /**
     * Returns null while the shown index is -1 or outside the loaded lists.
     */
    public CustomOptionListItem optionListItemForShow() {
        if (containerItem != null && containerItem.items != null && containerItem.items.size() > currentShowListItemIndex && currentShowListItemIndex >= 0) {
            return containerItem.items.get(currentShowListItemIndex);
        }
        else {
            return null;
        }
    }

    public void setCurrentShowListItemIndex(int currentShowListItemIndex) {
        this.currentShowListItemIndex = currentShowListItemIndex;
    }

    public void setSelectListItemIndex(int selectListItemIndex) {
        this.selectListItemIndex = selectListItemIndex;
    }

    public void setSelectOptionIndex(int selectOptionIndex) {
        this.selectOptionIndex = selectOptionIndex;
    }

    public static final int REQUEST_PRODUCT = 1;
    public static final int REQUEST_SORT = 2;

    final void notifyComplete(int requestType, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestType, errorMessage);
        }
    }

    private void notifyStart(final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(0);
        }
    }

    // Builds the filter parameters from the selected option, or null when nothing is selected
    private HashMap<String, Object> params() {
        HashMap<String, Object> result = null;
        // Both indices must be set; with only one of them set the query goes unfiltered.
        if (selectListItemIndex != -1 && selectOptionIndex != -1) {
            result = new HashMap<>();
            // Example: list 1 and option 2 give a map from String of items[1].id to a one-element
            // list holding String of items[1].items[2].id.
            CustomOptionListItem item = containerItem.items.get(this.selectListItemIndex);
            ArrayList<String> ids = new ArrayList<>();
            ids.add(String.valueOf(item.items.get(this.selectOptionIndex).id));
            result.put(String.valueOf(item.id), ids);
        }
        return result;
    }

}
