/*
 * Runs the location, category and product chain from onCreate, like the sync service, holding a
 * partial wake lock throughout. Every request carries a fixed timeStamp literal. The category
 * request also sends the static locationId, branchId and deviceUDID, and the product request sends
 * locationId, branchId and categoryId. requestType advances only from onResponse, where else-if
 * makes each callback move exactly one step. When the product step answers, the current date is
 * saved as SYNC_TIME_STAMP, the lock is released and the service stops. A failure callback stops
 * it sooner.
 */
package com.seldeza.iReady2Sell.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.Utils;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;
import com.star.utils.StarUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class HomePullTORefresh extends Service implements IhttpService {

	/**
	 * These statics are read when the category and product bodies are built, after earlier
	 * callbacks, so callers must assign them before those steps run. They belong to the class, not
	 * to one service instance.
	 */
	public static String deviceUDID;
	public static String locationId;
	public static String branchId;

	private RequestType requestType;
	private Handler handler = new Handler();
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		StarUtils.println("onCreate...");
		init();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Requests start in onCreate, not here, so another start command to a running service
		// sends nothing. A service recreated through START_STICKY runs onCreate and the chain
		// again.
		return START_STICKY;
	}

	public void init() {
		StarUtils.println("init...");
		final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "STAR");
		// Held until the product step answers, then released in onResponse; if a step fails, the
		// service stops and onDestroy releases it.
		wakeLock.acquire();

		// The settings context and the DatabaseHandler instance must be set up before any request
		// or createPostObject reads them.
		GeneralSettings.getInstanse().setContext(getApplicationContext());
		DatabaseHandler.initializeInstance(getApplicationContext());

		GeneralSettings.getInstanse().setAppId(getString(R.string.appId));
		// The three resources are joined with no separator. The location step passes this URL, and
		// NetworkConnection sends every POST to it.
		GeneralSettings.getInstanse().setBaseURL(getString(R.string.baseURL) + getString(R.string.api_version) + getString(R.string.api_postfix));

		new Utils().setMidinghtSync(getApplicationContext());
		requestType = RequestType.ALPHA;
		sendRequest();

	}
	
	public void loadCategories() {
		requestType=RequestType.BETA;
		sendRequest();
	}
	public void loadProducts(){
		requestType=RequestType.GAMA;
		sendRequest();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public Object createPostObject() {
		List<NameValuePair> jsonObj = new ArrayList<NameValuePair>();
		if (requestType == RequestType.ALPHA) {
			jsonObj.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId", "2"));
			jsonObj.add(new BasicNameValuePair("action", "all"));
			// Unlike the sync service's location request, this one also carries a timeStamp.
			jsonObj.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
		}
		if (requestType == RequestType.BETA) {
			jsonObj.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId", "3"));
			jsonObj.add(new BasicNameValuePair("action", "all"));
			jsonObj.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
			jsonObj.add(new BasicNameValuePair("locationId", locationId));
			jsonObj.add(new BasicNameValuePair("branchId", branchId));
			jsonObj.add(new BasicNameValuePair("deviceUDID", deviceUDID));
		}
		if (requestType == RequestType.GAMA) {
			jsonObj.add(new BasicNameValuePair("appid", GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId", "4"));
			jsonObj.add(new BasicNameValuePair("locationId", locationId));
			jsonObj.add(new BasicNameValuePair("branchId", branchId));
			// The categoryId "0" matches the id that sendRequest gives ProductServices, which uses
			// it to look up stored products when no response arrives.
			jsonObj.add(new BasicNameValuePair("categoryId", "0"));

			DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP");
			// A fixed literal is sent, so this request does not depend on the stamp that
			// onResponse stores.
			jsonObj.add(new BasicNameValuePair("timeStamp", "0000-00-00"));
			jsonObj.add(new BasicNameValuePair("action", "all"));
		}
		return jsonObj;
	}

	@Override
	public String createUrl() {
		return null;
	}

	@Override
	public void onResponse(StarMessage message) {
		// A failed step ends the chain.
		stopSelf();
	}

	@Override
	public void onResponse(StarMessage message, List<?> data) {
		// loadCategories changes requestType before it returns. Without else-if, the BETA branch
		// would also run in this call.
		if (requestType == RequestType.ALPHA) {
			loadCategories();
		}
		else if (requestType == RequestType.BETA) {
			loadProducts();
		}
		else if (requestType == RequestType.GAMA) {
			// Formatted in the device's default time zone, so the stamp is the local day on which
			// the product step answered.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date();
			String currentTimeStamp = formatter.format(date);
			DatabaseHandler.getInstance().updateSettingValue("SYNC_TIME_STAMP", currentTimeStamp);
			StarUtils.println("Synchronized successfully.");

			// release throws if the lock is no longer held, and swallowing that keeps stopSelf
			// reachable.
			try {
				wakeLock.release();
			} catch (Exception e) {
			}
			stopSelf();
		}
	}

	@Override
	public void sendRequest() {
		if (requestType == RequestType.ALPHA) {
			// Only this step passes a real URL. The others pass createUrl's null, which is ignored
			// because every POST goes to the base URL.
			new LocationServices(GeneralSettings.getInstanse().getBaseURL(), createPostObject(), this,NetworkConnection.POST);
		}
		if (requestType == RequestType.BETA) {
			new CategoryServices(createUrl(), createPostObject(), this,NetworkConnection.POST);
		}
		if (requestType == RequestType.GAMA) {
			new ProductServices(createUrl(), createPostObject(), this,"0", NetworkConnection.POST, true);
		}
	}

	Runnable showToast = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(),"Synchronized successfully.",Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onDestroy() {
		// After a successful chain onResponse has released it already.
		if (wakeLock.isHeld())
			wakeLock.release();
		super.onDestroy();
	}
}
