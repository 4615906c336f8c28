/*
 * Turns ShareSDK's share callbacks into EventBus posts. All three outcomes use the same
 * MESSAGE_ID_SHARE_COMPLETE id, so subscribers tell them apart by the text: null on success, a
 * cancel or failure message otherwise.
 */
package com.dalvevia.guanguan.Share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.dalvevia.guanguan.Model.EventMessageItem;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 分享结果回调
 */
final class ShareResultListener implements PlatformActionListener {
    /** 分享取消 */
    @Override
    public void onCancel(Platform platform, int action) {
        EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_SHARE_COMPLETE, "已取消分享"));
    }

    /** 分享完成 */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_SHARE_COMPLETE, null));
    }

    /** 分享失败 */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Before the failure is posted, a failed share also drops the saved authorisation cookies
        // and this platform's stored account.
        ShareSDK.removeCookieOnAuthorize(true);
        platform.removeAccount(true);
        EventBus.getDefault().post(new EventMessageItem(EventMessageItem.MESSAGE_ID_SHARE_COMPLETE, "分享失败"));
    }
}
