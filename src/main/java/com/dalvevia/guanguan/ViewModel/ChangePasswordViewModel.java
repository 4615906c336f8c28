/*
 * Sends a new password and its repeat to ApiClient.changeValidPassword, each hashed with
 * SignUtil.md5Hex. The listener then receives type 0 together with the server's error, or null on
 * success.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.SignUtil;

/**
 * 修改密码页面
 */
public class ChangePasswordViewModel implements ViewModelProtocol{
    public void changePassword(String newPwd, String rePwd, final ViewModelActionListener listener) {
        // Both fields must be non-empty, or nothing is sent and the listener is not called. The
        // two values are not compared with each other here before sending.
        if(!TextUtils.isEmpty(newPwd)&&!TextUtils.isEmpty(rePwd)){
            ApiClient.getInstance().changeValidPassword(SignUtil.md5Hex(newPwd),SignUtil.md5Hex(rePwd),new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    String errorMsg=null;
                    if(!response.isSuccess){
                        errorMsg=response.errorMessage;
                    }

                    if(listener!=null){
                        listener.onViewModelActionComplte(0,errorMsg);
                    }
                }
            });
        }
    }
}
