/*
 * Records where each gesture goes down. On every move, it hands the gesture to ListView's own
 * intercept check only when the vertical travel exceeds both the touch slop and the horizontal
 * travel. Otherwise it leaves the gesture to the row.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView for rows whose root is an RTLSwipeView. It takes a drag only when it is mostly
 * vertical, so horizontal swipes stay with the rows.
 */
public class SwipeableListView extends ListView {

	private int touchSlop;
	private float downX, downY;

	public SwipeableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is in pixels and scaled for the screen's density.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				float dy = Math.abs(ev.getY() - downY);
				// A drag of dx 30, dy 20 stays with the row. So does a tie, where dy equals dx. A
				// drag of dx 5, dy 40 reaches ListView once 40 exceeds the slop.
				if (dy <= touchSlop || dy <= dx)
					return false;
				break;
		}
		// DOWN passes through here too, so ListView can track the gesture from its start.
		return super.onInterceptTouchEvent(ev);
	}
}
