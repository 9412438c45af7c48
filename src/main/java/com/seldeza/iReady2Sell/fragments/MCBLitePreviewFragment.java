/*
 * Shows a read-only list of the EndUserDetail passed in the arguments bundle. After a confirmation
 * dialog, it posts the same data as a URL-encoded form to the address in R.string.mcb_lite_url.
 * setArguments caches the detail and the "OK" flag, and onCreateView inflates the layout.
 * onActivityCreated then wires the buttons on that view, and onResume rebuilds the list, so these
 * steps depend on running in that order. init maps the detail onto a request model and hands it to
 * MCBLiteAsyncTask. A success marks the detail as done in the local database and restarts at the
 * details form; a failure shows the server's message.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.MCBLitePreviewAdapter;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.model.MCBLiteFormRequestModel;
import com.seldeza.iReady2Sell.model.MCBLitePreviewItem;
import com.seldeza.iReady2Sell.model.MCBLiteResponseModel;
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * closePanels comes from MCBLiteBaseFragment, and every cast of activity assumes the host is a
 * HomeActivity, whose fragment manager handles all navigation here.
 */
public class MCBLitePreviewFragment extends MCBLiteBaseFragment {

	/**
	 * One shared instance across calls; newInstance(Bundle) reuses it while it exists, so a second
	 * call replaces the arguments of the same fragment instead of building another.
	 */
	private static MCBLitePreviewFragment fragment;

	private View view;
	private Activity activity;
	private ImageButton imageButtonBack;
	private ListView listView;
	private MCBLitePreviewAdapter adapter;
	private ArrayList<MCBLitePreviewItem> items;
	private MCBLitePreviewItem previewItem;
	private Button buttonInit;
	private Button buttonEdit;
	private EndUserDetail endUserDetail;
	/**
	 * True puts the screen in acknowledgement mode: the init button reads OK, edit is hidden and
	 * the back button gets no listener.
	 */
	private boolean ok;
	private InternetConnectionDetector connectionDetector;

	/**
	 * Built by init just before the upload and holds only values derived from endUserDetail.
	 */
	private MCBLiteFormRequestModel request;

