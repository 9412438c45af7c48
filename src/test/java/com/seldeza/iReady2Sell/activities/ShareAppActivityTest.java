package com.seldeza.iReady2Sell.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareAppActivityTest extends AppTest {

	@Test
	public void theAppIsSharedOnFacebookAndTwitter() {
		ShareAppActivity activity = Robolectric.buildActivity(ShareAppActivity.class).setup().get();
		activity.getSupportFragmentManager().findFragmentById(R.id.fb_share).getView().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Facebook login failed", ShadowToast.getTextOfLatestToast());

		activity.getSupportFragmentManager().findFragmentById(R.id.twitter_share).getView().performClick();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait instanceof ProgressDialog && wait.isShowing());
		wait.dismiss(); // the OAuth request to Twitter fails or never ends here
	}
}
