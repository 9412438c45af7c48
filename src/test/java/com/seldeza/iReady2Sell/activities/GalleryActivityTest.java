/*
 * Checks the full-screen gallery, once opened from a tap on the home page's featured pager and
 * once filled directly from the server by setUrl. dots reads the page indicator as a string, one
 * character per dot, so a test can compare which page is marked after moving the pager.
 */
package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seldeza.iReady2Sell.HomeTest;
import com.seldeza.iReady2Sell.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GalleryActivityTest extends HomeTest {

	/** The dots, "o" for the page shown and "." for the others. */
	private static String dots(GalleryActivity gallery) {
		// Each dot is an ImageView. The shadow tells which drawable resource it was created from.
		ViewGroup dots = (ViewGroup) gallery.findViewById(R.id.image_count);
		String text = "";
		for (int i = 0; i < dots.getChildCount(); i++)
			text += shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.active_slide ? "o" : ".";
		return text;
	}

	@Test
	public void aTapOnTheFeaturedGalleryOpensItFullScreen() throws Exception {
		openHome("1", "1");
		ViewPager featured = (ViewPager) page(0).findViewById(R.id.gallery_view_pager);
		// The tap goes to the first featured page.
		featured.getChildAt(0).performClick();
		// Robolectric only records the intent, so the gallery is built from it by hand.
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("o.", dots(gallery));
		// Jumps without a smooth scroll, then idles so the page change listener can update the
		// dots.
		pager.setCurrentItem(1, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".o", dots(gallery));
		gallery.findViewById(R.id.done).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void setUrlShowsTheServersPromotions() throws Exception {
		// Built without an intent, so all of its content comes from setUrl.
		final GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
		// Points at the StandInServer's promotions path.
		gallery.setUrl("http://127.0.0.1:8089/promotions");
		final ViewPager pager = (ViewPager) gallery.findViewById(R.id.viewPager);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A drawable on the first page's image shows that at least one picture has
				// arrived.
				return pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null;
			}
		});
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals("o..", dots(gallery));
	}
}
