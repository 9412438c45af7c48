/*
 * Runs a form that collects first, middle and last name, a 13-character CNIC number and CNIC issue
 * and expiry dates for an EndUserDetail record. The record comes in through setArguments or is
 * created empty in onActivityCreated. onResume then copies it into the views that
 * onActivityCreated looked up, so views must be bound first. Name fields strip non-letters as
 * typed, date rows open a picker that writes dd-MM-yyyy text, and a checkbox pins the expiry date.
 * Next checks every field; on success the same record is updated, saved and passed on, otherwise
 * one toast names the first failing field.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.EndUserDetail;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.Validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Personal Detail Form
 * 
 */
public class MCBLitePersonalDetailsFragment extends MCBLiteBaseFragment{

	/**
	 * Set in onAttach; used for toasts, the application context, and casts to HomeActivity for the
	 * fragment manager and navigation.
	 */
	private Activity activity;
	private View view;
	/**
	 * Shared instance reused by newInstance(Bundle) and cleared in onDestroy.
	 */
	private static MCBLitePersonalDetailsFragment fragment;
	private Button buttonNext,buttonprevious;
	private ImageButton imageButtonback;
	private EditText editTextFirstName,editTextLastName,editTextMiddleName,editTextCNIC;
	private final String errorMessage="Field cannot be left blank";
	TextView textViewIssueDate,textViewExpiryDate;
	/**
	 * calendar is scratch space for date parsing on Next and in onDateSet. currentCalendar holds
	 * the time of onActivityCreated or of the last picked date, and is the upper bound for the
	 * issue date.
	 */
	private Calendar calendar,currentCalendar;
	private String pickedDate;
	/**
	 * Millisecond values of the two dates as parsed on the last Next click.
	 */
	private long issueDateL,expiryDateL;
	private EndUserDetail endUserDetail;
	private CheckBox checkBoxPermanent;
	private RelativeLayout relativeLayout_CNIC_issue_date,relativeLayout_CNIC_expiry_date;
	/**
	 * Both parses and formats the date text views, so picker output and validation use the same
	 * dd-MM-yyyy pattern.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
	/**
	 * Reset to false for each new view in onCreateView and set by onResume after seeding, so the
	 * record is copied in once per view.
	 */
	private boolean filled;


	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public MCBLitePersonalDetailsFragment(){}

