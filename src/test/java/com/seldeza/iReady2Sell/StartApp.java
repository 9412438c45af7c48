/*
 * Walks the app's first run as a single test and saves screenshots along the way. The location
 * screen waits for its branch list, then Next starts DataBaseSyncService, which the test runs by
 * hand. The home screen is then built from the intent the location screen started, and shot with
 * its menu and categories panel. A second launch takes the Initialize path. shot drives the main
 * looper, lays the window out at the configured screen size and saves a PNG.
 */
package com.seldeza.iReady2Sell;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.seldeza.iReady2Sell.activities.HomeActivity;
import com.seldeza.iReady2Sell.activities.LocationInfoActivity;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.services.DataBaseSyncService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Opens the app as a user would, with the stand-in server running, and writes a picture of each
 * screen it reaches to target/screens. Not part of `mvn test`: run it with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		// Granted before the first activity is created.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		final LocationInfoActivity first = Robolectric.buildActivity(LocationInfoActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The branch spinner fills from the server's answer, so Next has a branch to send.
				return ((Spinner) first.findViewById(R.id.branchSpinner)).getCount() > 0;
			}
		});
		((EditText) first.findViewById(R.id.email)).setText("sara@example.com");
		((EditText) first.findViewById(R.id.phone)).setText("03001234567");
		shot(first, "01-location");

		first.findViewById(R.id.next).performClick();
		// Robolectric does not run started services, so the one the activity started is built from
		// its intent, then created and given a start command with flags 0 and start id 1.
		Robolectric.buildService(DataBaseSyncService.class, shadowOf(first).getNextStartedService()).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits both for the location screen to close itself and for the sync stamp to be
				// stored.
				return first.isFinishing() && DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP").length() > 0;
			}
		});
		// Built from the intent the location screen started, so HomeActivity gets whatever extras
		// it was sent.
		final HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewGroup) home.findViewById(R.id.grid_view)).getChildCount() > 0;
			}
		});
		shot(home, "02-home");
		home.findViewById(R.id.menu_click_area).performClick();
		// Each shot follows a click, so it shows the panel that the click opened.
		shot(home, "02-home-menu");
		home.findViewById(R.id.cats_click_area).performClick();
		shot(home, "02-home-categories");

		// The user opens the app again and chooses "Open an Account" (Initialize).
		Activity again = Robolectric.buildActivity(LocationInfoActivity.class).setup().get();
		// The next activity is taken from this second launch's own started intent.
		again.findViewById(R.id.buttonInitialize).performClick();
		Activity mcbLite = Robolectric.buildActivity(HomeActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
		shot(mcbLite, "03-mcb-lite-welcome");
	}

	/** Lets images arrive, lays the window out at the screen size and writes it as a PNG. */
	private static void shot(Activity activity, String name) throws Exception {
		// About 1 s of looper idling in 50 ms steps lets images loaded on other threads reach
		// their views.
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		View root = activity.getWindow().getDecorView();
		// These follow the xhdpi qualifier: 360 by 640 dp at density 2 gives 720 by 1280 px.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		int height = activity.getResources().getDisplayMetrics().heightPixels;
		// The exact specs lay the whole window out at screen size, whatever layout it had before.
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and mkdirs creates target/screens when
		// needed.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen: " + file.getAbsolutePath());
	}
}
