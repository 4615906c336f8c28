/*
 * Shows a pager of zoomable photos whose URLs come from a PhotoViewViewModel passed in the intent.
 * initViewPager pads the URL list with its last URL at the front and its first URL at the end. It
 * then builds one PhotoView per URL in the view model's list and hands the pages and the view
 * model's show index to the cycling pager. Tapping any photo closes the screen through
 * ActivityStack.
 */
package com.dalvevia.guanguan.activity;

import android.view.View;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.ViewModel.PhotoViewViewModel;
import com.dalvevia.guanguan.util.ActivityStack;
import com.dalvevia.guanguan.util.ImageLoaderUtil;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片浏览
 */
@EActivity(R.layout.v_photo_view_pager)

public class PhotoViewActivity extends BaseActivity {
    private PhotoViewViewModel viewModel;
    private CycleViewPager viewPager;

    private ArrayList<View> photoViews = new ArrayList<>();

    private void initViewPager() {
        // A null or empty list leaves the screen blank; the pager fragment is not even looked up.
        if (viewModel.getUrlList() == null || viewModel.getUrlList().size() == 0) {
            return;
        }
        viewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.v_photo_view_pager_viewpager);

        viewPager.setCycle(true);

        viewPager.setScrollable(true);

        viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() {
            @Override
            public void onPagerSelected(View view, int position) //  滑动到指定位置的时候调用
            {

            }
        });

        ArrayList<String> images = viewModel.getUrlList();

        //  首部补上末张，尾部补上原首张
        images.add(0, images.get(images.size() - 1));
        // After the insert at index 0, index 1 holds the original first URL; e.g. [a,b,c] becomes
        // [c,a,b,c] and then [c,a,b,c,a], and a single [a] becomes [a,a,a].
        images.add(images.get(1));

        for (String url : viewModel.getUrlList()) {
            PhotoView photoView = new PhotoView(this);

            ImageLoaderUtil.displayImage(url, photoView, null);

            photoViews.add(photoView);

            // Every page gets its own tap listener, and a tap on any photo finishes this activity.
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View v, float x, float y) {
                    ActivityStack.getInstance().finishActivity(PhotoViewActivity.this);
                }
            });
        }

        viewPager.setData(photoViews, viewModel.getShowIndex());
        viewPager.setWheel(false);

    }

    @AfterViews
    protected void initViews() {
        // Read from the "viewmodel" extra before initViewPager, which uses it immediately.
        viewModel = (PhotoViewViewModel) getIntent().getSerializableExtra("viewmodel");
        initViewPager();
    }
}
