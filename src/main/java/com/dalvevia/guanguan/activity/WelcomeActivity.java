/*
 * Shows a splash screen that moves on after a delay, which an ad can replace. init schedules
 * MESSAGE_NEXT_PAGE for 2 s and asks for ad data. When the ad data arrives without error, showAd
 * cancels that message, shows the image or web content, and schedules the next page after the ad's
 * duration, or after 1 s when neither URL is set. When the message runs, the view model opens the
 * next page and the screen closes. Tapping the image when it has an action URL cancels the timer
 * and opens the action page instead.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.ViewModel.WelcomeViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.BrowserWebViewClient;
import com.dalvevia.guanguan.util.ImageLoaderUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {
    /**
     * This is the only message code the handler acts on. It marks the move to the next page.
     */
    private static final int MESSAGE_NEXT_PAGE = 1;
    @ViewById(R.id.activity_welcome_image_view)
    protected ImageView imageView;
    @ViewById(R.id.activity_welcome_web_view)
    protected WebView webView;

    WelcomeViewModel viewModel = null;

    /**
     * A Handler created without a Looper binds to the creating thread's looper. Here that is the
     * one the activity is built on, so handleMessage runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Welcome closes once it moves on, so a late ad reply cannot open the next page again.
            if (msg.what == MESSAGE_NEXT_PAGE && !isFinishing()) {
                viewModel.intoNextPage();
                finish();
            }
        }
    };

    /**
     * The tap does something only when an action URL exists. Removing the pending message stops
     * the timer from also opening the next page.
     */
    private void initImageView() {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(viewModel.getActionUrl())) {
                    mHandler.removeMessages(MESSAGE_NEXT_PAGE);
                    viewModel.intoActionPage();
                    finish();
                }
            }
        });
    }

    private void initWebView() {
        webView.setWebViewClient(new BrowserWebViewClient());
    }

    /**
     * Only a reply without an error shows an ad. On error, the 2 s message from init stays and
     * moves on as usual.
     */
    private void loadAdData() {
        viewModel.loadAdData(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int actionType, String errorDesc) {
                if (TextUtils.isEmpty(errorDesc)) {
                    showAd();
                }
            }

            @Override
            public void onViewModelActionStart(int actionType) {

            }
        });
    }

    /**
     * The pending message is removed first, so the ad's own delay replaces the earlier one. When
     * neither URL is set, there is a short 1 s wait and nothing is shown.
     */
    final void showAd() {
        mHandler.removeMessages(MESSAGE_NEXT_PAGE);

        if (!TextUtils.isEmpty(viewModel.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
            ImageLoaderUtil.displayImage(viewModel.getImageUrl(), imageView, getResources().getDrawable(R.drawable.empty_background));
        } else if (!TextUtils.isEmpty(viewModel.getWebUrl())) {
            imageView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(viewModel.getWebUrl());
        } else {
            mHandler.sendEmptyMessageDelayed(MESSAGE_NEXT_PAGE, 1000);
            return;
        }

        if (viewModel.getAdDuration() < 0) {
        }

        // The duration is in seconds: 5 gives 5000 ms. A negative result is treated by Handler as
        // no delay.
        mHandler.sendEmptyMessageDelayed(MESSAGE_NEXT_PAGE, viewModel.getAdDuration() * 1000);
    }

    @AfterViews
    protected void init() {
        viewModel = new WelcomeViewModel();

        initWebView();
        initImageView();
        loadAdData();
        // This is the fallback move to the next page if the ad data never arrives.
        mHandler.sendEmptyMessageDelayed(MESSAGE_NEXT_PAGE, 2 * 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A pending advance would keep this screen alive until it fires.
        mHandler.removeMessages(MESSAGE_NEXT_PAGE);
        super.onDestroy();
    }
}
