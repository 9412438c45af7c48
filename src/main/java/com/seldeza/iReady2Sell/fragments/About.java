/*
 * Inflates a fixed layout. Once the activity exists, it rewrites the host's header: the main title
 * shows "About", the second title is removed and the cart button is hidden.
 */
package com.seldeza.iReady2Sell.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;

/**
 * Static About page shown from the main menu.
 */
public class About extends StarFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.about, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Setting header
		TextView title = (TextView) getActivity().findViewById(R.id.home_title);
		title.setVisibility(View.VISIBLE);
		title.setText("About");
		getActivity().findViewById(R.id.home_title1).setVisibility(View.GONE);
		// INVISIBLE, rather than GONE, keeps the cart button's space, so the header does not
		// shift.
		getActivity().findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
	}
}
