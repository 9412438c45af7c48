/*
 * Lets the user toggle push notifications, edit a stored phone number and email, send feedback by
 * email, share the app, log out, and choose a location and then a branch. All of these are saved
 * as key/value settings through DatabaseHandler. The host must be a HomeActivity, because the
 * spinner listeners call its reloadData. onActivityCreated reads the saved values, binds the views
 * and runs makeLocationList, which fills the location spinner and then runs makeBranchList for the
 * chosen locationId. Location changes rebuild the branch list, and every branch choice writes
 * BRANCH_ID and copies it into GeneralSettings.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.activities.ShareAppActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Branch;
import com.seldeza.iReady2Sell.model.Location;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.model.StarMessage;
import com.star.utils.StarUtils;

import java.util.ArrayList;

public class Settings extends StarFragment implements View.OnClickListener{

	private ImageView radioView;
	private ImageView editProfile;
	private Button feedback;
	/**
	 * Follows the saved PUSH_NOTIFICATIONS value; true only when that value equals "1", and
	 * flipped together with it in onClick.
	 */
	private boolean isEnabled = false;
	private ImageButton shareApp;
	private EditText phoneField;
	private EditText email;
	private TextView done;
	private ImageView logoutUser;
	private Spinner locationSpinner;
	private Spinner  branchSpinner;
	private ArrayAdapter<CharSequence> branchAdapter;
	private ArrayAdapter<CharSequence> locationAdapter;
	private ArrayList<Branch> branchList =new ArrayList<Branch>();
	protected ArrayList<Location> locationList=new ArrayList<Location>();
	
	/**
	 * Id of the location whose branches makeBranchList loads; starts from the saved LOCATION_ID
	 * and then follows the spinner.
	 */
	private String locationId;
	private ArrayList<CharSequence> locationNames;
	private ArrayList<CharSequence> branchNames;
	/**
	 * Saved branch id used to restore the branch spinner; replaced by whichever branch
	 * makeBranchList settles on.
	 */
	private String branchId;
	private Activity activity;
	InternetConnectionDetector detector;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.app_settings, container,
				false);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		// Setting header
		TextView title = (TextView) getActivity().findViewById(R.id.home_title);
		title.setVisibility(View.VISIBLE);
		title.setText(getResources().getString(R.string.mcb_lite_header_title));
		TextView mcbLiteTitle = (TextView) getActivity().findViewById(R.id.home_title1);
		mcbLiteTitle.setVisibility(View.GONE);
		
		// Views are looked up through the activity, so they must be part of its current view
		// hierarchy.
		radioView = (ImageView) activity.findViewById(R.id.push_radio);
		radioView.setOnClickListener(this);
		// Any stored value other than "1" (ignoring case) leaves the switch off, showing the
		// layout's default image.
		if(DatabaseHandler.getInstance().getValueAgainstKey("PUSH_NOTIFICATIONS").equalsIgnoreCase("1")){
			isEnabled = true;
			radioView.setImageResource(R.drawable.radio_enable);
		}
		TextView t = (TextView) activity.findViewById(R.id.home_title);
		t.setText("Settings");
		FrameLayout cart = (FrameLayout) activity.findViewById(R.id.top_menu_cart);
		cart.setVisibility(View.INVISIBLE);
		
		// Setting Profile
		editProfile = (ImageView) activity.findViewById(R.id.edit_profile);
		editProfile.setOnClickListener(this);
		phoneField = (EditText) activity.findViewById(R.id.namefield);
		String phone = DatabaseHandler.getInstance().getValueAgainstKey("PHONE");
		// Only a non-blank stored value replaces the field text; trim makes whitespace-only values
		// count as empty.
		if(phone.trim().length()>0){
			phoneField.setText(phone);
		}
		email = (EditText) activity.findViewById(R.id.emailfield);
		String emailStr = DatabaseHandler.getInstance().getValueAgainstKey("EMAIL");
		if(emailStr.trim().length()>0){
			email.setText(emailStr);
		}
		done = (TextView) activity.findViewById(R.id.done);
		done.setOnClickListener(this);
		
		feedback = (Button) activity.findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		
		shareApp = (ImageButton) activity.findViewById(R.id.share_btn);
		shareApp.setOnClickListener(this);
		
		logoutUser = (ImageView) activity.findViewById(R.id.logout);
		logoutUser.setOnClickListener(this);
		
		locationId = DatabaseHandler.getInstance().getValueAgainstKey("LOCATION_ID");
		branchId = DatabaseHandler.getInstance().getValueAgainstKey("BRANCH_ID");
		// GeneralSettings gets the saved branch before the spinners are built, so it holds a value
		// even if no list loads.
		GeneralSettings.getInstanse().setBranchId(branchId);
		detector = new InternetConnectionDetector(activity.getApplicationContext());
		// On the main thread runOnUiThread runs makeLocationList immediately, so both spinners are
		// filled before this method returns.
		activity.runOnUiThread(makeLocationList);
	}

	
	@Override
	public void onClick(View view) {
		if(view==radioView){
			// Each tap flips the switch; the early returns stop the second check from undoing the
			// first.
			if(!isEnabled){
				radioView.setImageResource(R.drawable.radio_enable);
				DatabaseHandler.getInstance().updateSettingValue("PUSH_NOTIFICATIONS", "1");
				isEnabled = true;
				return;
			}
			if(isEnabled){
				radioView.setImageResource(R.drawable.radio_disable);
				DatabaseHandler.getInstance().updateSettingValue("PUSH_NOTIFICATIONS", "0");
				isEnabled = false;
				return;
			}
		}
		
		if(view==feedback){
			try{
				// The email chooser opens only with a connection; otherwise the tap just shows a
				// toast.
				if(detector.isConnectedToIntenet()){
					Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.fromParts("mailto",getString(R.string.suggestion_and_feedback_email), null));
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Suggestions & Feedback");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
					startActivity(Intent.createChooser(emailIntent, "Select client"));
				}
				else
					Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
			}catch(ActivityNotFoundException e){
				e.printStackTrace();
				Toast.makeText(activity, "Please install an email client", Toast.LENGTH_LONG).show();
			}
			return;
		}
		
		// Unlocks both fields and shows done; the checks that follow compare against other views,
		// so nothing else runs for this tap.
		if(view==editProfile){
			phoneField.setEnabled(true);
			email.setEnabled(true);
			done.setVisibility(View.VISIBLE);
		}
		
		if(view==done){
			// Saving happens only when validateInput passes; otherwise the fields stay editable
			// and the message is shown.
			StarMessage validation = validateInput();
			if(validation.getStatus()){
				DatabaseHandler.getInstance().updateSettingValue("PHONE", phoneField.getText().toString());
				DatabaseHandler.getInstance().updateSettingValue("EMAIL", email.getText().toString());
				
				phoneField.setEnabled(false);
				email.setEnabled(false);
				
				done.setVisibility(View.INVISIBLE);
				InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			else{
				activity.runOnUiThread(new StarUtils().showMessage("Warning", validation.getMessage(), activity));
			}
		}
		else if(view==logoutUser){
			// Utils.showMessage is handed action, the runnable that writes LOGIN = 0 and shows the
			// logged-out toast.
			activity.runOnUiThread(new Utils().showMessage("Warning","Are you sure you want to logout?",activity, action));
		}else if(view==shareApp){
			startActivity(new Intent(activity,ShareAppActivity.class));
		}
	}
	
	/**
	 * Starts valid and fails on a non-empty phone shorter than 11 characters, or on a non-empty
	 * email that StarUtils rejects; empty fields pass. When both fail, the email message is kept
	 * because it is set last. Example: phone "12345" with a blank email gives status false and the
	 * phone message.
	 */
	public StarMessage validateInput(){
		StarMessage result = new StarMessage(); 
		result.setStatus(true);
		if(!CommonUtilities.isEditTextEmpty(phoneField)){
			if(phoneField.getText().toString().length()<11){
				result.setStatus(false);
				result.setMessage("Please enter valid phone number");
			}
		}
		if(email.getText().toString().length()>0){
			if(!new StarUtils().isEmailValid(email.getText().toString())){
				result.setStatus(false);
				result.setMessage("Please enter valid email address");
			}
		}
		return result;
	}

	Runnable action =new Runnable() {
		public void run() {
			DatabaseHandler.getInstance().updateSettingValue("LOGIN", "0");
			Toast.makeText(activity, "Loged Out.", Toast.LENGTH_LONG).show();
		}
	};
	
	/**
	 * Loads locations, restores the saved one and then builds the branches; an exception during
	 * loading is printed and the branch list is still built.
	 */
	Runnable makeLocationList =new Runnable() {
		
		public void run() {
			locationSpinner = (Spinner) activity.findViewById(R.id.lSelect);
			locationList=new ArrayList<Location>();
			try {
				locationNames= new ArrayList<CharSequence>();
				locationList=DatabaseHandler.getInstance().getLocations();
				// With no locations the spinner gets no adapter, and makeBranchList below still
				// runs with the saved locationId.
				if(locationList.size()>0){
					for (int i = 0; i < locationList.size(); i++) {
						locationNames.add(locationList.get(i).getName());
					}
					locationAdapter = new ArrayAdapter<CharSequence>(activity,android.R.layout.simple_spinner_item, locationNames);
					locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					locationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		
						@Override
						public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
							// locationId is updated before makeBranchList runs, so the branch
							// spinner lists the branches of the new location.
							locationId = locationList.get(position).getId();
							DatabaseHandler.getInstance().updateSettingValue("LOCATION_ID", locationList.get(locationSpinner.getSelectedItemPosition()).getId().toString());
							GeneralSettings.getInstanse().setLocationId(DatabaseHandler.getInstance().getValueAgainstKey("LOCATION_ID"));
							activity.runOnUiThread(makeBranchList);
							((HomeActivity)activity).reloadData();
						}
		
						@Override
						public void onNothingSelected(AdapterView<?> arg0) { }
		
					});
					locationSpinner.setAdapter(locationAdapter);
					// Restores the saved location by id; with no match the spinner keeps its first
					// entry. Example: saved id 7 with listed ids 3 and 5 selects index 0, and the
					// next line sets locationId to 3.
					for (int i = 0; i < locationList.size(); i++) {
						if(locationList.get(i).getId().equalsIgnoreCase(locationId)){
							locationSpinner.setSelection(i);
						}
					}
					locationId=locationList.get(locationSpinner.getSelectedItemPosition()).getId();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Runs whether or not locations loaded, using the current locationId.
			activity.runOnUiThread(makeBranchList);
		}
	};
	
	Runnable makeBranchList =new Runnable() {
		
		public void run() {
			// Names are rebuilt from scratch on each call, since a location change replaces the
			// whole branch list.
			branchNames= new ArrayList<CharSequence>();
			branchList=DatabaseHandler.getInstance().getBranches(locationId);
			branchSpinner = (Spinner) activity.findViewById(R.id.bSelect);
			
			for(int i=0;i<branchList.size();i++){
				branchNames.add(branchList.get(i).getName().toString());
			}
			
			// branchAdapter is null on the first call, and the empty catch absorbs that; on later
			// calls the old adapter is emptied before being replaced.
			try{
			branchAdapter.clear();
			}catch(Exception e){}
			
			branchAdapter = new ArrayAdapter<CharSequence>(activity,android.R.layout.simple_spinner_item, branchNames);
			branchAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			branchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {
					// Saves the chosen branch to the database and GeneralSettings, then asks
					// HomeActivity to reload.
					branchId=branchList.get(branchSpinner.getSelectedItemPosition()).getId().toString();
					DatabaseHandler.getInstance().updateSettingValue("BRANCH_ID", branchId);
					GeneralSettings.getInstanse().setBranchId(branchId);
					((HomeActivity)activity).reloadData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) { }

			});
			branchSpinner.setAdapter(branchAdapter);
			// Restores the saved branch by id. If none of this location's branches matches, the
			// spinner stays on its first branch, which is saved here and replaces BRANCH_ID; a
			// location with no branches saves an empty BRANCH_ID.
			for(int i=0;i<branchList.size();i++){
				if(branchList.get(i).getId().equalsIgnoreCase(branchId)){
					branchSpinner.setSelection(i);
				}
			}
			branchId = branchList.isEmpty() ? "" : branchList.get(branchSpinner.getSelectedItemPosition()).getId();
			DatabaseHandler.getInstance().updateSettingValue("BRANCH_ID", branchId);
			GeneralSettings.getInstanse().setBranchId(branchId);
		}
	};
}
