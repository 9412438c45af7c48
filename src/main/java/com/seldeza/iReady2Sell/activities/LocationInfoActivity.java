/*
 * Collects the user's preferred location, branch, email and phone, and registers the device before
 * moving on to the home screen. onResume sets requestType to ALPHA and posts the location request;
 * its data response rebuilds the location spinner from the database, and each location choice
 * rebuilds the branch spinner for that locationId. Tapping Next validates and stores the inputs,
 * switches requestType to BETA, starts the database sync service and posts the device
 * registration. The registration's plain response marks the first launch done and opens
 * HomeActivity. requestType decides both the POST body from createPostObject and the service
 * sendRequest uses, so it must be set before either is called.
 */
package com.seldeza.iReady2Sell.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Branch;
import com.seldeza.iReady2Sell.model.Location;
import com.seldeza.iReady2Sell.services.DataBaseSyncService;
import com.seldeza.iReady2Sell.services.LocationServices;
import com.seldeza.iReady2Sell.services.MessageServices;
import com.seldeza.iReady2Sell.services.NetworkConnection;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;
import com.star.utils.StarUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LocationInfoActivity extends Activity implements View.OnClickListener, IhttpService, AdapterView.OnItemSelectedListener {
	private ArrayList<Location> locationList;
	private ArrayList<Branch> branchList;
	private Spinner locationSpinner,branchSpinner;
	private EditText email, phone;
	private Button next,buttonInitialize;
	/**
	 * Ids of the current choices, empty until the spinners fill. Each time branches are rebuilt,
	 * branchId is also pushed to GeneralSettings.
	 */
	private String locationId = "", branchId = "";
	/**
	 * ALPHA means the location fetch and BETA the device registration. It stays null until
	 * onResume sets it.
	 */
	private RequestType requestType;
	private ArrayAdapter<CharSequence> locationAdapter,branchAdapter;
	private ArrayList<CharSequence> locationNames = new ArrayList<CharSequence>(),branchNames = new ArrayList<CharSequence>(); 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		
		setContentView(R.layout.location);
		
		GeneralSettings.getInstanse().setContext(getApplicationContext());
		// The database singleton must exist before prepairLocations below calls getInstance.
		DatabaseHandler.initializeInstance(this.getApplicationContext());
		
		GeneralSettings.getInstanse().setAppId(getString(R.string.appId));
		GeneralSettings.getInstanse().setBaseURL(getString(R.string.baseURL)+getString(R.string.api_version)+getString(R.string.api_postfix));
		
		StarUtils.println("PackageName = "+this.getApplicationContext().getPackageName());
		new StarUtils().copyFolder(this.getApplicationContext(), "files");
		
		
		locationSpinner = (Spinner) findViewById( R.id.locationSpinner );		
		branchSpinner = (Spinner) findViewById( R.id.branchSpinner );
		branchSpinner.setEnabled(false);
		
		next = (Button)findViewById(R.id.next);
		next.setOnClickListener(this);
		
		buttonInitialize = (Button)findViewById(R.id.buttonInitialize);
		buttonInitialize.setOnClickListener(this);
		
		email = (EditText)findViewById(R.id.email);
		phone = (EditText)findViewById(R.id.phone);
		
		// Runs at once on the UI thread and fills the spinners from whatever is already stored,
		// before any network reply arrives.
		runOnUiThread(prepairLocations);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set before createPostObject is called so the body carries the location-fetch fields. The
		// request is sent again on every resume.
		requestType = RequestType.ALPHA; 
		new LocationServices(GeneralSettings.getInstanse().getBaseURL(),createPostObject(), this, NetworkConnection.POST);
	}
	
	@Override
	public void onClick(View v) {
		
		if (v == next)
		{
			// When this returns true, verifyInput has already saved location, branch, email and
			// phone.
			if(verifyInput().getStatus())
			{
				// These store the raw field text over the trimmed values verifyInput saved.
				DatabaseHandler.getInstance().updateSettingValue("PHONE", phone.getText().toString());
				DatabaseHandler.getInstance().updateSettingValue("EMAIL", email.getText().toString() );
				
				requestType = RequestType.BETA;
				// Read back from the database rather than from the spinners, so they match what
				// verifyInput stored.
				GeneralSettings.getInstanse().setLocationId(DatabaseHandler.getInstance().getValueAgainstKey("LOCATION_ID"));
				GeneralSettings.getInstanse().setBranchId(DatabaseHandler.getInstance().getValueAgainstKey("BRANCH_ID") );
				
				// The sync service starts before registration is posted and does not wait for its
				// result.
				startService(new Intent(getApplicationContext(),DataBaseSyncService.class));
				
				sendRequest();
			}else
			{
				new StarUtils().showMessage("Warning", "Fill data.", this);
			}
		}
		// Separate from Next: opens HomeActivity with INIT set to true, without validating or
		// registering.
		if(v==buttonInitialize){
			Intent i = new Intent(this, HomeActivity.class);
            i.putExtra("INIT", true);
            startActivity(i);
		}
	}
	
	Runnable prepairLocations = new Runnable() {
		
		public void run() {
			try{
				// An empty table skips the spinner setup and leaves the branch spinner disabled;
				// the dialog is hidden either way.
				locationList = DatabaseHandler.getInstance().getLocations();
				
				if(locationList.size() > 0){
					locationNames = new ArrayList<CharSequence>();
					for (int i = 0; i < locationList.size(); i++)
					{
						locationNames.add(locationList.get(i).getName());
					}
					
					locationAdapter = new ArrayAdapter<CharSequence>(LocationInfoActivity.this, android.R.layout.simple_spinner_item, locationNames );
					
					locationAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
					
					locationSpinner.setOnItemSelectedListener(LocationInfoActivity.this);
					
					locationSpinner.setAdapter( locationAdapter );
			
					// Right after setAdapter the first item is selected, so locationId starts as
					// the first location's id.
					locationId = locationList.get(locationSpinner.getSelectedItemPosition()).getId();
					// Branches are built at once for that location; onItemSelected also rebuilds
					// them when the spinner reports its selection.
					LocationInfoActivity.this.runOnUiThread(prepairBranches);
				
				}
				StarProgressDialog.getInstanse().hideDialog();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				// Hides the dialog on failure too, so an error does not leave it showing.
				StarProgressDialog.getInstanse().hideDialog();
			}
		}
	};
	
	Runnable prepairBranches = new Runnable() {
		
		public void run() {
			
			branchNames = new ArrayList<CharSequence>();

			// Branches always come from the database for the current locationId.
			branchList = DatabaseHandler.getInstance().getBranches(locationId);
			
			for (int i = 0; i < branchList.size(); i++)
			{
				branchNames.add(branchList.get(i).getName().toString())	;				
			}
			
			branchSpinner.setEnabled(true);	
			try{
				// On the first run there is no adapter yet, and the resulting exception is
				// swallowed.
				branchAdapter.clear();
			}catch(Exception e){}
			
			// A fresh adapter replaces the old one each time the location changes.
			branchAdapter = new ArrayAdapter<CharSequence>(LocationInfoActivity.this, android.R.layout.simple_spinner_item, branchNames );				
			branchAdapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			
			branchSpinner.setOnItemSelectedListener(LocationInfoActivity.this);

			branchSpinner.setAdapter( branchAdapter );
			
			// A location with no branches leaves no branch selected and branchId empty.
			branchId = branchList.isEmpty() ? "" : branchList.get(branchSpinner.getSelectedItemPosition()).getId();	
			GeneralSettings.getInstanse().setBranchId(branchId);
		}
	};
	
	public StarMessage verifyInput()
	{
		// Starts as passing, and each failed check sets the status to false.
		StarMessage message=new StarMessage();
		message.setStatus(true);
		try
		{
			// The email passes if it is empty or if isEmailValid accepts it.
			if(!(email.getText().toString().length()>0) ||new StarUtils().isEmailValid(email.getText().toString()))
			{
				// The phone passes if it is empty or longer than ten characters after trimming:
				// ten characters are refused, eleven accepted.
				if(CommonUtilities.isEditTextEmpty(phone) || phone.getText().toString().trim().length()>10)
				{
					// Saving happens here, during validation, and the selected spinner position
					// indexes locationList.
					DatabaseHandler.getInstance().updateSettingValue("LOCATION_ID", locationList.get(locationSpinner.getSelectedItemPosition()).getId().toString());
					DatabaseHandler.getInstance().updateSettingValue("BRANCH_ID", branchId);
					DatabaseHandler.getInstance().updateSettingValue("EMAIL", email.getText().toString().trim());
					DatabaseHandler.getInstance().updateSettingValue("PHONE",  phone.getText().toString().trim());	
				}
				else
				{
					message.setStatus(false);
					Toast.makeText(getApplicationContext(), "Please enter valid mobile number", Toast.LENGTH_SHORT).show();	
				}	
			}
			else
			{
				message.setStatus(false);
				Toast.makeText(getApplicationContext(), "Please enter valid email address", Toast.LENGTH_LONG).show();
			}
		}
		catch(Exception ex)
		{
			// With no location stored there is none selected, and the input is refused.
			message.setStatus(false);
			ex.printStackTrace();
		}
		
		return message;
		
	}

	@Override
	public Object createPostObject() {
		// Any requestType other than ALPHA or BETA yields an empty list.
		List<NameValuePair>object=new ArrayList<NameValuePair>();
		
		if(requestType == RequestType.ALPHA)
		{
			//AppId, moduleId = 2 (location data), action = all
			object.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
			object.add(new BasicNameValuePair("moduleId", "2"));
			object.add(new BasicNameValuePair("action", "all"));
		}
		
		if(requestType == RequestType.BETA)
		{
			//AppId, moduleId = 1, device details
			object.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
			object.add(new BasicNameValuePair("moduleId", "1"));
			// The telephony service's device id becomes the registration's device identifier.
			TelephonyManager manager= (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String device= manager.getDeviceId();
			
			object.add(new BasicNameValuePair("deviceUDID", device));
			
			object.add(new BasicNameValuePair("emailAddress", email.getText().toString()));
			object.add(new BasicNameValuePair("preferredLocationId", locationId));
			object.add(new BasicNameValuePair("deviceType", "Android"));
		}
		
		return object;
	
	}
	
	@Override
	public String createUrl() {
		// No URL is supplied, so MessageServices receives null here.
		return null;
	}

	@Override
	public void onResponse(StarMessage message) {
		
		// Only the registration reply acts; replies during ALPHA are ignored. IS_FIRST_LAUNCH is
		// set to "0" before HomeActivity opens and this screen finishes.
		if(requestType==RequestType.BETA){
			
			DatabaseHandler.getInstance().updateSettingValue("IS_FIRST_LAUNCH", "0");
			
		
			startActivity(new Intent(this, HomeActivity.class));
			this.finish();
		}
	}
	
	/**
	 * The received list is not read.
	 */
	@Override
	public void onResponse(StarMessage status, List<?> data) {
		// Called once with the stored locations and once with the stored branches; the spinners
		// are filled again from the database each time.
		runOnUiThread(prepairLocations);
		
	}
	
	@Override
	public void sendRequest() {
		
		
		// A failure to show the dialog is printed and does not stop the request.
		try{
			StarProgressDialog.getInstanse().showDialog(this,null);
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// One service is created per call, chosen by requestType. If requestType is null, nothing
		// is sent, but the dialog is still shown.
		if(requestType == RequestType.ALPHA){
			new LocationServices(GeneralSettings.getInstanse().getBaseURL(),createPostObject(), this, NetworkConnection.POST);
			
		}
		 if(requestType == RequestType.BETA){
			new MessageServices(createUrl(),createPostObject(), this, NetworkConnection.POST,null);

		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int index, long arg3) {
		// A new location disables the branch spinner until prepairBranches re-enables it with that
		// location's branches.
		if (parent == locationSpinner)
		{
			locationId = locationList.get(index).getId();
			branchSpinner.setEnabled(false);
			runOnUiThread(prepairBranches);
		}
		
		if(parent == branchSpinner)
		{
			// Uses the spinner's current position, which equals index when the branch spinner is
			// the parent.
			branchId = branchList.get(branchSpinner.getSelectedItemPosition()).getId().toString();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Analytics tracking starts here and stops in onStop.
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	public void onStop() {
		super.onStop();
		
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
