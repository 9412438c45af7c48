/*
 * Handles the form step for mailing address, permanent address and city for one EndUserDetail
 * record passed in through the fragment's arguments. setArguments pulls the record out of the
 * bundle. onActivityCreated binds the fields and fills the city spinner from a string array
 * resource. onResume copies the record's stored values into each new view once. Next checks the
 * mailing address and city, saves the fields and a form date to the database, and passes the
 * updated record to the account details step. Previous and back both pop the back stack.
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MCBLiteMalingDetailsFragment extends MCBLiteBaseFragment {

	private Activity activity;
	private View view;
	private EditText editTextMalingAdd;
	private EditText editTextpermanentAdd;
	private Button buttonNext;
	private Button buttonprevious;
	private ImageButton imageButtonback;
	private EndUserDetail endUserDetail;
	private Spinner spinnerCity;
	private String[] cityArray;
	private ArrayList<SpinerModel> cityList;
	private SpinnerAdapter citySpinnerAdapter;
	private boolean filled;
	private static MCBLiteMalingDetailsFragment fragment;

	/**
	 * Reuses the static instance when one exists and hands it the new bundle, which replaces
	 * endUserDetail through setArguments.
	 */
	public static MCBLiteMalingDetailsFragment newInstance(Bundle b) {
		if (fragment == null) {
			fragment = new MCBLiteMalingDetailsFragment();
		}
		fragment.setArguments(b);
		return fragment;
	}

	/**
	 * Always creates a fresh instance with no record; endUserDetail stays null until arguments are
	 * set.
	 */
	public static MCBLiteMalingDetailsFragment newInstance() {

		fragment = new MCBLiteMalingDetailsFragment();

		return fragment;
	}

	public MCBLiteMalingDetailsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	/**
	 * Overridden so every bundle, including one from newInstance(Bundle), updates endUserDetail at
	 * once. A null bundle leaves the previous record in place.
	 */
	@Override
	public void setArguments(Bundle b) {
		super.setArguments(b);
		if (b != null) {
			endUserDetail = b
					.getParcelable(EndUserDetail.class.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Requires endUserDetail to be set beforehand. It fills each new view once from the
		// stored values, including the saved spinner position, so that what was typed since then
		// stays when the app comes back from the background.
		EndUserDetail userDetail = endUserDetail;
		if (filled)
			return;
		filled = true;
		editTextMalingAdd.setText(userDetail.getMailingAddress());
		spinnerCity.setSelection(userDetail.getSpinnerCityPos(), true);
		editTextpermanentAdd.setText(userDetail.getPermanentAddress());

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mcb_lite_form_5, container, false);
		// Reset for each new view; for example, a return through the back stack rebuilds the view,
		// and onResume refills it from the record.
		filled = false;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		editTextMalingAdd = (EditText) view
				.findViewById(R.id.editText_MailingAdd);
		editTextpermanentAdd = (EditText) view
				.findViewById(R.id.editText_PermanentAdd);
		buttonNext = (Button) view.findViewById(R.id.button_form5_Next);
		buttonprevious = (Button) view.findViewById(R.id.button_form5_previous);
		buttonNext.setOnClickListener(new ButtonClickListner());
		buttonprevious.setOnClickListener(new ButtonClickListner());
		imageButtonback = (ImageButton) view
				.findViewById(R.id.imageButton_form5_back);
		imageButtonback.setOnClickListener(new ButtonClickListner());
		cityArray = getResources().getStringArray(R.array.city_array);
		spinnerCity = (Spinner) view.findViewById(R.id.spinner_CityName);

		cityList = populateList(cityArray);

		citySpinnerAdapter = new SpinnerAdapter(
				activity.getApplicationContext(),
				android.R.layout.simple_spinner_item, cityList);

		spinnerCity.setAdapter(citySpinnerAdapter);

		spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// The spinner's first child is its displayed selection. When it shows the city
				// prompt, it is greyed out; any real city is shown in black.
				TextView textView = (TextView) parent.getChildAt(0);
				final String text = textView.getText().toString().trim();

				if (text
						.equals(getResources().getString(R.string.city_prompt))) {
					textView.setTextColor(Color.rgb(128, 128, 128));

				} else {
					textView.setTextColor(Color.BLACK);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Creates one SpinerModel per string, in array order, so a saved spinner position maps back to
	 * the same city index.
	 */
	private ArrayList<SpinerModel> populateList(String[] array) {
		ArrayList<SpinerModel> list = new ArrayList<SpinerModel>();
		for (int i = 0; i < array.length; i++) {
			SpinerModel sm = new SpinerModel(array[i]);
			list.add(sm);
		}
		return list;
	}

	private class ButtonClickListner implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (v == buttonNext) {

				String city = String.valueOf(spinnerCity.getSelectedItem());

				// Moving on requires a non-empty mailing address and a city whose string form,
				// once trimmed, is at least 3 characters long and is not the prompt. For example,
				// "AB" fails and shows "Please select city". The permanent address is not checked.
				if (!CommonUtilities.isEditTextEmpty(editTextMalingAdd)
						&& city.toString().trim().length() >= 3
						&& !city.toString()
								.trim()
								.equals(getResources().getString(
										R.string.city_prompt))) {

					MCBLiteAccountDetailsFragment fragment = MCBLiteAccountDetailsFragment
							.newInstance();								
					EndUserDetail userDetail = endUserDetail;
										
					// Stamps the record with the current time, formatted by the pattern in
					// form_date_formate in the default locale.
					Calendar c = Calendar.getInstance();		
					SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.form_date_formate),Locale.getDefault());		
					userDetail.setFormDate(sdf.format(c.getTime()));				
					userDetail.setPermanentAddress(editTextpermanentAdd.getText().toString().trim());
					userDetail.setCity(city);
					// The spinner position is stored along with the city text so that onResume can
					// restore the same selection.
					userDetail.setSpinnerCityPos(spinnerCity.getSelectedItemPosition());
					userDetail.setMailingAddress(editTextMalingAdd.getText().toString().trim());				
					// The record returned by the update, not the local one, is what gets passed on
					// to the next step.
					userDetail = ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext())
							.updateEndUserDetail(userDetail);
					Bundle bundle = new Bundle();		
					bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
					
					fragment.setArguments(bundle);		
					((HomeActivity) activity).launchFragment(fragment,getResources().getString(R.string.mcb_lite_header_title));
						
				} else {
					// Only one message is shown per click: the city error takes priority, and a
					// missing mailing address is reported only when the city is valid.
					if (city.toString().trim().length() < 3 || city.toString().trim()
							.equals(getResources().getString(R.string.city_prompt))) {
						Toast.makeText(activity, "Please select city",Toast.LENGTH_SHORT).show();
					} else if (CommonUtilities.isEditTextEmpty(editTextMalingAdd)) {
						Toast.makeText(activity,
								"Please enter mailing address", Toast.LENGTH_SHORT)
								.show();
						editTextMalingAdd.requestFocus();
					}

				}
			}
			// Previous and the back image button act the same, popping the back stack immediately
			// without saving what was typed.
			if (v == buttonprevious) {
				((HomeActivity) activity).
				getFragmentManag().popBackStackImmediate();
				
			}
			if (v == imageButtonback) {				
				((HomeActivity) activity).
				getFragmentManag().popBackStackImmediate();	
			}

		}
	}
}
