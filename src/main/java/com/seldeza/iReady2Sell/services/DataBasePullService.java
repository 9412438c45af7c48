/*
 * Requests location, category and product data by POST, with requestType moving from ALPHA through
 * BETA to GAMA. createPostObject, sendRequest and onResponse all branch on requestType, so it must
 * hold the step before sendRequest runs. onResponse moves forward by calling loadCategories or
 * loadProducts, which set requestType and send at once. When requestType is GAMA, onResponse posts
 * a completion toast and stops the service, and a failure callback stops it too. Products are
 * requested with a fixed timeStamp literal and parsed by the pull parser, not the sync one.
 */
package com.seldeza.iReady2Sell.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class DataBasePullService extends Service implements IhttpService{
	
	private RequestType requestType;
	/**
	 * The Handler is bound to the thread that creates the service, so posting showToast shows the
	 * toast on that thread even when the callback comes from a request's worker thread.
	 */
	private Handler		handler			= new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every start command resets the step to ALPHA, so starting the service again while
		// requests are running sends a new location request.
		requestType=RequestType.ALPHA;
		sendRequest();
		return START_STICKY; 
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
			jsonObj.add(new BasicNameValuePair("timeStamp","0000-00-00"));
			jsonObj.add(new BasicNameValuePair("action","all"));
		}
		return jsonObj;
	}
	@Override
	public String createUrl() {
		// The category and product steps pass this null URL, but NetworkConnection sends every
		// POST to the configured base URL and never reads the URL argument for POST.
		return null;
	}
	@Override
	public void onResponse(StarMessage message) {
		// A failed step ends the chain.
		stopSelf();
	}
	@Override
	public void onResponse(StarMessage message, List<?> data) {
		if (requestType==RequestType.ALPHA) {
			loadCategories();
    	}
		if (requestType==RequestType.BETA) {
			loadProducts();
    	}
		if (requestType==RequestType.GAMA) {
			handler.post(showToast);
			// Without a failure, the service stops once the product step has answered.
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
					createPostObject(), this, "0",NetworkConnection.POST,false);
    	}
	}
	Runnable showToast=new Runnable() {

		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), "Data download completed.", Toast.LENGTH_LONG).show();
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
