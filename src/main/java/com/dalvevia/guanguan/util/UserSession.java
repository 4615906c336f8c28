/*
 * Holds the logged-in user for the whole process: the instance is built at class load, reads a
 * UserItem from the private file "user_data" by Java serialization, and copies its client fields
 * into flat fields for the getters. Each setter updates both the copy and the UserItem, posts an
 * EventBus event with the new value, then writes the whole UserItem back. updateUser first logs
 * out, which clears the fields, deletes the file and posts a user change, then parses the JSON
 * with Gson, syncs, posts again and saves. Login state rests only on a non-empty token.
 */
package com.dalvevia.guanguan.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevia.guanguan.GuanguanApplication;
import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.Model.ClientItem;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.UserItem;
import com.dalvevia.guanguan.ViewModel.LoginViewModel;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.json.JSONObject;

// Singleton UserSession
// 使用方式:
// 1. UserSession.getInstance();
// 2. 用户登录后调用 updateUser(json)
// 3. 检查是否已登录 isLoggedIn()
// 4. 检查登录，并跳转到登录界面 requireLogin()
public class UserSession {
    /**
     * Built eagerly, so the file read in the constructor happens on first class access and needs
     * GuanguanApplication.getInstance() to be usable by then.
     */
    private static UserSession instance = new UserSession();
    private UserItem user;
    private String token;
    private String name;
    private String mobile;
    private int clientId;
    private String headImageUrl;
    private AddressItem address;

    private UserSession() {
        // loadUser must run before syncFields; if the file is missing or unreadable the exception
        // is printed, user stays null and every field keeps its default, which reads as logged
        // out.
        loadUser();
        syncFields();
    }

    public static UserSession getInstance() {
        return instance;
    }

    private void postUserChanged() {
        EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_CHANGE_USER, user);
        EventBus.getDefault().post(item);
    }

    private void postNameChanged() {
        EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_CHANGE_NAME, name);
        EventBus.getDefault().post(item);
    }

    private void postHeadImageChanged() {
        EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_CHANGE_HEAD_IMAGE, headImageUrl);
        EventBus.getDefault().post(item);
    }

    private void postAddressChanged() {
        EventMessageItem item = new EventMessageItem(EventMessageItem.MESSAGE_ID_CHANGE_ADDRESS, address);
        EventBus.getDefault().post(item);
    }

    private void saveUser() {
        if (user != null) {
            try {
                // MODE_PRIVATE replaces the file, so each save holds only the current user; write
                // errors are printed and ignored.
                FileOutputStream out = GuanguanApplication.getInstance().openFileOutput("user_data", Context.MODE_PRIVATE);
                ObjectOutputStream os = new ObjectOutputStream(out);
                os.writeObject(user);
                os.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadUser() {
        try (FileInputStream in = GuanguanApplication.getInstance().openFileInput("user_data");
             ObjectInputStream is = new ObjectInputStream(in)) {
            Object object = is.readObject();
            // A stored object of any other type is ignored and user stays null.
            if (object != null && object instanceof UserItem) {
                this.user = (UserItem) object;
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void clearUserFile() {
        GuanguanApplication.getInstance().deleteFile("user_data");
    }

    private void syncFields() {
        // A null user leaves the fields untouched, which is why logout clears them itself.
        if (user != null) {
            name = user.client.name;
            mobile = user.client.mobile;
            clientId = user.client.id;
            token = user.token;
            headImageUrl = user.client.headImageUrl;
            address = user.client.latestAddress;
        }
    }

    /**
     * Needs a user to be set: user.client is dereferenced with no null check, so calling it before
     * login throws.
     */
    public void setAddress(AddressItem address) {
        this.address = address;
        user.client.latestAddress = address;
        postAddressChanged();
        saveUser();
    }

    public void setName(String name) {
        this.name = name;
        user.client.name = name;
        postNameChanged();
        saveUser();
    }

    // 登录成功后，调用此方法来设置当前用户的信息
    public void updateUser(JSONObject json) {
        // logout posts a change with a null user first, so listeners see two
        // MESSAGE_ID_CHANGE_USER events per login.
        logout(); // 先登出
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The client part of the JSON is read by UserItem.ClientAdapter rather than by default
        // field mapping.
        gsonBuilder.registerTypeAdapter(ClientItem.class, new UserItem.ClientAdapter());
        user = GsonUtil.fromJson(gsonBuilder.create(), json, new UserTypeToken());
        syncFields();
        postUserChanged();
        saveUser();
    }

    public String getName() {
        return name;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
        this.user.client.headImageUrl = headImageUrl;
        postHeadImageChanged();
        saveUser();
    }

    public String getToken() {
        return token;
    }

    public int getClientId() {
        return clientId;
    }

    public String getMobile() {
        return mobile;
    }

    public AddressItem getAddress() {
        return address;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public boolean isLoggedIn() {
        // TextUtils.isEmpty is true for both null and "", so either counts as logged out.
        return !TextUtils.isEmpty(token);
    }

    /**
     * Returns true when it has opened the login screen, telling the caller to stop its own action.
     */
    public boolean requireLogin() {
        if (!isLoggedIn()) {
            ViewModelRouter.navigate(new LoginViewModel());
            return true;
        }
        return false;
    }

    // 退出登录，清除信息
    public void logout() {
        name = null;
        mobile = null;
        clientId = 0;
        token = null;
        headImageUrl = null;
        address = null;
        user = null;
        // Deleting the file means the next process start loads no user.
        clearUserFile();
        postUserChanged();
    }
}
