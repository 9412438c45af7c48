/*
 * Trims leading and trailing whitespace before counting, so " ab " fails and "abc" passes.
 */
package com.seldeza.iReady2Sell.utils;

import android.widget.EditText;

/**
 * Length check for the form fields.
 */
public class Validation {

	/**
	 * True when the trimmed text has at least 3 characters.
	 */
	public static boolean hasText(EditText editText) {
		return editText.getText().toString().trim().length() >= 3;
	}
}
