/*
 * Hands GCM broadcast intents straight to GCMIntentService through Robolectric's intent-service
 * controller and checks the effects. A registration id is posted to StandInServer under key "1"
 * and marked registered on the server. A message becomes a notification unless the
 * PUSH_NOTIFICATIONS setting is "0". An id whose post failed is sent again when HomeActivity next
 * starts.
 */
package com.seldeza.iReady2Sell.app.mcb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;
import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

public class GCMIntentServiceTest extends AppTest {

	/**
	 * extras must hold an even number of entries, read as name, value pairs. Each call builds a
	 * new service, creates it and handles just this intent.
	 */
	private static void deliver(String action, String... extras) {
		Intent intent = new Intent(action);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	@Test
	public void aRegistrationIdReachesTheServerAndAMessageShowsANotificationThatOpensHome() {
		Context app = RuntimeEnvironment.getApplication();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		assertFalse(home.isFinishing());
		// No id is stored before the REGISTRATION intent arrives, so the id posted below can only
		// be the one just delivered.
		assertEquals("", GCMRegistrar.getRegistrationId(app));

		deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-42");
		Map<String, String> sent = StandInServer.posts("1").get(0);
		assertEquals("reg-42", sent.get("pushToken"));
		assertEquals("Android", sent.get("deviceType"));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		deliver("com.google.android.c2dm.intent.RECEIVE", "title", "Food offers", "message", "New offers in Lahore",
				"createdOn", "2024-03-01 10:00:00");
		deliver("com.google.android.c2dm.intent.RECEIVE", "title", "Clothing sale", "message", "25% off this week",
				"createdOn", "2024-03-05 11:30:00");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Two messages leave a single notification showing the later one, so each message replaces
		// the one before it.
		assertEquals(1, shadowOf(manager).size());
		Notification shown = shadowOf(manager).getNotification(0);
		assertEquals("Clothing sale", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("25% off this week", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's content intent targets HomeActivity, so tapping it opens home.
		Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void aMessageShowsNoNotificationWhenPushIsTurnedOff() {
		DatabaseHandler.getInstance().updateSettingValue("PUSH_NOTIFICATIONS", "0");
		deliver("com.google.android.c2dm.intent.RECEIVE", "title", "Food offers", "message", "New offers in Lahore",
				"createdOn", "2024-03-01 10:00:00");
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void anIdTheServerMissedIsSentAgainOnTheNextLaunch() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(HomeActivity.class).setup();
		// With the server stopped, posting reg-43 fails and the id stays unregistered; once the
		// server is back, a fresh HomeActivity launch posts it, and the wait watches
		// isRegisteredOnServer for that.
		StandInServer.stop();
		deliver("com.google.android.c2dm.intent.REGISTRATION", "registration_id", "reg-43");
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		StandInServer.start();
		Robolectric.buildActivity(HomeActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return GCMRegistrar.isRegisteredOnServer(app);
			}
		});
		assertEquals("reg-43", StandInServer.posts("1").get(0).get("pushToken"));
	}
}
