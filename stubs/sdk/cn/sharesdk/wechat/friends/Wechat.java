// Stand-in for ShareSDK's Wechat platform, written from the app's callers (Share/ShareManager); not the vendor's code.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
