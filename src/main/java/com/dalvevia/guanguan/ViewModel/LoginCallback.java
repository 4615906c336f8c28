/*
 * Finishes a login request. On success the response JSON is stored in the user session. The
 * listener then gets action 0 with either null or the server's error message.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.UserSession;

class LoginCallback implements ApiCallback {
    final ViewModelActionListener listener;
    final LoginViewModel viewModel;

    LoginCallback(LoginViewModel viewModel, ViewModelActionListener listener) {
        this.viewModel = viewModel;
        this.listener = listener;
    }

    @Override
    public void onAPIRequestComplete(ApiResponse response) {
        String errorMessage = null;
        if (response.isSuccess) {
            UserSession.getInstance().updateUser(response.jsonObject);
        } else {
            errorMessage = response.errorMessage;
        }
        // The listener is not null-checked here, because LoginViewModel.login returns early on a
        // null listener before creating this callback.
        listener.onViewModelActionComplte(0, errorMessage);
    }
}
