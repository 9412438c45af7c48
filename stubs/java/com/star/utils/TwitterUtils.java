/*
 * Stand-in for the com.star library's TwitterUtils (the library is not available), built on the
 * real twitter4j and signpost jars. It finishes the OAuth flow WebActivity started, then posts a
 * tweet or reads the user's profile.
 */
package com.star.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.star.interfaces.CallBack;

import oauth.signpost.OAuth;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;

/**
 * The network work runs on its own thread. On success the callback gets the posted Status or the
 * User on the main thread; on failure the error is only logged and there is no callback.
 */
public class TwitterUtils {

	private static final String TAG = "TwitterUtils";
	private Twitter twitter;
	private String consumerKey;
	private String consumerSecret;
	private CommonsHttpOAuthConsumer consumer;
	private CommonsHttpOAuthProvider provider;
	private Intent data;

	/**
	 * consumer holds the request token; data is WebActivity's result, whose Uri carries the verifier.
	 */
	public TwitterUtils(Twitter twitter, String consumerKey, String consumerSecret,
			CommonsHttpOAuthConsumer consumer, CommonsHttpOAuthProvider provider, Intent data) {
		this.twitter = twitter;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.consumer = consumer;
		this.provider = provider;
		this.data = data;
	}

	public void postTweet(final CallBack cb, final String message) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					authorize();
					deliver(cb, twitter.updateStatus(message));
				} catch (Exception e) {
					Log.e(TAG, "Tweet failed", e);
				}
			}
		}).start();
	}

	public void getProfile(final CallBack cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					authorize();
					deliver(cb, twitter.verifyCredentials());
				} catch (Exception e) {
					Log.e(TAG, "Profile fetch failed", e);
				}
			}
		}).start();
	}

	/**
	 * Swaps the request token for an access token and hands it to twitter4j.
	 */
	private void authorize() throws Exception {
		String verifier = data.getData().getQueryParameter(OAuth.OAUTH_VERIFIER);
		provider.retrieveAccessToken(consumer, verifier);
		twitter.setOAuthConsumer(consumerKey, consumerSecret);
		twitter.setOAuthAccessToken(new AccessToken(consumer.getToken(), consumer.getTokenSecret()));
	}

	private void deliver(final CallBack cb, final Object result) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				cb.notify(result, "TWITTER");
			}
		});
	}
}
