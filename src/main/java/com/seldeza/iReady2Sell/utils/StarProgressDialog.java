/*
 * Holds at most one ProgressDialog in a shared singleton field. showDialog replaces any dialog in
 * that field. hideDialog queues dismiss on the main looper, and dismiss clears the field whether
 * or not the dialog was still showing.
 */
package com.seldeza.iReady2Sell.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Looper;

/**
 * The one "Please wait..." dialog of the app. showDialog runs on the UI thread; hideDialog may be
 * called from any thread and does nothing when no dialog is showing.
 */
public class StarProgressDialog {

	private static final StarProgressDialog instance = new StarProgressDialog();
	private ProgressDialog dialog;

	private StarProgressDialog() {
	}

	public static StarProgressDialog getInstanse() {
		return instance;
	}

	/**
	 * A null message shows "Please wait...". A dialog still showing from an earlier call is closed
	 * first, so only one is ever on screen.
	 */
	public void showDialog(Activity activity, String message) {
		dismiss();
		dialog = ProgressDialog.show(activity, null,
				message != null ? message : "Please wait...");
	}

	/**
	 * Posted to the main thread, where the dialog was shown.
	 */
	public void hideDialog() {
		// The dismiss runs later, so a showDialog made on the main thread after this call but
		// before the post runs is closed by it as well.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private void dismiss() {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		// Cleared even when the dialog was already gone, so a later hide or show does not touch a
		// stale dialog.
		dialog = null;
	}
}
