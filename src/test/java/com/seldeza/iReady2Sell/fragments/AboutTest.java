/*
 * Opens HomeActivity and taps the About entry through SettingsTest.tap, then checks that the About
 * fragment is current and the title reads About.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTest {

	@Test
	public void theMenuOpensTheAboutScreen() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		SettingsTest.tap(home, R.id.about);
		assertTrue(home.getCurrentFragment() instanceof About);
		assertEquals("About", ((TextView) home.findViewById(R.id.home_title)).getText());
	}
}
