// Stand-in for the Umeng feedback SDK's UserInfo, written from the app's callers (FeedbackViewModel); not the vendor's code.
package com.umeng.fb.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/** The user's contact details, as name/value pairs. */
public class UserInfo {
    private Map<String, String> contact;

    public Map<String, String> getContact() {
        return contact;
    }

    public void setContact(Map<String, String> contact) {
        this.contact = contact;
    }

    public JSONObject toJson() {
        return new JSONObject(contact == null ? new HashMap<String, String>() : contact);
    }

    public static UserInfo fromJson(JSONObject json) throws JSONException {
        UserInfo info = new UserInfo();
        info.contact = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.contact.put(key, json.getString(key));
        }
        return info;
    }
}
