/*
 * Covers the two share fragments on ShareAppActivity. The Facebook button ends in a login-failure
 * toast. The Twitter button shows a ProgressDialog that closes once its request fails, and a
 * second tap opens a new dialog.
 */
package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareAppActivityTest extends AppTest {

	/**
	 * Polls with waitFor until the dialog no longer shows, because the dialog closes only after
	 * the request ends.
	 */
	private static void waitHidden(final Dialog dialog) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !dialog.isShowing();
			}
		});
	}

	@Test
	public void theAppIsSharedOnFacebookAndTwitter() throws Exception {
		ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		activity.getSupportFragmentManager().findFragmentById(R.id.fb_share).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());

		View twitter = activity.getSupportFragmentManager().findFragmentById(R.id.twitter_share).getView();
		twitter.performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		// the OAuth request to Twitter fails here, so the wait ends and a second tap tries again
		waitHidden(wait);
		twitter.performClick();
		// A different dialog instance shows that the second tap started a fresh attempt and did
		// not reopen the first one.
		assertTrue(ShadowDialog.getLatestDialog() != wait);
		waitHidden(ShadowDialog.getLatestDialog());
	}
}
