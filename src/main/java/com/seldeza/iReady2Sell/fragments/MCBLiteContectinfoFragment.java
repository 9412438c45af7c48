/*
 * Runs the contact step of a multi-screen form: email, an 11-character mobile number, a mobile
 * operator picked from a spinner, and office, residence and fax numbers that must be either empty
 * or 11 characters. Saved values arrive as an EndUserDetail parcelable in the arguments.
 * setArguments reads them, onActivityCreated binds the views, and onResume then writes the values
 * into those views. On Next the inputs are checked, copied into the detail with a device UUID and
 * a formatted date, and saved through ORMLiteDataManager; the returned detail is passed to the
 * mailing-details fragment in its arguments. A static field holds the shared instance from
 * newInstance until onDestroy.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.SpinnerAdapter;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.model.SpinerModel;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.DeviceUuidFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MCBLiteContectinfoFragment extends MCBLiteBaseFragment {

	/**
	 * Shared instance: newInstance(Bundle) reuses it when set, newInstance() always replaces it,
	 * and onDestroy clears it.
	 */
	private static MCBLiteContectinfoFragment fragment;
	private Activity activity;
	/**
	 * Form data carried between steps; null until arguments bring a detail or an accepted Next
	 * creates one.
	 */
	private EndUserDetail endUserDetail;
	private View view;
	/**
	 * Per-view flag, set in onResume and cleared in onCreateView.
	 */
	private boolean filled;

	private Button buttonNext;
	private Button buttonPrevious;
	private ImageButton imageButtonBack;
	private Spinner spinnerMobileOperator;
	private EditText editTextMobileNumber;
	private EditText editTextEmail;
	private EditText editTextofficeNo;
	private EditText editTextResidenceNo;
	private EditText editTextfaxNo;

	private String[] cityArray;
	private String[] mnoArray;
	private ArrayList<SpinerModel> cityList;
	private ArrayList<SpinerModel> mnoList;

	@SuppressWarnings("rawtypes")
	private SpinnerAdapter citySpinnerAdapter;
	@SuppressWarnings("rawtypes")
	private SpinnerAdapter mnoSpinnerAdapter;

	/**
	 * Unlike the no-argument variant, this keeps any existing instance and only swaps its
	 * arguments, which also reloads endUserDetail through the setArguments override.
	 */
	public static MCBLiteContectinfoFragment newInstance(Bundle typeBundle) {
		if (fragment == null) {
			fragment = new MCBLiteContectinfoFragment();
		}
		fragment.setArguments(typeBundle);
		return fragment;
	}

	public static MCBLiteContectinfoFragment newInstance() {
		fragment = new MCBLiteContectinfoFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts, the application context and the casts to HomeActivity in the click
		// handler.
		this.activity = activity;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
			// The key is the class's toString, the same expression Next uses when passing the
			// saved detail on, so both sides must keep it identical; a bundle without that entry
			// leaves endUserDetail null.
			endUserDetail = args.getParcelable(EndUserDetail.class.toString());
		}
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mcb_lite_form_1, container, false);
		filled = false;

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onActivityCreated has bound the views, so the saved values can be written
		// back into them, once for each new view, so that what was typed since then stays when
		// the app comes back from the background.
		if (endUserDetail != null && !filled) {
			filled = true;
			editTextEmail.setText(endUserDetail.getEmailAddress());
			editTextMobileNumber.setText(endUserDetail.getMobileNumber());
			// The stored position, not the operator text, restores the spinner row, which works
			// because mnoList keeps the resource array's order.
			spinnerMobileOperator.setSelection(endUserDetail.getSpinnerMobOpPos(),true);
			editTextfaxNo.setText(endUserDetail.getFaxNumber());
			editTextofficeNo.setText(endUserDetail.getOfficePhone());
			editTextResidenceNo.setText(endUserDetail.getResidencePhone());
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		cityArray = getResources().getStringArray(R.array.city_array);
		mnoArray = getResources().getStringArray(R.array.mobile_operators_arrays);
		// One SpinerModel per operator string, in array order, so a saved position maps back to
		// the same operator.
		mnoList = populateList(mnoArray);
		buttonNext = (Button) view.findViewById(R.id.button_form1_next);
		// One listener class serves all three buttons and tells them apart by comparing the
		// clicked view with these fields.
		buttonNext.setOnClickListener(new ButtonClickListner());
		buttonPrevious = (Button) view.findViewById(R.id.button_form1_previous);
		buttonPrevious.setOnClickListener(new ButtonClickListner());
		imageButtonBack = (ImageButton) view.findViewById(R.id.imageButtonForm1);
		imageButtonBack.setOnClickListener(new ButtonClickListner());
		editTextMobileNumber = (EditText) view.findViewById(R.id.editTextMobileNumber);
		editTextEmail = (EditText) view.findViewById(R.id.editTextEmailAddress);
		
		editTextofficeNo=(EditText)view.findViewById(R.id.editText_OfficePhone);
		editTextResidenceNo=(EditText)view.findViewById(R.id.editText_ResidencePhone);
		editTextfaxNo=(EditText)view.findViewById(R.id.editText_Fax_No);
		
		spinnerMobileOperator = (Spinner) view.findViewById(R.id.spinner_mobile_operator);
		mnoSpinnerAdapter = new SpinnerAdapter(activity.getApplicationContext(),
				android.R.layout.simple_spinner_item, mnoList);
		spinnerMobileOperator.setAdapter(mnoSpinnerAdapter);
		spinnerMobileOperator.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Grey out the prompt entry, show real operators in black
				TextView textView = (TextView) parent.getChildAt(0);
				String mno = textView.getText().toString().trim();
			    // Matched by trimmed text rather than position, so the prompt is recognised
			    // wherever it sits in the array.
			    if (mno.equals(getResources().getString(R.string.mobile_operators_prompt))) {
			    	textView.setTextColor(Color.rgb(128, 128, 128));
			    }
			    else
			    {
			    	textView.setTextColor(Color.BLACK);
			    }
				
			}
		});
			
	}

	/**
	 * Wraps each string in a SpinerModel; an empty array gives an empty list.
	 */
	private ArrayList<SpinerModel> populateList(String[] mnoArray) {
		SpinerModel typicalSpinnerItem;
		ArrayList<SpinerModel> customList = new ArrayList<SpinerModel>();
		for (int i = 0; i < mnoArray.length; i++) {
			typicalSpinnerItem = new SpinerModel(mnoArray[i]);
			customList.add(typicalSpinnerItem);
		}
		return customList;
	}

	private class ButtonClickListner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == buttonNext) {
				
				// The selected item's string form is what gets checked against the prompt and
				// later stored as the operator.
				String mobileOperator = String.valueOf(spinnerMobileOperator.getSelectedItem());

				// Fast path where every rule holds at once: the paired >= 11 and <= 11 checks
				// demand exactly 11 characters after trimming, so "03001234567" passes while "0300
				// 1234567" (12) fails, since trim strips only the ends. Office, residence and fax
				// pass when empty or exactly 11, and the operator must be at least 3 characters
				// and not the prompt.
				if (CommonUtilities.isEditTextEmpty(editTextEmail) == false
						&& CommonUtilities.isValidEmail(editTextEmail)
						&& CommonUtilities.isEditTextEmpty(editTextMobileNumber) == false
						&& editTextMobileNumber.getText().toString().trim().length() >= 11
						&& editTextMobileNumber.getText().toString().trim().length() <= 11
						&& (CommonUtilities.isEditTextEmpty(editTextfaxNo) == true
								|| editTextfaxNo.getText().toString().trim().length() >= 11
								&& editTextfaxNo.getText().toString().trim().length() <= 11)
						&& (CommonUtilities.isEditTextEmpty(editTextResidenceNo) == true
								|| editTextResidenceNo.getText().toString().trim().length() >= 11
								&& editTextResidenceNo.getText().toString().trim().length() <= 11)
						&& (CommonUtilities.isEditTextEmpty(editTextofficeNo) == true
								|| editTextofficeNo.getText().toString().trim().length() >= 11
								&& editTextofficeNo.getText().toString().trim().length() <= 11)
						&& mobileOperator.toString().trim().length() >= 3 
						&& mobileOperator.toString().trim().equals(getResources().getString(R.string.mobile_operators_prompt))!=true) {
					
					// A fresh instance for the next step; its arguments are set only after the
					// detail has been saved.
					MCBLiteMalingDetailsFragment fragment = MCBLiteMalingDetailsFragment.newInstance();
				
					if (endUserDetail == null) {
						// With no incoming detail, this step starts a new record.
						endUserDetail = new EndUserDetail();
					}
					// Each accepted Next stamps the current device's UUID and overwrites any
					// earlier contact values on the detail.
					String deviceUUID = new DeviceUuidFactory(activity.getApplicationContext()).getDeviceUuid();
					System.out.println("Device UUID = " + deviceUUID);
					endUserDetail.setDeviceUUID(deviceUUID);
					endUserDetail.setMobileOperator(mobileOperator);
					endUserDetail.setMobileNumber(editTextMobileNumber.getText().toString().trim());
					endUserDetail.setEmailAddress(editTextEmail.getText().toString().trim());
					// The position is stored next to the operator text so onResume can restore the
					// selection.
					endUserDetail.setSpinnerMobOpPos(spinnerMobileOperator.getSelectedItemPosition());
					endUserDetail.setFaxNumber(editTextfaxNo.getText().toString().trim());
					endUserDetail.setResidencePhone(editTextResidenceNo.getText().toString().trim());
					endUserDetail.setOfficePhone(editTextofficeNo.getText().toString().trim());
					
					String strFormDate;
					Calendar calendar = Calendar.getInstance();
					// The pattern comes from a string resource and is applied in the default
					// locale to the time Next was accepted.
					SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.form_date_formate), Locale.getDefault());
					strFormDate = sdf.format(calendar.getTime());

					endUserDetail.setFormDate(strFormDate);
					// The next fragment receives the detail returned by updateEndUserDetail, not
					// the local object.
					EndUserDetail savedDetail = ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext()).updateEndUserDetail(endUserDetail);

					Bundle args = new Bundle();
					args.putParcelable(EndUserDetail.class.toString(), savedDetail);
					fragment.setArguments(args);
					((HomeActivity) activity).launchFragment(fragment, getResources().getString(R.string.mcb_lite_header_title));
				} else if (CommonUtilities.isEditTextEmpty(editTextMobileNumber) == false
						&& editTextMobileNumber.getText().toString().trim().length() >= 11
						&& editTextMobileNumber.getText().toString().trim().length() <= 11) {
					
					// The mobile number is valid here. The remaining checks run in a fixed order
					// (operator, then email, then optional numbers), and only the first failure
					// gets a toast and focus.
					if (mobileOperator.toString().trim().length() >= 3 
							&& mobileOperator.toString().trim().equals(getResources().getString(R.string.mobile_operators_prompt))!=true) {
						
						if (CommonUtilities.isEditTextEmpty(editTextEmail) == false
								&& CommonUtilities.isValidEmail(editTextEmail)) {
							
							// Reached only when the fast path failed on an optional number, so the
							// first wrong one among office, residence and fax is reported. For
							// example, a 10-character office number is reported even if fax is
							// also wrong.
							if (CommonUtilities.isEditTextEmpty(editTextofficeNo) == false
									&& editTextofficeNo.getText().toString().trim().length() < 11
									|| editTextofficeNo.getText().toString().trim().length() > 11) {
								Toast.makeText(activity, "Please enter valid office number", Toast.LENGTH_SHORT).show();
								editTextofficeNo.requestFocus();
							} else if (CommonUtilities.isEditTextEmpty(editTextResidenceNo) == false
									&& (editTextResidenceNo.getText().toString().trim().length() < 11
									|| editTextResidenceNo.getText().toString().trim().length() > 11)) {
								Toast.makeText(activity,"Please enter valid residence number", Toast.LENGTH_SHORT).show();
								editTextResidenceNo.requestFocus();
							} else if (CommonUtilities.isEditTextEmpty(editTextfaxNo) == false
									&& (editTextfaxNo.getText().toString().trim().length() < 11
									|| editTextfaxNo.getText().toString().trim().length() > 11)) {
								Toast.makeText(activity,"Please enter valid fax number", Toast.LENGTH_SHORT).show();
								editTextfaxNo.requestFocus();
							}
						} else {
							if (CommonUtilities.isEditTextEmpty(editTextEmail)) {
								Toast.makeText(activity, "Please enter email address", Toast.LENGTH_SHORT).show();
							} else {
								if (CommonUtilities.isValidEmail(editTextEmail) == false) {
									Toast.makeText(activity, "Please enter a valid email address", Toast.LENGTH_SHORT).show();
								}
							}
							// Focus returns to the email field whether it was empty or malformed.
							editTextEmail.requestFocus();
						}
					} else {
						// Shown both for the prompt row and for operator text shorter than three
						// characters.
						Toast.makeText(activity,"Please select mobile operator", Toast.LENGTH_SHORT).show();
					}
				} else {
					// An empty mobile field gets one message; any other wrong length, such as 10
					// or 12 characters, gets the other.
					if (CommonUtilities.isEditTextEmpty(editTextMobileNumber)) {
						Toast.makeText(activity,"Please enter mobile number", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(activity,"Please enter a valid mobile number", Toast.LENGTH_SHORT).show();
					}
					editTextMobileNumber.requestFocus();
				}
			}
			// Pops the back stack at once through HomeActivity's fragment manager, without copying
			// the current inputs into endUserDetail or saving them.
			if (view == buttonPrevious) {
				((HomeActivity) activity).getFragmentManag().popBackStackImmediate();
			}

			// Same action as Previous, so both controls leave the step the same way.
			if (view == imageButtonBack) {
				((HomeActivity) activity).getFragmentManag().popBackStackImmediate();
			}
		}
	}
}
