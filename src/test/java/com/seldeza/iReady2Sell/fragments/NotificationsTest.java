/*
 * Exercises the notifications inbox. Its AsyncTasks are routed to a PausedExecutorService, so the
 * test decides when the fetch runs. The first test reads the list filled from StandInServer,
 * deletes all, and reopens the inbox to show that the deleted entries stay hidden. The second
 * builds one adapter row directly to check its elapsed-time label.
 */
package com.seldeza.iReady2Sell.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.AppTest;
import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.adapters.NotificationsAdapter;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;
import com.seldeza.iReady2Sell.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

public class NotificationsTest extends AppTest {

	/**
	 * Nothing submitted here runs until runAll is called, so every fetch must be released
	 * explicitly after the tap that starts it.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	/**
	 * The order matters. The tap queues the task, runAll does the background work, and draining
	 * the main looper delivers the result to the list.
	 */
	private ListView openInbox(HomeActivity home) {
		SettingsTest.tap(home, R.id.notifications);
		background.runAll();
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) home.findViewById(R.id.listView);
	}

	@Test
	public void theInboxListsTheServersNotificationsAndDeleteAllKeepsThemGone() throws Exception {
		// This must be set before the activity is built, so that the inbox's task goes to the
		// paused executor.
		ShadowPausedAsyncTask.overrideExecutor(background);
		HomeActivity home = SettingsTest.openHome();
		ListView list = openInbox(home);
		assertEquals("Inbox", ((TextView) home.findViewById(R.id.home_title)).getText());
		assertEquals(3, list.getCount());
		// Passing a null convertView makes the adapter build the row fresh, independent of what
		// the ListView has laid out.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Up to 25% off on clothing this week.", ((TextView) row.findViewById(R.id.text)).getText());
		assertEquals("2024-03-05 11:30:00", ((TextView) row.findViewById(R.id.date)).getText());

		home.findViewById(R.id.ok_layout).performClick();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete all notifications?", shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getCount());

		// Reopening triggers a new fetch, yet the list stays empty.
		home.onBackPressed();
		list = openInbox(home);
		assertEquals(2, StandInServer.posts("9").size());
		assertEquals(0, list.getCount());
		// The deleted notification is still stored locally, marked as deleted rather than removed.
		assertTrue(ORMLiteDataManager.getORMLiteDataManager(home).getNotificationById(3).isDeleted());
	}

	@Test
	public void aNoonSendTimeIsCountedFromNoon() throws Exception {
		NotificationResponseModel noon = new NotificationResponseModel();
		noon.setScheduledSentTime("2024-03-01 12:30:00");
		// HH is the 24-hour field, so 12:30 parses as half past noon, not half past midnight.
		long sent = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(noon.getScheduledSentTime()).getTime();
		String before = new Utils().millisToLongDHMS(System.currentTimeMillis() - sent) + " ago";
		// The adapter gets a plain Activity, a one-item list and null as its last argument, and
		// its first row is built with no parent.
		View row = new NotificationsAdapter(Robolectric.buildActivity(Activity.class).setup().get(), R.layout.notifications_list_item,
				new ArrayList<NotificationResponseModel>(Arrays.asList(noon)), null).getView(0, null, null);
		String shown = ((TextView) row.findViewById(R.id.time)).getText().toString();
		// the minute may turn while the row is made
		assertTrue(shown, shown.equals(before) || shown.equals(new Utils().millisToLongDHMS(System.currentTimeMillis() - sent) + " ago"));
	}
}
