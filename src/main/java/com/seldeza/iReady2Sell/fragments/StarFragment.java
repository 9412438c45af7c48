/*
 * Base fragment that reports screens to Google Analytics: onCreate gets the EasyTracker for the
 * host activity, and each onResume sends an app view named after the concrete subclass.
 */
package com.seldeza.iReady2Sell.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class StarFragment extends Fragment {
	private boolean isFragmentVisible=false;
	private Tracker tracker;
	public boolean isFragmentVisible() {
		try {
			if (this.getView().getVisibility() == View.VISIBLE)
				return true;
			else
				return false;
		} catch (Exception e) {
			// getView() is null before onCreateView and after the view is destroyed; the exception
			// this causes reads as not visible.
			return false;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tracker = EasyTracker.getInstance(getActivity());
	}
	
	@Override
	public void onResume(){
		super.onResume();
		tracker.set(Fields.SCREEN_NAME, getClass().getSimpleName());
		tracker.send(MapBuilder.createAppView().build());
	}
	
	public void setFragmentVisible(boolean b) {
		isFragmentVisible = b;
	}
}
