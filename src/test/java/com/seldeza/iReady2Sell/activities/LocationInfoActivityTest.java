/*
 * Drives the location setup screen under Robolectric: the test fills email and phone, taps Next,
 * and then checks the stored settings, what StandInServer recorded under key "1", and which
 * service and activity were started. Before every test the activity is built with phone-state
 * permission granted. The before-method also waits until the branch spinner holds two entries, so
 * each test starts from filled location and branch lists. The last test rebuilds the activity
 * itself after changing the server and the stored locations.
 */
package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Location;
import com.seldeza.iReady2Sell.services.DataBaseSyncService;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class LocationInfoActivityTest extends AppTest {

	private LocationInfoActivity activity;

	@Before
	public void openFirstScreen() throws Exception {
		// Granted before the activity is built, because setup() takes it through create, start and
		// resume in one call.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		activity = Robolectric.buildActivity(LocationInfoActivity.class).setup().get();
		final Spinner branches = (Spinner) activity.findViewById(R.id.branchSpinner);
		// The branch spinner fills after setup returns, so waitFor polls until it holds two
		// entries; reading the spinners earlier could find them empty.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return branches.getCount() == 2;
			}
		});
	}

	/**
	 * Validation answers with a toast, so callers read ShadowToast after this returns.
	 */
	private void next(String email, String phone) {
		((EditText) activity.findViewById(R.id.email)).setText(email);
		((EditText) activity.findViewById(R.id.phone)).setText(phone);
		activity.findViewById(R.id.next).performClick();
	}

	@Test
	public void nextSavesTheChoicesRegistersTheDeviceAndGoesShopping() throws Exception {
		Spinner locations = (Spinner) activity.findViewById(R.id.locationSpinner);
		assertEquals(2, locations.getCount());
		assertEquals("Lahore", locations.getSelectedItem());
		// Valid input saves, posts and then finishes the activity; waiting on isFinishing lets
		// that work complete before the database and StandInServer are read.
		next("sara@example.com", "03001234567");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		DatabaseHandler db = DatabaseHandler.getInstance();
		// The first location and first branch, shown by default in the spinners, are stored as id
		// "1" each.
		assertEquals("1", db.getValueAgainstKey("LOCATION_ID"));
		assertEquals("1", db.getValueAgainstKey("BRANCH_ID"));
		assertEquals("sara@example.com", db.getValueAgainstKey("EMAIL"));
		assertEquals("03001234567", db.getValueAgainstKey("PHONE"));
		// The registration post carries the entered email and the chosen location as
		// preferredLocationId.
		Map<String, String> registration = StandInServer.posts("1").get(0);
		assertEquals("sara@example.com", registration.get("emailAddress"));
		assertEquals("1", registration.get("preferredLocationId"));
		// A DataBaseSyncService start goes out together with the move to HomeActivity.
		assertEquals(DataBaseSyncService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
		assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aBadEmailOrAShortPhoneIsRefused() {
		// Email is checked before phone, so the second call, which has a good email, reaches the
		// phone check; four digits are refused as too short.
		next("sara@", "03001234567");
		assertEquals("Please enter valid email address", ShadowToast.getTextOfLatestToast());
		next("sara@example.com", "0300");
		assertEquals("Please enter valid mobile number", ShadowToast.getTextOfLatestToast());
		// A refused Next posts nothing and leaves the stored EMAIL setting empty.
		assertTrue(StandInServer.posts("1").isEmpty());
		assertEquals("", DatabaseHandler.getInstance().getValueAgainstKey("EMAIL"));
	}

	@Test
	public void initializeOpensTheAccountForm() {
		// The initialize button skips the form and opens HomeActivity with the boolean extra INIT
		// set to true.
		activity.findViewById(R.id.buttonInitialize).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("INIT", false));
	}

	@Test
	public void aPlaceWithoutBranchesShowsNoBranchAndNoPlaceStopsNext() {
		// With StandInServer stopped, the rebuilt activity works only from the database; a third
		// location added without branches is picked at position 2, and after the looper idles the
		// branch spinner is empty.
		StandInServer.stop();
		Location quetta = new Location();
		quetta.setId("3");
		quetta.setName("Quetta");
		DatabaseHandler.getInstance().addLocation(quetta);
		activity = Robolectric.buildActivity(LocationInfoActivity.class).setup().get();
		((Spinner) activity.findViewById(R.id.locationSpinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((Spinner) activity.findViewById(R.id.branchSpinner)).getCount());

		// a first run with the server out of reach: no places stored
		DatabaseHandler.getInstance().openDataBase().execSQL("DELETE FROM tbl_locations");
		activity = Robolectric.buildActivity(LocationInfoActivity.class).setup().get();
		// After tbl_locations is emptied there is no place to choose, so Next starts no service
		// and stores no email.
		next("sara@example.com", "03001234567");
		assertNull(shadowOf(activity).getNextStartedService());
		assertEquals("", DatabaseHandler.getInstance().getValueAgainstKey("EMAIL"));
	}
}
