/*
 * Runs the first two steps of phone registration and then hands off to the completion step.
 * requestVerifyCode stores the phone and gets a token. doCheck sends the phone, the code and that
 * token, and gets a second token in return. intoComplete passes the phone, the code and the second
 * token to CompleteRegisterViewModel. The calls must happen in that order, because each step reads
 * fields the previous one set. Results go to the listener tagged REQUEST_VERIFY_CODE or
 * REQUEST_CHECK_CODE.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ViewModelRouter;

public class RegisterViewModel implements ViewModelProtocol {

    private String phone;

    private String code;

    /**
     * Set by a successful code request and sent back when the code is checked.
     */
    String tokenForCheck;

    /**
     * Set by a successful code check and handed to the completion step.
     */
    String tokenForCommit;

    public static final int REQUEST_VERIFY_CODE = 1;

    public static final int REQUEST_CHECK_CODE = 2;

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
     * The code is stored even when validation fails. No start notification is sent, and the phone
     * must already have been set by requestVerifyCode.
     */
    public void doCheck(final String verifyCode, final ViewModelActionListener listener) {
        this.code = verifyCode;
        if (TextUtils.isEmpty(phone)) {
            notifyComplete(REQUEST_CHECK_CODE, "无效用户", listener);
        }
        else if (TextUtils.isEmpty(verifyCode)) {
            notifyComplete(REQUEST_CHECK_CODE, "验证码错误", listener);
        }
        else {
            ApiClient.getInstance().checkedRegisterVc(this.phone, verifyCode, this.tokenForCheck, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String errorMessage = null;
                    if (response.isSuccess) {
                        try {
                            // A response without a token is reported with the exception's message
                            // as the error.
                            tokenForCommit = response.jsonObject.getString("token");
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorMessage = e.getMessage();
                        }
                    }
                    else {
                        errorMessage = response.errorMessage;
                    }
                    notifyComplete(REQUEST_CHECK_CODE, errorMessage, listener);
                }
            });
        }
    }

    /**
     * Passes whatever phone, code and token are stored, so it belongs after a successful doCheck.
     */
    public void intoComplete() {
        ViewModelRouter.navigate(new CompleteRegisterViewModel(phone, code, tokenForCommit));
    }

    public void requestVerifyCode(final String phone, final ViewModelActionListener listener) {
        this.phone = phone;
        // The start is sent before validation, so even an empty phone produces a start followed by
        // a completion.
        notifyStart(REQUEST_VERIFY_CODE, listener);
        if (TextUtils.isEmpty(phone)) {
            notifyComplete(REQUEST_VERIFY_CODE, "无效用户", listener);
        }
        else {
            ApiClient.getInstance().checkRegisterVc(phone, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String errorMessage = null;
                    if (response.isSuccess) {
                        try {
                            tokenForCheck = response.jsonObject.getString("token");
                        } catch (Exception e) {
                            e.printStackTrace();
                            errorMessage = e.getMessage();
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
