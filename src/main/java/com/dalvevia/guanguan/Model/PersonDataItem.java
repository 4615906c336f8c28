/*
 * Gson model of one body measurement entry: image, ids, title, value, unit, comment and a
 * home-page flag. jsonStringForUpload builds the JSON for a single entry by hand.
 */
package com.dalvevia.guanguan.Model;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.google.gson.annotations.SerializedName;

public class PersonDataItem {

    // 图片
    @SerializedName("image_url")
    public String image;

    // ID
    @SerializedName("measure_id")
    public int id;

    // 客户的匹配数据项ID
    @SerializedName("client_measure_id")
    public int clientMeasureId;

    // 描述
    @SerializedName("title")
    public String title;

    // 内容
    @SerializedName("measure_value")
    public String value;

    // 是否显示在主页上
    @SerializedName("if_top")
    public API_BOOLEAN ifTop;

    // 注释(选填)
    @SerializedName("comment")
    public String comment;

    @SerializedName("unit")
    public String unit;

    /**
     * 单独转换某一个元素为JSON
     */
    public String jsonStringForUpload(){
        // Writes only id, unit, title and value, all as JSON strings. For example, id 12, unit cm,
        // title Height and value 170 give
        // {"measure_id":"12","unit":"cm","title":"Height","measure_value":"170"}. A null field
        // turns into the text null inside quotes.
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"measure_id\":\"" + String.valueOf(id) + "\",");
        sb.append("\"unit\":\"" + escapeJson(unit) + "\",");
        sb.append("\"title\":\"" + escapeJson(title) + "\",");
        sb.append("\"measure_value\":\"" + escapeJson(value) + "\"");
        sb.append("}");
        return sb.toString();
    }

    // 转义JSON字符串中的反斜杠和引号，null原样返回
    private static String escapeJson(String text) {
        if (text == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added in front of quotes are not
        // doubled again.
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
