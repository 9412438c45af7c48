/*
 * Gives every test a new DatabaseHandler and a running StandInServer. Its @Before resets the app's
 * static state, opens the database and starts the server. Its @After stops the server, then waits
 * for the app's threads to end. waitFor drives the main looper until a condition holds,
 * syncCatalogue runs the app's own catalogue sync on top of it, and Recorder collects answers for
 * tests that call services directly.
 */
package com.seldeza.iReady2Sell;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.fragments.HomeCategories;
import com.seldeza.iReady2Sell.services.DataBaseSyncService;

import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server and a fresh copy of data.sqlite for every test.
 * The app keeps its database in a static singleton, which Robolectric does not reset between tests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		// The private static field is reached by name, so renaming it in DatabaseHandler makes
		// every test fail with NoSuchFieldException.
		Field instance = DatabaseHandler.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Like a new process: no ORMLite helper on the last test's MCB Lite database, and no pending
		// rebuild of the home pages.
		OpenHelperManager.setHelper(null);
		HomeCategories.isupdated = false;
		// Opened once here, as the app's first screen does, before any request thread uses it.
		DatabaseHandler.initializeInstance(RuntimeEnvironment.getApplication());
		DatabaseHandler.getInstance().openDataBase();
		// The server starts only after the database is open, so no request can answer into a
		// closed database.
		StandInServer.start();
	}

	/**
	 * Requests still under way would answer into the next test's database, so their threads, and
	 * those they start, are waited for once the server is down.
	 */
	@After
	public void stopServer() throws Exception {
		StandInServer.stop();
		// The whole wait is capped at 30 s. Each join lasts at most 1 s before the threads are
		// scanned again, so a thread that never ends only delays the next test; it does not fail
		// it.
		long end = System.currentTimeMillis() + 30000;
		for (Thread thread = request(); thread != null && System.currentTimeMillis() < end; thread = request())
			thread.join(1000);
	}

	/** A thread other than the test's own that is running the app's code, or null. */
	private static Thread request() {
		// Any thread with a frame in a com.seldeza. class counts, test classes included, which is
		// why the current thread is skipped. The first match found is returned.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet())
			for (StackTraceElement frame : thread.getValue())
				if (thread.getKey() != Thread.currentThread() && frame.getClassName().startsWith("com.seldeza."))
					return thread.getKey();
		return null;
	}

	/** Runs the main looper until the condition holds; the app's requests answer on their own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 200 rounds with a 50 ms sleep each, about 10 s plus the time spent idling, before
		// the test fails.
		for (int i = 0; i < 200; i++) {
			// Idling runs the tasks that request threads posted to the main thread, so their
			// results are in place before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** Fills data.sqlite as the app does, by its catalogue sync from the stand-in server, and chooses a location and branch. */
	protected static void syncCatalogue(String location, String branch) throws Exception {
		final DatabaseHandler db = DatabaseHandler.getInstance();
		// The service is only created here. The wait below is what shows that the sync has
		// finished.
		Robolectric.buildService(DataBaseSyncService.class).create();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Both must hold: product "8" is stored and the sync stamp is non-empty.
				return db.getProduct("8") != null && db.getValueAgainstKey("SYNC_TIME_STAMP").length() > 0;
			}
		});
		// Written after the wait, so they are in the settings before the caller opens any screen.
		db.updateSettingValue("LOCATION_ID", location);
		db.updateSettingValue("BRANCH_ID", branch);
	}

	/** An IhttpService that keeps what the services and parsers answer. */
	public static class Recorder implements IhttpService {
		/**
		 * Filled from request threads through the synchronized onResponse methods. messages gets
		 * the one-argument answers. data gets only the list from the two-argument ones, and their
		 * message is dropped.
		 */
		public final List<StarMessage> messages = new ArrayList<StarMessage>();
		public final List<List<?>> data = new ArrayList<List<?>>();

		/**
		 * Returns nothing and sends nothing, so a Recorder is only ever a receiver of answers.
		 */
		public String createUrl() { return null; }
		public Object createPostObject() { return null; }
		public void sendRequest() {}
		public synchronized void onResponse(StarMessage message) { messages.add(message); }
		public synchronized void onResponse(StarMessage message, List<?> list) { data.add(list); }
	}
}
