/*
 * Drives a one-button Facebook flow. A tap checks the network, tells the host through CallBack,
 * then opens the active session. The session callback goes to publish when a share was requested
 * and to makeMeRequest otherwise. publish posts the stored message, name, caption, link and
 * picture to the feed, while makeMeRequest returns the user's id and names to the host as a Raw.
 * postedOnFacebook blocks a second post until setShareRequest resets it or a post fails.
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
import com.seldeza.iReady2Sell.utils.InternetConnectionDetector;
import com.seldeza.iReady2Sell.utils.SamyFacebookPublishable;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.star.interfaces.CallBack;

/**
 * Image button that opens a Facebook session, then either posts the share message to the user's
 * feed or fetches the user's profile. Results go back to the host through CallBack, like
 * TwitterIntegration.
 */
public class FaceBookIntegration extends Fragment implements View.OnClickListener, SamyFacebookPublishable {

	/**
	 * Set in onAttach, so onCreateView, the toasts and the session calls all need the fragment to
	 * be attached.
	 */
	private Activity activity;
	private ImageView rootView;
	private InternetConnectionDetector internet;
	/**
	 * The host activity must implement CallBack; otherwise the cast in onAttach throws
	 * ClassCastException.
	 */
	private CallBack callBack;
	private boolean shareRequest = false;
	private boolean postedOnFacebook = false;
	private String message, link, title, pictureURL, subTitle;

	/**
	 * Every session change goes through this one handler, however many times the session reports.
	 */
	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session);
		}
	};

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.callBack = (CallBack) activity;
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Facebook login screen's result lets the session finish opening.
		Session.getActiveSession().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onClick(View view) {
		if (view == rootView) {
			if (!internet.isConnectedToIntenet()) {
				showFailure("Please check your internet connection");
			} else {
				if (callBack != null) {
					// The host hears about the tap before any check on earlier posts, so it is
					// told even when the post is then refused.
					callBack.notify("CLICKED", "FACEBOOK");
				}
				// allowRepublish is always false, so once a post has gone out, a share tap only
				// shows "Already posted.".
				if (isShareRequest() && !allowRepublish() && hasBeenPublishOnFacebook()) {
					showFailure("Already posted.");
				} else {
					// The answer comes to statusCallback.
					Session.openActiveSession(activity, this, true, statusCallback);
				}
			}
		}
	}

	private void onSessionStateChange(Session session) {
		// A session replaced by a newer one is ignored.
		if (session != Session.getActiveSession()) {
			return;
		}
		// A session that is neither open nor closed, such as one still opening, is ignored until
		// its next change.
		if (session.isOpened()) {
			if (isShareRequest()) {
				// This guard handles a session that reports "opened" more than once.
				if (!postedOnFacebook) {
					publish(session);
				}
			} else {
				makeMeRequest(session);
			}
		} else if (session.isClosed()) {
			showFailure("Facebook login failed");
		}
	}

	private void publish(Session session) {
		// Set before the post, so that a second session change cannot post twice.
		postedOnFacebook = true;
		Bundle params = new Bundle();
		params.putString("message", getPublishableDescription());
		params.putString("name", getPublishableName());
		params.putString("caption", getPublishableCaption());
		params.putString("link", getPublishableLink());
		params.putString("picture", getPublishablePicture());
		new Request(session, "me/feed", params, HttpMethod.POST, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				// On success postedOnFacebook stays true, so later taps are refused until
				// setShareRequest is called again.
				if (response.getError() == null) {
					Toast.makeText(activity, "Shared successfully", Toast.LENGTH_LONG).show();
				} else {
					// A failed post clears the flag so that the next tap can try again.
					postedOnFacebook = false;
					showFailure("Facebook share failed");
				}
			}
		}).executeAsync();
	}

	private void makeMeRequest(Session session) {
		Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				// The Raw carries the id, first name and last name in values one to three;
				// LoginActivity reads only the id. A null user means the request failed, and the
				// host then receives no Raw.
				if (user != null) {
					Raw values = new Raw();
					values.setValueOne(user.getId());
					values.setValueTwo(user.getFirstName());
					values.setValueThree(user.getLastName());
					if (callBack != null) {
						callBack.notify(values, "FACEBOOK");
					}
				} else {
					showFailure("Facebook login failed");
				}
			}
		}).executeAsync();
	}

	private void showFailure(String text) {
		Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
		// social is a static field of ShareAppActivity and is null on other screens, so there the
		// image reset is skipped.
		if (ShareAppActivity.social != null) {
			ShareAppActivity.social.setImageResource(R.drawable.social_icons);
		}
	}

	public boolean isShareRequest() {
		return shareRequest;
	}

	/**
	 * message is the text of the post until setMessage replaces it. Every call allows one new
	 * post.
	 */
	public void setShareRequest(boolean shareRequest, String message) {
		this.shareRequest = shareRequest;
		this.message = message;
		postedOnFacebook = false;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	/**
	 * Runs the same path as a user tap; the view must already be created.
	 */
	public void performClick() {
		rootView.performClick();
	}

	@Override
	public String getPublishableName() {
		return title;
	}

	@Override
	public String getPublishableCaption() {
		return subTitle;
	}

	@Override
	public String getPublishableDescription() {
		return message;
	}

	@Override
	public String getPublishableLink() {
		return link;
	}

	@Override
	public String getPublishablePicture() {
		return pictureURL;
	}

	@Override
	public boolean allowRepublish() {
		// Because this is fixed at false, hasBeenPublishOnFacebook alone decides whether a share
		// tap is refused.
		return false;
	}

	@Override
	public boolean hasBeenPublishOnFacebook() {
		return postedOnFacebook;
	}
}
