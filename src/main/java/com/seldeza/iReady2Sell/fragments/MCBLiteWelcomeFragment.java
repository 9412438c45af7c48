/*
 * Runs the welcome screen of a form flow and ties a Facebook session to a stored end-user detail.
 * onCreateView makes sure an active session exists, restoring or creating one and opening it for
 * read when a cached token is found, then wires the buttons and calls updateView. updateView
 * chooses what the Facebook button does from the session state: a closed session leads to a login
 * dialog, an open one loads the stored Facebook detail and, if none exists while online, fetches
 * the profile through makeMeRequest, which saves it and may open the personal details screen.
 * Every session state change reaches updateView through the status callback, which onStart adds
 * and onStop removes. The code shares one static instance plus the userDetail field and the alert
 * and isFaceBookClicked flags.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;
import com.seldeza.iReady2Sell.utils.SamyFacebookUtil;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

public class MCBLiteWelcomeFragment extends MCBLiteBaseFragment {
	public static final String FACEBOOKBUTTONCLICKED = "facebookbuttonclicked";

	private final String TAG = MCBLiteWelcomeFragment.class.toString();
	private Activity activity;
	/**
	 * Single shared instance handed out by both newInstance overloads and cleared in onDestroy.
	 */
	private static MCBLiteWelcomeFragment fragment;
	private View view;
	private Button buttonActivateYourSelf;
	private ButtonClickListner clickListner;
	private ImageButton facebookLoginButton;
	/**
	 * Set only when a logged-out user taps the Facebook button; makeMeRequest opens personal
	 * details only when it is true, so a fetch started by an already open session just saves the
	 * detail.
	 */
	private boolean isFaceBookClicked = false;
	/**
	 * Set just before makeMeRequest when an open session has no stored Facebook detail;
	 * onClickLogout then skips its dialog, and only the path that shows the dialog resets it.
	 */
	private boolean alert = false;
	private LoginButton buttonFaceBookLogin;
	private GraphUser graphUser;
	private InternetConnectionDetector internet;
	/**
	 * Loaded from the database in updateView, then filled in and replaced by the saved copy in
	 * makeMeRequest.
	 */
	private EndUserDetail userDetail;
	/**
	 * Every state change is routed to onSessionStateChange, which reruns updateView, so the button
	 * listener keeps following the session state.
	 */
	protected Session.StatusCallback facebookCallback = new Session.StatusCallback() {

		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log
					.d(getClass().getSimpleName(),
							"facebookCallback");
			onSessionStateChange(session, state, exception);

		}
	};

	/**
	 * Reacts only to the activate button; clicks from any other view do nothing.
	 */
	private class ButtonClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == buttonActivateYourSelf) {
				((HomeActivity) activity)
						.launchFragment(
								new MCBLitePersonalDetailsFragment(),
								getResources().getString(
										R.string.mcb_lite_header_title));

			}
		}

	}

	/**
	 * Reuses the shared instance when one exists and overwrites its arguments with b on every
	 * call.
	 */
	public static MCBLiteWelcomeFragment newInstance(Bundle b) {
		if (fragment == null) {
			fragment = new MCBLiteWelcomeFragment();
		}
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Returns the shared instance and leaves its current arguments as they are.
	 */
	public static MCBLiteWelcomeFragment newInstance() {
		if (fragment == null) {
			fragment = new MCBLiteWelcomeFragment();
		}
		return fragment;
	}

	@Override
	public void onAttach(Activity a) {
		super.onAttach(a);
		// Kept for the HomeActivity casts and the application context used by the database and the
		// connection detector.
		this.activity = a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mcb_lite_form_0, container, false);
		// An already active session is used as is; only when none is active is one restored from
		// saved state or created, made active, and then asked for permissions or opened.
		Session session = Session.getActiveSession();
		if (session == null) {
			if (savedInstanceState != null) {
				session = Session.restoreSession(activity
						.getApplicationContext(), null, facebookCallback,
						savedInstanceState);
			}
			if (session == null) {
				session = new Session(activity.getApplicationContext());
			}
			Session.setActiveSession(session);
			// The publish permissions request is built in any case but issued only when the
			// session is already open.
			Session.NewPermissionsRequest newPermissionsRequest = new Session.NewPermissionsRequest(
					activity, SamyFacebookUtil.PUBLISH_PERMISSIONS);
			newPermissionsRequest.setCallback(facebookCallback);
			// New permissions can only be requested on an open session.
			if (session.isOpened())
				session.requestNewPublishPermissions(newPermissionsRequest);
			// CREATED_TOKEN_LOADED means a cached token was found, so opening for read can reuse
			// it without prompting; once it opens, the callback runs updateView again.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				session.openForRead(new Session.OpenRequest(this)
						.setCallback(facebookCallback));
			}
		}
		clickListner = new ButtonClickListner();
		buttonActivateYourSelf = (Button) view
				.findViewById(R.id.button_activate);
		buttonActivateYourSelf.setOnClickListener(clickListner);
		facebookLoginButton = (ImageButton) view
				.findViewById(R.id.facebook_login_button);
		internet = new InternetConnectionDetector(activity
				.getApplicationContext());
		// The title view is looked up in the activity's layout, not in this fragment's view.
		TextView title = (TextView) activity.findViewById(R.id.home_title);
		title.setText(getResources().getString(R.string.mcb_lite_header_title));
		// Must follow the lookups above, because updateView uses facebookLoginButton and internet.
		updateView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStart() {
		super.onStart();
		// Relies on an active session, which onCreateView sets whenever none is active, since it
		// runs before onStart.
		Session.getActiveSession().addCallback(facebookCallback);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance goes with its screen, so it keeps no finished activity reachable.
		fragment = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Session session = Session.getActiveSession();
		// Stores the session in outState so that onCreateView can bring it back through
		// restoreSession.
		Session.saveSession(session, outState);

	}

	@Override
	public void onStop() {
		super.onStop();
		// Pairs with onStart, so no state change reaches updateView while the fragment is stopped.
		Session.getActiveSession().removeCallback(facebookCallback);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the login activity's result to the session so a pending openForRead or
		// openActiveSession can finish and fire the callback.
		Session.getActiveSession().onActivityResult(activity, requestCode,
				resultCode, data);
	}

	/**
	 * Shows an info dialog whose OK starts the login: a session that is neither opened nor closed
	 * is opened for read in place, while a closed one is replaced by openActiveSession, since a
	 * closed session cannot be reopened.
	 */
	private void onClickLogin() {
		final Session session = Session.getActiveSession();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getResources().getString(R.string.face_book_info));
		builder.create();
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (!session.isOpened() && !session.isClosed()) {
					session.openForRead(new Session.OpenRequest(
							MCBLiteWelcomeFragment.this)
							.setCallback(facebookCallback));
				} else {
					Session.openActiveSession(getActivity(),
							MCBLiteWelcomeFragment.this, true, facebookCallback);
				}

			}

		});
		builder.show();
	}

	/**
	 * Any exception here is swallowed, so a failure leaves the button with whatever listener it
	 * had before.
	 */
	private void updateView() {
		try {

			Session session = Session.getActiveSession();

			if (session.isOpened()) {
				userDetail = ORMLiteDataManager.getORMLiteDataManager(
						activity.getApplicationContext())
						.getFaceBookEndUserDetails();
				// While online, a tap shows an info dialog whose OK passes the stored detail to
				// onClickLogout; while offline it only shows a toast.
				facebookLoginButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								if (!internet.isConnectedToIntenet()) {
									Toast
											.makeText(
													activity,
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
								}

								else {
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder.setTitle("Alert!");
									builder.setMessage(getResources()
											.getString(R.string.face_book_info));
									builder.create();
									builder
											.setPositiveButton(
													"OK",
													new DialogInterface.OnClickListener() {

														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															onClickLogout(userDetail);

														}

													});
									builder.show();
								}

							}
						});
				// The profile is fetched only when online and nothing is stored yet; alert makes
				// the next onClickLogout go straight to personal details.
				if (internet.isConnectedToIntenet() && userDetail == null) {
					alert = true;
					makeMeRequest(session);
				}
			} else {
				facebookLoginButton
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View clickedView) {
								if (!internet.isConnectedToIntenet()) {
									Toast
											.makeText(
													activity,
													"Please check your internet connection",
													Toast.LENGTH_LONG).show();
								}

								else {
									// Marks the login as started by the user, so the fetched
									// profile leads on to personal details.
									isFaceBookClicked = true;
									onClickLogin();
								}

							}
						});
			}
		} catch (Exception e) {

		}

	}

	/**
	 * Requests the current user's profile asynchronously; the callback saves it as the stored
	 * Facebook detail.
	 */
	private void makeMeRequest(final Session session) {
		Request request = Request.newMeRequest(session,
				new Request.GraphUserCallback() {

					@Override
					public void onCompleted(final GraphUser user,
							Response response) {
						// A response for a session that is no longer the active one is ignored.
						if (session == Session.getActiveSession()) {
							if (user != null) {
								setGraphUser(user);
								System.out.println(TAG
										+ "Facebook user Responce"
										+ response.toString());

								System.out.println(TAG + "BirthDate"
										+ user.getBirthday());
								System.out.println(TAG + "UserID"
										+ user.getId());
								System.out.println(TAG + "First Name"
										+ user.getFirstName());
								System.out.println(TAG + "Last Name"
										+ user.getLastName());
								System.out.println(TAG + "Middle Name"
										+ user.getMiddleName());
								try {
									System.out
											.println(TAG
													+ "Email Address"
													+ user.getInnerJSONObject()
															.optString("email"));
									System.out
											.println(TAG
													+ "Email Gender"
													+ user.getInnerJSONObject()
															.optString(
																	"gender"));
									// The stored Facebook detail is reused when present, so only
									// the id, login flag, email and form date change. A profile
									// without an email (or gender) goes on with an empty one.
									if (userDetail == null) {
										userDetail = new EndUserDetail();
									}
									userDetail.setFaceBookId(user.getId());
									userDetail.setFaceBookLogin(true);
									userDetail
											.setEmailAddress(user
													.getInnerJSONObject()
													.optString("email"));
									// The form date is today's date, formatted with the pattern
									// from form_date_formate in the default locale.
									Calendar c = Calendar.getInstance();
									SimpleDateFormat sdf = new SimpleDateFormat(
											getResources()
													.getString(
															R.string.form_date_formate),
											Locale.getDefault());
									userDetail.setFormDate(sdf.format(c
											.getTime()));
									// The saved copy replaces userDetail, so the bundle below
									// carries what updateEndUserDetail returned.
									userDetail = ORMLiteDataManager
											.getORMLiteDataManager(
													activity
															.getApplicationContext())
											.updateEndUserDetail(userDetail);

									MCBLitePersonalDetailsFragment fragments = MCBLitePersonalDetailsFragment
											.newInstance();
									Bundle bundle = new Bundle();
									bundle.putParcelable(EndUserDetail.class
											.toString(), userDetail);
									// Only a login the user started moves on to the next screen;
									// otherwise the detail is saved without navigating.
									if (isFaceBookClicked) {
										fragments.setArguments(bundle);
										((HomeActivity) activity)
												.launchFragment(
														fragments,
														getResources()
																.getString(
																		R.string.mcb_lite_header_title));
									}
								} catch (Exception e) {

								}
							}
						}
						response.getError();
					}
				});
		// Returns at once; onCompleted runs when the response arrives.
		request.executeAsync();
	}

	/**
	 * The userDetail parameter hides the field of the same name: the first branch below tests the
	 * parameter's status and the second tests the field's.
	 */
	private void onClickLogout(final EndUserDetail userDetail) {

		try {
			final Session session = Session.getActiveSession();
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Alert!");
			builder.setMessage(String.format("%s\n%s",
					"Form Already exist wit the same email address:\n",
					userDetail == null ? "" : userDetail.getEmailAddress()));
			builder.create();
			builder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {

						@SuppressWarnings("deprecation")
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On a closed session the OK button does nothing.
							boolean isClosed = session.isClosed();

							try {
								if (!isClosed) {
									// With Facebook login and status set, the preview opens with
									// the detail and an OK flag; with status unset on the field,
									// the back stack is cleared and personal details open; any
									// other case does nothing.
									if (userDetail.isFaceBookLogin()
											&& userDetail.isStatus()) {
										MCBLitePreviewFragment fragments = MCBLitePreviewFragment
												.newInstance();
										Bundle bundle = new Bundle();
										bundle.putParcelable(
												EndUserDetail.class.toString(),
												userDetail);
										bundle.putBoolean(
												"OK",
												true);
										fragments.setArguments(bundle);
										((HomeActivity) activity)
												.launchFragment(
														fragments,
														getResources()
																.getString(
																		R.string.mcb_lite_header_title));
									} else if (userDetail.isFaceBookLogin()
											&& !MCBLiteWelcomeFragment.this.userDetail
													.isStatus()) {
										// The count is read once and each pass pops one entry
										// immediately, so for 3 entries the loop pops 3 times and
										// leaves the stack empty.
										int count = ((HomeActivity) activity)
												.getFragmentManag()
												.getBackStackEntryCount();
										for (int i = 0; i < count; i = i + 1) {
											((HomeActivity) activity)
													.getFragmentManag()
													.popBackStackImmediate();
											((HomeActivity) activity)
													.getFragmentManag()
													.executePendingTransactions();
										}
										MCBLitePersonalDetailsFragment fragments = MCBLitePersonalDetailsFragment
												.newInstance();
										Bundle bundle = new Bundle();
										bundle
												.putParcelable(
														EndUserDetail.class
																.toString(),
														userDetail);
										fragments.setArguments(bundle);
										((HomeActivity) activity)
												.launchFragment(
														fragments,
														getResources()
																.getString(
																		R.string.mcb_lite_header_title));
									}
								}

							} catch (Exception e) {

							}

						}

					});
			// When alert is set, or no Facebook user detail is stored yet, the dialog built above
			// is never shown. The back stack is cleared and personal details open directly. This
			// return also skips the reset below, so alert stays true for later calls.
			if (alert || userDetail == null) {
				int count = ((HomeActivity) activity).getFragmentManag()
						.getBackStackEntryCount();
				for (int i = 0; i < count; i = i + 1) {
					((HomeActivity) activity).getFragmentManag()
							.popBackStackImmediate();
					((HomeActivity) activity).getFragmentManag()
							.executePendingTransactions();
				}
				MCBLitePersonalDetailsFragment fragments = MCBLitePersonalDetailsFragment
						.newInstance();
				Bundle bundle = new Bundle();
				bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
				fragments.setArguments(bundle);
				((HomeActivity) activity).launchFragment(fragments,
						getResources().getString(R.string.mcb_lite_header_title));
				return;
			}
			// Reset only here, so the next call shows the dialog unless a new fetch sets the flag
			// again.
			alert = false;
			builder.show();

		} catch (Exception e) {

		}
	}

	/**
	 * Builds a new detail from the profile, saves it and opens the contact info screen with an
	 * empty bundle. getString throws JSONException when email or gender is missing; then nothing
	 * is saved, no screen opens and a toast appears.
	 */
	@SuppressWarnings("deprecation")
	private void OnFaceBookUserFetched(GraphUser user) {
		if (user != null) {
			System.out.print(TAG + "BirthDate" + user.getBirthday());
			System.out.print(TAG + "UserID" + user.getId());
			System.out.print(TAG + "First Name" + user.getFirstName());
			System.out.print(TAG + "Last Name" + user.getLastName());
			System.out.print(TAG + "Middle Name" + user.getMiddleName());
			try {
				System.out.print(TAG + "Email Address"
						+ user.getInnerJSONObject().getString("email"));
				System.out.print(TAG + "Email Address"
						+ user.getInnerJSONObject().getString("gender"));
				EndUserDetail mEndUserDetail = new EndUserDetail();
				mEndUserDetail.setDateofBirth(user.getBirthday());
				mEndUserDetail.setFaceBookId(user.getId());
				mEndUserDetail.setFaceBookLogin(true);
				mEndUserDetail.setFirstName(user.getFirstName());
				mEndUserDetail.setLastName(user.getLastName());
				mEndUserDetail.setMiddleName(user.getMiddleName());
				mEndUserDetail
						.setEmailAddress(user.getInnerJSONObject().getString(
								"email"));
				// The saved copy returned here is not kept; the next screen receives no detail in
				// its bundle.
				ORMLiteDataManager.getORMLiteDataManager(
						activity.getApplicationContext()).updateEndUserDetail(
						mEndUserDetail);
				MCBLiteContectinfoFragment contactInfoFragment = MCBLiteContectinfoFragment
						.newInstance();
				Bundle bundle = new Bundle();
				contactInfoFragment.setArguments(bundle);
				((HomeActivity) activity).launchFragment(
						contactInfoFragment, getResources().getString(
								R.string.mcb_lite_header_title));
			} catch (JSONException e) {
				Toast.makeText(getActivity(), "Exception", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}

		}
	}

	/**
	 * Called by the Facebook status callback when the session state changes;
	 * refreshes the login button behaviour.
	 */
	protected void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		updateView();
	}

	/**
	 * Filled by makeMeRequest; getGraphUser returns the last fetched user, or null before any
	 * fetch.
	 */
	public void setGraphUser(GraphUser user) {
		this.graphUser = user;
	}

	public GraphUser getGraphUser() {
		return graphUser;
	}

}
