/*
 * Sends one of three requests, depending on which control fired. The kind is stored in
 * requestType, and createUrl, createPostObject and sendRequest read it back, so requestType must
 * be set before sendRequest runs. A name login or a social login goes as a GET through
 * LoginServices, with a login type of 0, 1 or 2. Sign-up posts a form on its own thread and hands
 * the reply to SignUpParser. Replies arrive through the two onResponse methods: the one with data
 * finishes with RESULT_OK, and the other only shows a toast.
 */
package com.seldeza.iReady2Sell.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Raw;
import com.seldeza.iReady2Sell.parsers.SignUpParser;
import com.seldeza.iReady2Sell.services.LoginServices;
import com.seldeza.iReady2Sell.services.NetworkConnection;
import com.seldeza.iReady2Sell.utils.CommonUtilities;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.CallBack;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Login gate before checkout: logs in with username and password, signs up a new account, or
 * logs in through the Facebook and Twitter buttons. A successful login sets LOGIN to "1" and
 * returns RESULT_OK.
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener, IhttpService, CallBack {
	/**
	 * Only sign-up reads email, so a filled email field makes no difference to a login.
	 */
	private EditText username, email, password;
	private Button login, signUp;
	/**
	 * ALPHA logs in with username and password, BETA signs up, GAMA logs in with a social id.
	 */
	private RequestType requestType;
	/**
	 * For GAMA: "facebook" or "twitter", the user's id there, and the LoginServices type (1 or 2).
	 */
	private String provider, socialId;
	private int loginType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		username = (EditText) findViewById(R.id.username);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		login = (Button) findViewById(R.id.login);
		login.setOnClickListener(this);
		signUp = (Button) findViewById(R.id.sign_up);
		signUp.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == login) {
			if (CommonUtilities.isEditTextEmpty(username) || CommonUtilities.isEditTextEmpty(password)) {
				Toast.makeText(this, "Please enter username and password", Toast.LENGTH_SHORT).show();
			} else {
				// requestType is set before sendRequest because createUrl and sendRequest decide
				// what to send from it.
				requestType = RequestType.ALPHA;
				sendRequest();
			}
		}
		if (v == signUp) {
			if (CommonUtilities.isEditTextEmpty(username) || CommonUtilities.isEditTextEmpty(email)
					|| CommonUtilities.isEditTextEmpty(password)) {
				Toast.makeText(this, "Please enter username, email and password", Toast.LENGTH_SHORT).show();
			} else if (!CommonUtilities.isValidEmail(email)) {
				Toast.makeText(this, "Please enter valid email address", Toast.LENGTH_SHORT).show();
			} else {
				requestType = RequestType.BETA;
				sendRequest();
			}
		}
	}

	/**
	 * The social buttons report a tap as the text "CLICKED" and the user's profile as a Raw whose
	 * first value is the user's id; type is "FACEBOOK" or "TWITTER" for both.
	 */
	@Override
	public void notify(Object obj, String type) {
		if (obj instanceof Raw) {
			// Concatenating with "" turns the id into a String whatever type getValueOne returns;
			// a null id becomes the text "null".
			socialId = "" + ((Raw) obj).getValueOne();
			// Any type other than "FACEBOOK" counts as Twitter, so provider and loginType always
			// pair as facebook/1 or twitter/2.
			if (type.equals("FACEBOOK")) {
				provider = "facebook";
				loginType = 1;
			} else {
				provider = "twitter";
				loginType = 2;
			}
			requestType = RequestType.GAMA;
			// runOnUiThread makes sure the progress dialog and the request start on the UI thread,
			// whichever thread called notify.
			runOnUiThread(new Runnable() {
				public void run() {
					sendRequest();
				}
			});
		}
	}

	/**
	 * A login goes as a GET, so its fields are in the query of the base URL.
	 */
	@Override
	public String createUrl() {
		// Example: a Facebook login with id 123 gives the base URL plus
		// "?action=login&provider=facebook&id=123". A name login adds "&username=" and
		// "&password=" instead, both URL-encoded. The username is trimmed; the password is not.
		String url = GeneralSettings.getInstanse().getBaseURL() + "?action=login";
		if (requestType == RequestType.GAMA) {
			return url + "&provider=" + provider + "&id=" + encode(socialId);
		}
		return url + "&username=" + encode(username.getText().toString().trim())
				+ "&password=" + encode(password.getText().toString());
	}

	/**
	 * The sign-up form.
	 */
	@Override
	public Object createPostObject() {
		// This form goes to the bare base URL, so "action" travels as a form field here rather
		// than in the query.
		List<NameValuePair> object = new ArrayList<NameValuePair>();
		object.add(new BasicNameValuePair("action", "signup"));
		object.add(new BasicNameValuePair("username", username.getText().toString().trim()));
		object.add(new BasicNameValuePair("email", email.getText().toString().trim()));
		object.add(new BasicNameValuePair("password", password.getText().toString()));
		return object;
	}

	@Override
	public void sendRequest() {
		StarProgressDialog.getInstanse().showDialog(this, null);

		if (requestType == RequestType.ALPHA) {
			// The last argument is the login type: 0 for name and password, or loginType (1 or 2)
			// for a social login.
			new LoginServices(createUrl(), null, this, NetworkConnection.GET, 0);
		}
		if (requestType == RequestType.GAMA) {
			new LoginServices(createUrl(), null, this, NetworkConnection.GET, loginType);
		}
		if (requestType == RequestType.BETA) {
			// The form is read from the EditTexts here on the UI thread before the worker starts,
			// so the worker never touches a view.
			final Object form = createPostObject();
			new Thread(new Runnable() {
				public void run() {
					String response = new NetworkConnection().getInputStream(GeneralSettings.getInstanse().getBaseURL(), form, NetworkConnection.POST);
					// A null response means the POST returned nothing; the dialog is hidden and no
					// message is shown.
					if (response != null) {
						new SignUpParser().doSignUp(response, LoginActivity.this);
					} else {
						StarProgressDialog.getInstanse().hideDialog();
					}
				}
			}).start();
		}
	}

	/**
	 * A failed login or sign-up, or a successful sign-up (the parsers report no user for it).
	 */
	@Override
	public void onResponse(StarMessage message) {
		StarProgressDialog.getInstanse().hideDialog();
		final String text;
		// Example: a failed login whose message is "Wrong password" shows that text, while an
		// empty message falls back to the generic retry text.
		if (message.getStatus()) {
			text = "Signed up successfully. Please verify your email address, then log in.";
		} else if (message.getMessage().length() > 0) {
			text = message.getMessage();
		} else {
			text = "Request failed. Please try again.";
		}
		// This method can run on the sign-up worker thread, so the toast is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(LoginActivity.this, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * A successful login; data holds the logged-in User.
	 */
	@Override
	public void onResponse(StarMessage message, List<?> data) {
		StarProgressDialog.getInstanse().hideDialog();
		runOnUiThread(new Runnable() {
			public void run() {
				// LOGIN is stored in the settings table before finishing, so the flag outlives
				// this screen.
				DatabaseHandler.getInstance().updateSettingValue("LOGIN", "1");
				setResult(RESULT_OK);
				finish();
			}
		});
	}

	/**
	 * URLEncoder with UTF-8 turns spaces into "+" and reserved characters into %XX escapes. Java
	 * always supports UTF-8, so the raw-value fallback is not reached in practice.
	 */
	private String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
