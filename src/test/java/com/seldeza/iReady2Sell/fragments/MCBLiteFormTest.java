/*
 * Drives the MCB Lite account form from start to finish inside a Robolectric-built HomeActivity.
 * Every helper acts on the view of whichever fragment is current, then drains the main looper so
 * fragment transactions, dialogs and toasts have settled before the next assertion looks. fill
 * takes one applicant through all five steps to the preview, and initialize confirms the send and
 * polls until a toast arrives. Saved forms are seeded and read through ORMLiteDataManager, and the
 * fields that were sent are checked in the posts StandInServer recorded. Because every lookup goes
 * through current(), call each helper only while the step it expects is on screen.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

public class MCBLiteFormTest extends AppTest {

	/**
	 * Kept so that leaveAndReturn can drive the lifecycle of the same activity instance that start
	 * built.
	 */
	private ActivityController<HomeActivity> controller;
	private HomeActivity activity;

	/**
	 * Builds HomeActivity and fully sets it up with the "INIT" extra set to init. With true, the
	 * tests find the welcome fragment showing at once. With false, they reach MCB Lite through the
	 * side menu.
	 */
	private void start(boolean init) {
		controller = Robolectric.buildActivity(HomeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("INIT", init)).setup();
		activity = controller.get();
		idle();
	}

	/** Sends the app to the background and brings it back. */
	private void leaveAndReturn() {
		// The calls run in the order Android's lifecycle requires, so the fragments stop and come
		// back on the same activity instance rather than a new one.
		controller.pause().stop().restart().start().resume();
		idle();
	}

	/** Opens the MCB Lite entry of the side menu. */
	private void menuMCBLite() {
		// The click area opens the side menu first, because the entry is clicked inside that menu.
		activity.findViewById(R.id.menu_click_area).performClick();
		activity.findViewById(R.id.mcb_lite).performClick();
		idle();
	}

	private Fragment current() {
		return activity.getCurrentFragment();
	}

	private static void idle() {
		// Runs every task queued on the paused main looper. Without it, posted fragment
		// transactions, dialog callbacks and toasts would not have happened when the next line
		// reads the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View view(int id) {
		// The id is searched only under the current fragment's view, so a view with the same id in
		// another fragment is never picked up.
		return current().getView().findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		idle();
	}

	private void type(int id, String text) {
		((EditText) view(id)).setText(text);
	}

	private void select(int id, int position) {
		((Spinner) view(id)).setSelection(position);
		idle();
	}

	/**
	 * Clicking the row opens a DatePickerDialog, whose date is set directly and confirmed with the
	 * positive button. The month is zero-based as in Calendar, so 0 is January and 4 is May.
	 */
	private void pickDate(int rowId, int year, int month, int day) {
		click(rowId);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Presses a button on the most recent AlertDialog, so it must come after the click that opened
	 * that dialog.
	 */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/** Next on the current step; returns the toast it showed, if any. */
	private String next(int id) {
		// Toasts are cleared first, so a null result means this click showed none, rather than an
		// earlier toast still being the latest.
		ShadowToast.reset();
		click(id);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Personal details to the preview, every step with valid input. */
	private void fill(String firstName, String mobile) {
		// The steps are passed in screen order: identity (form2), family (form3), contact (form1),
		// address (form5) and account (form4).
		type(R.id.editText_FirstName, firstName);
		type(R.id.editText_LastName, "Khan");
		type(R.id.editText_CNIC, "3520212345671");
		pickDate(R.id.relativelayout_CNIC_issue_date, 2015, 0, 5);
		pickDate(R.id.relativelayout_CNIC_expiry_date, 2035, 0, 5);
		click(R.id.button_form2_Next);
		pickDate(R.id.relativelayoutDOB, 1990, 4, 17);
		type(R.id.editText_MotherName, "Amina");
		type(R.id.editTextFatehr_or_Husbant_Name, "Imran");
		// Position 0 is the unchosen entry, which the validation test shows is refused. Position 2
		// goes out as "F" in the first test's posted fields.
		select(R.id.spinner_gender, 2);
		click(R.id.button_form3_Next);
		type(R.id.editTextMobileNumber, mobile);
		// The email is built from the lower-cased first name, so each applicant gets a different
		// address.
		type(R.id.editTextEmailAddress, firstName.toLowerCase() + "@example.com");
		select(R.id.spinner_mobile_operator, 2);
		click(R.id.button_form1_next);
		type(R.id.editText_MailingAdd, "12 Mall Road");
		select(R.id.spinner_CityName, 2);
		click(R.id.button_form5_Next);
		// The account step is left untouched and still lets the form through; the first test
		// checks that the preview follows.
		click(R.id.button_form4_Next);
	}

	/**
	 * Toasts are reset first so the previous applicant's toast cannot end the wait at once.
	 * Because the reply arrives asynchronously, waitFor polls until any toast shows, whether it
	 * reports success or refusal.
	 */
	private void initialize() throws Exception {
		ShadowToast.reset();
		click(R.id.button_init);
		answer(DialogInterface.BUTTON_POSITIVE);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/**
	 * The saved-forms ListView is reached as the first child of the listCon container rather than
	 * by an id of its own.
	 */
	private ListView savedForms() {
		return (ListView) ((ViewGroup) view(R.id.listCon)).getChildAt(0);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Builds one gesture on the vertical centre of the chosen row, with all events sharing the
	 * down time t. The first x is the DOWN, the last is the UP, and any in between are MOVEs,
	 * spaced 20 ms apart. For example, {100, 100} is a tap in place, while {300, 250, 100, 100}
	 * moves 200 pixels left, which uncovers the row's delete button.
	 */
	private static void touch(ListView list, int row, float... xs) {
		float y = list.getChildAt(row).getTop() + list.getChildAt(row).getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			// With exactly two xs, the second is already the last and becomes the UP, so no MOVE
			// is sent.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0));
		}
		idle();
	}

	@Test
	public void twoApplicantsGoFromTheWelcomeScreenToTheSavedForms() throws Exception {
		start(true);
		// With INIT true, the welcome fragment is the first screen.
		assertTrue(current() instanceof MCBLiteWelcomeFragment);
		click(R.id.button_activate);
		// An empty first step is refused, and the flow stays on the personal details fragment.
		assertEquals("Please enter first name", next(R.id.button_form2_Next));
		assertTrue(current() instanceof MCBLitePersonalDetailsFragment);
		fill("Sara", "03001234567");
		assertTrue(current() instanceof MCBLitePreviewFragment);
		initialize();
		assertTrue(ShadowToast.showedToast("Initialized Successfully. Please call 000000000 for further assistance"));
		assertTrue(current() instanceof MCBLiteFormDetailsFragment);
		// Only one back-stack entry remains after sending, so the finished form's steps are not
		// kept behind the list.
		assertEquals(1, activity.getFragmentManag().getBackStackEntryCount());

		click(R.id.button_start_application);
		click(R.id.button_activate);
		fill("Bilal", "03001234567");
		initialize();
		// The second applicant reuses the first mobile number, and the refusal leaves the preview
		// in place so Edit can be pressed.
		assertEquals("Mobile Number 03001234567 is already registered", ShadowToast.getTextOfLatestToast());
		// Edit returns to the first step with everything entered still in place, so each Next
		// passes unchanged until the contact step, where only the number is replaced.
		click(R.id.button_edit);
		click(R.id.button_form2_Next);
		click(R.id.button_form3_Next);
		type(R.id.editTextMobileNumber, "03217654321");
		click(R.id.button_form1_next);
		click(R.id.button_form5_Next);
		click(R.id.button_form4_Next);
		initialize();

		ListView list = savedForms();
		assertEquals(2, list.getCount());
		// Row 1 is the second applicant's form. The expected name keeps the trailing space exactly
		// as the row displays it.
		assertEquals("Bilal |03217654321|Sent", text(list.getChildAt(1), R.id.textViewName) + "|"
				+ text(list.getChildAt(1), R.id.textViewNumber) + "|" + text(list.getChildAt(1), R.id.textViewStatus));
		// Three initialize() calls were made, the refused one included, so the accepted resend is
		// at index 2.
		List<Map<String, String>> posts = StandInServer.posts("7");
		assertEquals(3, posts.size());
		assertEquals("Bilal", posts.get(2).get("firstName"));
		// The issue date goes out as day-month-year with dashes, while the date of birth goes out
		// as month/day/year with slashes, both with one-based months.
		assertEquals("05-01-2015", posts.get(2).get("cNICIssueDate"));
		assertEquals("05/17/1990", posts.get(2).get("dateOfBirth"));
		// Spinner position 2 is sent as "F" for gender, as "030" for the operator and as "Lahore"
		// for the city.
		assertEquals("F", posts.get(2).get("gender"));
		assertEquals("030", posts.get(2).get("mobileOperator"));
		assertEquals("Lahore", posts.get(2).get("city"));
	}

	@Test
	public void aSavedFormOpensAgainAndASwipeDeletesItAfterAsking() throws Exception {
		start(false);
		// A finished, sent form is stored directly before the menu is opened, so the list loads it
		// when the MCB Lite screen appears.
		EndUserDetail form = new EndUserDetail();
		form.setFirstName("Sara");
		form.setMobileNumber("03001234567");
		form.setFromComplete(true);
		form.setStatus(true);
		ORMLiteDataManager.getORMLiteDataManager(activity).updateEndUserDetail(form);
		// With a saved form present, the menu leads to the saved-forms list. With none, it leads
		// to the welcome screen, as the Facebook test shows.
		menuMCBLite();
		ListView list = savedForms();
		assertEquals("Sent", text(list.getChildAt(0), R.id.textViewStatus));
		// A down and up at the same x is a tap. It opens the sent form read-only.
		touch(list, 0, 100, 100);
		assertTrue(current() instanceof MCBLitePreviewFragment);
		// The init button of a sent form reads "OK" and Edit is hidden. Pressing it only returns
		// to the list.
		assertEquals("OK", ((Button) view(R.id.button_init)).getText().toString());
		assertEquals(View.INVISIBLE, view(R.id.button_edit).getVisibility());
		click(R.id.button_init);
		assertTrue(current() instanceof MCBLiteFormDetailsFragment);

		list = savedForms();
		// A leftward swipe uncovers the delete button. Its confirmation dialog is answered
		// negatively first, which must leave the stored record in place.
		touch(list, 0, 300, 250, 100, 100);
		list.getChildAt(0).findViewById(R.id.button_delete).performClick();
		assertEquals("Are you sure you want to delete?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, ORMLiteDataManager.getORMLiteDataManager(activity).getEndUserDetailsCollection().size());
		touch(list, 0, 300, 250, 100, 100);
		list.getChildAt(0).findViewById(R.id.button_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming removes both the row from the list and the record from the database.
		assertEquals(0, list.getCount());
		assertEquals(0, ORMLiteDataManager.getORMLiteDataManager(activity).getEndUserDetailsCollection().size());
	}

	@Test
	public void theFacebookButtonRunsThroughTheSignInStandIn() {
		start(false);
		menuMCBLite();
		assertTrue(current() instanceof MCBLiteWelcomeFragment);
		// Pressed twice, to show that a second attempt after a failed sign-in ends the same way
		// and leaves the welcome screen showing.
		for (int i = 0; i < 2; i++) {
			click(R.id.facebook_login_button);
			answer(DialogInterface.BUTTON_POSITIVE);
			assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
		}
		assertTrue(current() instanceof MCBLiteWelcomeFragment);
	}

	@Test
	public void eachStepRefusesMissingOrInvalidFieldsWithItsMessage() {
		start(true);
		click(R.id.button_activate);
		// Two letters fall short of the three-letter minimum.
		type(R.id.editText_FirstName, "Sa");
		assertEquals("Please enter first name (min 3 characters)", next(R.id.button_form2_Next));
		type(R.id.editText_FirstName, "Sara");
		type(R.id.editText_LastName, "Khan");
		// Eight digits are refused; the thirteen given next pass.
		type(R.id.editText_CNIC, "35202123");
		assertEquals("Please enter valid CNIC number.", next(R.id.button_form2_Next));
		type(R.id.editText_CNIC, "3520212345671");
		// Only once name and CNIC pass is the missing issue date reported. Its text is taken from
		// the string resource.
		assertEquals(activity.getString(R.string.cnic_issue_date_error_message), next(R.id.button_form2_Next));
		pickDate(R.id.relativelayout_CNIC_issue_date, 2015, 0, 5);
		pickDate(R.id.relativelayout_CNIC_expiry_date, 2035, 0, 5);
		// The middle name is optional, so empty passes, but two spaces in a row inside it are
		// refused.
		type(R.id.editText_MiddleName, "A  B");
		assertEquals("Please enter valid middle name", next(R.id.button_form2_Next));
		type(R.id.editText_MiddleName, "");
		// Ticking and then unticking Permanent clears the expiry date picked earlier, so the
		// expiry message follows. Ticking it a third time fills in a fixed expiry date, which the
		// preview later stores.
		click(R.id.checkBoxPermanent);
		click(R.id.checkBoxPermanent);
		assertEquals(activity.getString(R.string.cnic_expiry_date_error_message), next(R.id.button_form2_Next));
		click(R.id.checkBoxPermanent);
		assertEquals("31-12-2030", ((TextView) view(R.id.textViewExpiryDate)).getText().toString());
		// null means Next showed no toast and the flow moved on to the next step.
		assertEquals(null, next(R.id.button_form2_Next));

		type(R.id.editText_MotherName, "Amina");
		type(R.id.editTextFatehr_or_Husbant_Name, "Imran");
		// Gender is checked before the date of birth, so the missing date is only reported once a
		// gender is chosen.
		assertEquals("Please select gender", next(R.id.button_form3_Next));
		select(R.id.spinner_gender, 1);
		assertEquals("Select DOB", next(R.id.button_form3_Next));
		// Today minus 18 years, plus one day, is one day short of 18, so it is refused.
		Calendar dob = Calendar.getInstance();
		dob.add(Calendar.YEAR, -18);
		dob.add(Calendar.DATE, 1);
		pickDate(R.id.relativelayoutDOB, dob.get(Calendar.YEAR), dob.get(Calendar.MONTH), dob.get(Calendar.DATE));
		assertEquals("Age must be greater than 18", next(R.id.button_form3_Next));
		pickDate(R.id.relativelayoutDOB, 1990, 4, 17);
		assertEquals(null, next(R.id.button_form3_Next));

		// Seven digits are refused; the eleven given next pass.
		type(R.id.editTextMobileNumber, "0300123");
		assertEquals("Please enter a valid mobile number", next(R.id.button_form1_next));
		type(R.id.editTextMobileNumber, "03001234567");
		// The operator is checked after the number and before the email.
		assertEquals("Please select mobile operator", next(R.id.button_form1_next));
		select(R.id.spinner_mobile_operator, 1);
		type(R.id.editTextEmailAddress, "sara@");
		assertEquals("Please enter a valid email address", next(R.id.button_form1_next));
		type(R.id.editTextEmailAddress, "sara@example.com");
		// The office phone is optional: three digits are refused, and empty passes.
		type(R.id.editText_OfficePhone, "042");
		assertEquals("Please enter valid office number", next(R.id.button_form1_next));
		type(R.id.editText_OfficePhone, "");
		assertEquals(null, next(R.id.button_form1_next));

		// Both fields are empty here, and the city is the one reported first.
		assertEquals("Please select city", next(R.id.button_form5_Next));
		select(R.id.spinner_CityName, 1);
		assertEquals("Please enter mailing address", next(R.id.button_form5_Next));
		type(R.id.editText_MailingAdd, "12 Mall Road");
		assertEquals(null, next(R.id.button_form5_Next));

		// Choosing customer position 1 makes an account number required. Five digits are refused;
		// fifteen pass.
		select(R.id.spinner_customer, 1);
		type(R.id.editText_accountNo, "12345");
		assertEquals("Please enter a valid 15/16 digit account number", next(R.id.button_form4_Next));
		type(R.id.editText_accountNo, "123456789012345");
		assertEquals(null, next(R.id.button_form4_Next));
		assertTrue(current() instanceof MCBLitePreviewFragment);
		// The first stored form carries the expiry date that the Permanent box filled in.
		assertEquals("31-12-2030", ORMLiteDataManager.getORMLiteDataManager(activity).getEndUserDetailsCollection().get(0).getCNICExpiryDate());
	}

	@Test
	public void whatWasTypedBeforeNextSurvivesLeavingTheApp() {
		start(true);
		click(R.id.button_activate);
		type(R.id.editText_FirstName, "Sara");
		type(R.id.editText_LastName, "Khan");
		type(R.id.editText_CNIC, "3520212345671");
		pickDate(R.id.relativelayout_CNIC_issue_date, 2015, 0, 5);
		pickDate(R.id.relativelayout_CNIC_expiry_date, 2035, 0, 5);
		// Nothing has been submitted yet, so only the fields' own saved state can bring the values
		// back.
		leaveAndReturn();
		// No toast means every first-step field, including both dates, was restored.
		assertEquals(null, next(R.id.button_form2_Next));
		pickDate(R.id.relativelayoutDOB, 1990, 4, 17);
		type(R.id.editText_MotherName, "Amina");
		leaveAndReturn();
		// The date of birth shows in month/day/year form, and the mother's name survived a second
		// round trip.
		assertEquals("05/17/1990|Amina", ((TextView) view(R.id.textViewDOB)).getText() + "|" + ((TextView) view(R.id.editText_MotherName)).getText());
	}

	@Test
	public void aScrolledListTapsAndDeletesTheRowsItShows() {
		start(false);
		// Only form 0 is finished and sent; the other seven are unfinished.
		for (int i = 0; i < 8; i++) {
			EndUserDetail form = new EndUserDetail();
			form.setFirstName("Form" + i);
			form.setFromComplete(i == 0);
			form.setStatus(i == 0);
			ORMLiteDataManager.getORMLiteDataManager(activity).updateEndUserDetail(form);
		}
		menuMCBLite();
		ListView list = savedForms();
		// Four scrolls of one pixel less than the list height each bring the end of the eight rows
		// into view.
		for (int i = 0; i < 4; i++)
			list.scrollListBy(list.getHeight() - 1);
		// The rows on screen now reuse the views scrolled away, the sent form's among them: tapping
		// them opens nothing.
		for (int i = 0; i < list.getChildCount(); i++)
			list.getChildAt(i).performClick();
		idle();
		assertTrue(current() instanceof MCBLiteFormDetailsFragment);
		// Scrolled to the end, the last row on screen shows the eighth form. Deleting it leaves
		// seven, with the seventh last, so the deletion reached the record that row displays
		// rather than one whose view was reused.
		int last = list.getChildCount() - 1;
		touch(list, last, 300, 250, 100, 100);
		list.getChildAt(last).findViewById(R.id.button_delete).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		List<EndUserDetail> forms = ORMLiteDataManager.getORMLiteDataManager(activity).getEndUserDetailsCollection();
		assertEquals(7, forms.size());
		assertEquals("Form6", forms.get(6).getFirstName());
	}
}