	/**
	 * Reuses the shared instance when one exists and passes the bundle through the overridden
	 * setArguments, which also loads the record.
	 */
	public static MCBLitePersonalDetailsFragment newInstance(Bundle bundle){
		if(fragment==null)
			fragment = new MCBLitePersonalDetailsFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Builds a new instance without arguments, so endUserDetail stays null until onActivityCreated
	 * creates an empty one.
	 */
	public static MCBLitePersonalDetailsFragment newInstance(){
		fragment = new MCBLitePersonalDetailsFragment();
		return fragment;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
	}

	/**
	 * Reads the EndUserDetail stored under the class's toString() key, the same key Next uses for
	 * the following screen. A null bundle leaves the current record untouched.
	 */
	@Override
	public void setArguments(Bundle bundle) {
		super.setArguments(bundle);
		if (bundle!=null) {
			endUserDetail = bundle.getParcelable(EndUserDetail.class.toString());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilt on each resume, so the default locale in effect at that moment is used.
		sdf = new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault());
		// The stored record is copied into each new view once, so what was typed since then stays
		// when the app comes back from the background.
		if (endUserDetail!=null && !filled) {
			filled = true;
			editTextFirstName.setText(endUserDetail.getFirstName());
			editTextMiddleName.setText(endUserDetail.getMiddleName());
			editTextLastName.setText(endUserDetail.getLastName());
			editTextCNIC.setText(endUserDetail.getCNICNumber());
			textViewIssueDate.setText(endUserDetail.getCNICIssueDate());
			textViewExpiryDate.setText(endUserDetail.getCNICExpiryDate());
			
			// For a permanent record the box is checked and the expiry text is pinned to
			// 31-12-2030. If setChecked changes the box's state, the listener set in
			// onActivityCreated also runs and removes the expiry row's click listener.
			if (endUserDetail.isPermanent()) {
				checkBoxPermanent.setChecked(true);
				endUserDetail.setPermanentCode("31-12-2030");
				endUserDetail.setPermanent(true);
				endUserDetail.setPermanentCode("31-12-2030");
				textViewExpiryDate.setText("31-12-2030");
			}else {
				endUserDetail.setPermanent(false);
				endUserDetail.setPermanentCode(null);
				checkBoxPermanent.setChecked(false);
				endUserDetail.setPermanentCode(null);
				textViewExpiryDate.setText(endUserDetail.getCNICExpiryDate());
				endUserDetail.setPermanent(false);
			}
		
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

	/**
	 * A new view has not been seeded yet, so filled goes back to false.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		view =inflater.inflate(R.layout.mcb_lite_form_2, container,false);
		filled = false;
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Without arguments an empty record is used, so the checkbox listener and Next can call
		// setters without a null check.
		if (endUserDetail==null) {
			endUserDetail = new EndUserDetail();
		}
		buttonNext =(Button)view.findViewById(R.id.button_form2_Next);
		buttonprevious =(Button)view.findViewById(R.id.button_form2_previous);
		
		// One listener class serves both buttons and both date rows; onClick tells them apart by
		// comparing the clicked view with the fields.
		buttonNext.setOnClickListener(new ButtonClickListner());
		buttonprevious.setOnClickListener(new ButtonClickListner());
		editTextFirstName = (EditText)view.findViewById(R.id.editText_FirstName);
		editTextMiddleName=(EditText)view.findViewById(R.id.editText_MiddleName);
		editTextLastName = (EditText)view.findViewById(R.id.editText_LastName);
		editTextCNIC = (EditText)view.findViewById(R.id.editText_CNIC);
		textViewIssueDate =(TextView)view.findViewById(R.id.textViewIssueDate);
		textViewExpiryDate = (TextView)view.findViewById(R.id.textViewExpiryDate);
		relativeLayout_CNIC_issue_date = (RelativeLayout)view.findViewById(R.id.relativelayout_CNIC_issue_date);
		relativeLayout_CNIC_issue_date.setOnClickListener(new ButtonClickListner());
		
		relativeLayout_CNIC_expiry_date =(RelativeLayout)view.findViewById(R.id.relativelayout_CNIC_expiry_date);
		relativeLayout_CNIC_expiry_date.setOnClickListener(new ButtonClickListner());

		calendar=Calendar.getInstance();
		currentCalendar=Calendar.getInstance();
		
		checkBoxPermanent=(CheckBox)view.findViewById(R.id.checkBoxPermanent);
		// Checking pins the expiry to 31-12-2030 and detaches the row's click listener so the
		// picker cannot change it. Unchecking clears the text and restores the listener, so a date
		// must be picked again.
		checkBoxPermanent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(isChecked){
					endUserDetail.setPermanent(true);
					endUserDetail.setPermanentCode("31-12-2030");
					relativeLayout_CNIC_expiry_date.setOnClickListener(null);
					textViewExpiryDate.setText("31-12-2030");
				}else{
					endUserDetail.setPermanent(false);
					endUserDetail.setPermanentCode(null);
					textViewExpiryDate.setText("");
					relativeLayout_CNIC_expiry_date.setOnClickListener(new ButtonClickListner());
				}
			}
		});
		
		editTextFirstName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					// An empty field matches, so clearing it is left alone.
					if(!s.toString().matches("[a-zA-Z\\s]*"))
					{
						// Drops each character that is not a letter or whitespace, wherever it was
						// typed; setText re-runs this watcher once, on text that then matches.
						editTextFirstName.setText(s.toString().replaceAll("[^a-zA-Z\\s]", ""));
						editTextFirstName.setSelection(editTextFirstName.length());
					}
				}catch(IndexOutOfBoundsException e){
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same letter-and-whitespace filter as the first name.
		editTextLastName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					if(!s.toString().matches("[a-zA-Z\\s]*"))
					{
						editTextLastName.setText(s.toString().replaceAll("[^a-zA-Z\\s]", ""));
						editTextLastName.setSelection(editTextLastName.length());
					}
				}catch(IndexOutOfBoundsException e){
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Same filter for the middle name, which may also be left empty.
		editTextMiddleName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				try{
					if(!s.toString().matches("[a-zA-Z\\s]*"))
					{
						editTextMiddleName.setText(s.toString().replaceAll("[^a-zA-Z\\s]", ""));
						editTextMiddleName.setSelection(editTextMiddleName.length());
					}
				}catch(IndexOutOfBoundsException e){
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,	int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	
	/**
	 * Opens a date dialog seeded with the date shown in textViewDate when its trimmed text is
	 * longer than 3 characters. Otherwise, or if parsing fails, it starts at today. For example,
	 * "05-03-2020" seeds year 2020, month 2 and day 5, since Calendar months count from zero.
	 */
	private void showDatePicker(TextView textViewDate, String headerTitle) {
		DatePickerFragment date = new DatePickerFragment();
		date.setTitle(headerTitle);
		/**
		 * Set Up Current Date Into dialog
		 */
		Calendar calender = Calendar.getInstance();
		if(textViewDate.getText().toString().trim()!=null && textViewDate.getText().toString().trim().length()>3){
			try {
				calender.setTime(sdf.parse(textViewDate.getText().toString().trim()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		Bundle args = new Bundle();
		args.putInt("year",
				calender.get(Calendar.YEAR));
		args.putInt("month",
				calender.get(Calendar.MONTH));
		args.putInt("day",
				calender.get(Calendar.DAY_OF_MONTH));
		date.setArguments(args);
		/**
		 * Set Call back to capture selected date
		 */
		date.setCallBack(new DateSetListner(textViewDate));
		// The activity must be a HomeActivity, or the cast throws ClassCastException.
		date.show(((HomeActivity)activity).getFragmentManag(),"Date Picker");
	}
	
	/**
	 * Writes the picked date back into the one TextView that opened the dialog.
	 */
	private class DateSetListner implements DatePickerDialog.OnDateSetListener{
		
		private TextView textView;
		
		public DateSetListner(TextView textViewDate) {
			super();
			this.textView = textViewDate;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// Calendar.getInstance() then set(year, month, day) changes only the date and keeps
			// the current time of day. Formatting drops the time, so year 2021, monthOfYear 0 and
			// dayOfMonth 9 give "09-01-2021". currentCalendar is also moved to now, which raises
			// the issue-date bound checked on Next.
			calendar= Calendar.getInstance();
			currentCalendar=Calendar.getInstance();
			calendar.set(year, monthOfYear, dayOfMonth);
			pickedDate =sdf.format(calendar.getTime());
			textView.setText(pickedDate);
		}

	}

	private class ButtonClickListner implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			if (v==buttonNext) {
				// The time of this click; the expiry date must be at or after it unless the box is
				// checked.
				Calendar newcalendar=Calendar.getInstance();
				String issueDate=textViewIssueDate.getText().toString();
				String expiryDate=textViewExpiryDate.getText().toString();

				// If the issue date fails to parse, issueDateL keeps its value from an earlier
				// click, starting at 0. If either date fails, expiryDateL becomes 0, which fails the
				// expiry check unless the box is checked.
				try {
					// sdf.parse gives midnight of that date. So an expiry date equal to today is
					// earlier than newcalendar and fails, while an issue date of today passes.
					calendar.setTime(sdf.parse(issueDate));
					issueDateL=calendar.getTimeInMillis();
					calendar.setTime(sdf.parse(expiryDate));
					expiryDateL=calendar.getTimeInMillis();
					System.out.println(expiryDateL);
				} catch (ParseException e) {
					expiryDateL = 0;
					e.printStackTrace();
				}
				
				// Passes only when all of these hold: first and last name are non-empty, pass
				// hasText, have no double spaces and match letters/whitespace; the trimmed CNIC is
				// exactly 13 characters; the middle name is empty or valid and has no double
				// spaces; the expiry is not before now or the box is checked; and the issue text
				// has at least 3 characters with issueDateL not after currentCalendar.
				if((!CommonUtilities.isEditTextEmpty(editTextFirstName) && Validation.hasText(editTextFirstName)&& 
						!CommonUtilities.isContainDoubleSpase(editTextFirstName) && CommonUtilities.isTextValid(editTextFirstName, "[a-zA-Z\\s]+"))&&

						(!CommonUtilities.isEditTextEmpty(editTextCNIC)&&
								editTextCNIC.getText().toString().trim().length()>=13 && editTextCNIC.getText().toString().trim().length()<=13) && 

								(!CommonUtilities.isEditTextEmpty(editTextLastName) && Validation.hasText(editTextLastName)&&
										CommonUtilities.isTextValid(editTextLastName, "[a-zA-Z\\s]+")&&
										!CommonUtilities.isContainDoubleSpase(editTextLastName))&& 
							(CommonUtilities.isEditTextEmpty(editTextMiddleName)||CommonUtilities.isTextValid(editTextMiddleName, "[a-zA-Z\\s]+"))&& 
										!CommonUtilities.isContainDoubleSpase(editTextMiddleName)&&
										(expiryDateL>=newcalendar.getTimeInMillis()||checkBoxPermanent.isChecked())&&
										(issueDate.length()>=3)&& issueDateL<=currentCalendar.getTimeInMillis()){
					// userDetail is the fragment's own record, so these setters change
					// endUserDetail as well; only the local variable takes the record returned by
					// updateEndUserDetail.
					EndUserDetail userDetail = endUserDetail;

					userDetail.setFirstName(editTextFirstName.getText().toString().trim());
					userDetail.setMiddleName(editTextMiddleName.getText().toString().trim());
					userDetail.setLastName(editTextLastName.getText().toString().trim());
					userDetail.setCNICNumber(editTextCNIC.getText().toString().trim());
					userDetail.setCNICIssueDate(textViewIssueDate.getText().toString().trim());
					userDetail.setCNICExpiryDate(textViewExpiryDate.getText().toString().trim());
					Calendar formDate = Calendar.getInstance();
					SimpleDateFormat dateFormatoforDisplayFormDate = new SimpleDateFormat(getResources().getString(R.string.form_date_formate), Locale.getDefault());
					userDetail.setFormDate(dateFormatoforDisplayFormDate.format(formDate.getTime()));
					// The record returned from the database update is the one bundled for the next
					// screen.
					userDetail = ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext()).updateEndUserDetail(userDetail);
					Bundle bundle = new Bundle();
					bundle.putParcelable(EndUserDetail.class.toString(), userDetail);
					MCBLitePersonalDetailsContFragment fragment = MCBLitePersonalDetailsContFragment.newInstance();
					fragment.setArguments(bundle);
					((HomeActivity)activity).launchFragment(fragment, getResources().getString(R.string.mcb_lite_header_title));
				}else if(!CommonUtilities.isEditTextEmpty(editTextFirstName) && Validation.hasText(editTextFirstName)&& 
						!CommonUtilities.isContainDoubleSpase(editTextFirstName) && CommonUtilities.isTextValid(editTextFirstName, "[a-zA-Z\\s]+")){
					// && binds tighter than ||. So this reads (non-empty and not matching) or
					// containing double spaces, which is the negation of the middle-name test
					// above.
					if(!CommonUtilities.isEditTextEmpty(editTextMiddleName)&&
							!CommonUtilities.isTextValid(editTextMiddleName, "[a-zA-Z\\s]+")|| 
							CommonUtilities.isContainDoubleSpase(editTextMiddleName)){
						Toast.makeText(activity, "Please enter valid middle name", Toast.LENGTH_SHORT).show();
						editTextMiddleName.requestFocus();
					}else if(!CommonUtilities.isEditTextEmpty(editTextLastName)&&Validation.hasText(editTextLastName)&&
								CommonUtilities.isTextValid(editTextLastName, "[a-zA-Z\\s]+")&& 
								!CommonUtilities.isContainDoubleSpase(editTextLastName)){
							if(!CommonUtilities.isEditTextEmpty(editTextCNIC)&&
									editTextCNIC.getText().toString().trim().length()>=13 && editTextCNIC.getText().toString().trim().length()<=13){
								// The issue date is checked before the expiry date, so an expiry
								// error shows only once the issue date passes.
								if(!(issueDate.length()>=3)|| issueDateL>currentCalendar.getTimeInMillis()){
									if(!(issueDate.length()>=3)){
										((HomeActivity)activity).showToast(getResources().getString(R.string.cnic_issue_date_error_message), Toast.LENGTH_SHORT);
									}else if(issueDateL>currentCalendar.getTimeInMillis()){
										((HomeActivity)activity).showToast("CNIC issue date is not valid", Toast.LENGTH_SHORT);
									}
								}else if(!(expiryDateL>=newcalendar.getTimeInMillis()||checkBoxPermanent.isChecked())){
									// Short expiry text gets the resource message. An unparseable
									// date leaves expiryDateL at 0, which is below now and gets
									// "not valid".
									if(!(expiryDate.length()>=3)){
										((HomeActivity)activity).showToast(getResources().getString(R.string.cnic_expiry_date_error_message), Toast.LENGTH_SHORT);
									}else if(expiryDateL<newcalendar.getTimeInMillis()){
										((HomeActivity)activity).showToast("CNIC expiry date is not valid", Toast.LENGTH_SHORT);
									}
								}
							}else{
								// Tells an empty CNIC apart from one whose trimmed length is not
								// 13, then moves focus there.
								if(CommonUtilities.isEditTextEmpty(editTextCNIC)){
									Toast.makeText(activity, "Please enter CNIC number", Toast.LENGTH_SHORT).show();
								}else if(editTextCNIC.getText().toString().trim().length()<13 || editTextCNIC.getText().toString().trim().length()>13){
									Toast.makeText(activity, "Please enter valid CNIC number.", Toast.LENGTH_SHORT).show();
								}
								editTextCNIC.requestFocus();
							}
						}else{
							// An empty last name is reported first; otherwise a pattern or
							// double-space failure comes before the hasText message.
							if(CommonUtilities.isEditTextEmpty(editTextLastName)){
								Toast.makeText(activity, "Please enter last name", Toast.LENGTH_SHORT).show();
							}else{
								if(!CommonUtilities.isTextValid(editTextLastName, "[a-zA-Z\\s]+")|| 
										CommonUtilities.isContainDoubleSpase(editTextLastName)){
									Toast.makeText(activity, "Please enter valid last name", Toast.LENGTH_SHORT).show();
								}else if(!Validation.hasText(editTextLastName)){
									Toast.makeText(activity, "Please enter last name (min 3 characters)", Toast.LENGTH_SHORT).show();
								}
							}
							editTextLastName.requestFocus();
						}

				}else{
					// Same order of checks as the last name: empty, then pattern or double spaces,
					// then hasText.
					if(CommonUtilities.isEditTextEmpty(editTextFirstName)){
						Toast.makeText(activity, "Please enter first name", Toast.LENGTH_SHORT).show();
					}else{
						if(!CommonUtilities.isTextValid(editTextFirstName, "[a-zA-Z\\s]+")|| 
								CommonUtilities.isContainDoubleSpase(editTextFirstName)){
							Toast.makeText(activity, "Please enter valid first name", Toast.LENGTH_SHORT).show();
						}else if(!Validation.hasText(editTextFirstName)){
							Toast.makeText(activity, "Please enter first name (min 3 characters)", Toast.LENGTH_SHORT).show();
						}
					}
					editTextFirstName.requestFocus();
				}
			}
			// Goes back by popping the back stack at once through HomeActivity's fragment manager.
			if (v == buttonprevious) {
				((HomeActivity)activity).getFragmentManag().popBackStackImmediate();
			}
			if(v==imageButtonback){
				((HomeActivity)activity).getFragmentManag().popBackStackImmediate();
			}
			// The expiry row reaches this only while the box is unchecked, because checking it
			// removes this listener.
			if (v==relativeLayout_CNIC_expiry_date) {
				showDatePicker(textViewExpiryDate,"Choose CNIC Expiry Date");
			}
			if (v==relativeLayout_CNIC_issue_date) {
				showDatePicker(textViewIssueDate,"Choose Date");
			}

		}
	}
}
