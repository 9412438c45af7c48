/*
 * Runs a location, category and product download in sequence, starting it from onCreate and
 * holding a partial wake lock until it ends. requestType is the step marker shared by
 * createPostObject, sendRequest and onResponse, and each success callback starts the next step.
 * The product request carries the SYNC_TIME_STAMP saved by the last completed run and is parsed by
 * the sync parser. When the product step answers, the current date becomes the new stamp, the lock
 * is released and the service stops. A failure callback stops it earlier.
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

public class DataBaseSyncService extends Service implements IhttpService{
	
	private RequestType requestType;
	private Handler		handler			= new Handler();
	private PowerManager.WakeLock	wakeLock;

	@Override
	public void onCreate() {
		super.onCreate();
		StarUtils.println("onCreate...");
		init();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The chain starts in onCreate through init, so further start commands to a running
		// service send nothing. With START_STICKY the system may recreate a killed service, and
		// that runs onCreate, and with it the whole chain, again.
		return START_STICKY;
	}
	public void init(){
		StarUtils.println("init...");
		final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "STAR");
        // The wake lock is held for the whole location, category and product chain. It is released
        // after the product step answers, or in onDestroy when a failed step stops the service.
        wakeLock.acquire();
		
		// These must run before the requests: createPostObject and the request classes read the
		// settings singleton and DatabaseHandler.getInstance.
		GeneralSettings.getInstanse().setContext(getApplicationContext());
		DatabaseHandler.initializeInstance(getApplicationContext());
		
		GeneralSettings.getInstanse().setAppId(getString(R.string.appId));
		// The base URL is the three string resources joined with no separator. NetworkConnection
		// sends every POST to it.
		GeneralSettings.getInstanse().setBaseURL(getString(R.string.baseURL)+getString(R.string.api_version)+getString(R.string.api_postfix));
		
		new Utils().setMidinghtSync(getApplicationContext());
		
		requestType=RequestType.ALPHA;
		sendRequest();  
	}
	public void loadCategories() {
		requestType=RequestType.BETA;
		sendRequest();
	}
	public void loadProducts() {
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
		if (requestType==RequestType.ALPHA) {
			jsonObj.add(new BasicNameValuePair("appid",GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId","2"));
			jsonObj.add(new BasicNameValuePair("action","all"));
		}	
		if (requestType==RequestType.BETA) {
			jsonObj.add(new BasicNameValuePair("appid",GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId","3"));
			jsonObj.add(new BasicNameValuePair("action","all"));
		}
		if (requestType==RequestType.GAMA) {
			jsonObj.add(new BasicNameValuePair("appid",GeneralSettings.getInstanse().getAppId()));
			jsonObj.add(new BasicNameValuePair("moduleId","4"));
			
			// The stamp written by the previous completed run, in the yyyy-MM-dd form produced in
			// onResponse, is sent as timeStamp.
			String syncTimeStamp=DatabaseHandler.getInstance().getValueAgainstKey("SYNC_TIME_STAMP");
			jsonObj.add(new BasicNameValuePair("timeStamp",syncTimeStamp));
			jsonObj.add(new BasicNameValuePair("action","all"));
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
		// The else-if matters. loadCategories sets requestType to BETA before it returns, so
		// separate if statements would fall into the next branch in the same call and start the
		// product step at once.
		if (requestType==RequestType.ALPHA) {
			loadCategories();
    	}
		else if (requestType==RequestType.BETA) {
			loadProducts();
    	}
		else if (requestType==RequestType.GAMA) {
			// SimpleDateFormat uses the device's default time zone, so the saved stamp is the
			// local calendar day on which the product step answered.
			SimpleDateFormat formatter = new SimpleDateFormat( "yyyy-MM-dd");
	        Date date = new Date();
	        String currentTimeStamp=formatter.format(date);
			DatabaseHandler.getInstance().updateSettingValue("SYNC_TIME_STAMP",currentTimeStamp);
			StarUtils.println("Synchronized successfully.");
			
			// release throws if the lock is no longer held, and the empty catch keeps stopSelf
			// reachable.
			try {
				wakeLock.release();
			} catch (Exception e) {}
			stopSelf();
    	}
	}
	@Override
	public void sendRequest() {
		if (requestType==RequestType.ALPHA) {
			new LocationServices(GeneralSettings.getInstanse().getBaseURL(),
					createPostObject(), this, NetworkConnection.POST);
    	}
		if (requestType==RequestType.BETA) {
			new CategoryServices(createUrl(),
					createPostObject(), this, NetworkConnection.POST);
    	}
		if (requestType==RequestType.GAMA) {
			new ProductServices(createUrl(),
					createPostObject(), this, "0",NetworkConnection.POST,true);
    	}
	}
	Runnable showToast=new Runnable() {

		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), "Synchronized successfully.", Toast.LENGTH_LONG).show();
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
