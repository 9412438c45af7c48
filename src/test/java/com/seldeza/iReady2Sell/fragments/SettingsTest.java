/*
 * Tests the Settings screen: saving the profile, the push flag, the location and branch choice,
 * feedback, sharing and logout. openHome and tap are package-level helpers that other tests also
 * use. Before each test, product "4" is removed from StandInServer, home is opened and Settings is
 * entered from the side menu, so every test starts on Settings. save returns the refusal text, or
 * null when no alert has been shown.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.activities.ShareAppActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Location;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class SettingsTest extends AppTest {

	private HomeActivity home;
	private DatabaseHandler db;

	/** The catalogue synced from the stand-in server, Lahore/Gulberg chosen, home open. */
	static HomeActivity openHome() throws Exception {
		syncCatalogue("1", "1");
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	/**
	 * Opens the side menu, clicks the given entry, then drains the looper so the fragment it opens
	 * is showing.
	 */
	static void tap(HomeActivity home, int menuEntry) {
		home.findViewById(R.id.menu_click_area).performClick();
		home.findViewById(menuEntry).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(int id) {
		home.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Edit must enable both fields before they are filled. Done then validates them.
	 */
	private String save(String phone, String email) {
		click(R.id.edit_profile);
		EditText phoneField = (EditText) home.findViewById(R.id.namefield);
		assertTrue(phoneField.isEnabled() && home.findViewById(R.id.emailfield).isEnabled());
		phoneField.setText(phone);
		((EditText) home.findViewById(R.id.emailfield)).setText(email);
		click(R.id.done);
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		// The latest alert stays the latest for the rest of the test, so null is only meaningful
		// before any refusal has been shown.
		return refusal == null ? null : shadowOf(refusal).getMessage().toString();
	}

	@Before
	public void openSettings() throws Exception {
		// Karachi/Clifton loses its only clothing offer, so its home shows one category less.
		StandInServer.deleteProduct("4");
		home = openHome();
		db = DatabaseHandler.getInstance();
		tap(home, R.id.settings);
	}

	@Test
	public void settingsSaveTheProfilePushFlagAndPlaceAndLeadOnward() {
		// The values are saved, and Done hides itself once the save succeeds.
		assertEquals(null, save("03001234567", "sara@example.com"));
		assertEquals("03001234567", db.getValueAgainstKey("PHONE"));
		assertEquals("sara@example.com", db.getValueAgainstKey("EMAIL"));
		assertEquals(View.INVISIBLE, home.findViewById(R.id.done).getVisibility());

		// Push starts on, so the first click stores "0" and the second stores "1".
		click(R.id.push_radio);
		assertEquals("0", db.getValueAgainstKey("PUSH_NOTIFICATIONS"));
		click(R.id.push_radio);
		assertEquals("1", db.getValueAgainstKey("PUSH_NOTIFICATIONS"));

		// Location position 1 has the single branch Clifton. Choosing it stores location "2" and
		// branch "3", and the home categories list refreshes to match.
		ListView categories = (ListView) home.categoriesList.getView().findViewById(R.id.list_view);
		assertEquals(4, categories.getCount());
		((Spinner) home.findViewById(R.id.lSelect)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		Spinner branches = (Spinner) home.findViewById(R.id.bSelect);
		assertEquals(1, branches.getCount());
		assertEquals("Clifton", branches.getSelectedItem());
		assertEquals("2", db.getValueAgainstKey("LOCATION_ID"));
		assertEquals("3", db.getValueAgainstKey("BRANCH_ID"));
		assertEquals(3, categories.getCount());

		// Feedback starts a chooser, and share starts ShareAppActivity.
		click(R.id.feedback);
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());
		click(R.id.share_btn);
		assertEquals(ShareAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// LOGIN is set to "1" first, so reading "0" afterwards shows that logout wrote it. The
		// neutral button confirms logout here.
		db.updateSettingValue("LOGIN", "1");
		click(R.id.logout);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to logout?", shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", db.getValueAgainstKey("LOGIN"));
		assertEquals("Loged Out.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShortPhoneOrABadEmailIsRefusedAndNotSaved() {
		// Ten digits are refused where eleven pass. An email with no dot after the at sign is also
		// refused.
		assertEquals("Please enter valid phone number", save("0300123456", "sara@example.com"));
		assertEquals("Please enter valid email address", save("03001234567", "sara@example"));
		// Neither refusal saved anything: PHONE still holds an empty string and Done stays
		// visible.
		assertEquals("", db.getValueAgainstKey("PHONE"));
		assertEquals(View.VISIBLE, home.findViewById(R.id.done).getVisibility());
	}

	@Test
	public void theSavedBranchIsShownAndAPlaceWithoutBranchesHasNone() throws Exception {
		// The test leaves Settings first, so the new branch and location are read when it reopens.
		home.onBackPressed();
		db.updateSettingValue("BRANCH_ID", "2");
		Location quetta = new Location();
		quetta.setId("3");
		quetta.setName("Quetta");
		db.addLocation(quetta);
		tap(home, R.id.settings);
		Spinner branches = (Spinner) home.findViewById(R.id.bSelect);
		assertEquals("DHA Lahore", branches.getSelectedItem());
		assertEquals("2", db.getValueAgainstKey("BRANCH_ID"));

		((Spinner) home.findViewById(R.id.lSelect)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		// The added location has no branches, so the branch spinner is empty, yet the location id
		// is still stored.
		assertEquals(0, branches.getCount());
		assertEquals("3", db.getValueAgainstKey("LOCATION_ID"));
	}
}
