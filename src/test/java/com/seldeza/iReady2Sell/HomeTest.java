/*
 * Brings up HomeActivity on a synced catalogue and finds its parts for the tests. openHome waits
 * until the first page's grid has products. page, grid and names then go from the pager down to
 * the shown product names, in grid order, and tap clicks one of them by name.
 */
package com.seldeza.iReady2Sell;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldeza.iReady2Sell.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/** A home screen filled as the app fills it: the catalogue sync, the chosen location and branch, then HomeActivity. */
public abstract class HomeTest extends AppTest {

	protected HomeActivity home;

	protected void openHome(String location, String branch) throws Exception {
		syncCatalogue(location, branch);
		// setup takes the activity through create, start and resume, and makes it visible.
		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !names(grid(page(0))).isEmpty();
			}
		});
	}

	/** The HomeCategoryView on the pager's page at this position. */
	protected View page(int position) {
		ViewPager pager = (ViewPager) home.findViewById(R.id.viewPager);
		// Pages are told apart by their left edge, page n sitting at n times the pager width: with
		// a width of 720, page 2 starts at 1440. A page that is not currently created gives null.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth())
				return ((ViewGroup) pager.getChildAt(i)).getChildAt(0);
		return null;
	}

	protected static ViewGroup grid(View page) {
		return (ViewGroup) page.findViewById(R.id.grid_view);
	}

	/** The product names shown in a grid, in its order. */
	protected static List<String> names(ViewGroup grid) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++)
			names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
		return names;
	}

	protected static void tap(ViewGroup grid, String name) {
		// The name must be shown in the grid, since its index picks the child to click.
		grid.getChildAt(names(grid).indexOf(name)).performClick();
		// Runs what the click posted before the caller checks the result.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
