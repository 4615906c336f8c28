// Stand-in for ShareSDK's ShareSDK entry class, written from the app's callers (Share/ShareManager, ShareResultListener);
// not the vendor's code. It knows the five platforms the app names and hands out one instance of each.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<>();
    private static boolean removeCookieOnAuthorize;

    static {
        for (Platform p : new Platform[] {new QZone(), new QQ(), new Wechat(), new WechatMoments(), new SinaWeibo()}) {
            platforms.put(p.getName(), p);
        }
    }

    public static void initSDK(Context context) {
    }

    /** The platform of that name, or null for a name it does not know. */
    public static Platform getPlatform(String name) {
        return platforms.get(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
        removeCookieOnAuthorize = remove;
    }
}
