// Stand-in for ShareSDK's QQ platform, written from the app's callers (Share/ShareManager); not the vendor's code.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
