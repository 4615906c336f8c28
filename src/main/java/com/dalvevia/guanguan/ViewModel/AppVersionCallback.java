/*
 * Handles the app-version response for HomeViewModel: on success it parses the "items" node into
 * the view model's versionItem with a Gson that knows API_BOOLEAN, and on failure it keeps the
 * server's message; either way it then tells the listener, if one was given.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.GsonBuilder;

/**
 * Fills versionItem from the "items" node of the version response, then notifies the listener.
 */
class AppVersionCallback implements ApiCallback {
    final ViewModelActionListener listener;
    final HomeViewModel viewModel;

    AppVersionCallback(HomeViewModel viewModel, ViewModelActionListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public void onAPIRequestComplete(ApiResponse response) {
        // Stays null unless the request itself failed.
        String errorMessage = null;
        if (response.isSuccess) {
            GsonBuilder builder = new GsonBuilder();
            // API_BOOLEAN fields cannot be parsed by Gson's defaults and need this deserializer.
            builder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
            try {
                Object itemsJson = response.jsonObject.get("items");
                viewModel.versionItem = GsonUtil.fromJson(builder.create(), itemsJson, new VersionItemTypeToken(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            errorMessage = response.errorMessage;
        }

        if (listener != null) {
            // Reports action 0 with a null message on success or the server's message on failure;
            // with a null listener the result is only stored.
            listener.onViewModelActionComplte(0, errorMessage);
        }
    }
}