	public static MCBLitePreviewFragment newInstance(Bundle arguments) {
		if (fragment == null) {
			fragment = new MCBLitePreviewFragment();
		}
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Always replaces the shared instance with one that has no arguments, so setArguments must be
	 * called before onResume, because initListItems reads endUserDetail.
	 */
	public static MCBLitePreviewFragment newInstance() {
		fragment = new MCBLitePreviewFragment();
		return fragment;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);

		if (args != null) {
			endUserDetail = args.getParcelable(EndUserDetail.class.toString());
			ok = args.getBoolean("OK");
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The shared instance goes with its screen, so it keeps no finished activity reachable.
		fragment = null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		connectionDetector = new InternetConnectionDetector(
				activity.getApplicationContext());

		buttonInit = (Button) view.findViewById(R.id.button_init);
		buttonInit.setOnClickListener(new ButtonClickListner());

		imageButtonBack = (ImageButton) view
				.findViewById(R.id.imageButton_form7_back);

		buttonEdit = (Button) view.findViewById(R.id.button_edit);
		// Edit is always grey; init is grey in OK mode and blue otherwise.
		buttonEdit.setBackgroundColor(Color.rgb(162, 162, 162));
		buttonEdit.setOnClickListener(new ButtonClickListner());

		if (ok) {
			buttonInit.setText("OK");
			buttonInit.setBackgroundColor(Color.rgb(162, 162, 162));
			buttonEdit.setVisibility(View.INVISIBLE);
			imageButtonBack.setOnClickListener(null);
		} else {
			buttonInit.setText(getResources().getString(
					R.string.btn_text_initaialize));
			buttonInit.setBackgroundColor(Color.rgb(28, 111, 164));
			imageButtonBack.setOnClickListener(new ButtonClickListner());
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.mcb_lite_preview, container, false);
		listView = (ListView) view.findViewById(R.id.list_view1);
		return view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// A new list on every resume, so returning to this screen shows the 21 rows again instead
		// of appending a second set.
		items = new ArrayList<MCBLitePreviewItem>();

		initListItems();

		adapter = new MCBLitePreviewAdapter(activity.getApplicationContext(),
				activity, items);
		listView.setAdapter(adapter);
	}

	/**
	 * Adds one label and value row per field in a fixed display order. Values come straight from
	 * the getters, so the list shows the stored customer type and gender text, not the codes that
	 * init sends.
	 */
	private void initListItems() {

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("City: ");
		previewItem.setTitle(endUserDetail.getCity());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Mobile Number: ");
		previewItem.setTitle(endUserDetail.getMobileNumber());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Email Address: ");
		previewItem.setTitle(endUserDetail.getEmailAddress());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("First Name: ");
		previewItem.setTitle(endUserDetail.getFirstName());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Middle Name: ");
		previewItem.setTitle(endUserDetail.getMiddleName());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Last Name: ");
		previewItem.setTitle(endUserDetail.getLastName());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Mother Name: ");
		previewItem.setTitle(endUserDetail.getMotherName());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Father Name: ");
		previewItem.setTitle(endUserDetail.getFatherorHusbandName());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Gender: ");
		previewItem.setTitle(endUserDetail.getGender());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Date Of Birth: ");
		previewItem.setTitle(endUserDetail.getDateofBirth());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Place Of Birth: ");
		previewItem.setTitle(endUserDetail.getPlaceofBirth());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("My Account Number: ");
		previewItem.setTitle(endUserDetail.getMyAccountNumber());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Customer Type: ");
		previewItem.setTitle(endUserDetail.getCustomerType());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("CNIC Number: ");
		previewItem.setTitle(endUserDetail.getCNICNumber());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("CNIC Issue Date: ");
		previewItem.setTitle(endUserDetail.getCNICIssueDate());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("CNIC Expiry Date: ");
		previewItem.setTitle(endUserDetail.getCNICExpiryDate());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Permanent Address: ");
		previewItem.setTitle(endUserDetail.getPermanentAddress());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Mailing Address: ");
		previewItem.setTitle(endUserDetail.getMailingAddress());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Office Phone: ");
		previewItem.setTitle(endUserDetail.getOfficePhone());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Residence Phone: ");
		previewItem.setTitle(endUserDetail.getResidencePhone());
		items.add(previewItem);

		previewItem = new MCBLitePreviewItem();
		previewItem.setType("Fax Number: ");
		previewItem.setTitle(endUserDetail.getFaxNumber());
		items.add(previewItem);

	}

	private void init() {
		// Copies the cached detail into a fresh request and turns the spinner positions into the
		// codes the server receives.
		EndUserDetail user = endUserDetail;
		request = new MCBLiteFormRequestModel();

		// appid and moduleId are fixed values sent with every request.
		request.setAppid(2);

		request.setCity(user.getCity());

		// A permanent CNIC is sent with a fixed expiry date
		if (user.isPermanent()) {
			request.setCNICExpiryDate("31-12-2030");
		} else {
			request.setCNICExpiryDate(user.getCNICExpiryDate());
		}

		request.setCNICIssueDate(user.getCNICIssueDate());
		request.setCNICNumber(user.getCNICNumber());

		// Position 1 gives "C"; every other position, including 0, gives "N".
		if (user.getSpinnerCusPosition() == 1) {
			request.setCustomerType("C");
		} else {
			request.setCustomerType("N");
		}

		request.setDateOfBirth(user.getDateofBirth());

		request.setDeviceUID(user.getDeviceUUID());

		request.setEmailAddress(user.getEmailAddress());

		request.setFateherName(user.getFatherorHusbandName());

		request.setFaxNumber(user.getFaxNumber());

		request.setFirstName(user.getFirstName());

		// Position 1 gives "M"; any other position gives "F".
		if (user.getSpinnerGenderPos() == 1) {
			request.setGender("M");
		} else {
			request.setGender("F");
		}

		request.setLastName(user.getLastName());

		request.setMailingAddress(user.getMailingAddress());

		request.setMiddleName(user.getMiddleName());

		request.setMobileNumber(user.getMobileNumber());

		// Spinner position maps to the operator's mobile prefix
		if (user.getSpinnerMobOpPos() == 1) {
			request.setMobileOperator("033");
		} else if (user.getSpinnerMobOpPos() == 2) {
			request.setMobileOperator("030");
		} else if (user.getSpinnerMobOpPos() == 3) {
			request.setMobileOperator("031");
		} else if (user.getSpinnerMobOpPos() == 4) {
			request.setMobileOperator("032");
		} else if (user.getSpinnerMobOpPos() == 5) {
			request.setMobileOperator("034");
		}

		request.setModuleId("7");

		request.setMotherName(user.getMotherName());

		request.setMyAccountNumber(user.getMyAccountNumber());

		request.setOfficePhone(user.getOfficePhone());

		request.setPermanentAddress(user.getPermanentAddress());

		request.setPlaceOfBirth(user.getPlaceofBirth());

		request.setFaxNumber(user.getFaxNumber());

		request.setResidencePhone(user.getResidencePhone());

		// An already-initialized detail sends nothing; the click handler checks the same flag
		// before it ever calls init.
		if (!user.isStatus()) {
			MCBLiteAsyncTask task = new MCBLiteAsyncTask(request);

			// From Honeycomb on, execute() runs tasks one at a time on a shared serial executor;
			// the thread pool lets this upload start without waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						new String[] {});
			} else {
				task.execute(new String[] {});
			}
		}

	}

