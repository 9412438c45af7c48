/*
 * Runs HomeActivity over the synced catalogue with three cart additions. It checks the pager's
 * category pages, the menu entries and the categories panel, and when HomeCategories looks for
 * updates. title advances the pager's smooth scroll by drawing frames before reading the header,
 * and shown reports the grid and gallery names of the page on screen.
 */
package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.fragments.About;
import com.seldeza.iReady2Sell.fragments.HomeCategories;
import com.seldeza.iReady2Sell.fragments.MCBLiteWelcomeFragment;
import com.seldeza.iReady2Sell.fragments.MyCart;
import com.seldeza.iReady2Sell.fragments.MyOrders;
import com.seldeza.iReady2Sell.fragments.Notifications;
import com.seldeza.iReady2Sell.fragments.Settings;
import com.seldeza.iReady2Sell.model.Purchase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeActivityTest extends AppTest {

	private HomeActivity activity;
	private ViewPager pager;

	@Before
	public void syncAndOpenHome() throws Exception {
		DatabaseHandler db = DatabaseHandler.getInstance();
		syncCatalogue("1", "1");
		// Three additions over two product ids; the test below expects the cart badge to read 2.
		for (String id : new String[] { "1", "1", "7" }) {
			Purchase purchase = new Purchase();
			purchase.setProductId(id);
			purchase.setProductQty(1);
			db.addToCart(purchase);
		}
		activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Runs what the activity posted during setup before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		pager = (ViewPager) activity.findViewById(R.id.viewPager);
	}

	/** The title after the pager's smooth scroll has ended; the scroll moves on each drawn frame. */
	private String title() {
		View root = activity.getWindow().getDecorView();
		// Sized from the laid-out window, so the activity must already have a non-zero size.
		Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
		// Ten 100 ms steps, each followed by a draw, advance the smooth scroll over about 1 s of
		// looper time.
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			root.draw(canvas);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(R.id.home_title)).getText().toString();
	}

	/** Sorted names in the grid and the gallery of the page on screen. */
	private String shown() {
		shadowOf(Looper.getMainLooper()).idle();
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				page = pager.getChildAt(i);
		List<String> grid = names((ViewGroup) page.findViewById(R.id.grid_view));
		List<String> gallery = names((ViewGroup) page.findViewById(R.id.gallery_view_pager));
		// The gallery's names are replaced by "-" when galleryView is hidden, as on the Clothing
		// page.
		return grid + " " + (page.findViewById(R.id.galleryView).isShown() ? gallery : "-");
	}

	private static List<String> names(ViewGroup group) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++)
			names.add(((TextView) group.getChildAt(i).findViewById(R.id.name)).getText().toString());
		// Sorted, so the assertions do not depend on how the grid's two columns order the items.
		Collections.sort(names);
		return names;
	}

	@Test
	public void pagesShowTheStoredCategoriesAndTheirProducts() throws Exception {
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals("Home", title());
		assertEquals("[Bluetooth Speaker, Chicken Karahi, Family Pizza, Leather Shoes] [Bluetooth Speaker, Chicken Karahi]", shown());
		// setCurrentItem scrolls smoothly, so title is what lets the move finish before the check.
		pager.setCurrentItem(3);
		assertEquals("Food", title());
		assertEquals("[Chicken Karahi, Family Pizza] [Chicken Karahi]", shown());
		pager.setCurrentItem(1);
		assertEquals("Clothing", title());
		assertEquals("[Leather Shoes] -", shown());
		assertEquals("2", ((TextView) activity.findViewById(R.id.cart_count)).getText().toString());
	}

	@Test
	public void theMenuOpensEachScreenAndTheCategoriesPanelTurnsThePager() throws Exception {
		View menu = activity.findViewById(R.id.menu_click_area);
		menu.performClick();
		assertTrue(activity.menuPanel.isOpen());
		menu.performClick();
		assertFalse(activity.menuPanel.isOpen());
		// The two arrays run in parallel: entries[i] should open screens[i].
		int[] entries = { R.id.cart, R.id.orders, R.id.settings, R.id.about, R.id.mcb_lite, R.id.notifications };
		Class<?>[] screens = { MyCart.class, MyOrders.class, Settings.class, About.class, MCBLiteWelcomeFragment.class, Notifications.class };
		for (int i = 0; i < entries.length; i++) {
			menu.performClick();
			activity.findViewById(entries[i]).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertFalse(activity.menuPanel.isOpen());
			assertEquals(screens[i], activity.getCurrentFragment().getClass());
			// Back returns to HomeCategories after each entry, so the next entry starts from the
			// home screen.
			activity.onBackPressed();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(HomeCategories.class, activity.getCurrentFragment().getClass());
		}
		menu.performClick();
		activity.findViewById(R.id.address).performClick();
		// Addresses opens an activity, not a fragment, so its started intent is checked instead.
		assertEquals(MyAddressesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.cats_click_area).performClick();
		assertTrue(activity.catsPanel.isOpen());
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) activity.findViewById(R.id.list_view);
		// names sorts, so this checks the set of categories, not their order. Item 3 is expected
		// to be Food, matching pager page 3.
		assertEquals("[Clothing, Electronics, Food, Home]", names(list).toString());
		// The arguments are the row view, its position and its id.
		list.performItemClick(list.getChildAt(3), 3, 3);
		assertFalse(activity.catsPanel.isOpen());
		assertEquals("Food", title());
		menu.performClick();
		activity.findViewById(R.id.home).performClick();
		assertEquals("Home", title());

		menu.performClick();
		// With a panel open, back closes the panel, and the activity does not finish.
		activity.onBackPressed();
		assertFalse(activity.menuPanel.isOpen());
		activity.findViewById(R.id.cats_click_area).performClick();
		activity.onBackPressed();
		assertFalse(activity.catsPanel.isOpen());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void theCategoriesLookForUpdatesOnlyWhileShown() throws Exception {
		activity.findViewById(R.id.menu_click_area).performClick();
		activity.findViewById(R.id.cart).performClick();
		// Set while the cart is shown. After 3 s it is still set, so no update check ran. After
		// returning home it is cleared within 2 s.
		HomeCategories.isupdated = true;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(HomeCategories.isupdated);
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(HomeCategories.isupdated);
	}
}
