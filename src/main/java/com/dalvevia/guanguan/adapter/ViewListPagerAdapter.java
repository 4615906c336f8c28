/*
 * Pager adapter over a list of prebuilt views. Each page is the view itself: it is added to the
 * container when instantiated and removed when destroyed, and the same view serves as the page
 * key.
 */
package com.dalvevia.guanguan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewListPagerAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public ViewListPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A reference comparison is enough because instantiateItem returns the page's view itself
		// as the key.
		return view == object;
	}

}
