/*
 * Wraps ShareSDK for the app's share types. init hands the SDK the application instance, and
 * doShare and clear then look platforms up by name through platforNameForType. doShare fills one
 * set of share parameters for the chosen type, sends them to that platform and reports the result
 * through a new ShareResultListener. clear drops the saved authorisation cookies and the stored
 * account of each platform except ShareType.None.
 */
package com.dalvevia.guanguan.Share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.dalvevia.guanguan.GlobalConfig.ShareType;
import com.dalvevia.guanguan.GuanguanApplication;

/**
 * 分享管理类
 */
public class ShareManager {

    /**
     * ShareType.None is skipped because platforNameForType has no case for it and would return
     * null.
     */
    public static void clear() {
        ShareSDK.removeCookieOnAuthorize(true);
        for (ShareType type : ShareType.values()) {
            if (type != ShareType.None) {
                ShareSDK.getPlatform(platforNameForType(type)).removeAccount(true);
            }
        }
    }

    /**
     * @param title 分享标题
     * @param text 分享文本内容
     * @param imagePath 分享图片路径
     * @param url 分享的链接
     * @param shareType 分享类型
     */
    public static void doShare(String title, String text, String imagePath, String url, ShareType shareType) {
        Platform.ShareParams p = new Platform.ShareParams();

        // The cases fall through on purpose. Qzone gets its site fields, then QQ's title link,
        // then the common block. QQ gets the title link plus the common block. Both WeChat types
        // get only the common block.
        switch (shareType) {
            case Qzone:
                p.setSite("示例");
                p.setSiteUrl("http://www.share-site.example");
            case QQ:
                p.setTitleUrl(url);//标题链接
            case WechatMessage:
            case WechatTimeline:
                p.setTitle(title);
                p.setText(text);
                p.setUrl(url);
                p.setImageUrl(imagePath);
                p.setShareType(4);
                break;
            case Sina:
                p.setText(title + "  " + url);
                break;
            // None and any other type leave the parameters empty.
            default:

                break;
        }

        Platform platform = ShareSDK.getPlatform(platforNameForType(shareType));
        platform.SSOSetting(true);
        // A new listener is attached on every call, so each share posts its own outcome on the
        // EventBus.
        platform.setPlatformActionListener(new ShareResultListener());
        platform.share(p);

    }

    public static void init() {
        ShareSDK.initSDK(GuanguanApplication.getInstance());
    }

    /**
     * 根据分享类型获取该类型对应的平台名称
     * @param shareType
     * @return
     */
    private static String platforNameForType(ShareType shareType) {
        // Stays null for any type without a case, which in the shown code is ShareType.None.
        String platformName = null;
        switch (shareType) {
            case Qzone:
                platformName = QZone.NAME;
                break;
            case QQ:
                platformName = QQ.NAME;
                break;
            case WechatMessage:
                platformName = Wechat.NAME;
                break;
            case WechatTimeline:
                platformName = WechatMoments.NAME;
                break;
            case Sina:
                platformName = SinaWeibo.NAME;
                break;
        }

        return platformName;
    }
}
