/*
 * Registers a user in two chained requests: complete hashes the password and sends it with the
 * name and the stored phone, code and token, and on success login signs in with the same phone and
 * hash. The listener sees one start and one completion, both with REQUEST_COMPLETE, and the
 * completion carries the error of whichever request failed, or null once the session holds the new
 * user.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.SignUtil;
import com.dalvevia.guanguan.util.UserSession;

/**
 * Last registration step: sends name and password with the checked phone, code and token, then logs the new user in.
 */
public class CompleteRegisterViewModel implements ViewModelProtocol {

    public static final int REQUEST_COMPLETE = 1;

    private String phone;

    private String verifyCode;

    private String token;

    public CompleteRegisterViewModel(String phone, String verifyCode, String token) {
        this.phone = phone;
        this.verifyCode = verifyCode;
        this.token = token;
    }

    /**
     * Shared by both steps so every end of the chain reports the same request type; a null
     * listener is skipped.
     */
    final void notifyComplete(String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(REQUEST_COMPLETE, errorMessage);
        }
    }

    final void login(final String md5Password, final ViewModelActionListener listener) {
        ApiClient.getInstance().login(this.phone, md5Password, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    // The login response's JSON becomes the current session user before the
                    // listener is told.
                    UserSession.getInstance().updateUser(response.jsonObject);
                }
                else {
                    errorMessage = response.errorMessage;
                }
                notifyComplete(errorMessage, listener);
            }
        });
    }

    /**
     * Completes with an empty error once the user is registered and logged in.
     */
    public void complete(String name, String password, final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(REQUEST_COMPLETE);
        }
        // Hashed once and reused for the login, so both requests send the same MD5 hex string.
        final String md5Password = SignUtil.md5Hex(password);
        ApiClient.getInstance().addUserInfo(name, this.phone, md5Password, this.verifyCode, this.token, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                if (response.isSuccess) {
                    login(md5Password, listener);
                }
                else {
                    notifyComplete(response.errorMessage, listener);
                }
            }
        });
    }
}
