/*
 * Visibility is the panel's only state: isOpen reads it, and openPanel and closePanel switch it
 * between VISIBLE and GONE before telling the listener.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Overlay panel whose XML children are its content. It starts closed (GONE); openPanel and
 * closePanel may be called in any state, and the listener hears only real changes.
 */
public class Panel extends LinearLayout {

	public static interface OnPanelListener {
		void onPanelClosed(Panel panel);

		void onPanelOpened(Panel panel);
	}

	private OnPanelListener panelListener;

	public Panel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Runs after the superclass has applied the XML attributes, so any android:visibility set
		// in the layout is overridden.
		setVisibility(View.GONE);
	}

	public void setOnPanelListener(OnPanelListener panelListener) {
		this.panelListener = panelListener;
	}

	public boolean isOpen() {
		// INVISIBLE counts as closed, and closePanel then returns early, so a panel hidden
		// elsewhere with INVISIBLE is not moved to GONE by closePanel.
		return getVisibility() == View.VISIBLE;
	}

	public void openPanel() {
		if (isOpen())
			return;
		setVisibility(View.VISIBLE);
		if (panelListener != null)
			panelListener.onPanelOpened(this);
	}

	public void closePanel() {
		if (!isOpen())
			return;
		setVisibility(View.GONE);
		if (panelListener != null)
			panelListener.onPanelClosed(this);
	}
}
