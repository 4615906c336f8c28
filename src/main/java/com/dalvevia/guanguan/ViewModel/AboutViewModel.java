/*
 * Holds the installed app version, read once from DeviceInfo when the object is built, and the
 * newest version reported by the server. checkVersion asks ApiClient for the app version, turns
 * the "items" value into a VersionItem using a Gson that decodes GlobalConfig.API_BOOLEAN through
 * ApiBooleanDeserializer, and stores it for getVersionItem. The listener is told once per request,
 * with request type 0, so callers should read getVersionItem only after that callback.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.VersionItem;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.DeviceInfo;
import com.dalvevia.guanguan.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * 关于页面，包含了检测版本更新功能和获取当前版本功能
 */
public class AboutViewModel implements ViewModelProtocol {
    /**
     * 当前的版本名称
     */
    private String currentVersion=null;
    /**
     * 获取到的最新版本
     */
    VersionItem versionItem;
    public AboutViewModel(){
        // Read only here, so getCurrentVersion returns this cached value for the life of the
        // object.
        currentVersion=DeviceInfo.getAppVersionName();
    }

    /**
     * 获取当前app的版本号
     */
    public String getCurrentVersion() {
        return currentVersion;
    }

    /**
     * 检测版本更新
     */
    public void checkVersion(final ViewModelActionListener listener) {
         ApiClient.getInstance().getAppVersion( new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg=null;
                if (response.isSuccess) {
                    GsonBuilder gsonb = new GsonBuilder();
                    TypeToken<VersionItem> type = new TypeToken<VersionItem>() {};
                    // Registered so that API_BOOLEAN fields inside VersionItem are decoded by
                    // ApiBooleanDeserializer.
                    gsonb.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                    try {
                        Gson gson = gsonb.create();
                        versionItem = GsonUtil.fromJson(gson, response.jsonObject.get("items"), type);
                    } catch (Exception e) {
                        // A parse failure is only logged: versionItem keeps its previous value
                        // (null on the first call), and the listener still gets a null error, just
                        // as on success.
                        e.printStackTrace();
                    }
                }else {
                    errorMsg=response.errorMessage;
                }

                if(listener!=null){
                    listener.onViewModelActionComplte(0,errorMsg);
                }
            }
        });
    }

    /**
     * 获取监测到的最新版本
     */
    public VersionItem getVersionItem() {
        return versionItem;
    }

}
