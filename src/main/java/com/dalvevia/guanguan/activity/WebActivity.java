/*
 * Shows the view model's URL in a WebView with JavaScript enabled and a bridge object the page can
 * call. The page title, whether it comes from the WebView's onReceivedTitle or from the bridge,
 * flows through setPageTitle into both the view model and the navigation bar. The back button
 * first walks the WebView's history, and EventBus share results are shown as alerts while the
 * activity lives.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.WebViewModel;
import com.dalvevia.guanguan.util.LoadingDialogManager;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * In-app browser for H5 pages. Pages reach the view model through the JS object "guanguan"
 * (share, setPageTitle, getUserPhone, getUUID); the bar shows the page title and, when the view
 * model allows it, a share button for the current page.
 */
@EActivity(R.layout.activity_web)
public class WebActivity extends BaseActivity {

    @ViewById(R.id.view_navigation_bar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.web_view)
    protected WebView webView;

    /**
     * Read from the intent extra "viewmodel" in initViews; the extra must hold a WebViewModel.
     */
    WebViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (WebViewModel) getIntent().getSerializableExtra("viewmodel");

        // Without share support, no right button is configured here.
        if (viewModel.isSupportShare()) {
            navigationBar.setRightButtonNumber(1);
            navigationBar.setRightButton1Resid(R.drawable.share);
            navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the WebView's current URL, which can differ from the starting URL
                    // once the user has followed links.
                    viewModel.share(webView.getUrl());
                }
            });
            navigationBar.updateViews();
        }

        // JavaScript must be on for the page to call the bridge added next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptBridge(), "guanguan");
        // A plain WebViewClient makes followed links load inside this WebView, which is what lets
        // onBackPressed walk its history.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setPageTitle(title);
            }
        });
        webView.loadUrl(viewModel.getUrl());
    }

    final void setPageTitle(String title) {
        viewModel.setPageTitle(title);
        navigationBar.setTitle(title);
        navigationBar.updateViews();
    }

    @Override
    public void onBackPressed() {
        // Each back press first steps back through WebView pages; the activity closes only when no
        // history is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike the scene list, no user-change message is handled here. A null obj shows the default
     * success text and a String obj shows its own text.
     */
    public void onEvent(EventMessageItem msg) {
        if (msg.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE) {
            if (msg.obj == null)
                LoadingDialogManager.getInstance().showAlert("分享成功");
            else if (msg.obj instanceof String)
                LoadingDialogManager.getInstance().showAlert((String) msg.obj);
        }
    }

    /**
     * Called by the page on the WebView's bridge thread; anything touching views or opening a
     * screen is moved to the UI thread.
     */
    class JavaScriptBridge {

        @JavascriptInterface
        public void share(final String shareUrl) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewModel.share(shareUrl);
                }
            });
        }

        @JavascriptInterface
        public void setPageTitle(final String pageTitle) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebActivity.this.setPageTitle(pageTitle);
                }
            });
        }

        /**
         * Returns straight to the page from the bridge thread, reading the view model there
         * without switching to the UI thread.
         */
        @JavascriptInterface
        public String getUserPhone() {
            return viewModel.getUserPhone();
        }

        @JavascriptInterface
        public String getUUID() {
            return viewModel.getUUID();
        }
    }
}
