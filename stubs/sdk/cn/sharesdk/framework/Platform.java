// Stand-in for ShareSDK's Platform, written from the app's callers (Share/ShareManager, ShareResultListener); not the vendor's
// code. No share target can be reached from here (no client app of any platform is installed), so share() reports an
// error to the listener on the main thread, as the real SDK reports a missing client.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    /** The action code listeners receive for share(). */
    private static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private boolean ssoDisabled;

    public abstract String getName();

    /** true turns single sign-on through the platform's client off. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No account is ever authorized by this stand-in, so there is none to remove. */
    public void removeAccount(boolean removeCookie) {
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_SHARE, new IllegalStateException("The " + getName() + " client is not installed"));
            }
        });
    }

    /** What to share, by field name. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        /** 4 shares a web page. */
        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
