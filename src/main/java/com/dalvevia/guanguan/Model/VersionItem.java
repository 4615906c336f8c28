/*
 * Version check data read by Gson: version string, url, description text, OS name and an
 * API_BOOLEAN must-upgrade flag.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.google.gson.annotations.SerializedName;

public class VersionItem {

    @SerializedName("appversion")
    public String appVersion;

    @SerializedName("url")
    public String url;

    @SerializedName("disc")
    public String discription;

    @SerializedName("deviceOS")
    public String deviceOS;

    @SerializedName("isLimited")
    public API_BOOLEAN isMustUpgrade;

    /**
     * Turns each literal backslash followed by n into a real newline. disc must have been present,
     * since a null discription makes replace throw NullPointerException.
     */
    public String getDiscription() {
        return discription.replace("\\n", "\n");
    }
}
