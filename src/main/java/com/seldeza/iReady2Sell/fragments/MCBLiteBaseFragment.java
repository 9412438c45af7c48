/*
 * Base for the form screens. On activity creation and on every resume, it hides the host
 * activity's cart and menu-arrow views and swaps home_title for home_title1 showing the form
 * header. On resume it also sends a Google Analytics screen view named after the subclass. The
 * host activity must contain these views. closePanels acts only when the host is a HomeActivity.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.utils.Panel;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class MCBLiteBaseFragment extends Fragment {

	/**
	 * Set in onAttach and used by all the header changes; null before attach.
	 */
	private Activity act;
	private Tracker tracker;
	private boolean isFragmentVisible=false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		act = activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		act.findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
		act.findViewById(R.id.menu_aero).setVisibility(View.INVISIBLE);
		TextView homeTitle = ((TextView) act.findViewById(R.id.home_title));
		homeTitle.setVisibility(View.GONE);
		TextView title = ((TextView) act.findViewById(R.id.home_title1));
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.mcb_lite_header_title));
	}

	public boolean isFragmentVisible() {
		boolean isVisible = false;
		try {
			// getView() is null before the view exists or after it is destroyed. The resulting
			// exception is caught, so the method returns false then.
			isVisible = (getView().getVisibility() == View.VISIBLE);
		} catch (Exception e) {
		}
		return isVisible;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so onResume can send the screen view.
		tracker = EasyTracker.getInstance(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		act.findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
		act.findViewById(R.id.menu_aero).setVisibility(View.INVISIBLE);
		TextView homeTitle = ((TextView) act.findViewById(R.id.home_title));
		homeTitle.setVisibility(View.GONE);
		TextView title = ((TextView) act.findViewById(R.id.home_title1));
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.mcb_lite_header_title));
		// Sets the screen name for later hits from the subclass's simple name, for example
		// "MCBLiteAccountDetailsFragment".
		tracker.set("&cd", getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
		act.findViewById(R.id.menu_aero).setVisibility(View.INVISIBLE);
	}

	/**
	 * Closes whichever of HomeActivity's two panels is open. If the host is not a HomeActivity,
	 * the cast fails and the exception is dropped.
	 */
	protected void closePanels() {
		try {
			Panel menuPanel = ((HomeActivity) act).menuPanel;
			Panel catsPanel = ((HomeActivity) act).catsPanel;
			if (menuPanel != null && menuPanel.isOpen())
				menuPanel.closePanel();
			if (catsPanel != null && catsPanel.isOpen())
				catsPanel.closePanel();
		} catch (Exception ex) {
		}
	}

	public void setFragmentVisible(boolean isVisibleToUser) {
		this.isFragmentVisible=isVisibleToUser;
	}
}
