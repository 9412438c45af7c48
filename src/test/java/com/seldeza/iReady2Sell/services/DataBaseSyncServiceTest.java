/*
 * Runs DataBaseSyncService against StandInServer and checks what it stores through
 * DatabaseHandler: locations, branches, products, the categories of one location and branch, and
 * today's date under SYNC_TIME_STAMP. A second sync after StandInServer.deleteProduct must drop
 * that product and keep the rest. The other test fills the database, stops the server, and expects
 * CategoryServices and ProductServices to answer from the stored rows through a Recorder. The
 * results arrive off the test thread, so every check first waits on a condition.
 */
package com.seldeza.iReady2Sell.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Category;
import com.seldeza.iReady2Sell.model.Product;
import com.seldeza.iReady2Sell.utils.GeneralSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StandInServer;

public class DataBaseSyncServiceTest extends AppTest {

	/**
	 * True only when both the product row and a non-empty timestamp exist, so waiting on it covers
	 * both.
	 */
	private static Callable<Boolean> stored(final String productId) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return DatabaseHandler.getInstance().getProduct(productId) != null
						&& DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP").length() > 0;
			}
		};
	}

	@Test
	public void syncStoresTheServersCatalogueAndDropsWhatItDeletes() throws Exception {
		// create() alone is enough to set the sync going; no start command is sent.
		Robolectric.buildService(DataBaseSyncService.class).create();
		final DatabaseHandler db = DatabaseHandler.getInstance();
		waitFor(stored("8"));
		assertEquals(2, db.getLocations().size());
		assertEquals(2, db.getBranches("1").size());
		assertEquals("Chicken Karahi", db.getProduct("1").getName());
		assertEquals("1200", db.getProduct("1").getProductPrice());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), db.getValueAgainstKey("SYNC_TIME_STAMP"));
		// The category list read below is the one for location 1 and branch 1, chosen here.
		GeneralSettings.getInstanse().setLocationId("1");
		GeneralSettings.getInstanse().setBranchId("1");
		List<String> names = new ArrayList<String>();
		for (Category category : db.getCategoryList())
			names.add(category.getName());
		// Comparing the toString output checks the order of the categories as well as their names.
		assertEquals("[Home, Clothing, Electronics, Food]", names.toString());

		// The server drops product 3 between the two syncs; product 1 still being there after the
		// second shows the sync removed only what the server deleted.
		StandInServer.deleteProduct("3");
		Robolectric.buildService(DataBaseSyncService.class).create();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return db.getProduct("3") == null;
			}
		});
		assertNotNull(db.getProduct("1"));
	}

	@Test
	public void withTheServerDownTheServicesAnswerFromStoredData() throws Exception {
		Robolectric.buildService(DataBaseSyncService.class).create();
		waitFor(stored("8"));
		// Stopped only after the data is stored, so the two services below can answer only from
		// the database.
		StandInServer.stop();
		GeneralSettings.getInstanse().setLocationId("1");
		GeneralSettings.getInstanse().setBranchId("2");
		final Recorder caller = new Recorder();
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("moduleId", "4"));
		// Neither object is used after construction, so the constructors themselves set the
		// requests going; each answer lands as one list in caller.data.
		new CategoryServices(null, form, caller, NetworkConnection.POST);
		new ProductServices(null, form, caller, "3", NetworkConnection.POST, true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return caller.data.size() == 2;
			}
		});
		List<String> products = new ArrayList<String>();
		for (List<?> answer : caller.data)
			for (Object item : answer)
				products.add(item instanceof Product ? ((Product) item).getName() : ((Category) item).getName());
		// containsAll ignores order and any further names in the answers.
		assertEquals(true, products.containsAll(java.util.Arrays.asList("Home", "Clothing", "Electronics", "Bluetooth Speaker", "LED Bulb Pack")));
	}
}
