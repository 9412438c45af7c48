/*
 * On touch down, onInterceptTouchEvent finds the row under the finger and wires click and
 * long-click handlers on its front and back views. On move, it decides whether the gesture is a
 * horizontal swipe in the allowed direction. Once swiping is set, onTouchEvent drags the front
 * view by translationX and, on release, settles it through moveFront. openedFront and
 * openedPosition describe the single open row. Only moveFront and dismiss change them, and they
 * always set or clear the two together.
 */
package com.seldeza.iReady2Sell.utils.swipelistview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose rows hold a front view over a back view. A left swipe slides the front view
 * left, leaving offsetLeft pixels of it on screen, to show the back view. Only one row is open
 * at a time. Only the left swipe mode is supported.
 */
public class SwipeListView extends ListView {

	/**
	 * Means "use the list's own swipeMode" when returned from onChangeSwipeMode.
	 */
	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_LEFT = 3;

	private int swipeBackViewId, swipeFrontViewId;
	private int swipeMode = SWIPE_MODE_LEFT;
	/**
	 * The open translation is offsetLeft minus the front's width: a 400 px front with offsetLeft
	 * 100 opens at -300.
	 */
	private float offsetLeft = 0;
	private boolean openOnLongPress = true;
	private boolean closeAllWhenMoveList = true;
	private SwipeListViewListener listener = new BaseSwipeListViewListener();
	private int touchSlop;

	/**
	 * Set on each touch down and used by the move and release handling of the same gesture.
	 */
	private float downX, downY;
	private int downPosition;
	private View downFront;
	private boolean swiping = false;
	/**
	 * Chosen so the drag continues from the front's current translation instead of jumping.
	 */
	private float swipeStartX;

	private int openedPosition = INVALID_POSITION;
	private View openedFront;

