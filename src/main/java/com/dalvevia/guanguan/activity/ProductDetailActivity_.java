/*
 * Subclass of ProductDetailActivity that performs the view lookups and launching its annotations
 * declare. In onCreate it sets the layout, and each setContentView overload fires a notifier that
 * calls onViewChanged. onViewChanged looks up every annotated view by id and then calls initViews.
 * The static intent methods return an IntentBuilder_ that starts this subclass from a Context, a
 * platform Fragment or a support Fragment.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.StudioIntroductionView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

        public final class ProductDetailActivity_ extends com.dalvevia.guanguan.activity.ProductDetailActivity implements HasViews, OnViewChangedListener {
            /**
             * Notifier owned by this activity. Each setContentView overload fires it so that
             * onViewChanged runs after the layout is inflated.
             */
            private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

            private void init_(Bundle savedInstanceState) {
                OnViewChangedNotifier.registerOnViewChangedListener(this);
            }

            @Override // android.app.Activity
            public void onCreate(Bundle savedInstanceState) {
                // This activity's notifier is swapped in only while init_ and super.onCreate run,
                // so init_ registers this instance on it; the previous notifier is restored
                // afterwards.
                OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
                init_(savedInstanceState);
                super.onCreate(savedInstanceState);
                OnViewChangedNotifier.replaceNotifier(previousNotifier);
                // super.onCreate registers on EventBus before this line. Setting the layout here
                // then triggers onViewChanged, and so initViews, still inside onCreate.
                setContentView(R.layout.activity_product_detail);
            }

            @Override // android.app.Activity
            public void setContentView(int layoutResID) {
                super.setContentView(layoutResID);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override // android.app.Activity
            public void setContentView(View view) {
                super.setContentView(view);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override // android.app.Activity
            public void setContentView(View view, ViewGroup.LayoutParams params) {
                super.setContentView(view, params);
                this.onViewChangedNotifier_.notifyViewChanged(this);
            }

            @Override
            public void onViewChanged(HasViews hasViews) {
                // All fields are filled before initViews runs, because initViews and the load it
                // starts use them. An id missing from the layout leaves its field null.
                this.actionView = hasViews.internalFindViewById(R.id.action_view);
                this.scrollView = (PullToRefreshScrollView) hasViews.internalFindViewById(R.id.content_view);
                this.publicImageArea = (LinearLayout) hasViews.internalFindViewById(R.id.public_image_area);
                this.buyImageView = (ImageView) hasViews.internalFindViewById(R.id.buy);
                this.collectImageView = (ImageView) hasViews.internalFindViewById(R.id.collect);
                this.coverImageView = (ImageView) hasViews.internalFindViewById(R.id.cover);
                this.nameTextView = (TextView) hasViews.internalFindViewById(R.id.name);
                this.descriptionView = (TextView) hasViews.internalFindViewById(R.id.description);
                this.studioIntroductionView = (StudioIntroductionView) hasViews.internalFindViewById(R.id.introduction_view);
                this.shareImageView = (ImageView) hasViews.internalFindViewById(R.id.share);
                this.webView = (WebView) hasViews.internalFindViewById(R.id.viewpager);
                this.priceView = (TextView) hasViews.internalFindViewById(R.id.price);
                this.back = hasViews.internalFindViewById(R.id.back);
                initViews();
            }

            public static IntentBuilder_ intent(Context context) {
                return new IntentBuilder_(context);
            }

            public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
                return new IntentBuilder_(supportFragment);
            }

            public static IntentBuilder_ intent(Fragment fragment) {
                return new IntentBuilder_(fragment);
            }
        

    /**
     * Lets the notifier look views up through Activity.findViewById. The cast is unchecked, so a
     * wrong target type fails with ClassCastException where the caller assigns the result.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

        /**
         * Builds the launch intent for ProductDetailActivity_. Which constructor was used decides
         * who starts the activity in startForResult.
         */
        public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
            private Fragment fragment_;
            private android.support.v4.app.Fragment fragmentSupport_;

            public IntentBuilder_(Context context) {
                super(context, ProductDetailActivity_.class);
            }

            public IntentBuilder_(Fragment fragment) {
                super(fragment.getActivity(), ProductDetailActivity_.class);
                this.fragment_ = fragment;
            }

            public IntentBuilder_(android.support.v4.app.Fragment fragment) {
                super(fragment.getActivity(), ProductDetailActivity_.class);
                this.fragmentSupport_ = fragment;
            }

            @Override // org.androidannotations.api.builder.ActivityIntentBuilder
            public PostActivityStarter startForResult(int requestCode) {
                if (this.fragmentSupport_ != null) {
                    this.fragmentSupport_.startActivityForResult(this.intent, requestCode);
                } else if (this.fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        this.fragment_.startActivityForResult(this.intent, requestCode, this.lastOptions);
                    } else {
                        this.fragment_.startActivityForResult(this.intent, requestCode);
                    }
                } else if (this.context instanceof Activity) {
                    ActivityCompat.startActivityForResult((Activity) this.context, this.intent, requestCode, this.lastOptions);
                } else if (Build.VERSION.SDK_INT >= 16) {
                    this.context.startActivity(this.intent, this.lastOptions);
                } else {
                    this.context.startActivity(this.intent);
                }
                return new PostActivityStarter(context);
            }
        }
}
