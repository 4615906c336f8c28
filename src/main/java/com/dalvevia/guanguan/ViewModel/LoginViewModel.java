/*
 * Holds the phone and password typed on the login screen and sends a login request with the
 * password hashed. It also routes to the register and reset-password screens.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.SignUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;

public class LoginViewModel implements ViewModelProtocol {
    private String password;
    private String phone;

    public String getPassword() {
        return this.password;
    }

    public String getPhone() {
        return this.phone;
    }

    public void intoRegister() {
        ViewModelRouter.navigate(new RegisterViewModel());
    }

    public void intoResetPassword() {
        ViewModelRouter.navigate(new ResetPasswordViewModel());
    }

    public void login(final ViewModelActionListener listener) {
        // Without a listener nothing happens, since there would be nowhere to report the result.
        if (listener == null) {
            return;
        }
        // The start is signalled before validation, so a rejected input still gets a matching
        // completion.
        listener.onViewModelActionStart(0);
        // Only the hash is sent. An empty phone or hash completes at once with a fixed error, and
        // no request is made.
        String md5 = SignUtil.md5Hex(this.password);
        if (TextUtils.isEmpty(this.phone) || TextUtils.isEmpty(md5)) {
            listener.onViewModelActionComplte(0, "账号或密码错误");
        } else {
            ApiClient.getInstance().login(this.phone, md5, new LoginCallback(this, listener));
        }
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
