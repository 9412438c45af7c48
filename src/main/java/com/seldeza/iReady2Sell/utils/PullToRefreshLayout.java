/*
 * Touch handling starts in onInterceptTouchEvent, which decides when a downward drag becomes a
 * pull. onTouchEvent then follows the finger at half speed and, on release, either snaps to the
 * header height or goes back to zero. All movement goes through setOffset, which moves content and
 * header together and fires the show, hide, pull-out and pull-in callbacks from the change between
 * old and new offset. animateTo drives setOffset with a 200 ms ValueAnimator, cancelling any
 * running one first.
 */
package com.seldeza.iReady2Sell.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh frame. Its single XML child is the content; the header is a TextView made here.
 * Pulling down while the content is at its top slides the content down and shows the header;
 * releasing past the header height calls onSnapToTop. With stop-in-action-view on, the header
 * stays until hideToolView.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnPullListener {
		void onSnapToTop();

		void onShow();

		void onHide();
	}

	public interface OnPullStateListener {
		void onPullOut();

		void onPullIn();
	}

	private OnPullListener pullListener;
	private OnPullStateListener pullStateListener;
	private boolean stopInActionView = false;
	private TextView header;
	private View content;
	private int headerHeight;
	private int touchSlop;
	private float downY;
	private boolean pulling = false;
	private boolean pulledOut = false;
	private int offset = 0;
	private ValueAnimator animator;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60 dp converted to pixels; for example, density 2.0 gives 120 px.
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("Pull to refresh");
		// Starts one header height above the top, out of sight, which matches offset 0.
		header.setTranslationY(-headerHeight);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// This must be the only child added in XML. The header is added afterwards, so it becomes
		// child 1 and is drawn over the content.
		content = getChildAt(0);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
	}

	public void setOnActionPullListener(OnPullListener pullListener) {
		this.pullListener = pullListener;
	}

	public void setOnPullStateChangeListener(OnPullStateListener pullStateListener) {
		this.pullStateListener = pullStateListener;
	}

	public void setEnableStopInActionView(boolean stopInActionView) {
		this.stopInActionView = stopInActionView;
	}

	/**
	 * Slides the header away and puts the content back at the top.
	 */
	public void hideToolView() {
		animateTo(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				// A pull starts only when nothing is pulled out, the finger has moved down more
				// than the touch slop, and the content is scrolled to its top. Once pulling is
				// true, returning it takes the rest of the gesture away from the child.
				if (offset == 0 && ev.getY() - downY > touchSlop && content.getScrollY() == 0)
					pulling = true;
				break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling)
			return super.onTouchEvent(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Half the finger distance, floored at 0: a 300 px drag moves the content 150 px,
				// and dragging above the starting point gives 0.
				setOffset((int) Math.max(0, (ev.getY() - downY) / 2));
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// For example, with a 120 px header, a drag of at least 240 px reaches the
				// threshold.
				if (offset >= headerHeight) {
					header.setText("Refreshing...");
					animateTo(headerHeight);
					if (pullListener != null)
						pullListener.onSnapToTop();
					// Without stop-in-action-view, this second animateTo at once cancels the one
					// to headerHeight, so the header slides straight back to 0.
					if (!stopInActionView)
						animateTo(0);
				} else {
					animateTo(0);
				}
				break;
		}
		return true;
	}

	private void animateTo(int target) {
		// Cancelling first means only the newest target counts, and the new animation starts from
		// the current offset.
		if (animator != null)
			animator.cancel();
		animator = ValueAnimator.ofInt(offset, target);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOffset(int newOffset) {
		if (offset == 0 && newOffset > 0 && pullListener != null)
			pullListener.onShow();
		if (offset > 0 && newOffset == 0) {
			header.setText("Pull to refresh");
			if (pullListener != null)
				pullListener.onHide();
		}
		// pulling is false during animations, so pull-out fires only while the finger drags, while
		// pull-in can fire from either a drag or an animation.
		if (!pulledOut && newOffset >= headerHeight && pulling) {
			pulledOut = true;
			header.setText("Release to refresh");
			if (pullStateListener != null)
				pullStateListener.onPullOut();
		} else if (pulledOut && newOffset < headerHeight) {
			pulledOut = false;
			// After release, text such as "Refreshing..." is kept as the animation falls below the
			// threshold; the text is reset only when the offset reaches 0.
			if (pulling)
				header.setText("Pull to refresh");
			if (pullStateListener != null)
				pullStateListener.onPullIn();
		}
		offset = newOffset;
		// Content and header move together, with the header always exactly one header height above
		// the content's top edge.
		content.setTranslationY(offset);
		header.setTranslationY(offset - headerHeight);
	}
}
