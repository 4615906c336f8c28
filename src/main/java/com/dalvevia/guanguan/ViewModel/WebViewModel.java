/*
 * Holds what an embedded web page needs: the URL to load, whether sharing is offered, a title the
 * page can set, and session data the page can ask for. share builds a share screen from the last
 * title set and a link supplied by the page.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.DeviceInfo;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;

/**
 * 主要为什么提供h5页面调用所需要的数据
 * 和调用客户端相关方法
 *
 */

public class WebViewModel implements ViewModelProtocol{

    private String url;
    private String pageTitle;
    private boolean supportShare;

    public WebViewModel(){

    }

    public WebViewModel(String url,boolean shouldSupportShare) {
        this.url = url;
        // Only this constructor sets url and supportShare; the no-argument one leaves them null
        // and false.
        this.supportShare = shouldSupportShare;
    }

    /**
     * 提供分享的url
     * @param shareUrl web 调用，用于设置客户端分享的链接
     */
    public void share(String shareUrl){
        if (!UserSession.getInstance().requireLogin()){
            // pageTitle stays null until setPageTitle is called, and no cover image is passed.
            ViewModelRouter.navigate(new ShareViewModel(pageTitle,pageTitle,null,shareUrl));
        }
    }

    /**
     * web用于显示页面标题
     * @param pageTitle
     */
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSupportShare() {
        return supportShare;
    }

    public String getUserPhone(){
        // Returns the mobile number held by the current session.
        return UserSession.getInstance().getMobile();
    }

    /**
     * 给web提供已保存的UUID
     */
    public String getUUID(){
        return DeviceInfo.getSavedUuid();
    }
}
