/*
 * One step of a form in which the user picks a customer type and enters an account number only
 * when the second spinner entry is chosen. The record being filled, an EndUserDetail, arrives
 * through the arguments and is pulled out in setArguments. On Next, the entry is checked, the
 * record gets the type, account number, spinner position, completion flag and today's date, and it
 * is saved through ORMLiteDataManager. The preview fragment then opens with the saved record.
 * Previous and back both pop the back stack. newInstance(Bundle) reuses a static instance, which
 * onDestroy clears.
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

public class MCBLiteAccountDetailsFragment extends MCBLiteBaseFragment {

	private EditText editTextAccountNo;
	private Spinner spinnerCustomer;
	private String[] customerArray;
	private ArrayList<SpinerModel> list;
	private SpinnerAdapter spinnerAdapter;
	private ImageButton imageButtonback;
	private Button buttonprevious;
	private Button buttonNext;
	private static MCBLiteAccountDetailsFragment fragment;
	private Activity activity;
	/**
	 * True exactly while spinner position 1 is selected and the account field is shown; Next
	 * checks the number's length only then.
	 */
	private boolean isACVisible;
	/**
	 * The record from the arguments. Next changes this same object before saving it.
	 */
	private EndUserDetail endUserDetail;
	private View view;
	/**
	 * Reset in onCreateView, so onResume restores the saved values once for each new view.
	 */
	private boolean filled;

	/**
	 * Reuses the cached instance and gives it new arguments, which also resets endUserDetail
	 * through setArguments.
	 */
	public static MCBLiteAccountDetailsFragment newInstance(Bundle arguments) {
		if (fragment == null) {
			fragment = new MCBLiteAccountDetailsFragment();
		}
		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Always creates a new instance and makes it the cached one.
	 */
	public static MCBLiteAccountDetailsFragment newInstance() {
		fragment = new MCBLiteAccountDetailsFragment();

		return fragment;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
			// The key is the class's toString text, the same key Next uses when handing the record
			// to the preview. Null args leave endUserDetail unchanged.
			endUserDetail = args.getParcelable(EndUserDetail.class.toString());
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept in a field because onActivityCreated looks up the child views through it.
		view = inflater.inflate(R.layout.mcb_lite_form_4, container, false);
		filled = false;
		return view;
	}

	/**
	 * Restores the saved account number and customer choice, once for each new view, so that what
	 * was typed since then stays when the app comes back from the background. Nothing is restored
	 * when no record came with the arguments.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (endUserDetail != null && !filled) {
			filled = true;
			editTextAccountNo.setText(endUserDetail.getMyAccountNumber());
			spinnerCustomer.setSelection(endUserDetail.getSpinnerCusPosition(),
					true);
			// Applies the same position-1 rule as the selection listener, so the field matches the
			// restored choice without depending on when the listener fires.
			if (spinnerCustomer.getSelectedItemPosition() == 1) {
				editTextAccountNo.setEnabled(true);
				editTextAccountNo.setVisibility(View.VISIBLE);
				isACVisible = true;
			} else {
				editTextAccountNo.setEnabled(false);
				editTextAccountNo.setText(null);
				editTextAccountNo.setVisibility(View.GONE);
				isACVisible = false;
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		editTextAccountNo = (EditText) view.findViewById(R.id.editText_accountNo);
		spinnerCustomer = (Spinner) view.findViewById(R.id.spinner_customer);
		// Array entries become spinner rows in the same order, so position 1 is the array's second
		// entry.
		customerArray = getResources().getStringArray(R.array.customer_array);
		list = populateList(customerArray);

		spinnerAdapter = new SpinnerAdapter(activity.getApplicationContext(),
				android.R.layout.simple_spinner_item, list);
		spinnerCustomer.setAdapter(spinnerAdapter);
		// Right after setAdapter the selection is the first row, or none for an empty array. The
		// field therefore starts hidden until the user or onResume picks position 1.
		if (spinnerCustomer.getSelectedItemPosition() == 1) {
			editTextAccountNo.setEnabled(true);
			editTextAccountNo.setVisibility(View.VISIBLE);
			isACVisible = true;
		} else {
			editTextAccountNo.setEnabled(false);
			editTextAccountNo.setVisibility(View.GONE);
			editTextAccountNo.setText(null);
			isACVisible = false;
		}
		spinnerCustomer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Child 0 is the selected view the spinner shows. It is greyed when it holds the
				// prompt text, so the prompt looks like a hint.
				TextView textView = (TextView) parent.getChildAt(0);
				String customerType = textView.getText().toString().trim();
				if (customerType.equals(getResources().getString(R.string.cuntomer_prompt))) {
					textView.setTextColor(Color.rgb(128, 128, 128));
				} else {
					textView.setTextColor(Color.BLACK);
				}
				// Only position 1 shows the account field. Any other choice clears it, so
				// switching away discards typed characters.
				if (spinnerCustomer.getSelectedItemPosition() == 1) {
					editTextAccountNo.setEnabled(true);
					editTextAccountNo.setVisibility(View.VISIBLE);
					isACVisible = true;
				} else {
					editTextAccountNo.setEnabled(false);
					editTextAccountNo.setVisibility(View.GONE);
					editTextAccountNo.setText(null);
					isACVisible = false;
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		buttonNext = (Button) view.findViewById(R.id.button_form4_Next);
		buttonprevious = (Button) view.findViewById(R.id.button_form4_previous);
		buttonNext.setOnClickListener(new ButtonClickListner());
		buttonprevious.setOnClickListener(new ButtonClickListner());
		imageButtonback = (ImageButton) view
				.findViewById(R.id.imageButton_form4_back);
		imageButtonback.setOnClickListener(new ButtonClickListner());
	}

	/**
	 * One class serves all three buttons, told apart by comparing view identity.
	 */
	private class ButtonClickListner implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			if (view == buttonNext) {
				// The selected row object as text. It is compared with the prompt string and
				// stored as the customer type.
				String customerType = String.valueOf(spinnerCustomer
						.getSelectedItem());
				if (isACVisible) {
					// The trimmed length must be 15 or 16 characters of any kind. Empty input gets
					// the first message; for example, 14 characters gets the second.
					if (CommonUtilities.isEditTextEmpty(editTextAccountNo)
							|| editTextAccountNo.getText().toString().trim()
									.length() < 15
							|| editTextAccountNo.getText().toString().trim()
									.length() > 16) {
						if (CommonUtilities.isEditTextEmpty(editTextAccountNo)) {
							Toast.makeText(activity,
									"Please enter 15/16 digit account number",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(
									activity,
									"Please enter a valid 15/16 digit account number",
									Toast.LENGTH_SHORT).show();
						}
						editTextAccountNo.requestFocus();
					} else {
						MCBLitePreviewFragment fragment = MCBLitePreviewFragment
								.newInstance();
						// Points at the same object as endUserDetail. It needs a record from the
						// arguments, or setCustomerType throws NullPointerException.
						EndUserDetail endUserDetail_ = endUserDetail;
						if (customerType
								.toString()
								.trim()
								.equals(getResources().getString(
										R.string.cuntomer_prompt))) {
							// Choosing the prompt saves no type and no account number.
							endUserDetail_.setCustomerType(null);
							endUserDetail_.setMyAccountNumber(null);
						} else {
							endUserDetail_.setCustomerType(customerType);
							endUserDetail_.setMyAccountNumber(editTextAccountNo
									.getText().toString().trim());
						}
						endUserDetail_.setSpinnerCusPosition(spinnerCustomer
								.getSelectedItemPosition());
						endUserDetail_.setFromComplete(true);
						Calendar calendar = Calendar.getInstance();
						// Uses the pattern from form_date_formate, applied to the current time in
						// the default locale.
						SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
								getResources().getString(
										R.string.form_date_formate), Locale
										.getDefault());
						endUserDetail_.setFormDate(simpleDateFormat
								.format(calendar.getTime()));
						ORMLiteDataManager databaseManager = ORMLiteDataManager
								.getORMLiteDataManager(activity
										.getApplicationContext());
						// The object returned by updateEndUserDetail is what the preview receives.
						endUserDetail_ = databaseManager
								.updateEndUserDetail(endUserDetail_);
						Bundle bundle = new Bundle();
						bundle.putParcelable(EndUserDetail.class.toString(),
								endUserDetail_);
						fragment.setArguments(bundle);
						((HomeActivity) activity).launchFragment(
								fragment,
								getResources().getString(
										R.string.mcb_lite_header_title));
					}
				} else {
					// With the account field hidden, no length check applies. The field was
					// cleared when hidden, so a non-prompt type stores "" as the account number.
					MCBLitePreviewFragment fragment = MCBLitePreviewFragment
							.newInstance();
					EndUserDetail endUserDetail_ = endUserDetail;
					if (customerType
							.toString()
							.trim()
							.equals(getResources().getString(
									R.string.cuntomer_prompt))) {
						endUserDetail_.setCustomerType(null);
						endUserDetail_.setMyAccountNumber(null);
					} else {
						endUserDetail_.setCustomerType(customerType);
						endUserDetail_.setMyAccountNumber(editTextAccountNo
								.getText().toString().trim());
					}
					endUserDetail_.setSpinnerCusPosition(spinnerCustomer
							.getSelectedItemPosition());
					endUserDetail_.setFromComplete(true);
					Calendar calendar = Calendar.getInstance();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							getResources()
									.getString(R.string.form_date_formate),
							Locale.getDefault());
					endUserDetail_.setFormDate(simpleDateFormat.format(calendar
							.getTime()));
					ORMLiteDataManager databaseManager = ORMLiteDataManager
							.getORMLiteDataManager(activity
									.getApplicationContext());
					endUserDetail_ = databaseManager
							.updateEndUserDetail(endUserDetail_);
					Bundle bundle = new Bundle();
					bundle.putParcelable(EndUserDetail.class.toString(),
							endUserDetail_);
					fragment.setArguments(bundle);
					((HomeActivity) activity).launchFragment(
							fragment,
							getResources().getString(
									R.string.mcb_lite_header_title));
				}
			}
			// Previous and the back image both pop the back stack at once.
			if (view == buttonprevious) {
				((HomeActivity) activity).getFragmentManag()
						.popBackStackImmediate();
			}
			if (view == imageButtonback) {
				((HomeActivity) activity).getFragmentManag()
						.popBackStackImmediate();
			}

		}
	}

	/**
	 * Wraps each string in a SpinerModel in array order; an empty array gives an empty list.
	 */
	private ArrayList<SpinerModel> populateList(String[] customerArray) {
		ArrayList<SpinerModel> list = new ArrayList<SpinerModel>();

		for (int i = 0; i < customerArray.length; i++) {
			SpinerModel spinerModel = new SpinerModel(customerArray[i]);
			list.add(spinerModel);
		}
		return list;
	}

}
