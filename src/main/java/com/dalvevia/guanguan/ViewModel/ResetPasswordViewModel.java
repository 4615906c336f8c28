/*
 * Resets a forgotten password by phone and then logs the user in with the new password.
 * requestVerifyCode stores the phone and gets a check token. checkAndResetPassword validates the
 * input, exchanges the code and check token for a commit token, and then chains three requests:
 * code check, password change, and login. The listener gets one start and one
 * REQUEST_RESET_PASSWORD completion for the whole chain, sent from whichever step fails or from
 * the final login. On success the logged-in user is written to UserSession.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.SignUtil;
import com.dalvevia.guanguan.util.UserSession;

import org.json.JSONException;

public class ResetPasswordViewModel implements ViewModelProtocol {

    private String phone;

    String tokenForCheck;

    String tokenForCommit;

    public static final int REQUEST_VERIFY_CODE = 1;

    public static final int REQUEST_RESET_PASSWORD = 2;

    final void notifyComplete(int requestType, String errorMessage, ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionComplte(requestType, errorMessage);
        }
    }

    private void notifyStart(final int requestType, final ViewModelActionListener listener) {
        if (listener != null) {
            listener.onViewModelActionStart(requestType);
        }
    }

    /**
     * Logs in with the new hash so the user session is refreshed. Its completion is reported as
     * REQUEST_RESET_PASSWORD, which ends the whole reset chain.
     */
    final void login(final String md5Password, final ViewModelActionListener listener) {
        ApiClient.getInstance().login(this.phone, md5Password, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    // The session is built from the login response body.
                    UserSession.getInstance().updateUser(response.jsonObject);
                }
                else {
                    errorMessage = response.errorMessage;
                }
                notifyComplete(REQUEST_RESET_PASSWORD, errorMessage, listener);
            }
        });
    }

    final void resetPassword(final String password, final String verifyCode, final ViewModelActionListener listener) {
        // The same SignUtil.md5Hex hash is sent to the change request and reused for the login, so
        // both calls carry identical credentials.
        final String md5Password = SignUtil.md5Hex(password);
        ApiClient.getInstance().doChangePassword(this.phone, md5Password, verifyCode, this.tokenForCommit, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                if (response.isSuccess) {
                    // No completion is sent here; login reports it.
                    login(md5Password, listener);
                }
                else {
                    notifyComplete(REQUEST_RESET_PASSWORD, response.errorMessage, listener);
                }
            }
        });
    }

    public void checkAndResetPassword(final String newPassword, final String verifyCode, final ViewModelActionListener listener) {
        notifyStart(REQUEST_RESET_PASSWORD, listener);
        // The checks run in order and the first failure ends the call: a missing phone, then an
        // empty code, then a missing check token from requestVerifyCode.
        if (TextUtils.isEmpty(phone)) {
            notifyComplete(REQUEST_RESET_PASSWORD, "无效用户", listener);
        }
        else if (TextUtils.isEmpty(verifyCode)) {
            notifyComplete(REQUEST_RESET_PASSWORD, "验证码错误", listener);
        }
        else if (TextUtils.isEmpty(this.tokenForCheck)) {
            notifyComplete(REQUEST_RESET_PASSWORD, "无效的验证信息", listener);
        }
        else {
            ApiClient.getInstance().checkedChangePasswordVc(this.phone, verifyCode, tokenForCheck, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String errorMessage = null;
                    if (response.isSuccess) {
                        try {
                            tokenForCommit = response.jsonObject.getString("token");
                            resetPassword(newPassword, verifyCode, listener);
                            // This return skips the completion below, because resetPassword
                            // notifies the listener itself. Without it the listener would be told
                            // of success before the password changed.
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A response with no token is reported with the same text as a missing
                            // check token.
                            errorMessage = "无效的验证信息";
                        }
                    }
                    else {
                        errorMessage = response.errorMessage;
                    }
                    notifyComplete(REQUEST_RESET_PASSWORD, errorMessage, listener);
                }
            });
        }
    }

    public void requestVerifyCode(final String phone, final ViewModelActionListener listener) {
        // The phone is stored before validation, and checkAndResetPassword later reads it.
        this.phone = phone;
        notifyStart(REQUEST_VERIFY_CODE, listener);
        if (TextUtils.isEmpty(phone)) {
            notifyComplete(REQUEST_VERIFY_CODE, "无效用户", listener);
        }
        else {
            ApiClient.getInstance().checkChangePasswordVc(phone, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String errorMessage = null;
                    if (response.isSuccess) {
                        try {
                            tokenForCheck = response.jsonObject.getString("token");
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorMessage = "无效的验证信息";
                        }
                    }
                    else {
                        errorMessage = response.errorMessage;
                    }
                    notifyComplete(REQUEST_VERIFY_CODE, errorMessage, listener);
                }
            });
        }
    }
}
