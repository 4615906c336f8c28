/*
 * Builds one guide page per title by inflating the page layout and filling its image and text from
 * two parallel arrays. The page views go to a pager adapter, and the indicator is sized to the
 * same count. A page-change listener moves the indicator and shows the enter button only on the
 * last page. The button asks the view model from the "viewmodel" extra to open the home page and
 * then finishes.
 */
package com.dalvevia.guanguan.activity;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.PageIndicator;
import com.dalvevia.guanguan.ViewModel.GuideViewModel;
import com.dalvevia.guanguan.adapter.ViewListPagerAdapter;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * First-run guide of an app version: swipe the pages, then the button on the last page opens Home
 * and closes the guide.
 */
@EActivity(R.layout.activity_guide)
public class GuideActivity extends BaseActivity {

    /**
     * Parallel to PAGE_TITLES: index i gives page i its image, and since the loop runs over
     * PAGE_TITLES.length this array must be at least as long.
     */
    private static final int[] PAGE_IMAGES = {R.drawable.home_scene_pressed, R.drawable.home_studio_pressed, R.drawable.home_custom_pressed};
    private static final String[] PAGE_TITLES = {"浏览主题，发现灵感", "找到身边的摄影工作室", "定制属于你的作品"};

    @ViewById(R.id.guide_view_pager)
    protected ViewPager viewPager;

    @ViewById(R.id.guide_page_indicator)
    protected PageIndicator pageIndicator;

    @ViewById(R.id.guide_enter_button)
    protected Button enterButton;

    GuideViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (GuideViewModel) getIntent().getSerializableExtra("viewmodel");

        final ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < PAGE_TITLES.length; i++) {
            // Inflated without a parent view; each page is added to the list the adapter receives.
            View page = LayoutInflater.from(this).inflate(R.layout.item_guide_page, null);
            ((ImageView) page.findViewById(R.id.guide_page_image)).setImageResource(PAGE_IMAGES[i]);
            ((TextView) page.findViewById(R.id.guide_page_title)).setText(PAGE_TITLES[i]);
            views.add(page);
        }
        viewPager.setAdapter(new ViewListPagerAdapter(views));
        // Sized from the built list, so it always matches the number of pages (three with the
        // arrays above).
        pageIndicator.setCount(views.size());

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageIndicator.setCurrentIndex(position);
                // With three pages only position 2 shows the button; INVISIBLE keeps its space.
                // This runs only after a page change, so the button's state on the first page
                // comes from the layout.
                enterButton.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoHomepage();
                // Finishing removes the guide from the back stack, so Back from the next screen
                // does not return to it.
                finish();
            }
        });
    }
}
