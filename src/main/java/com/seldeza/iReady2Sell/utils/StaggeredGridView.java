/*
 * Lays out adapter items in a two-column grid that it never scrolls itself. Adapter changes only
 * set dataChanged and request a layout. The next onMeasure then rebuilds the children, measures
 * each one at the exact column width, and records its position in lefts and tops. onLayout places
 * the children from those arrays, so a measure pass must come before every layout. onLayout also
 * reports columnHeight to the CallBack each time it differs from the last value reported.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.star.interfaces.CallBack;

/**
 * Two-column grid of adapter views. Each item goes, in adapter order, to the shorter column. It
 * does not scroll: it sits in a ScrollView, and after a layout that changes the column heights it
 * posts notify(true, "RESIZE") so the owner can resize it to getColumnHeight().
 */
public class StaggeredGridView extends ViewGroup {

	public interface OnItemClickListener {
		void onItemClick(StaggeredGridView parent, View view, int position, long id);
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(StaggeredGridView parent, View view, int position, long id);
	}

	/**
	 * Used both to split the width and to size the bottoms array, so the column choice in
	 * onMeasure follows it.
	 */
	private static final int COLUMNS = 2;

	private ListAdapter adapter;
	private OnItemClickListener itemClickListener;
	private OnItemLongClickListener itemLongClickListener;
	private CallBack listener;
	/**
	 * Set by the observer and by setAdapter, and cleared only at the end of rebuild, so any number
	 * of changes between frames costs one rebuild in the next measure.
	 */
	private boolean dataChanged = false;
	private int columnHeight = 0;
	/**
	 * Starts at -1, which no real height (padding included) can equal, so the first layout with a
	 * listener set always posts a notify, even for an empty grid.
	 */
	private int reportedHeight = -1;
	/**
	 * Hold one entry per child, by child index. They are reallocated in every onMeasure and read
	 * in onLayout.
	 */
	private int[] lefts = new int[0];
	private int[] tops = new int[0];

	/**
	 * onInvalidated is treated like onChanged, so both lead to a full rebuild from the adapter.
	 */
	private DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter's changes from relaying out this view.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		// The new adapter is used directly here, so a null adapter throws NullPointerException.
		adapter.registerDataSetObserver(observer);
		// The rebuild waits for the next measure rather than running here, in case layout is not
		// allowed yet.
		dataChanged = true;
		requestLayout();
	}

	public void setOnItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
		this.itemLongClickListener = itemLongClickListener;
	}

	public void setListener(CallBack listener) {
		this.listener = listener;
	}

	/**
	 * Bottom of the tallest column, padding included.
	 */
	public int getColumnHeight() {
		return columnHeight;
	}

	/**
	 * Rebuilds every item from the adapter, handing back the old view at the same index for reuse.
	 */
	private void rebuild() {
		// The old children are kept before removal so that child i can be offered to getView(i) as
		// its convertView. With 5 old children and 7 items, items 5 and 6 get null and build new
		// views.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++)
			old[i] = getChildAt(i);
		// The InLayout variants change the children without requesting another layout, since this
		// runs inside onMeasure.
		removeAllViewsInLayout();

		for (int i = 0; i < adapter.getCount(); i++) {
			final View child = adapter.getView(i, i < old.length ? old[i] : null, this);
			// The position is fixed per view, but the id is read from the adapter at click time,
			// so it reflects the adapter's contents then.
			final int position = i;
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (itemClickListener != null)
						itemClickListener.onItemClick(StaggeredGridView.this, v, position, adapter.getItemId(position));
				}
			});
			child.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Returns false when no long-click listener is set, so the press is not
					// consumed and can still act as a click.
					return itemLongClickListener != null
							&& itemLongClickListener.onItemLongClick(StaggeredGridView.this, v, position, adapter.getItemId(position));
				}
			});
			// Index -1 appends, which keeps the children in adapter order. That order is what
			// onMeasure walks to fill the columns.
			addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
		}
		dataChanged = false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Rebuilding happens only here, and only once an adapter is set.
		if (dataChanged && adapter != null)
			rebuild();

		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Integer division drops any odd pixel: width 721 with 10 px padding on each side gives
		// 701 / 2 = 350 per column, and one pixel on the right stays empty.
		int columnWidth = (width - getPaddingLeft() - getPaddingRight()) / COLUMNS;
		int[] bottoms = new int[COLUMNS];
		int count = getChildCount();
		lefts = new int[count];
		tops = new int[count];

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// The width is exact and the height unspecified, so every item takes its natural
			// height within its column.
			child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// The strict comparison sends ties to the lower column. Heights 100, 60, 50: item 0
			// goes left (bottoms 100, 0), item 1 goes right (100, 60), item 2 goes right again
			// because 60 < 100 (100, 110).
			int column = 0;
			for (int c = 1; c < COLUMNS; c++)
				if (bottoms[c] < bottoms[column])
					column = c;
			lefts[i] = getPaddingLeft() + column * columnWidth;
			// Tops are relative to this view and include the top padding. The bottoms array does
			// not.
			tops[i] = getPaddingTop() + bottoms[column];
			bottoms[column] += child.getMeasuredHeight();
		}

		int tallest = 0;
		for (int c = 0; c < COLUMNS; c++)
			tallest = Math.max(tallest, bottoms[c]);
		// With no children this is just the vertical padding.
		columnHeight = getPaddingTop() + tallest + getPaddingBottom();

		// An exact height from the parent wins, so the owner's resize takes effect. Otherwise the
		// view is as tall as its columns.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : columnHeight;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Each child gets its measured size at the spot recorded in onMeasure.
			child.layout(lefts[i], tops[i], lefts[i] + child.getMeasuredWidth(), tops[i] + child.getMeasuredHeight());
		}

		// Told after the layout pass, so the owner may change this view's height.
		if (columnHeight != reportedHeight && listener != null) {
			// Recorded before posting, so further layouts at the same height post nothing more.
			reportedHeight = columnHeight;
			post(new Runnable() {
				@Override
				public void run() {
					listener.notify(true, "RESIZE");
				}
			});
		}
	}
}
