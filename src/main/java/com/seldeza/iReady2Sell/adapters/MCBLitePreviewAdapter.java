/*
 * Binds a list of preview items to a ListView of rows, each a label and a value. A position maps
 * straight to the list, and the item id is the position itself, so ids follow any reordering of
 * the list. A recycled row keeps its holder in its tag, so only new rows are inflated, searched
 * and given fonts.
 */
package com.seldeza.iReady2Sell.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.model.MCBLitePreviewItem;
import com.seldeza.iReady2Sell.utils.Utils;

import java.util.ArrayList;

/**
 * Read-only rows of the form preview: a label (the item's type) and its value (the item's title).
 * Rows reuse views through a ViewHolder kept in the row's tag.
 */
public class MCBLitePreviewAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept by reference, not copied; changes to it show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<MCBLitePreviewItem> items;
	private LayoutInflater layoutInflater;

	/**
	 * Rows are inflated with the activity, so they keep its theme.
	 */
	public MCBLitePreviewAdapter(Context context, Activity activity, ArrayList<MCBLitePreviewItem> items) {
		super();
		this.items = items;
		layoutInflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public MCBLitePreviewItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View rowView = view;
		ViewHolder viewHolder;
		if (rowView == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the row root's layout params are not resolved against the
			// ListView.
			rowView = layoutInflater.inflate(R.layout.mcb_lite_preview_item, null);
			viewHolder.textViewType = (TextView) rowView.findViewById(R.id.textViewType);
			viewHolder.textViewTitle = (TextView) rowView.findViewById(R.id.textViewTitle);
			rowView.setTag(viewHolder);
			// Fonts are applied once, to new rows only; a reused row keeps its fonts.
			Utils.overrideFonts(rowView);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}

		MCBLitePreviewItem item = getItem(position);
		// Both texts are set on every bind, because a reused row still shows the previous item's
		// values.
		viewHolder.textViewType.setText(item.getType());
		// A missing value shows the same "....." placeholder as the saved-forms list.
		if (item.getTitle() != null && item.getTitle().length() > 0) {
			viewHolder.textViewTitle.setText(item.getTitle());
		} else {
			viewHolder.textViewTitle.setText(".....");
		}
		return rowView;
	}

	private class ViewHolder {
		TextView textViewType;
		TextView textViewTitle;
	}
}
