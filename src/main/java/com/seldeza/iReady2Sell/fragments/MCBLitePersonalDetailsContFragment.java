/*
 * Collects one step of a personal details form: gender, an optional place of birth, birth date,
 * mother name and father or husband name, kept on an EndUserDetail passed in through the
 * arguments. setArguments takes the EndUserDetail from the bundle, onCreateView builds a fresh
 * view, onActivityCreated wires views, input filters and two calendars, and onResume copies the
 * stored values into the view once. Picking a date updates the birth calendar and the shown date.
 * Next computes the age and checks the fields, and only when all checks pass does it write the
 * values back, save them through ORMLiteDataManager and hand the saved object to the contact info
 * fragment. The hosting activity must be a HomeActivity, because navigation and the date dialog go
 * through casts to it.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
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
import com.seldeza.iReady2Sell.utils.Validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class MCBLitePersonalDetailsContFragment extends MCBLiteBaseFragment {
	/**
	 * Shared instance handed out by newInstance(Bundle); onDestroy clears it, so a call after
	 * destruction builds a new fragment.
	 */
	private static MCBLitePersonalDetailsContFragment fragment;

	private Activity activity;
	private View view;
	private ImageButton imageButtonback;
	private ImageButton imageButtonDOB;
	private Button buttonNext, buttonprevious;
	private Spinner spinnergender;

	private RelativeLayout relativeLayoutDOB;
	private TextView textViewDOB;
	private EditText editTextplaceofBirth, editTextMotherName,
			editTextFatherOrHusbandName;

	private String[] genderArray;
	/**
	 * Built from genderArray in the same order, so spinner position i is array entry i; position 0
	 * is treated as the prompt.
	 */
	private ArrayList<SpinerModel> genderList;
	private SpinnerAdapter getnderSpinnerAdapter;
	private DatePickerFragment date;

	/**
	 * Used both to parse the stored birth date in onResume and to format a picked date, so the two
	 * stay readable by each other; MM/dd/yyyy gives 10 characters, which is why onResume only
	 * parses text longer than 8.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy",
			Locale.getDefault());
	/**
	 * calendar holds the birth date and is now until a date is picked or parsed; currentCalendar
	 * is the moment the age is measured against, reset to now whenever a birth date is set.
	 */
	private Calendar calendar, currentCalendar;
	private String dateOfBirth;
	/**
	 * Minimum age in whole years that Next requires.
	 */
	private int minAgeVAlid = 18;
	private EndUserDetail endUserDetail;
	/**
	 * Whether the current view has received the stored values; onCreateView resets it so each new
	 * view is filled once.
	 */
	private boolean filled;

	/**
	 * Reuses the shared instance when there is one and replaces its arguments, which through
	 * setArguments also replaces endUserDetail when the bundle is not null.
	 */
	public static MCBLitePersonalDetailsContFragment newInstance(Bundle args) {
		if (fragment == null) {
			fragment = new MCBLitePersonalDetailsContFragment();
		}
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Always builds a fresh fragment and makes it the shared one; no arguments are set, so
	 * endUserDetail stays null and onResume fills nothing.
	 */
	public static MCBLitePersonalDetailsContFragment newInstance() {
		fragment = new MCBLitePersonalDetailsContFragment();
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for toasts, the application context and the HomeActivity casts used for navigation
		// and the date dialog.
		this.activity = activity;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		if (args != null) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.mcb_lite_form_3, container, false);
		// A new view starts with empty fields, so onResume must copy the stored values again.
		filled = false;
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// onActivityCreated has already run, so the views and both calendars exist here. Stored
		// values are copied into each new view once, so what was typed or picked since then
		// stays when the app comes back from the background.
		if (endUserDetail != null && !filled) {
			filled = true;
			// The position was stored with the detail on Next, so it indexes the same gender list.
			spinnergender.setSelection(endUserDetail.getSpinnerGenderPos(),
					true);
			editTextplaceofBirth
					.setText(endUserDetail.getPlaceofBirth());
			textViewDOB.setText(endUserDetail.getDateofBirth());
			editTextMotherName
					.setText(endUserDetail.getMotherName());
			editTextFatherOrHusbandName.setText(endUserDetail.getFatherorHusbandName());
			String dob = textViewDOB.getText().toString();

			// Only text longer than 8 characters is parsed, so an empty or short value leaves
			// calendar at now; a parse failure does the same, which keeps the age at 0 so Next
			// fails the minimum-age check until a date is picked.
			if (dob.length() > 8) {
				try {
					calendar.setTime(sdf.parse(dob));
					// Reset to now so the age is measured from this resume.
					currentCalendar = Calendar.getInstance();
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		editTextplaceofBirth = (EditText) view
				.findViewById(R.id.editText_birthPlaceS);
		editTextMotherName = (EditText) view
				.findViewById(R.id.editText_MotherName);
		editTextFatherOrHusbandName = (EditText) view
				.findViewById(R.id.editTextFatehr_or_Husbant_Name);
		textViewDOB = (TextView) view.findViewById(R.id.textViewDOB);
		// Starts empty; Next treats text shorter than 3 characters as no date chosen.
		textViewDOB.setText(null);

		// Button
		buttonNext = (Button) view.findViewById(R.id.button_form3_Next);
		buttonprevious = (Button) view.findViewById(R.id.button_form3_Previous);
		// One listener class serves every clickable view here and picks its branch by which view
		// was clicked.
		buttonNext.setOnClickListener(new ButtonClickListner());
		buttonprevious.setOnClickListener(new ButtonClickListner());
		imageButtonback = (ImageButton) view
				.findViewById(R.id.imageButton_form3_back);
		imageButtonback.setOnClickListener(new ButtonClickListner());

		relativeLayoutDOB = (RelativeLayout) view
				.findViewById(R.id.relativelayoutDOB);
		// Tapping the date row opens the date picker.
		relativeLayoutDOB.setOnClickListener(new ButtonClickListner());

		// SpinnerGender
		genderArray = getResources().getStringArray(R.array.gender_arrays);
		genderList = populateList(genderArray);
		spinnergender = (Spinner) view.findViewById(R.id.spinner_gender);
		getnderSpinnerAdapter = new SpinnerAdapter(
				activity.getApplicationContext(),
				android.R.layout.simple_spinner_item, genderList);
		spinnergender.setAdapter(getnderSpinnerAdapter);
		spinnergender
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Child 0 is the view the spinner shows for the selection; it turns grey
						// while its text equals the prompt string and black otherwise.
						TextView txtv = (TextView) parent.getChildAt(0);
						String Gendername = txtv.getText().toString().trim();
						if (Gendername.equals(getResources().getString(
								R.string.gender_prompt))) {
							txtv.setTextColor(Color.rgb(128, 128, 128));
						} else {
							txtv.setTextColor(Color.BLACK);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Both start at now, so without a picked or stored date the age works out to 0.
		calendar = Calendar.getInstance();
		currentCalendar = Calendar.getInstance();

		editTextMotherName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// An IndexOutOfBoundsException from replacing the text or moving the cursor is
				// ignored, so typing goes on.
				try {
					// When the text stops matching letters and whitespace, each character that
					// is neither is dropped, wherever it was typed. setText fires this watcher
					// again, once, on text that then matches; an empty field matches too.
					if (!s.toString().matches("[a-zA-Z\\s]*")) {
						editTextMotherName.setText(s.toString().replaceAll(
								"[^a-zA-Z\\s]", ""));
						editTextMotherName.setSelection(editTextMotherName
								.length());
					}
				} catch (IndexOutOfBoundsException ex) {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		editTextFatherOrHusbandName.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same filtering as the mother name field: characters other than letters and
				// whitespace are removed and the cursor moves to the end.
				try {
					if (!s.toString().matches("[a-zA-Z\\s]*")) {
						editTextFatherOrHusbandName.setText(s.toString()
								.replaceAll("[^a-zA-Z\\s]", ""));
						editTextFatherOrHusbandName
								.setSelection(editTextFatherOrHusbandName
										.length());
					}
				} catch (IndexOutOfBoundsException ex) {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});

		editTextplaceofBirth.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Same filtering as the name fields, applied to the place of birth.
				try {
					if (!s.toString().matches("[a-zA-Z\\s]*")) {
						editTextplaceofBirth.setText(s.toString().replaceAll(
								"[^a-zA-Z\\s]", ""));
						editTextplaceofBirth
								.setSelection(editTextplaceofBirth.length());
					}
				} catch (IndexOutOfBoundsException ex) {
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Wraps each resource string in a SpinerModel, keeping the order; an empty array gives an
	 * empty list.
	 */
	private ArrayList<SpinerModel> populateList(String[] array) {
		ArrayList<SpinerModel> list = new ArrayList<SpinerModel>();
		for (int i = 0; i < array.length; i++) {
			SpinerModel spinerModel = new SpinerModel(array[i]);
			list.add(spinerModel);
		}
		return list;
	}

	/**
	 * Seeds the picker with the date in calendar through a clone, so the picker reads a copy;
	 * month is Calendar's 0-based value, the same base onDateSet hands back to calendar.set.
	 */
	private void showDatePicker() {
		date = new DatePickerFragment();
		date.setTitle("Choose Your Birth Date");
		/** Creating a bundle object to pass currently set date to the fragment */
		Calendar calender = (Calendar) calendar.clone();

		Bundle b = new Bundle();
		b.putInt("year", calender.get(Calendar.YEAR));
		b.putInt("month", calender.get(Calendar.MONTH));
		b.putInt("day", calender.get(Calendar.DATE));
		date.setArguments(b);
		// The chosen date comes back through ondate.
		date.setCallBack(ondate);
		date.show(((HomeActivity) activity).getFragmentManag(),
				"Date Picker");
	}

	/**
	 * Stores the picked day in calendar, resets currentCalendar to now and shows the day in
	 * MM/dd/yyyy, the format onResume parses; the time-of-day fields of calendar are left as they
	 * were.
	 */
	DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			calendar.set(year, monthOfYear, dayOfMonth);
			currentCalendar = Calendar.getInstance();
			dateOfBirth = sdf.format(calendar.getTime());
			textViewDOB.setText(dateOfBirth);
		}
	};

	/**
	 * Each branch compares the clicked view by identity with a stored field, so a view must be
	 * assigned before its branch can match.
	 */
	private class ButtonClickListner implements View.OnClickListener {
		public void onClick(View v) {
			if (v == buttonNext) {
				String date_of_birth = textViewDOB.getText().toString();
				System.out.println("Birth of Date" + date_of_birth);
				String gender = String.valueOf(spinnergender.getSelectedItem());
				// Age in whole years: one less than the difference of calendar years while this
				// year's birthday is still to come.
				int year = calendar.get(Calendar.YEAR);
				int currentyear = currentCalendar.get(Calendar.YEAR);
				int age = currentyear - year;
				// Month times 32 plus day orders dates within a year, because no day exceeds 31.
				// For birth month index 6, day 15 and current month index 2, day 10, 2*32+10=74 is
				// below 6*32+15=207, so a year difference of 34 becomes an age of 33.
				if (currentCalendar.get(Calendar.MONTH) * 32 + currentCalendar.get(Calendar.DATE)
						< calendar.get(Calendar.MONTH) * 32 + calendar.get(Calendar.DATE))
					age--;
				System.out.println("Resule = " + age);
				// Every check must hold to move on: date text of at least 3 characters and age of
				// at least 18; a place of birth that is empty or passes isTextValid; mother and
				// father or husband names that are not empty, pass hasText, match letters and
				// whitespace and have no double space; and a gender position other than 0.
				if (((date_of_birth.length() >= 3) && (age >= minAgeVAlid))
						&& ((!(editTextplaceofBirth.getText().toString().trim()
								.length() > 0)) || (CommonUtilities.isTextValid(
								editTextplaceofBirth)))
						&& ((!(CommonUtilities
								.isEditTextEmpty(editTextMotherName)))
								&& (Validation.hasText(editTextMotherName))
								&& (CommonUtilities
										.isTextValid(editTextMotherName,
												"[a-zA-Z\\s]+")) && (!(CommonUtilities
									.isContainDoubleSpase(editTextMotherName))))
						&& ((Validation
								.hasText(editTextFatherOrHusbandName))
								&& (!(CommonUtilities
										.isEditTextEmpty(editTextFatherOrHusbandName)))
								&& (CommonUtilities.isTextValid(
										editTextFatherOrHusbandName,
										"[a-zA-Z\\s]+")) && (!(CommonUtilities
									.isContainDoubleSpase(editTextFatherOrHusbandName))))
						&& ((spinnergender.getSelectedItemPosition() != 0))) {
					MCBLiteContectinfoFragment mCBLiteContectinfoFragment = MCBLiteContectinfoFragment.newInstance();
					// The incoming detail object itself is changed, not a copy.
					EndUserDetail enduser = endUserDetail;
					// Text values are trimmed before they are stored.
					enduser.setDateofBirth(textViewDOB.getText().toString().trim());
					enduser.setPlaceofBirth(editTextplaceofBirth
							.getText().toString().trim());
					enduser.setMotherName(editTextMotherName
							.getText().toString().trim());
					enduser.setFatherorHusbandName(editTextFatherOrHusbandName
							.getText().toString().trim());
					// Gender text equal to the prompt string is stored as null.
					if (gender.toString().trim()
							.equals(getResources().getString(R.string.gender_prompt))) {
						enduser.setGender(null);
					} else {
						enduser.setGender(gender);
					}
					// The form date is the current time in the pattern held in
					// R.string.form_date_formate.
					Calendar calendarForm = Calendar.getInstance();
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							getResources().getString(R.string.form_date_formate),
							Locale.getDefault());
					enduser.setFormDate(simpleDateFormat.format(calendarForm
							.getTime()));
					// Saved so that onResume can restore the same spinner selection.
					enduser.setSpinnerGenderPos(spinnergender.getSelectedItemPosition());
					ORMLiteDataManager manager = ORMLiteDataManager
							.getORMLiteDataManager(activity
									.getApplicationContext());
					// The object returned by the save, not the edited one, is what the next
					// fragment receives, under the key that setArguments reads.
					enduser = manager.updateEndUserDetail(enduser);
					Bundle bundle = new Bundle();
					bundle.putParcelable(EndUserDetail.class.toString(),
							enduser);
					mCBLiteContectinfoFragment.setArguments(bundle);
					((HomeActivity) activity).launchFragment(
							mCBLiteContectinfoFragment,
							getResources()
									.getString(R.string.mcb_lite_header_title));
				} else if (spinnergender.getSelectedItemPosition() == 0) {
					// Failure messages follow a fixed order: gender, then mother name, then father
					// or husband name, then birth date and age, and last place of birth, so each
					// tap shows at most one message.
					Toast.makeText(activity, "Please select gender",
							Toast.LENGTH_SHORT).show();
				} else if ((!(CommonUtilities
						.isEditTextEmpty(editTextMotherName)))
						&& (Validation.hasText(editTextMotherName))
						&& (CommonUtilities.isTextValid(editTextMotherName,
								"[a-zA-Z\\s]+"))
						&& (!(CommonUtilities
								.isContainDoubleSpase(editTextMotherName)))) {

					if ((!(CommonUtilities
							.isEditTextEmpty(editTextFatherOrHusbandName)))
							&& (Validation
									.hasText(editTextFatherOrHusbandName))
							&& (CommonUtilities
									.isTextValid(editTextFatherOrHusbandName,
											"[a-zA-Z\\s]+"))
							&& (!(CommonUtilities
									.isContainDoubleSpase(editTextFatherOrHusbandName)))) {

						if ((textViewDOB.getText().toString().length() >= 3)
								&& (age >= minAgeVAlid)) {

							// Reached only when the names, date and age passed, so the message
							// left to give is for a place of birth that is not empty and does not
							// match letters and whitespace.
							if ((editTextplaceofBirth.getText().toString()
									.trim().length() > 0)
									&& (!CommonUtilities.isTextValid(
											editTextplaceofBirth,
											"[a-zA-Z\\s]+"))) {

								Toast.makeText(activity,
										"Please enter a valid place of birth",
										Toast.LENGTH_SHORT).show();

							}

						} else if (textViewDOB.getText().toString().length() < 3) {
							// Fewer than 3 characters means no date was chosen; otherwise the
							// chosen date gave an age under 18.
							Toast.makeText(activity, "Select DOB",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity,
									"Age must be greater than 18",
									Toast.LENGTH_SHORT).show();
						}

					} else {
						// The father or husband field is checked in order for empty, then invalid
						// characters or a double space, then too short by hasText; focus moves to
						// the field in every case.
						if (CommonUtilities
								.isEditTextEmpty(editTextFatherOrHusbandName)) {
							Toast.makeText(activity,
									"Please enter father name",
									Toast.LENGTH_SHORT).show();

						} else if (!(CommonUtilities.isTextValid(
								editTextFatherOrHusbandName, "[a-zA-Z\\s]+"))
								|| (CommonUtilities
										.isContainDoubleSpase(editTextFatherOrHusbandName))) {
							Toast.makeText(activity,
									"Please enter valid father name",
									Toast.LENGTH_SHORT).show();

						} else if (!(Validation
								.hasText(editTextFatherOrHusbandName))) {
							Toast.makeText(activity,
									"Please enter father name (min 3 characters)",
									Toast.LENGTH_SHORT).show();
						}
						editTextFatherOrHusbandName.requestFocus();
					}
				} else {
					// Same order of checks as for the father or husband field, applied to the
					// mother name, with focus moved to that field afterwards.
					if (CommonUtilities.isEditTextEmpty(editTextMotherName)) {
						Toast.makeText(activity, "Please enter mother name",
								Toast.LENGTH_SHORT).show();
					} else if (!(CommonUtilities.isTextValid(editTextMotherName,
							"[a-zA-Z\\s]+"))
							|| (CommonUtilities
									.isContainDoubleSpase(editTextMotherName))) {
						Toast.makeText(activity,
								"Please enter valid mother name",
								Toast.LENGTH_SHORT).show();
					} else if (!(Validation.hasText(editTextMotherName))) {
						Toast.makeText(activity,
								"Please enter mother name (min 3 characters)",
								Toast.LENGTH_SHORT).show();
					}
					editTextMotherName.requestFocus();
				}
			}
			// Previous and the back image both pop the top entry of HomeActivity's back stack at
			// once.
			if (v == buttonprevious) {
				((HomeActivity) activity).getFragmentManag()
						.popBackStackImmediate();
			}
			if (v == imageButtonback) {
				((HomeActivity) activity).getFragmentManag()
						.popBackStackImmediate();
			}

			if (v == imageButtonDOB) {
				showDatePicker();
			}

			if (v == relativeLayoutDOB) {
				showDatePicker();
			}
		}
	}

}
