/*
 * One date's availability as Gson reads it: a date index, an array of hours, and a status code
 * that StatusAdapter turns into Status by ordinal.
 */
package com.dalvevia.guanguan.Model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

public class StudioTimeItem {

    public enum Status{
        None,
        Idel,
        Busy,
        Disable
    }

    @SerializedName("date_index")
    public String date;

    @SerializedName("uptime_hours")
    public int[] idelHours;

    @SerializedName("status")
    public Status status;

    public static class StatusAdapter implements JsonDeserializer<Status>{

        @Override
        public Status deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

            // Values 0 to 3 map to None, Idel, Busy and Disable in declaration order. 4 or more
            // gives null, so callers must handle a null status.
            return json.getAsInt() < Status.values().length ? Status.values()[json.getAsInt()] : null;
        }
    }

    /**
     * Linear scan of idelHours, where a null or empty array means false. With idelHours {9, 14},
     * hour 14 returns true and hour 10 returns false.
     */
    public boolean containsIdelHour(int hour){
        if (idelHours != null && idelHours.length != 0){
            for (int idelHour : idelHours){
                if (idelHour == hour)
                    return true;
            }
        }
        return false;
    }
}
