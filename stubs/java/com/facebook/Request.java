/*
 * Stand-in for the Facebook SDK 3.x Request (the SDK is not used).
 * Reaches no network: every request completes with no user and an error response.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

/**
 * A Graph API request that always fails.
 */
public class Request {

	private GraphUserCallback callback;
	private Callback plainCallback;

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface Callback {
		void onCompleted(Response response);
	}

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod method, Callback callback) {
		this.plainCallback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	/**
	 * Calls back on the UI thread with a null user and an error response.
	 */
	public void executeAsync() {
		// Returns nothing here, where the SDK's executeAsync returns the RequestAsyncTask it
		// starts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Response response = new Response("Facebook is not available");
				if (callback != null)
					callback.onCompleted(null, response);
				else
					plainCallback.onCompleted(response);
			}
		});
	}
}
