/*
 * Activates a card by its number, with an optional activation code hashed by SignUtil.md5Hex,
 * through ApiClient.getCoupon. On success it posts an EventMessageItem with
 * MESSAGE_ID_ACTIVATE_CARD on the default EventBus. On status 300 it sets needPassword, which the
 * page reads through isNeedPassword after the complete callback.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.SignUtil;

import de.greenrobot.event.EventBus;

/**
 * 激活卡页面
 */
public class ActivateCardViewModel implements ViewModelProtocol{
    /**
     * 当前用户是否需要填写激活码
     */
    boolean needPassword =false;

    /**
     * 激活卡
     * @param cardNumber 卡号
     * @param password 激活码
     */
    public void activateCard(String cardNumber, String password, final ViewModelActionListener listener) {
        // An empty card number returns silently, so the listener gets neither a start nor a
        // complete call.
        if(TextUtils.isEmpty(cardNumber)){
            return;
        }
        if(listener!=null)listener.onViewModelActionStart(0);
        // With no code, the server receives an empty string instead of a hash.
        String md5Result="";
        if(!TextUtils.isEmpty(password))
            md5Result=SignUtil.md5Hex(password);
         ApiClient.getInstance().getCoupon(cardNumber,md5Result,new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg=null;
                if(response.isSuccess){
                    //发布激活成功通知
                    EventMessageItem item=new EventMessageItem(EventMessageItem.MESSAGE_ID_ACTIVATE_CARD,null);
                    EventBus.getDefault().post(item);
                }else {
                    // needPassword is only ever set to true here; a later success does not reset
                    // it.
                    if(response.statusCode==300){
                        //需要输入密码激活
                        needPassword=true;
                    }
                    errorMsg=response.errorMessage;
                }
                if (listener!=null){
                    listener.onViewModelActionComplte(0,errorMsg);
                }
            }
        });
    }

    /**
     * 当前用户是否需要填写激活码
     */
    public boolean isNeedPassword() {
        return needPassword;
    }
}
