/*
 * Opens product "1" in HomeActivity, then uses each share button in turn: email starts a send
 * intent, Facebook adds a FaceBookIntegration fragment, and Twitter shows a progress dialog. Every
 * choice must close the share dialog it was picked from.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductShareTest extends AppTest {

	private HomeActivity home;

	/**
	 * This reopens the share dialog each time, because choosing an option dismisses it.
	 */
	private void share(int button) {
		home.findViewById(R.id.share_product).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertTrue(!dialog.isShowing());
	}

	@Test
	public void aProductIsSharedByEmailFacebookAndTwitter() throws Exception {
		home = SettingsTest.openHome();
		// what a tap in the grid sends
		home.notify("1", "GO_TO_PRODUCT_DETAIL");
		shadowOf(Looper.getMainLooper()).idle();

		share(R.id.email_share);
		// The email intent's subject and body both start from the product name.
		Intent mail = shadowOf(home).getNextStartedActivity();
		assertEquals("Discount at Chicken Karahi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Discount at Chicken Karahi, Check it out: "));

		share(R.id.fb_share);
		shadowOf(Looper.getMainLooper()).idle();
		// The Facebook fragment is looked up by the share button's id and holds the product name
		// as its caption.
		FaceBookIntegration facebook = (FaceBookIntegration) home.getSupportFragmentManager().findFragmentById(R.id.fb_share);
		assertEquals("Chicken Karahi", facebook.getPublishableCaption());
		// Sign-in does not succeed under Robolectric, so the failure toast is the latest one
		// shown.
		assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());

		share(R.id.twitter_share);
		Dialog wait = ShadowDialog.getLatestDialog();
		// The Twitter choice leaves a ProgressDialog showing.
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		wait.dismiss(); // the OAuth request to Twitter fails or never ends here
	}
}
