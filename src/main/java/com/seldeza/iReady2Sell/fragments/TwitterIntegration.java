/*
 * Shows a drawable named by the fragment's tag as a button that starts a Twitter sign-in, then
 * either posts a message or fetches the user's profile. With a connection, a tap notifies the host
 * with CLICKED/TWITTER and, unless postedOnTwitter is set, runs this fragment on a new thread to
 * get a request token and open WebActivity on the authorize page. The result for request code 343
 * builds a TwitterUtils from the returned data and from the consumer and provider kept by run.
 * TwitterUtils answers through notify, which passes the profile to the host as a Raw or shows a
 * toast after a share. setShareRequest selects the mode and must be called before the tap.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.activities.ShareAppActivity;
import com.seldeza.iReady2Sell.model.Raw;
import com.seldeza.iReady2Sell.utils.Constants;
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.activities.WebActivity;
import com.star.interfaces.CallBack;
import com.star.utils.TwitterUtils;

import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.commonshttp.CommonsHttpOAuthProvider;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.User;

public class TwitterIntegration extends Fragment implements View.OnClickListener, Runnable, CallBack{

	private CommonsHttpOAuthConsumer consumer;
	private CommonsHttpOAuthProvider  provider;
	private Activity activity;
	private ImageView rootView;
	private InternetConnectionDetector internet;
	private TwitterUtils tUtils;
	private Thread tThread;
	private Twitter mTwitter;
	private CallBack callBack;
	/**
	 * Chooses between posting message and fetching the profile once sign-in returns.
	 */
	private boolean shareRequest=false;
	private String message;
	/**
	 * Blocks a second sign-in; set as soon as a tap starts the flow, cleared when run fails, and
	 * overwritten by setShareRequest.
	 */
	private boolean postedOnTwitter =false;
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.callBack = (CallBack) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = new ImageView(activity.getApplicationContext());
		// The fragment tag names the drawable shown as the button
		int id = getResources().getIdentifier(getTag(), "drawable", activity.getPackageName());
		rootView.setImageResource(id);
		rootView.setOnClickListener(this);
		internet = new InternetConnectionDetector(activity.getApplicationContext());
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 343 must match the code run passes to startActivityForResult; a cancelled or other
		// result does nothing and leaves postedOnTwitter set.
		if (requestCode == 343 && resultCode == Activity.RESULT_OK) {
			// consumer and provider must be the same objects that issued the request token in run,
			// which is why they are kept as fields.
			tUtils = new TwitterUtils(mTwitter, Constants.CONSUMER_KEY, Constants.CONSUMER_SECRET, consumer,provider,data);
			if(isShareRequest()){
				tUtils.postTweet(this, message);
			}else{
				tUtils.getProfile(this);
			}
		}
	}
	@Override
	public void onClick(View view) {
		if(view==rootView){
			if(!internet.isConnectedToIntenet()){
				Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
				// Resets the icon held by ShareAppActivity when it exists, both here and in the
				// already-posted case.
				if (ShareAppActivity.social!=null) {
					ShareAppActivity.social.setImageResource(R.drawable.social_icons);
				}
			}
			else{
				if(callBack!=null){
					callBack.notify("CLICKED", "TWITTER");
				}
				if(!postedOnTwitter){
					StarProgressDialog.getInstanse().showDialog(activity, null);
					// Set before the thread starts, so a quick second tap is refused instead of
					// opening a second sign-in.
					postedOnTwitter=true;
					tThread = new Thread(this);
					tThread.start();
				}
				else{
					if (ShareAppActivity.social!=null) {
						ShareAppActivity.social.setImageResource(R.drawable.social_icons);
					}
					Toast.makeText(activity, "Already posted.", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	@Override
	public void run() {
		// Runs off the main thread because retrieveRequestToken makes network calls; the callback
		// URI passed to it is where the web sign-in returns.
		try {
			mTwitter = new TwitterFactory().getInstance();
			consumer = new CommonsHttpOAuthConsumer(Constants.CONSUMER_KEY, Constants.CONSUMER_SECRET);
			provider = new CommonsHttpOAuthProvider("https://api.twitter.com/oauth/request_token","https://api.twitter.com/oauth/access_token","https://api.twitter.com/oauth/authorize");
			String authUrl = provider.retrieveRequestToken(consumer, "x-oauthflow-twitter://callback");
			
			Intent intent = new Intent();
			intent.setClass(activity, WebActivity.class);
			intent.putExtra("url", authUrl);
			// The dialog is hidden before WebActivity opens on success, and in the catch when the
			// request fails.
			StarProgressDialog.getInstanse().hideDialog();
			startActivityForResult(intent, 343);
		} catch (Exception e) {
			e.printStackTrace();
			// Nothing was posted, so a later tap may try again.
			postedOnTwitter=false;
			StarProgressDialog.getInstanse().hideDialog();
		}
	}

	@Override
	public void notify(Object obj, String type) {
		// For a profile, obj is cast to twitter4j User, and its numeric id becomes text through
		// string concatenation.
		if(!isShareRequest()){
			Raw values = new Raw();
			values.setValueOne(""+((User)obj).getId());
			values.setValueTwo(((User)obj).getName());
			values.setValueThree(((User)obj).getScreenName());
			if(callBack!=null){
				callBack.notify(values, "TWITTER");
			}
		}
		// runOnUiThread lets the toast be shown even when notify is called from another thread.
		if(isShareRequest()){
			activity.runOnUiThread(showToast);
		}
	}
	
	Runnable showToast = new Runnable() {
		
		public void run() {
			Toast.makeText(activity, "Shared successfully", Toast.LENGTH_LONG).show();
		}
	};
	
	
	public boolean isShareRequest() {
		return shareRequest;
	}
	
	/**
	 * alreadyPosted overwrites the guard, so passing false allows a new post; the message gets a
	 * fixed hashtag appended.
	 */
	public void setShareRequest(boolean shareRequest, String message, boolean alreadyPosted) {
		postedOnTwitter = alreadyPosted;
		this.shareRequest = shareRequest;
		this.message = message+" #MCBDiscountsApp";
	}
	/**
	 * Starts the same flow as a tap; rootView exists only after onCreateView.
	 */
	public void performClicK() {
		rootView.performClick();
	}
}
