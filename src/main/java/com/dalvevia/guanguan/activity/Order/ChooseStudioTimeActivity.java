/*
 * Shows a grid of studio dates and time cells from a view model passed in the intent, and reports
 * the chosen time over EventBus. The activity is its own ListItemBinder: ItemListAdapter starts
 * with a count of 0, and the adapter calls newView and bindData for each cell once a count is set.
 * When loadData completes, the first date is selected and the count is set to the size of the
 * current display list. Tapping a title cell selects that date and resizes the grid. Tapping an
 * enabled non-title cell posts the date and a slot number, then closes the screen.
 */
package com.dalvevia.guanguan.activity.Order;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.StudioTimeForDisplayItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.ViewModel.Order.ChooseStudioTimeViewModel;
import com.dalvevia.guanguan.activity.BaseActivity;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_choose_date)
public class ChooseStudioTimeActivity extends BaseActivity implements ListItemBinder{
    @ViewById(R.id.base_activity_container_view)
    protected View container;
    @ViewById(R.id.activity_choose_date_grid_view)
    protected GridView gridView;

    ChooseStudioTimeViewModel viewModel;
    ItemListAdapter adapter = null;

    /**
     * The completion callback selects index 0 and resizes the adapter even when errorDesc is set,
     * then shows the error in an alert. The grid therefore shows whatever list the view model
     * holds after selecting index 0.
     */
    private void loadData() {
        viewModel.loadData(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int actionType, String errorDesc) {
                viewModel.selectDateAtIndex(0);
                adapter.setCount(viewModel.getCurrentDisplayList().size());
                if (!TextUtils.isEmpty(errorDesc)) {
                    LoadingDialogManager.getInstance().showAlert(errorDesc);
                }
            }

            @Override
            public void onViewModelActionStart(int actionType) {

            }
        });
    }

    @Override
    public void bindData(int index, View view, ViewGroup viewGroup) {
        if (index >= viewModel.getCurrentDisplayList().size()) {
            return;
        }

        TextView titleTextView = (TextView)view.findViewById(R.id.choose_plan_list_title);
        TextView contentTextView = (TextView)view.findViewById(R.id.choose_plan_list_content);
        StudioTimeForDisplayItem studioTimeForDisplayItem = viewModel.getCurrentDisplayList().get(index);
        titleTextView.setText(studioTimeForDisplayItem.title);
        contentTextView.setText(studioTimeForDisplayItem.content);

        titleTextView.setTextSize(15f);
        contentTextView.setTextSize(12f);

        // A selected title gets a gold background with white text. An unselected title uses the
        // list background with gold-brown text, and its content text turns red when the title is
        // busy.
        if (studioTimeForDisplayItem.isTitle) {
            if (studioTimeForDisplayItem.isSelected) {
                view.setBackgroundColor(Color.argb(255, 189, 142, 52));
                titleTextView.setTextColor(getResources().getColor(R.color.white));
                contentTextView.setTextColor(getResources().getColor(R.color.white));
            } else {
                titleTextView.setTextColor(Color.argb(255, 165, 127, 49));
                contentTextView.setTextColor(Color.argb(255, 165, 127, 49));
                if (studioTimeForDisplayItem.isBusy) {
                    contentTextView.setTextColor(Color.argb(255, 213, 66, 72));
                }
                view.setBackgroundColor(getResources().getColor(R.color.listBackground));
            }
        } else {
            // Enabled time cells use the day-number color. Disabled ones paint both texts in
            // R.color.background, so they blend into the background.
            if (studioTimeForDisplayItem.enable) {
                titleTextView.setTextColor(getResources().getColor(R.color.choose_plan_day_number));
                contentTextView.setTextColor(Color.argb(255, 165, 127, 49));
            } else {
                titleTextView.setTextColor(getResources().getColor(R.color.background));
                contentTextView.setTextColor(getResources().getColor(R.color.background));
            }
            view.setBackgroundColor(getResources().getColor(R.color.listBackground));
        }
    }

    @Override
    public View newView(int i, View view, ViewGroup viewGroup) {
        View rootView = view;
        if (rootView == null) {
            rootView = LayoutInflater.from(this).inflate(R.layout.date_list_cell, null);
        }

        return rootView;
    }

    @AfterViews
    protected void initViews() {
        // Requires a ChooseStudioTimeViewModel under the "viewmodel" extra. Loading, binding and
        // clicks all read it.
        this.viewModel = (ChooseStudioTimeViewModel)getIntent().getSerializableExtra("viewmodel");

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A count of 0 keeps the grid empty and bindData unused until data arrives.
        adapter = new ItemListAdapter(0, this);
        gridView.setAdapter(adapter);
        // Each column is a quarter of the screen width; for example, 1080 px gives 270 px.
        gridView.setColumnWidth(ScreenAdapter.getScreenWidth() / 4);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= viewModel.getCurrentDisplayList().size()) {
                    return;
                }
                StudioTimeForDisplayItem item = viewModel.getCurrentDisplayList().get(position);
                if (item.isTitle) {
                    // A title cell passes its own grid position to the view model. The list can
                    // change length, so the count is reset right after.
                    viewModel.selectDateAtIndex(position);
                    adapter.setCount(viewModel.getCurrentDisplayList().size());
                } else {
                    // The slot number is position - 4 + 7, which is position + 3. For example,
                    // date D and position 5 give the string "D,8".
                    if (item.enable) {
                        // 选择日程
                        String selectedTime = viewModel.getSelectDate() + "," + (position - 4 + 7);

                        // Send time
                        EventMessageItem eventMessageItem = new EventMessageItem(EventMessageItem.MESSAGE_ID_SELECT_STUDIO_TIME, selectedTime);
                        // Posted to subscribers on the default bus. Only then is the screen
                        // closed.
                        EventBus.getDefault().post(eventMessageItem);

                        finish();
                    }
                }
            }
        });

        // This must run after the adapter exists, because the completion callback calls
        // adapter.setCount.
        loadData();
    }
}
