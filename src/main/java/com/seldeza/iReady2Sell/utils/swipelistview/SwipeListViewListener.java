/*
 * Callbacks that SwipeListView makes as a row is touched, dragged, opened, closed or dismissed,
 * with empty versions in BaseSwipeListViewListener. In the SwipeListView shown, the direction
 * flags are always false and onDismiss gets one position. SwipeListView itself never calls the
 * choice, list-changed, or first and last item callbacks.
 */
package com.seldeza.iReady2Sell.utils.swipelistview;

/**
 * Callbacks of a SwipeListView. Positions are adapter positions.
 */
public interface SwipeListViewListener {

	void onOpened(int position, boolean toRight);

	void onClosed(int position, boolean fromRight);

	void onListChanged();

	void onMove(int position, float x);

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	/**
	 * Returns the swipe mode for this row, or SWIPE_MODE_DEFAULT to use the list's mode.
	 */
	int onChangeSwipeMode(int position);

	void onChoiceChanged(int position, boolean selected);

	void onChoiceStarted();

	void onChoiceEnded();

	void onFirstListItem();

	void onLastListItem();
}