	/**
	 * The String params are unused and no progress is ever published. The response model is filled
	 * on the background thread and read in onPostExecute on the UI thread.
	 */
	private class MCBLiteAsyncTask extends
			AsyncTask<String, MCBLiteResponseModel, MCBLiteResponseModel> {

		private ProgressDialog pDialog;
		private MCBLiteFormRequestModel requestModel;
		MCBLiteResponseModel responseModel;

		public MCBLiteAsyncTask(MCBLiteFormRequestModel requestModel) {
			super();
			this.requestModel = requestModel;
			// Created up front so doInBackground always has an object to return, even when the
			// request or parsing fails before any field is set.
			this.responseModel = new MCBLiteResponseModel();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user stays on the dialog until onPostExecute dismisses it.
			pDialog = new ProgressDialog(activity);
			pDialog.setMessage("Please wait...");
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected MCBLiteResponseModel doInBackground(String... params) {

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(getString(R.string.mcb_lite_url));

				// Keys here are the server's form field names. appid is an int made into text by
				// string concatenation, so 2 is sent as "2".
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("appid", ""
						+ requestModel.getAppid()));
				nameValuePairs.add(new BasicNameValuePair("moduleId",
						requestModel.getModuleId()));
				nameValuePairs.add(new BasicNameValuePair("city", requestModel
						.getCity()));
				nameValuePairs.add(new BasicNameValuePair("cNICExpiryDate",
						requestModel.getCNICExpiryDate()));
				nameValuePairs.add(new BasicNameValuePair("cNICIssueDate",
						requestModel.getCNICIssueDate()));
				nameValuePairs.add(new BasicNameValuePair("cNICNumber",
						requestModel.getCNICNumber()));
				nameValuePairs.add(new BasicNameValuePair("customerType",
						requestModel.getCustomerType()));
				nameValuePairs.add(new BasicNameValuePair("dateOfBirth",
						requestModel.getDateOfBirth()));
				nameValuePairs.add(new BasicNameValuePair("deviceUDID",
						requestModel.getDeviceUID()));
				nameValuePairs.add(new BasicNameValuePair("emailAddress",
						requestModel.getEmailAddress()));
				nameValuePairs.add(new BasicNameValuePair("fatherName",
						requestModel.getFateherName()));
				nameValuePairs.add(new BasicNameValuePair("faxNumber",
						requestModel.getFaxNumber()));
				nameValuePairs.add(new BasicNameValuePair("firstName",
						requestModel.getFirstName()));
				nameValuePairs.add(new BasicNameValuePair("gender",
						requestModel.getGender()));
				nameValuePairs.add(new BasicNameValuePair("lastName",
						requestModel.getLastName()));
				nameValuePairs.add(new BasicNameValuePair("mailingAddress",
						requestModel.getMailingAddress()));
				nameValuePairs.add(new BasicNameValuePair("middleName",
						requestModel.getMiddleName()));
				nameValuePairs.add(new BasicNameValuePair("mobileNumber",
						requestModel.getMobileNumber()));
				nameValuePairs.add(new BasicNameValuePair("mobileOperator",
						requestModel.getMobileOperator()));
				nameValuePairs.add(new BasicNameValuePair("motherName",
						requestModel.getMotherName()));
				nameValuePairs.add(new BasicNameValuePair("myAccountNumber",
						requestModel.getMyAccountNumber()));
				nameValuePairs.add(new BasicNameValuePair("officePhone",
						requestModel.getOfficePhone()));
				nameValuePairs.add(new BasicNameValuePair("permanentAddress",
						requestModel.getPermanentAddress()));
				nameValuePairs.add(new BasicNameValuePair("placeOfBirth",
						requestModel.getPlaceOfBirth()));
				nameValuePairs.add(new BasicNameValuePair("residencePhone",
						requestModel.getResidencePhone()));

				// UrlEncodedFormEntity encodes the pairs as application/x-www-form-urlencoded,
				// using ISO-8859-1 when no charset is given.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);

				httpPost.setEntity(entity);

				System.out.println("HTTP post sending request ");

				// Runs the POST synchronously on this background thread.
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity respEntity = response.getEntity();

				InputStream inputStream = respEntity.getContent();

				System.out.println("Input Streem result="
						+ inputStream.toString());

				// Reads the whole body into one string before parsing.
				String inputStreamString = convertInputStreamToString(inputStream);

				// The body must be a JSON object with status, message and result. All three are
				// read before any is stored, so a missing or mistyped key leaves the model
				// untouched.
				try {
					JSONObject jsonObj = new JSONObject(inputStreamString);
					int status = jsonObj.getInt("status");
					String message = jsonObj.getString("message");
					String result = jsonObj.getString("result");
					responseModel.setResult(result);
					responseModel.setMessage(message);
					responseModel.setStatus(status);

				} catch (JSONException e) {
					e.printStackTrace();
				}

				System.out.println("HTTP GET RESPONCE ");

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return responseModel;
		}

		@Override
		protected void onProgressUpdate(MCBLiteResponseModel... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPostExecute(MCBLiteResponseModel result) {
			super.onPostExecute(result);

			// Dismissed before either branch runs, so the dialog never stays up after the result.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

			// Status 1 is the only success value; any other number goes to the message branch.
			if (result.getStatus() == 1) {

				// Marks the detail initialized and persists it, so later visits skip the upload
				// and the init button only pops back.
				endUserDetail.setStatus(true);
				ORMLiteDataManager manager = ORMLiteDataManager
						.getORMLiteDataManager(activity.getApplicationContext());
				manager.updateEndUserDetail(endUserDetail);

				// The same toast is queued twice, so it stays on screen for two long durations.
				for (int i = 0; i < 2; i++) {
					Toast.makeText(
							activity,
							"Initialized Successfully. Please call 000000000 for further assistance",
							Toast.LENGTH_LONG).show();
				}

				// Pops every entry, each applied at once. With three entries, all three are
				// popped, which leaves an empty back stack before the details form is launched as
				// the new screen.
				int stackSize = ((HomeActivity) activity).getFragmentManag()
						.getBackStackEntryCount();
				for (int i = 0; i < stackSize; i++) {
					((HomeActivity) activity).getFragmentManag()
							.popBackStackImmediate();
					((HomeActivity) activity).getFragmentManag()
							.executePendingTransactions();
				}
				MCBLiteFormDetailsFragment formDetailsFragment = new MCBLiteFormDetailsFragment();
				((HomeActivity) activity).launchFragment(formDetailsFragment,
						getResources().getString(R.string.mcb_lite_header_title));

			} else {

				if (result.getMessage() != null) {
					// Server text containing MSISDN is shown with that word replaced by "Mobile
					// Number"; a null message falls back to a generic text.
					String msg = result.getMessage().replaceAll("MSISDN",
							"Mobile Number");
					Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(activity,
							"The operation couldn't be completed.",
							Toast.LENGTH_LONG).show();
				}

			}

		}

	}

	/**
	 * Joins lines with nothing between them, so line breaks are dropped. For example, a body of
	 * two lines "{\"a\":1," and "\"b\":2}" becomes "{\"a\":1,\"b\":2}". Reads with the platform
	 * default charset and closes the stream at the end.
	 */
	public static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}

