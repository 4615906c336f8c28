/*
 * Loads the custom option lists into containerItem with loadData, then commit turns the user's
 * picks into settle entries, asks the API for matching studios and opens them in
 * CustomResultViewModel. commit reads containerItem directly, so it needs a successful loadData
 * first. Load results go to the listener as REQUEST_OPTIONS; commit reports to no listener and
 * shows an alert when its request fails.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.CustomOptionContainerItem;
import com.dalvevia.guanguan.Model.CustomOptionListItem;
import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.Model.TagItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The custom options (app/style/settleIndex) and their submission: the studios matching the picked options open in
 * the custom result page.
 */
public class CustomViewModel implements ViewModelProtocol {

    public static final int REQUEST_OPTIONS = 1;

    CustomOptionContainerItem containerItem;

    public CustomOptionContainerItem getOptionContainerItem() {
        return containerItem;
    }

    public void loadData(final ViewModelActionListener listener) {
        ApiClient.getInstance().getSettleIndex(new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    GsonBuilder builder = new GsonBuilder();
                    // Option lists need OptionListItemAdapter to be built from the response.
                    builder.registerTypeAdapter(CustomOptionListItem.class, new CustomOptionContainerItem.OptionListItemAdapter());
                    Gson gson = builder.create();
                    try {
                        // The whole response object, not an "items" node, is parsed as the
                        // container.
                        CustomOptionContainerItem item = GsonUtil.fromJson(gson, response.jsonObject, new TypeToken<CustomOptionContainerItem>(){});
                        // A missing items list becomes empty, so the loop in commit can run
                        // without a null check.
                        if (item.items == null) {
                            item.items = new ArrayList<>();
                        }
                        // Set only after a full parse, so a failed parse keeps the earlier options
                        // and reports a fixed data error message.
                        containerItem = item;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = "数据错误";
                    }
                }
                else {
                    errorMessage = response.errorMessage;
                }
                if (listener != null) {
                    listener.onViewModelActionComplte(REQUEST_OPTIONS, errorMessage);
                }
            }
        });
    }

    /**
     * selections holds one entry per Area option ([minIndex, maxIndex]) or Selections option (picked positions), in
     * the order of the option lists; each is sent as {settle_id, options: [option ids]}.
     */
    public void commit(ArrayList<ArrayList<Integer>> selections) {
        ArrayList<HashMap<String, Object>> settles = new ArrayList<>();
        int index = 0;
        for (CustomOptionListItem listItem : containerItem.items) {
            // Lists of other types take no entry from selections, so index counts only Area and
            // Selections lists.
            if (listItem.type != CustomOptionListItem.OPTION_TYPE.Area && listItem.type != CustomOptionListItem.OPTION_TYPE.Selections) {
                continue;
            }
            ArrayList<Integer> positions = selections.get(index++);
            ArrayList<String> ids = new ArrayList<>();
            if (listItem.type == CustomOptionListItem.OPTION_TYPE.Area) {
                // An Area entry is an inclusive range: [1, 3] sends the ids of items 1, 2 and 3.
                for (int i = positions.get(0); i <= positions.get(1); i++) {
                    ids.add(String.valueOf(listItem.items.get(i).id));
                }
            }
            else {
                // A Selections entry sends the id of each picked position, in the order given.
                for (Integer position : positions) {
                    ids.add(String.valueOf(listItem.items.get(position).id));
                }
            }
            HashMap<String, Object> settle = new HashMap<>();
            // Ids are sent as strings, both the list id and each option id.
            settle.put("settle_id", String.valueOf(listItem.id));
            settle.put("options", ids);
            settles.add(settle);
        }
        ApiClient.getInstance().getStudios(settles, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                if (response.isSuccess) {
                    GsonBuilder builder = new GsonBuilder();
                    builder.registerTypeAdapter(TagItem.class, new StudioListItem.FlagAdapter());
                    ArrayList<StudioListItem> items = null;
                    try {
                        items = GsonUtil.fromJson(builder.create(), response.jsonObject.get("items"), new TypeToken<ArrayList<StudioListItem>>(){});
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A response that fails to parse still opens the result page, with an empty
                    // list.
                    ViewModelRouter.navigate(new CustomResultViewModel(items == null ? new ArrayList<StudioListItem>() : items));
                }
                else {
                    // A failed request stays on this page and shows the server's message.
                    LoadingDialogManager.getInstance().showAlert(response.errorMessage);
                }
            }
        });
    }
}
