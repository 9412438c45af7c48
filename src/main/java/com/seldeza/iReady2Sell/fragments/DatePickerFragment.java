/*
 * Builds a DatePickerDialog from its arguments bundle each time the dialog is created. setCallBack
 * and setTitle must be called before the dialog is shown, because onCreateDialog reads both fields
 * at that point.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Date picker dialog. The start date comes from the arguments "year", "month" (0-based) and "day";
 * the chosen date goes to the listener given by setCallBack.
 */
public class DatePickerFragment extends DialogFragment {

	private DatePickerDialog.OnDateSetListener callBack;
	private String title;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A missing key reads as 0, so with no "month" argument the dialog opens on January.
		Bundle args = getArguments();
		DatePickerDialog dialog = new DatePickerDialog(getActivity(), callBack, args.getInt("year"), args.getInt("month"), args.getInt("day"));
		dialog.setTitle(title);
		return dialog;
	}

	public void setCallBack(DatePickerDialog.OnDateSetListener callBack) {
		this.callBack = callBack;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