	/**
	 * One listener class is shared by all three buttons and picks the action by comparing the
	 * clicked view with each field.
	 */
	private class ButtonClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == buttonEdit) {

				try {
					// Any exception from closePanels is ignored so the navigation below still
					// runs.
					closePanels();
				} catch (Exception ex) {
				}

				int stacksize = ((HomeActivity) activity)
						.getFragmentManag().getBackStackEntryCount();

				// Pops all but the bottom entry. With four entries, three pops leave one, on top
				// of which the personal details form is launched with the same detail for editing.
				for (int i = 0; i < (stacksize - 1); i++) {
					((HomeActivity) activity).getFragmentManag()
							.popBackStackImmediate();
					((HomeActivity) activity).getFragmentManag()
							.executePendingTransactions();
				}

				MCBLitePersonalDetailsFragment personalDetailsFragment = new MCBLitePersonalDetailsFragment();

				Bundle args = new Bundle();
				args.putParcelable(EndUserDetail.class.toString(),
						endUserDetail);
				personalDetailsFragment.setArguments(args);

				((HomeActivity) activity).launchFragment(
						personalDetailsFragment, getResources().getString(
								R.string.mcb_lite_header_title));
			}

			// Only set when ok is false; goes back a single step.
			if (v == imageButtonBack) {
				((HomeActivity) activity).getFragmentManag()
						.popBackStackImmediate();
			}

			if (v == buttonInit) {

				try {
					closePanels();
				} catch (Exception ex) {
				}

				// Without a connection, only a toast is shown and nothing else happens.
				if (!connectionDetector.isConnectedToIntenet()) {
					Toast.makeText(activity,
							"Please check your internet connection",
							Toast.LENGTH_LONG).show();
				} else {

					// A detail not yet initialized needs confirmation first, and init runs only on
					// Yes. An initialized detail makes this button just go back one step.
					if (!endUserDetail.isStatus()) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								activity);

						builder.setTitle("Alert!");

						builder.setMessage("Are you sure your entered details match with your CNIC details?");

						builder.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Runs on the UI thread; init builds the request and
										// starts the upload task itself.
										init();
									}
								});

						builder.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}

								});

						builder.show();

					} else {

						((HomeActivity) activity).getFragmentManag()
								.popBackStackImmediate();

					}

				}
			}
		}

	}

}
