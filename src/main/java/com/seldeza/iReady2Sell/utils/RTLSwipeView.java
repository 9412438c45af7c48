/*
 * A horizontal scroll view that acts as a sliding panel: openPanal scrolls right by the view's own
 * width and closePanal scrolls back to the start. disableScroll adds a touch listener that stops a
 * given parent from taking move events.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

public class RTLSwipeView  extends HorizontalScrollView {


    public RTLSwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RTLSwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

    }

    public RTLSwipeView(Context context) {
        super(context);
        init();
    }

    /**
     * Keeps the given parent from intercepting horizontal move events while
     * this view is being swiped.
     */
    public void disableScroll(final ViewGroup view) {
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (view != null) {
                        view.requestDisallowInterceptTouchEvent(true);

                    }
                }

                // Returning false leaves the event unconsumed, so the scroll view still handles
                // the swipe itself.
                return false;
            }
        });
    }

    public void openPanal()
    {
        // For a view 300 px wide this targets x = 300; the scroll view clamps smooth scrolls to
        // its content's range.
        this.smoothScrollTo(getWidth(), 0);
    }

    public void closePanal()
    {
        this.smoothScrollTo(0, 0);
    }
}
