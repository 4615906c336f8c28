/*
 * Shows an editable form of personal data items held by a PersonDataViewModel taken from the
 * intent, and lets the user save it. After the views are bound, init reads the view model, sets up
 * the save button, pull-to-refresh and the image overlay, then loads the data. Each load rebuilds
 * one inflated row per item in updateContainer and keeps the rows in itemViews in the same order
 * as the view model's item list. saveData relies on that index match to copy each row's text back
 * into its item before asking the view model to save. Both requests show a loading dialog when
 * they start and dismiss it when they complete.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.PersonDataItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.PersonDataViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 用户数据填写界面
 */
@EActivity(R.layout.v_person_data)
public class PersonDataActivity extends BaseActivity {
    @ViewById(R.id.v_person_data_scrollview)
    protected PullToRefreshScrollView scrollView;

    @ViewById(R.id.v_person_data_navigationbar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.v_person_data_containerview)
    protected LinearLayout containerView;

    @ViewById(R.id.v_person_data_imagearea)
    protected View imageArea;

    @ViewById(R.id.v_person_data_imageview)
    protected ImageView exampleImageView;

    PersonDataViewModel viewModel;


    /**
     * Rows built by updateContainer, index-aligned with viewModel.getItemList(); saveData reads
     * values back by position, so both lists must keep the same length and order.
     */
    private ArrayList<View> itemViews = new ArrayList<>();

    private void initImageArea()
    {

        // Sizes the example image through ScreenAdapter; the overlay starts hidden, and any tap on
        // it hides it again.
        ScreenAdapter.setViewSize(560.0f,560.0f,exampleImageView);

        imageArea.setVisibility(View.GONE);

        imageArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissImage();
            }
        });
    }

    final void dismissImage()
    {
        imageArea.setVisibility(View.GONE);
    }

    private void initNavigationbar() {

        navigationBar.setRightButtonNumber(1);
        navigationBar.setRightButton1Title("保存");

        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        navigationBar.updateViews();

    }


    private void initScrollView() {

        // Only a pull down from the top triggers a refresh, and each refresh reloads the data from
        // the view model.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });

    }

    final void saveData() {

        int itemCount = itemViews.size();

        // If the row count and the item count differ, nothing is saved and no message is shown;
        // e.g. 4 rows against 5 items returns at once.
        if (itemCount != viewModel.getItemList().size()) {
            return;
        }

        // Row i updates item i in place; surrounding spaces are trimmed, so " 70 " is stored as
        // "70", and a blank row stores an empty string.
        for (int i = 0; i < itemCount; i++) {
            View itemView = itemViews.get(i);
            EditText textView = (EditText) itemView.findViewById(R.id.v_person_data_item_value);
            PersonDataItem item = viewModel.getItemList().get(i);
            item.value = textView.getText().toString().trim();
        }

        viewModel.savePersonData(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int requestType, String msg) {

                // An empty message from the view model counts as success and is replaced with a
                // default success text; any other message is shown as is.
                LoadingDialogManager.getInstance().dismissDialog();

                if (TextUtils.isEmpty(msg)) {
                    msg = "数据保存成功";
                }

                LoadingDialogManager.getInstance().showAlert(msg);

            }

            @Override
            public void onViewModelActionStart(int requestType) {
                LoadingDialogManager.getInstance().showLoading();
            }
        });

    }

    final void loadData() {

        viewModel.loadPersonData(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int requestType, String msg) {

                LoadingDialogManager.getInstance().dismissDialog();

                // On completion the refresh indicator is stopped and the rows are rebuilt from the
                // item list whether or not the load succeeded; only a non-empty message is shown
                // as an alert.
                scrollView.onRefreshComplete();

                updateContainer();

                if (!TextUtils.isEmpty(msg)) {
                    LoadingDialogManager.getInstance().showAlert(msg);
                }

            }

            @Override
            public void onViewModelActionStart(int requestType) {
                LoadingDialogManager.getInstance().showLoading();
            }
        });
    }

    final void updateContainer() {

        // Old rows are cleared from both the layout and itemViews first, so repeated loads neither
        // duplicate rows nor break the index match with the item list.
        containerView.removeAllViews();

        itemViews.clear();

        for (final PersonDataItem item: viewModel.getItemList())
        {
            // Inflated without a parent, so the row only gets layout params when added to
            // containerView; that is why the margin is set after addView.
            View itemView = LayoutInflater.from(this).inflate(R.layout.v_person_data_item,null);

            TextView titleTextView = (TextView) itemView.findViewById(R.id.v_person_data_item_title);
            TextView unitTextView = (TextView)itemView.findViewById(R.id.v_person_data_item_unit);
            EditText textView = (EditText)itemView.findViewById(R.id.v_person_data_item_value);
            View iconView = itemView.findViewById(R.id.v_person_data_item_icon);

            titleTextView.setText(item.title);
            unitTextView.setText(item.unit);
            textView.setText(item.value);
            textView.setHint("请输入" + item.title);

            // INVISIBLE rather than GONE keeps the row layout the same for items without an image;
            // the click listener is still attached in both cases.
            if(TextUtils.isEmpty(item.image))
            {
                iconView.setVisibility(View.INVISIBLE);
            }
            else
            {
                iconView.setVisibility(View.VISIBLE);
            }

            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is looked up at click time with indexOf, so it is the first
                    // item in the current list that equals this one.
                    showImage(viewModel.getItemList().indexOf(item));
                }
            });

            containerView.addView(itemView);

            itemViews.add(itemView);

            //设置itemview margin
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)itemView.getLayoutParams();

            // Each row gets a bottom margin of the GW36 dimension, converted to whole pixels.
            int margin = getResources().getDimensionPixelOffset(R.dimen.GW36);

            param.setMargins(0,0,0,margin);
        }

    }

    final void showImage(int position)
    {

        imageArea.setVisibility(View.VISIBLE);

        if(position < viewModel.getItemList().size()) {
            // When the position falls below the list size, the root view is captured and blurred
            // into the background view, and the item's image URL is loaded into the example image.
            Blurry.with(this)
                    .radius(5)
                    .sampling(2)
                    .async()
                    .capture(findViewById(R.id.v_person_data_root))
                    .into((ImageView)findViewById(R.id.v_person_data_backgroundview));

            ImageLoaderUtil.displayImage(viewModel.getItemList().get(position).image, exampleImageView, null);

        }
    }

    @AfterViews
    protected void init() {
        // Must be read before the setup calls below, since loading, saving and row building all go
        // through viewModel.
        viewModel = (PersonDataViewModel) getIntent().getSerializableExtra("viewmodel");
        initNavigationbar();
        initScrollView();
        initImageArea();

        // Shows the refresh indicator for the first load; loadData's completion callback stops it.
        scrollView.setRefreshing(true);
        loadData();
    }
}
