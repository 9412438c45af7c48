/*
 * Checks the two pull services against StandInServer. HomePullTORefresh takes its location and
 * branch from static fields set before the service is created, and stores locations, branches,
 * that branch's categories and products, and today's SYNC_TIME_STAMP; DataBasePullService then
 * adds products the refresh left out. The second test expects the refresh, with the server
 * stopped, to stop itself and leave no wake lock held.
 */
package com.seldeza.iReady2Sell.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.db.DatabaseHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import standin.StandInServer;

public class PullServicesTest extends AppTest {

	/** Waits until the branches, the category and the product are all stored. */
	private static void waitForStored(final String categoryId, final String productId) throws Exception {
		// The branch count is always taken for location 1, whatever categoryId and productId are
		// asked for.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				DatabaseHandler db = DatabaseHandler.getInstance();
				return db.getBranches("1").size() == 2 && db.getCategory(categoryId) != null && db.getProduct(productId) != null;
			}
		});
	}

	@Test
	public void theHomeRefreshAndTheFullDownloadFillTheTables() throws Exception {
		DatabaseHandler db = DatabaseHandler.getInstance();
		// As a pull on the home page sets them before the service is started.
		HomePullTORefresh.locationId = "1";
		HomePullTORefresh.branchId = "2";
		Robolectric.buildService(HomePullTORefresh.class).create();
		waitForStored("3", "8");
		assertEquals(2, db.getLocations().size());
		assertEquals("Electronics", db.getCategory("3").getName());
		assertEquals("Lawn Suit", db.getProduct("4").getName());
		// Product 5 only comes with the full download below, so its absence shows the refresh kept
		// to branch 2.
		assertNull(db.getProduct("5"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), db.getValueAgainstKey("SYNC_TIME_STAMP"));

		// The full download takes every product, wherever it is offered.
		Robolectric.buildService(DataBasePullService.class).create().startCommand(0, 1);
		// The full download was set going by startCommand as well as create; products 5 and 3 are
		// awaited in turn.
		waitForStored("1", "5");
		waitForStored("1", "3");
		assertEquals("Coffee for Two", db.getProduct("3").getName());
		assertEquals("4200", db.getProduct("5").getProductPrice());
	}

	@Test
	public void theHomeRefreshStopsAndLetsTheDeviceSleepWhenTheServerIsDown() throws Exception {
		// Stopped before the service is created, so its very first request fails.
		StandInServer.stop();
		final ServiceController<HomePullTORefresh> refresh = Robolectric.buildService(HomePullTORefresh.class).create();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(refresh.get()).isStoppedBySelf();
			}
		});
		refresh.destroy();
		// getLatestWakeLock gives the newest lock made through PowerManager, so this also needs
		// the service to have made one; with none it is null and the call throws.
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
