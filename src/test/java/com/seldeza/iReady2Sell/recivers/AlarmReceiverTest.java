/*
 * Checks that Utils.setMidinghtSync schedules a daily RTC_WAKEUP alarm at 0:00 local time aimed at
 * AlarmReceiver, and that the receiver starts DataBaseSyncService at 0:00 and 0:05 but not at
 * 7:00. The clock is moved through the default time zone: clockAt picks an offset that makes the
 * present instant read the wanted time, and restoreZone puts the first zone back after each test.
 */
package com.seldeza.iReady2Sell.recivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.seldeza.iReady2Sell.services.DataBaseSyncService;
import com.seldeza.iReady2Sell.utils.Utils;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

	/**
	 * Read when JUnit builds the test instance, before clockAt has changed anything.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Otherwise the zone made by clockAt would stay the default for later tests in the same
		// process.
		TimeZone.setDefault(zone);
	}

	/** Sets a time zone in which the wall clock now reads that many minutes past midnight (and some seconds). */
	private static void clockAt(int minutes) {
		long day = 24 * 3600 * 1000L, sinceMidnight = System.currentTimeMillis() % day;
		// Adding a day keeps the value non-negative, since Java's % keeps the dividend's sign, and
		// the half-day shift folds the offset into [-12 h, +12 h) so it fits the int cast below.
		// At 13:30 UTC, asking for 0 gives 37,800,000 ms, that is +10:30, and 13:30 plus 10:30
		// reads 0:00.
		long offset = ((minutes * 60 * 1000L - sinceMidnight) % day + day + day / 2) % day - day / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	@Test
	public void theDailyAlarmStartsTheSyncInTheMidnightHourOnly() {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric's alarm shadow keeps the zone that is default when it first loads, and sets it
		// again after each test, so it loads before the zone changes.
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		clockAt(0);
		new Utils().setMidinghtSync(app);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Calendar.getInstance uses the default zone, so the trigger time is read in the test
		// zone.
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals("0:0", at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// The system hands the alarm's broadcast to the receiver it names.
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

		new AlarmReceiver().onReceive(app, fired);
		// getNextStartedService removes the intent it returns, so each check sees only the start
		// made just before it, and the null below means the 7:00 delivery started nothing.
		assertEquals(DataBaseSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		clockAt(5); // delivered late, as inexact alarms are
		new AlarmReceiver().onReceive(app, fired);
		assertEquals(DataBaseSyncService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		clockAt(7 * 60);
		new AlarmReceiver().onReceive(app, fired);
		assertNull(shadowOf(app).getNextStartedService());
	}
}
