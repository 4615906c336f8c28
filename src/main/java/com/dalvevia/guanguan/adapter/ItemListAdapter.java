/*
 * List adapter that keeps only a row count and delegates row creation and filling to a
 * ListItemBinder. It holds no data itself, so getItem and getItemId return fixed values. When the
 * binder is a CellViewProvider, row types come from it and the type count comes from the
 * constructor.
 */
package com.dalvevia.guanguan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvevia.guanguan.interfaces.CellViewProvider;
import com.dalvevia.guanguan.interfaces.ListItemBinder;

public class ItemListAdapter extends BaseAdapter {
	private int count;
	private ListItemBinder binder;
	/**
	 * Zero means no type count was given, so getViewTypeCount falls back to the base adapter's
	 * value.
	 */
	private int viewTypeCount = 0;
	
	/**
	 * 
	 * @param count 列表数据数量
	 * @param viewTypeCount 使用CellViewProvider提供的Viewtype的数量
	 */
	public ItemListAdapter(int count ,int viewTypeCount,CellViewProvider binder)
	{
		this.count = count;
		this.viewTypeCount = viewTypeCount;
		this.binder = binder;
	}
	
	public ItemListAdapter(int count,ListItemBinder binder)
	{
		this.count = count;
		this.binder = binder;
	}
	
	public void setCount(int count)
	{
		this.count = count;
		// Notifying after the change makes the list ask getCount again and redraw its rows.
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(binder != null) {
			// newView receives the recycled view and may reuse it; bindData then fills whatever
			// view newView returned. With no binder, the recycled view is returned unchanged.
			View view = binder.newView(position, convertView, parent);
			binder.bindData(position, view, parent);
			return view;
		}
		return convertView;
	}
	
	@Override
	public int getViewTypeCount() {
		return viewTypeCount>0?viewTypeCount:super.getViewTypeCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Row types come from the binder only when it is a CellViewProvider, and they must stay
		// below getViewTypeCount.
		if(binder!=null && binder instanceof CellViewProvider)
		{
			return ((CellViewProvider) binder).viewTypeAtPosition(position);
		}else {
			return super.getItemViewType(position);
		}
	}
}
