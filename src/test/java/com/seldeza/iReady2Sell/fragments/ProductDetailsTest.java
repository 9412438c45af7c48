/*
 * Opens home through HomeTest with location "1" and branch "1", after adding one more product to
 * StandInServer. A grid tap then opens the product details, where the test checks the shown
 * fields, the strip of other items from the same category, the cart badge and the share dialog.
 * Every helper searches only within the current fragment's view.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.HomeTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

public class ProductDetailsTest extends HomeTest {

	private View view(int id) {
		return home.getCurrentFragment().getView().findViewById(id);
	}

	private String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * list_view is read as a plain ViewGroup, so the names come from the child views that exist,
	 * in order.
	 */
	private List<String> strip() {
		List<String> names = new ArrayList<String>();
		ViewGroup strip = (ViewGroup) view(R.id.list_view);
		for (int i = 0; i < strip.getChildCount(); i++)
			names.add(((TextView) strip.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return names;
	}

	private void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aTapInTheGridShowsTheProductItsCategoryCartAndShare() throws Exception {
		// The added product shares its category, location and branch with the tapped item, so it
		// joins the strip.
		StandInServer.addProduct(new JSONObject().put("id", "9").put("name", "Chicken Tikka").put("categoryid", "1")
				.put("locationId", "1").put("branchId", "1").put("discount", "5%"));
		openHome("1", "1");
		tap(grid(page(0)), "Chicken Karahi");
		assertTrue(home.getCurrentFragment() instanceof ProductDetails);
		assertEquals("Details", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
		assertEquals("Chicken Karahi", text(R.id.name));
		// The description shows two texts, separated by a blank line.
		assertEquals("A full chicken karahi with naan for two people.\n\nKarahi for two", text(R.id.description));
		assertEquals("15% Discount", text(R.id.price));
		assertEquals("Discount Available in Lahore", text(R.id.location));
		assertEquals("More in Food", text(R.id.other_items));
		// The strip leaves out the product being shown. After switching to the pizza, the karahi
		// appears and the pizza is gone.
		assertEquals("[Family Pizza, Chicken Tikka]", strip().toString());
		// The image is loaded asynchronously, so the test polls until a drawable is set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ImageView) view(R.id.p_image)).getDrawable() != null;
			}
		});

		TextView badge = (TextView) home.findViewById(R.id.cart_count);
		// The badge stays invisible until the first add, then shows the running count of items
		// added.
		assertEquals(View.INVISIBLE, badge.getVisibility());
		click(view(R.id.add_cart));
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());

		// Tapping a strip item replaces the details in place with that product.
		click(((ViewGroup) view(R.id.list_view)).getChildAt(0));
		assertEquals("Family Pizza", text(R.id.name));
		assertEquals("20% Discount", text(R.id.price));
		assertEquals("[Chicken Karahi, Chicken Tikka]", strip().toString());
		click(view(R.id.add_cart));
		assertEquals("2", badge.getText().toString());
		// The badge counts two items across two products, each stored with quantity 1.
		assertEquals(1, DatabaseHandler.getInstance().getProductQtyById("2"));

		click(view(R.id.share_product));
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing() && share.findViewById(R.id.email_share) != null);
	}
}
