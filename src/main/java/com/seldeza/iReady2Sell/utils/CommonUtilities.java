/*
 * Static helpers: one sends a broadcast carrying a text extra, and the rest read an EditText's
 * current text and return a yes or no answer.
 */
package com.seldeza.iReady2Sell.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Patterns;
import android.widget.EditText;

/**
 * Push message broadcast and the input checks used by the forms.
 */
public class CommonUtilities {

	/**
	 * Action of the broadcast that carries a push message to HomeActivity in the extra "message".
	 */
	public static final String DISPLAY_MESSAGE_ACTION = "com.seldeza.iReady2Sell.DISPLAY_MESSAGE";

	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra("message", message);
		// If no receiver is registered for the action, the message is simply not delivered.
		context.sendBroadcast(intent);
	}

	/**
	 * True when the text is empty or only blanks.
	 */
	public static boolean isEditTextEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	public static boolean isValidEmail(EditText editText) {
		return Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim())
				.matches();
	}

	/**
	 * True when the whole text matches regex.
	 */
	public static boolean isTextValid(EditText editText, String regex) {
		// There is no trim here, unlike isEditTextEmpty and isValidEmail, so leading or trailing
		// blanks must match regex as well.
		return editText.getText().toString().matches(regex);
	}

	/**
	 * Letters and spaces only.
	 */
	public static boolean isTextValid(EditText editText) {
		// The + needs at least one character, so empty text returns false. The \s class also
		// admits tabs and newlines, not only spaces.
		return isTextValid(editText, "[a-zA-Z\\s]+");
	}

	/**
	 * True when the text holds two spaces in a row; false for empty text.
	 */
	public static boolean isContainDoubleSpase(EditText editText) {
		return editText.getText().toString().contains("  ");
	}
}
