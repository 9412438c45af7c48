/*
 * Drives the home screen's HomeCategoryView pages through the helpers of HomeTest. One test adds
 * products to StandInServer and pulls a page down until its grid lists the new one, counting the
 * posts StandInServer saw; the other feeds a page a failed response and checks that its stored
 * product still opens ProductDetails when tapped.
 */
package com.seldeza.iReady2Sell.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seldeza.iReady2Sell.HomeTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.fragments.ProductDetails;
import com.star.model.StarMessage;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;

import standin.StandInServer;

public class HomeCategoryViewTest extends HomeTest {

	/**
	 * Drags the page at this position down by 300 pixels and lets go, then waits until its grid shows
	 * the product. The page is looked up each time: a refresh of the categories rebuilds every page.
	 */
	private void pullUntilShown(final int position, final String product) throws Exception {
		View layout = page(position).findViewById(R.id.pull_to_refresh);
		long now = SystemClock.uptimeMillis();
		// Down at y 10, moves to 100 and then 310, up at 310: a 300-pixel drag, all at x 100.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		float[] ys = { 10, 100, 310, 310 };
		for (int i = 0; i < actions.length; i++)
			layout.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], 100, ys[i], 0));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// page(position) is checked for null first, as the pages may be in the middle of a
				// rebuild.
				return page(position) != null && names(grid(page(position))).contains(product);
			}
		});
	}

	/**
	 * Product JSON in category 2 for location 1 and branch 1, the pair that openHome opens in both
	 * tests.
	 */
	private static JSONObject clothing(String id, String name) throws Exception {
		return new JSONObject().put("id", id).put("name", name).put("categoryid", "2").put("locationId", "1")
				.put("branchId", "1").put("discount", "10%");
	}

	@Test
	public void pullToRefreshShowsWhatTheServerHasAdded() throws Exception {
		openHome("1", "1");
		assertEquals("[Leather Shoes]", names(grid(page(1))).toString());
		StandInServer.addProduct(clothing("9", "Garden Chair"));
		pullUntilShown(0, "Garden Chair");
		// The home page asks for the categories first, then for the products.
		assertEquals(2, StandInServer.posts("3").size());
		StandInServer.addProduct(clothing("10", "Wool Scarf"));
		pullUntilShown(1, "Wool Scarf");
		assertEquals("[Leather Shoes, Garden Chair, Wool Scarf]", names(grid(page(1))).toString());
		// The count is still 2 after the pull on page 1, so that pull sent no further post counted
		// under "3".
		assertEquals(2, StandInServer.posts("3").size());
	}

	@Test
	public void aRefreshThatTheServerRefusesShowsTheStoredProductsAgain() throws Exception {
		openHome("1", "1");
		// A pull on this page is refused by the server, as the parser reports a status 0.
		((HomeCategoryView) page(1)).onResponse(new StarMessage());
		// Runs whatever the response queued on the main looper before the tap.
		shadowOf(Looper.getMainLooper()).idle();
		tap(grid(page(1)), "Leather Shoes");
		assertTrue(home.getCurrentFragment() instanceof ProductDetails);
	}
}
