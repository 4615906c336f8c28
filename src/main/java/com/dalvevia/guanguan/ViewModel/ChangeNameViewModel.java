/*
 * Renames the user. changeUserName sends a non-empty name through ApiClient.alterName and, only on
 * success, copies it into UserSession so other screens read the new name. The listener gets only
 * the complete callback with type 0, which carries the server error on failure.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.UserSession;

/**
 * 修改用户名页面
 */
public class ChangeNameViewModel implements ViewModelProtocol {

    public void changeUserName(final String name, final ViewModelActionListener listener) {
            // An empty name returns without calling the listener at all.
            if (!TextUtils.isEmpty(name)) {
                ApiClient.getInstance().alterName(name, new ApiCallback() {
                    @Override
                    public void onAPIRequestComplete(ApiResponse response) {
                        String errorMsg = null;
                        if (response.isSuccess) {
                            UserSession.getInstance().setName(name);
                        } else {
                            errorMsg = response.errorMessage;
                        }

                        if (listener != null) {
                            listener.onViewModelActionComplte(0, errorMsg);
                        }
                    }
                });
            }
    }
}
