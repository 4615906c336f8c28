/*
 * Shows a fixed list of studios from a CustomResultViewModel passed in the intent, and nothing is
 * reloaded. The adapter's count is set once from the view model's list; a null list counts as
 * empty, so the empty view shows. Taps pass the list position to the view model, which opens the
 * studio's detail. Rows are sized in newView and filled in bindData.
 */
package com.dalvevia.guanguan.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.ViewModel.CustomResultViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.ScreenAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Studios matching the submitted custom options. A tap opens the studio's detail.
 */
@EActivity(R.layout.activity_custom_result)
public class CustomResultActivity extends BaseActivity implements ListItemBinder {

    @ViewById(R.id.custom_result_list_view)
    protected ListView listView;

    @ViewById(R.id.custom_result_empty_view)
    protected TextView emptyView;

    CustomResultViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (CustomResultViewModel) getIntent().getSerializableExtra("viewmodel");

        listView.setEmptyView(emptyView);
        // The count is fixed when the adapter is created. A null list gives 0, so bindData, which
        // reads the list directly, never runs.
        listView.setAdapter(new ItemListAdapter(viewModel.getStudioListItems() == null ? 0 : viewModel.getStudioListItems().size(), this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is used as the index into the studio list directly, with no header
                // offset.
                viewModel.intoDetailPage(position);
            }
        });
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_studio, null);
            // The image size is set only when a row is first inflated; recycled rows keep the size
            // they were given then.
            ScreenAdapter.setViewSize(316.0F, 360.0F, convertView.findViewById(R.id.mImageView));
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent) {
        StudioListItem item = viewModel.getStudioListItems().get(position);
        ImageLoaderUtil.displayImage(item.coverUrl, (ImageView) convertView.findViewById(R.id.mImageView), null);
        ((TextView) convertView.findViewById(R.id.studioNameTextView)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.infoTextView)).setText(item.city);
        TextView distanceTextView = (TextView) convertView.findViewById(R.id.distanceTextView);
        // As in the studio tab: 0 means no distance, below 1000 whole metres, else whole km.
        distanceTextView.setVisibility(item.distance == 0 ? View.INVISIBLE : View.VISIBLE);
        // 850.7 shows as "850 m". 2500 shows as "2 km" because the division result is truncated to
        // an int, and 999.9 still shows as "999 m".
        distanceTextView.setText(item.distance < 1000 ? (int) item.distance + " m" : (int) (item.distance / 1000) + " km");
        // The flag icon is hidden on every row of this list.
        convertView.findViewById(R.id.flagImageView).setVisibility(View.GONE);
    }
}
