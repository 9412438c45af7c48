/*
 * Searches from the search box on home's first page and checks both outcomes. A term with no match
 * keeps the categories screen and shows an alert, while a matching term opens the Search fragment
 * with its results, where a tap opens the product's details.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.seldeza.iReady2Sell.HomeTest;
import com.seldeza.iReady2Sell.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandInServer;

public class SearchTest extends HomeTest {

	/**
	 * Every search is typed into and started from page 0, then the main looper is drained so the
	 * fragment switch or alert has happened.
	 */
	private void search(String term) {
		View page = page(0);
		((EditText) page.findViewById(R.id.searchField)).setText(term);
		page.findViewById(R.id.searchButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSearchOpensTheMatchesAndATapOpensDetails() throws Exception {
		// The added product also contains "Chicken", so the search returns two matches.
		StandInServer.addProduct(new JSONObject().put("id", "9").put("name", "Chicken Tikka").put("categoryid", "1")
				.put("locationId", "1").put("branchId", "1").put("discount", "5%"));
		openHome("1", "1");
		// No product matches "Pasta".
		search("Pasta");
		assertTrue(home.getCurrentFragment() instanceof HomeCategories);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("No search results found", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		search("Chicken");
		assertTrue(home.getCurrentFragment() instanceof Search);
		assertEquals("Search", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
		ViewGroup results = (ViewGroup) home.getCurrentFragment().getView().findViewById(R.id.search_grid_view);
		// Both matches are listed in this order.
		assertEquals("[Chicken Karahi, Chicken Tikka]", names(results).toString());
		// A tap on a result opens that product's details.
		tap(results, "Chicken Tikka");
		assertEquals("Chicken Tikka", ((TextView) home.getCurrentFragment().getView().findViewById(R.id.name)).getText().toString());
	}
}
