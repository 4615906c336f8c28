/*
 * Drives the launch screen: at construction it works out whether this app version is launching for
 * the first time, then loads an ad and routes onward. loadAdData sets the ad duration and, from
 * the first ad item, either an image with its action URL or a web URL, which the view reads
 * through the getters. intoNextPage goes to the guide on a first launch and to home otherwise,
 * while intoActionPage goes home and then dispatches the ad's action URL.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.Model.AdDataItem;
import com.dalvevia.guanguan.Model.AdDataItem.AdDataType;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.AppVersionUtil;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.PrefsUtil;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class WelcomeViewModel implements ViewModelProtocol {

    ArrayList<AdDataItem> itemList = null;
    private String imageUrl;
    private String actionUrl;
    private String webUrl;
    int adDuration;
    /**
     * Worked out once in the constructor, so later preference changes do not change where
     * intoNextPage leads for this instance.
     */
    private boolean isFirstLaunch;

    public WelcomeViewModel() {
        isFirstLaunch = isFirstLaunchForThisVersion();
    }

    final void fillData() {
        if (itemList == null || itemList.size() == 0) {
            return;
        }

        AdDataItem item = itemList.get(0);
        // Only the first item is used; an image ad sets imageUrl and actionUrl, and any other type
        // sets only webUrl.
        if (item.type == AdDataType.IMAGE) {
            this.actionUrl = item.actionUrl;
            this.imageUrl = item.contentUrl;
        } else {
            this.webUrl = item.contentUrl;
        }
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public int getAdDuration() {
        return adDuration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }

    private void intoGuidePage() {
        ViewModelRouter.navigate(new GuideViewModel());
    }

    private void intoHomePage() {
        ViewModelRouter.navigate(new HomeViewModel());
    }

    public void intoActionPage() {

        this.intoHomePage();
        // For a non-image ad fillData never sets actionUrl, so the value dispatched is null unless
        // it was set earlier.
        UrlDispatcher.dispatch(this.actionUrl);
    }

    public void intoNextPage() {
        if (isFirstLaunch) {
            intoGuidePage();
        } else {
            intoHomePage();
        }
    }

    // a stored flag per app version marks that this version has already been launched
    private boolean isFirstLaunchForThisVersion() {

        boolean firstLaunch = false;
        String PREFIX = "APP_VERSION_PREFIX";
        // The key includes the current app version, so a value stored under one version's key is
        // not seen under another version's key.
        String key = PREFIX + AppVersionUtil.getAppVersion();

        if (TextUtils.isEmpty(PrefsUtil.getString(key))) {
            firstLaunch = true;
            PrefsUtil.putString("true", key);
        }
        return firstLaunch;
    }





    public void loadAdData(final ViewModelActionListener listener) {
        ApiClient.getInstance().pulseOn(new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String errMsg = null;

                if (response.isSuccess) {

                    try {
                        // Capped at 10, so a stay_time of 15 becomes 10 while 3 stays 3; it is set
                        // before the items are parsed, so a later parse failure does not undo it.
                        adDuration = response.jsonObject.getInt("stay_time");
                        if (adDuration > 10) {
                            adDuration = 10;
                        }

                        GsonBuilder gson = new GsonBuilder();

                        gson.registerTypeAdapter(AdDataItem.AdDataType.class, new AdDataItem.AdDataTypeAdapter());
                        itemList = GsonUtil.fromJson(gson.create(),
                                response.jsonObject.get("items"),
                                new TypeToken<ArrayList<AdDataItem>>(){});

                        fillData();


                    } catch (Exception e) {
                        // A parse failure is only printed; errMsg stays null, so the listener is
                        // called exactly as on success.
                        e.printStackTrace();
                    }

                } else {
                    errMsg = response.errorMessage;
                }

                if (listener != null) {
                    // Request type 0 is passed in every outcome, and errMsg is null unless the
                    // request itself reported failure.
                    listener.onViewModelActionComplte(0, errMsg);
                }
            }
        });
    }
}
