/*
 * Detail of a scene filled by Gson: title, subtitle, content, cover and share link, plus two
 * API_BOOLEAN flags read from own_related and is_collected.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.google.gson.annotations.SerializedName;

public class SceneDetailItem {

    @SerializedName("detail_id")
    public int detailId;

    @SerializedName("title")
    public String title;

    @SerializedName("subtitle")
    public String subTitle;

    @SerializedName("content")
    public String content;

    @SerializedName("cover_url")
    public String coverUrl;

    @SerializedName("share_url")
    public String shareUrl;

    @SerializedName("own_related")
    public API_BOOLEAN ownRelated;

    @SerializedName("is_collected")
    public API_BOOLEAN isCollected;
}
