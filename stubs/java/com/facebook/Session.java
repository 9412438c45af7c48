/*
 * Stand-in for the Facebook SDK 3.x Session (the SDK is not used).
 * It never signs anybody in and reaches no network: a session is never opened, and every login
 * attempt ends in CLOSED_LOGIN_FAILED, reported to the callbacks on the UI thread.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * A Facebook login session that stays unopened.
 */
public class Session {

	private static Session activeSession;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		StatusCallback callback;

		public OpenRequest(Fragment fragment) {
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * Nothing is saved, so there is never a session to restore.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy,
			StatusCallback callback, Bundle bundle) {
		return null;
	}

	/**
	 * Stores nothing here; the SDK writes the session's state into the bundle for restoreSession.
	 */
	public static void saveSession(Session session, Bundle bundle) {
	}

	/**
	 * Makes a new session the active one and tries to open it, which fails.
	 */
	public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
			StatusCallback callback) {
		// allowLoginUI is ignored here; the SDK, given false with no cached token, opens nothing
		// and returns null.
		Session session = new Session(context);
		setActiveSession(session);
		session.openForRead(new OpenRequest(fragment).setCallback(callback));
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public boolean isClosed() {
		return state.isClosed();
	}

	public void addCallback(StatusCallback callback) {
		if (!callbacks.contains(callback))
			callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	/**
	 * Login is not available: the session closes and its callbacks hear so on the UI thread.
	 */
	public void openForRead(OpenRequest request) {
		if (request.callback != null)
			addCallback(request.callback);
		state = SessionState.CLOSED_LOGIN_FAILED;
		final Exception exception = new UnsupportedOperationException("Facebook login is not available");
		final List<StatusCallback> targets = new ArrayList<StatusCallback>(callbacks);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : targets) {
					callback.call(Session.this, state, exception);
				}
			}
		});
	}

	/**
	 * Ignored: a session here is never open.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
	}

	/**
	 * Always false here; the SDK returns true when the result belongs to its pending login, and
	 * completes that login.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}
}
