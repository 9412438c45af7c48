/*
 * Hosts the two share fragments and hands them the post text before the user can tap. The static
 * social field lets the fragments reach this screen's image without holding the activity. It is
 * set in onCreate and cleared in onDestroy, so it is non-null only while this screen exists.
 */
package com.seldeza.iReady2Sell.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.fragments.FaceBookIntegration;
import com.seldeza.iReady2Sell.fragments.TwitterIntegration;
import com.star.interfaces.CallBack;

/**
 * "Tell your friends" screen: the Facebook and Twitter buttons post a message about the app.
 */
public class ShareAppActivity extends FragmentActivity implements CallBack {

	/**
	 * The social icons image of the open screen, null otherwise. The share fragments reset it when
	 * a share cannot go ahead.
	 */
	public static ImageView social;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_app);
		social = (ImageView) findViewById(R.id.social);

		String text = "Get discounts at shops near you with the Sample Discounts App";

		// The fragments are declared in the layout, so they can be found once setContentView
		// returns. Their setters only store values, which are read when the button is tapped.
		FaceBookIntegration fbShare = (FaceBookIntegration) getSupportFragmentManager().findFragmentById(R.id.fb_share);
		fbShare.setShareRequest(true, text);
		fbShare.setLink("https://www.shop.example/loyalty/");
		fbShare.setTitle("Sample Discounts App");
		fbShare.setSubTitle(text);

		TwitterIntegration twitterShare = (TwitterIntegration) getSupportFragmentManager().findFragmentById(R.id.twitter_share);
		// Twitter receives only the text; the link, title and subtitle go to Facebook alone.
		twitterShare.setShareRequest(true, text, false);
	}

	@Override
	protected void onDestroy() {
		// The field is cleared before super.onDestroy so that the fragments stop changing the
		// image of a destroyed screen.
		social = null;
		super.onDestroy();
	}

	/**
	 * The buttons report "CLICKED"; the results are shown by the fragments themselves.
	 */
	@Override
	public void notify(Object obj, String type) {
	}
}