	public SwipeListView(Context context, int swipeBackViewId, int swipeFrontViewId) {
		super(context);
		this.swipeBackViewId = swipeBackViewId;
		this.swipeFrontViewId = swipeFrontViewId;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setOffsetLeft(float offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setSwipeOpenOnLongPress(boolean openOnLongPress) {
		this.openOnLongPress = openOnLongPress;
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		this.listener = listener;
	}

	public void setSwipeCloseAllItemsWhenMoveList(boolean closeAllWhenMoveList) {
		this.closeAllWhenMoveList = closeAllWhenMoveList;
	}

	/**
	 * Closes the row at this position if it is the open one.
	 */
	public void closeAnimate(int position) {
		// Does nothing when no row is open, including when called with INVALID_POSITION.
		if (openedFront != null && position == openedPosition)
			moveFront(openedFront, position, false);
	}

	/**
	 * Puts the row back closed at once and reports it through onDismiss. Removing the item is left
	 * to the listener. Returns the row's height, or 0 when it is off screen.
	 */
	public int dismiss(int position) {
		if (position == openedPosition) {
			// Stops any slide still running, so it does not move the front after the translation
			// is reset to 0.
			openedFront.animate().cancel();
			openedFront.setTranslationX(0);
			openedFront = null;
			openedPosition = INVALID_POSITION;
		}
		listener.onDismiss(new int[] { position });
		// Converts the adapter position to a visible child index. With the first visible position
		// at 10, position 12 is child 2. Off-screen rows give null and so 0.
		View row = getChildAt(position - getFirstVisiblePosition());
		return row != null ? row.getHeight() : 0;
	}

	/**
	 * Slides a front view open or closed, and reports onOpened or onClosed when the row's state
	 * changes.
	 */
	private void moveFront(View front, final int position, final boolean open) {
		// True only when the row's state flips. Opening a row that is not the open one, or closing
		// the open one, reports. Opening the already open row, or closing a row that is not open,
		// does not.
		final boolean changed = open != (front == openedFront);
		// The state is updated at once, not when the slide ends, so a touch during the animation
		// already sees the new open row.
		if (open) {
			openedFront = front;
			openedPosition = position;
		} else if (front == openedFront) {
			openedFront = null;
			openedPosition = INVALID_POSITION;
		}
		front.animate().translationX(open ? offsetLeft - front.getWidth() : 0).setDuration(200)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						if (!changed)
							return;
						if (open)
							listener.onOpened(position, false);
						else
							listener.onClosed(position, false);
					}
				});
	}

	private void startOpen(View front, int position) {
		// Closes any other open row first, so at most one stays open.
		if (openedFront != null && openedFront != front)
			moveFront(openedFront, openedPosition, false);
		listener.onStartOpen(position, 0, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				swiping = false;
				downX = ev.getX();
				downY = ev.getY();
				// pointToPosition gives an adapter position, or INVALID_POSITION between rows.
				downPosition = pointToPosition((int) downX, (int) downY);
				downFront = null;
				if (downPosition != INVALID_POSITION) {
					// The front and back views are made clickable here, so the row takes the
					// gesture and a swipe can be caught below.
					View row = getChildAt(downPosition - getFirstVisiblePosition());
					final int position = downPosition;
					// Every row must contain both the front and the back view id, since the
					// results are used without a null check.
					final View front = row.findViewById(swipeFrontViewId);
					downFront = front;
					// The handlers are installed anew on each touch down because rows are
					// recycled, and the position they report is the one under this touch.
					front.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClickFrontView(position);
						}
					});
					row.findViewById(swipeBackViewId).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onClickBackView(position);
						}
					});
					// A long press opens the row without any drag.
					if (openOnLongPress)
						front.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								startOpen(front, position);
								moveFront(front, position, true);
								return true;
							}
						});
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				float dy = ev.getY() - downY;
				// The listener is asked for a per-row mode only when the touch started on a row.
				int mode = downFront == null ? SWIPE_MODE_DEFAULT : listener.onChangeSwipeMode(downPosition);
				if (mode == SWIPE_MODE_DEFAULT)
					mode = swipeMode;
				// An open row can only be swiped right (dx > 0) to close it, and a closed row only
				// left (dx < 0) to open it.
				boolean open = downFront != null && downFront == openedFront;
				// With a slop of 16, a closed row dragged dx -30, dy 10 starts a swipe. The same
				// drag on the open row does not, and falls through to ListView.
				if (downFront != null && mode == SWIPE_MODE_LEFT && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
						&& (open ? dx > 0 : dx < 0)) {
					swiping = true;
					// Makes swipeStartX + (x - downX) equal the current translation at this event.
					// A front at -300 with dx 20 gives swipeStartX -320, and -320 + 20 = -300.
					swipeStartX = downFront.getTranslationX() - dx;
					if (open)
						listener.onStartClose(downPosition, false);
					else
						startOpen(downFront, downPosition);
					// Returning true sends the rest of the gesture to onTouchEvent below.
					return true;
				}
				if (super.onInterceptTouchEvent(ev)) {
					// When ListView itself takes the gesture to scroll, the open row is closed if
					// that option is on.
					if (closeAllWhenMoveList)
						closeAnimate(openedPosition);
					return true;
				}
				return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures that are not swipes go to ListView unchanged.
		if (!swiping)
			return super.onTouchEvent(ev);
		// Taken from the front's width at each event, as in moveFront.
		float openX = offsetLeft - downFront.getWidth();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Clamped between the open position and 0. With openX -300, a raw value of -350
				// gives -300 and a raw value of 20 gives 0.
				float x = Math.max(openX, Math.min(0, swipeStartX + ev.getX() - downX));
				downFront.setTranslationX(x);
				listener.onMove(downPosition, x);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				swiping = false;
				// The row settles open once it is past halfway: with openX -300, a translation
				// below -150 opens it.
				moveFront(downFront, downPosition, downFront.getTranslationX() < openX / 2);
				break;
		}
		// Every event is consumed while swiping.
		return true;
	}
}
