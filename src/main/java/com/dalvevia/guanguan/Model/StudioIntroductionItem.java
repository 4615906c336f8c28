/*
 * Short studio card read by Gson: logo, id, name, region and introduction, using the same keys
 * StudioDetailItem uses for those fields.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.annotations.SerializedName;

public class StudioIntroductionItem {

    @SerializedName("logo_url")
    public String logo;

    @SerializedName("studio_id")
    public int id;

    @SerializedName("studio_name")
    public String name;

    @SerializedName("region_name")
    public String region;

    @SerializedName("introduction")
    public String introduction;
}
