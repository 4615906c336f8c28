/*
 * Fetches a list of personal measurement items from the API and uploads the same list back. The
 * items live in one shared list: loading replaces it, getItemList returns that same list for
 * callers to change, and saving serializes whatever it holds at that moment. Each call reports a
 * start and a completion, tagged with its request code, to the listener passed in. A null listener
 * is allowed, and a null error message means success.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.PersonDataItem;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class PersonDataViewModel implements ViewModelProtocol{

    public static final int REQUEST_GET_PERSONDATA = 1;
    public static final int REQUEST_SAVE_PERSONDATA = 2;


    /**
     * Starts empty and is replaced after each successful response, and a null parse result is
     * turned into an empty list. Because getItemList returns this list itself, edits made through
     * it are what savePersonData uploads.
     */
    ArrayList<PersonDataItem> itemList = new ArrayList<>();

    final void notifyComplete(int code, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(code, errorMessage);
        }
    }

    private void notifyStart(int code, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(code);
        }
    }


    /**
     * Builds one upload string per item, in list order, from each item's own jsonStringForUpload.
     * An empty list yields an empty result.
     */
    private ArrayList<String> params() {

        ArrayList<String> uploadStrings= new ArrayList<>();
        for (PersonDataItem item : itemList) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("measure_id",String.valueOf(item.id));
            params.put("unit",item.unit);
            params.put("title",item.title);
            params.put("measure_value",item.value);
            params.put("client_measure_id",String.valueOf(item.clientMeasureId));
            uploadStrings.add(item.jsonStringForUpload());
        }

        return uploadStrings;
    }

    public ArrayList<PersonDataItem> getItemList() {
        return itemList;
    }


    public void loadPersonData(final ViewModelActionListener listener) {

        notifyStart(REQUEST_GET_PERSONDATA, listener);

        ApiClient.getInstance().getMeasures(new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        GsonBuilder builder = new GsonBuilder();
                        builder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                        com.google.gson.Gson gson = builder.create();
                        // org.json's get throws JSONException when "items" is missing. That
                        // exception is only printed: itemList keeps its previous value and
                        // completion reports a null error.
                        itemList = GsonUtil.fromJson(gson, response.jsonObject.get("items"), new TypeToken<ArrayList<PersonDataItem>>() {});
                        itemList = itemList == null ? (new ArrayList<PersonDataItem>()) : itemList;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                // Runs on both paths, after itemList has been updated, so the listener can already
                // read the new list.
                notifyComplete(REQUEST_GET_PERSONDATA, errorMessage, listener);
            }
        });
    }

    public void savePersonData(final ViewModelActionListener listener) {

        notifyStart(REQUEST_SAVE_PERSONDATA, listener);

        // params() runs when the request is made, so the list is captured as it stands at that
        // moment.
        ApiClient.getInstance().setMeasures(params(), new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String errorMessage = null;

                if (!response.isSuccess) {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_SAVE_PERSONDATA, errorMessage, listener);

            }
        });

    }

}
