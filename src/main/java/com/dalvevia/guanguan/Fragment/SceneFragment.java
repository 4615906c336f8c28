/*
 * Shows a pull-to-refresh list of scene items headed by an auto-cycling pager of event items, both
 * read from a SceneListViewModel set through updateViewModel. On start, initViews builds the list,
 * adds the pager header and a footer, and asks the view model for a first load. loadMoreData is
 * the only path to the view model: its completion callback either rebuilds the pager pages or
 * grows the adapter's row count. Row content comes from the ListItemBinder callbacks newView and
 * bindData, which read the view model's scene items by position.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.View.PageIndicator;
import com.dalvevia.guanguan.ViewModel.SceneListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;

@EFragment(R.layout.fragment_scene)
public class SceneFragment extends Fragment implements ListItemBinder {
	
	/**
	 * Only updateViewModel sets this, and it ignores other protocol types; while it is null,
	 * loadMoreData does nothing.
	 */
	SceneListViewModel viewModel = null;
	ItemListAdapter listAdapter = null;
	
	@ViewById(R.id.scene_listview)
	protected PullToRefreshListView listView = null;

	/**
	 * Both are assigned in initViewPager, so they must exist before any loadMoreData callback uses
	 * them.
	 */
	CycleViewPager viewPager;
	PageIndicator pageIndicator;

	/**
	 * Passes the flag to the view model and reacts in the callback by the action type it reports
	 * back, so the same callback serves both pull directions.
	 */
	final void loadMoreData(boolean isloadMore) {
		if (viewModel != null) {
			viewModel.loadData(isloadMore, new ViewModelActionListener() {
				@Override
				public void onViewModelActionComplte(int actionType, String errorMsg) {
					// Ends the pull animation on every completion, whether or not an error message
					// came back.
					listView.onRefreshComplete();
					
					if (TextUtils.isEmpty(errorMsg) == false) {
						LoadingDialogManager.getInstance().showAlert(errorMsg);
					}

					if (actionType == 2) {  // 加载更多
						// Rows beyond the old count become visible only through this new count;
						// bindData then reads each one by position.
						int totalRows = viewModel.getSceneItems().size();
						listAdapter.setCount(totalRows);
					}
					else if (actionType == 1) {  // 首次加载
						// Pages wrap around: a copy of the first event goes last and a copy of the
						// last goes first, so events A,B,C give pages C,A,B,C,A.
						ArrayList<View> views = new ArrayList<>();
						for (SceneItem item : viewModel.getEventItems()) {
							views.add(eventView(item));
						}
						if (viewModel.getEventItems().size() > 0) {
							final SceneItem minLastEventItem = viewModel.getEventItems().get(0);
							views.add(eventView(minLastEventItem));
							
							final SceneItem maxFirstEventItem = viewModel.getEventItems().get(viewModel.getEventItems().size() - 1);
							views.add(0, eventView(maxFirstEventItem));
						}
						
						viewPager.setData(views);
						viewPager.setWheel(true);
						// With three events there are five pages and the indicator shows 3; with
						// no events no copies are added, so the count is 0.
						int count = Math.max(views.size() - 2, 0);  // 去掉viewpager的第一张和最后一张临时图片的数量
						pageIndicator.setCount(count);
					}
				}
				
				@Override
				public void onViewModelActionStart(int actionType) {
				}
			});
		}
	}
	
	private void initViewPager() {
		View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scenelistview_header, null);
		viewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.scene_cycle_view_pager);
		viewPager.setCycle(true);
		viewPager.setScrollable(true);
		viewPager.setTime(3000);
	    viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() {

			@Override
			public void onPagerSelected(View view, int position) {
				// Subtracts one because page 0 holds the copy of the last event, so page 1 is the
				// first real event and indicator index 0.
				pageIndicator.setCurrentIndex(position-1);
			}
		});
		
		// 修正Pager的尺寸
		View adView = viewPager.getView();
		ViewGroup.LayoutParams params = adView.getLayoutParams();
		// For a 1080-pixel-wide screen this gives 428 × 1080 / 640 = 722.25, cast to 722. The
		// existing params object is changed in place.
		params.height = (int) (428.0F * ScreenAdapter.getScreenWidth() / 640.0F);  // 固定宽高比 640/428
		
		pageIndicator = (PageIndicator)header.findViewById(R.id.scene_pager_indicator);
		
		// Added here, before setAdapter runs in initListView, since older ListView versions reject
		// header views added after an adapter is set.
		listView.getRefreshableView().addHeaderView(header);
	}
	
	final View eventView(final SceneItem item) {
		if (item == null)
			return null;
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_scene_header, null);
		
		ImageView imageView = (ImageView) view.findViewById(R.id.scene_cover_image);
		ImageView tagImageView = (ImageView) view.findViewById(R.id.scene_tag_image);
		TextView tagTextView = (TextView) view.findViewById(R.id.scene_tag_name);
		TextView titleTextView = (TextView) view.findViewById(R.id.scene_title);
		
		if (TextUtils.isEmpty(item.title)) {
			titleTextView.setVisibility(View.INVISIBLE);
		}
		else {
			titleTextView.setVisibility(View.VISIBLE);
			titleTextView.setText(item.title);
		}
		if (TextUtils.isEmpty(item.tagName)) {
			tagImageView.setVisibility(View.GONE);
			tagTextView.setText(null);
		} else {
			tagImageView.setVisibility(View.VISIBLE);
			// Tags longer than three characters are split onto two lines of two characters each:
			// "ABCDE" shows as "AB" over "CD" and the fifth character is dropped.
			if (item.tagName.length() > 3) {
				tagTextView.setText(item.tagName.substring(0, 2)+"\n"+item.tagName.substring(2, 4));
			} else
				tagTextView.setText(item.tagName);
		}
		
		String urlString = item.coverUrl;
		ImageLoaderUtil.displayImage(urlString, imageView, null);
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The wrap-around copies hold the same item object, so a click on either end copy
				// maps to that item's first index in the event list.
				int index = viewModel.getEventItems().indexOf(item);
				viewModel.clickEventItemAtIndex(index);
			}
		});
		return view;
	}
	
	private void initFooter() {
		View footer = LayoutInflater.from(getActivity())
				.inflate(R.layout.layout_keep_going_setting, null);
		
		ListView lv = listView.getRefreshableView();
		lv.addFooterView(footer);
	}
	
	private void initListView() {
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreData(true);
			}
		});
		
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Moves the row position back by two so that the first scene row after the header
				// rows maps to scene index 0.
				viewModel.clickScenesItemAtIndex(position-2);
			}
		});
		
		ListView lv = listView.getRefreshableView();
		lv.setDividerHeight(0);
		
		// Header and footer must be attached before the adapter below is set.
		initViewPager();
		
		initFooter();
		
		// The adapter starts with zero rows; its count changes only through setCount in the
		// load-more callback.
		listAdapter = new ItemListAdapter(0, this);
		listView.setAdapter(listAdapter);
	}
	
	@AfterViews
	protected void initViews() {
		initListView();
		// Shows the refresh indicator right away; the first load's callback clears it with
		// onRefreshComplete.
		listView.setRefreshing(true);
		loadMoreData(false);
	}
	
	@Override
	public void bindData(int position, View targetView, ViewGroup parent) {
		// Rows at or beyond the scene list's size keep whatever content the recycled view already
		// had.
		if (position < viewModel.getSceneItems().size()) {
			ImageView imageView = (ImageView) targetView.findViewById(R.id.scene_cover_image);
			ImageView tagImageView = (ImageView) targetView.findViewById(R.id.scene_tag_image);
			TextView tagTextView = (TextView) targetView.findViewById(R.id.scene_tag_name);
			TextView titleTextView = (TextView) targetView.findViewById(R.id.scene_title);
			
			SceneItem item = viewModel.getSceneItems().get(position);
			if (TextUtils.isEmpty(item.title)) {
				titleTextView.setVisibility(View.INVISIBLE);
			}
			else {
				titleTextView.setVisibility(View.VISIBLE);
				titleTextView.setText(item.title);
			}
			if (TextUtils.isEmpty(item.tagName)) {
				tagImageView.setVisibility(View.GONE);
				tagTextView.setText(null);
			} else {
				tagImageView.setVisibility(View.VISIBLE);
				if (item.tagName.length() > 3) {
					tagTextView.setText(item.tagName.substring(0, 2)+"\n"+item.tagName.substring(2, 4));
				} else
					tagTextView.setText(item.tagName);
			}
			
			String urlString = item.coverUrl;
			ImageLoaderUtil.displayImage(urlString, imageView, null);
		}
	}

	@Override
	public View newView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Reuses a recycled cell as is; only a newly inflated cell gets its cover image resized.
		if (view == null) {
			view = LayoutInflater.from(this.getActivity()).inflate(R.layout.list_scene_cell, parent, false);
			ImageView imageView = (ImageView) view.findViewById(R.id.scene_cover_image);
			ScreenAdapter.setViewSize(0, 352, imageView);
		}
		return view;
	}
	
	public void updateViewModel(ViewModelProtocol vm) {
		if (vm instanceof SceneListViewModel) {
			viewModel = (SceneListViewModel) vm;
		}
	}
}
