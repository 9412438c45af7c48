/*
 * Shows the notification inbox. Each onResume posts the module id, app id and device UUID as a
 * form to the base URL on a background task and parses the JSON reply into response models. When
 * the reply status is 1, the task stores the models through ORMLiteDataManager and then refreshes
 * the adapter from the stored collection on the UI thread. The header's OK layout opens a
 * confirmation dialog that marks every downloaded notification as deleted, writes them back and
 * reloads the adapter from storage. The notificationList field is the state that the background
 * task and the dialog share.
 */
package com.seldeza.iReady2Sell.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.seldeza.iReady2Sell.R;
import com.seldeza.iReady2Sell.adapters.NotificationsAdapter;
import com.seldeza.iReady2Sell.db.ORMLiteDataManager;
import com.seldeza.iReady2Sell.model.Notification;
import com.seldeza.iReady2Sell.model.NotificationRequestModel;
import com.seldeza.iReady2Sell.model.NotificationResponseModel;
import com.seldeza.iReady2Sell.utils.DeviceUuidFactory;
import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.star.interfaces.CallBack;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Notifications extends StarFragment implements CallBack {

	private ListView listView;
	private Activity activity;
	private NotificationsAdapter adapter;
	private ArrayList<Notification> dataList;
	/**
	 * Written by the background task and read on the UI thread by the delete-all dialog, hence
	 * volatile; it stays null until a download has been parsed.
	 */
	private volatile ArrayList<NotificationResponseModel> notificationList;
	private LinearLayout okLayout;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The OK layout is made visible here, in onActivityCreated and in onResume, so it shows
		// whichever of them runs.
		activity.findViewById(R.id.ok_layout).setVisibility(View.VISIBLE);
		LinearLayout view = (LinearLayout) inflater.inflate(
				R.layout.notifications, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		FrameLayout menuCart = (FrameLayout) activity
				.findViewById(R.id.top_menu_cart);
		menuCart.setVisibility(View.GONE);
		activity.findViewById(R.id.top_menu_cart).setVisibility(View.INVISIBLE);
		TextView title = (TextView) activity.findViewById(R.id.home_title);
		title.setText("Inbox");
		// The header switches to home_title and hides home_title1.
		title.setVisibility(View.VISIBLE);
		TextView textView = (TextView) activity
				.findViewById(R.id.home_title1);
		textView.setVisibility(View.GONE);

		activity.findViewById(R.id.ok_layout).setVisibility(View.VISIBLE);

		dataList = new ArrayList<Notification>();
		listView = (ListView) getView().findViewById(R.id.listView);
		// The adapter starts empty; content only arrives through setNotificationList after a
		// download or a delete.
		adapter = new NotificationsAdapter(activity,
				R.layout.notifications_list_item,
				new ArrayList<NotificationResponseModel>(), listView);
		adapter.setListView(listView);
		adapter.setListener(this);
		listView.setAdapter(adapter);
		okLayout = (LinearLayout) activity.findViewById(R.id.ok_layout);
		okLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.create();
				builder.setTitle("Warning");
				builder.setMessage("Are you sure you want to delete all notifications?");
				builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					// A new list is created for each dialog, so entries from an earlier
					// confirmation are not carried over.
					ArrayList<NotificationResponseModel> list = new ArrayList<NotificationResponseModel>();
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// the list is still unset when the download has not finished or failed
						if (notificationList != null) {
							for (NotificationResponseModel response : notificationList) {
								response.setDeleted(true);
								list.add(response);
							}
						}
						// Runs even when nothing has been downloaded, in which case an empty list
						// is written.
						ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext()).upDateNotificationCollection(list);
						
						// Both the field and the adapter are reloaded from storage, so a later
						// delete-all works on what is stored rather than on the last download.
						notificationList = ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext()).getNotificationCollection();
						adapter.setNotificationList(ORMLiteDataManager.getORMLiteDataManager(activity.getApplicationContext()).getNotificationCollection());
						adapter.notifyDataSetChanged();
						
					}
				});
				builder.setNegativeButton("NO", null);
				builder.show();
			}
		});

	}

	@Override
	public void notify(Object obj, String type) {

	}

	@Override
	public void onResume() {
		super.onResume();
		activity.findViewById(R.id.ok_layout).setVisibility(View.VISIBLE);
		NotificationRequestModel model = new NotificationRequestModel();
		DeviceUuidFactory duuidFactory = new DeviceUuidFactory(
				activity.getApplicationContext());
		// appId and moduleId are fixed strings, parsed to int for the request model.
		String appId = "2";
		String moduleId = "9";
		String UUID = duuidFactory.getDeviceUuid();
		model.setAppid(Integer.parseInt(appId));
		model.setModuleId(Integer.parseInt(moduleId));
		model.setDeviceUDID(UUID);
		// A new task runs on every resume, so returning to the screen always downloads again.
		new NotificationAsyncTask(model).execute();
	}

	/**
	 * Only the status passes from doInBackground to onPostExecute; the parsed list reaches the UI
	 * thread through the notificationList field.
	 */
	private class NotificationAsyncTask extends AsyncTask<String, Integer, Integer> {

		private NotificationRequestModel model;

		public NotificationAsyncTask(NotificationRequestModel params) {
			model = params;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// A new client is created for each request, and the finally block shuts down its
			// connection manager whether the request succeeded or threw.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost;
			String URI = GeneralSettings.getInstanse().getBaseURL();
			int status = 0;
			try {
				httpPost = new HttpPost(URI);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("moduleId", String
						.valueOf(model.getModuleId())));
				nameValuePairs.add(new BasicNameValuePair("appid", String
						.valueOf(model.getAppid())));
				nameValuePairs.add(new BasicNameValuePair("deviceUDID", model
						.getDeviceUDID()));
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(
						nameValuePairs);
				httpPost.setEntity(entity);
				System.out.println("HTTP post sending request ");
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity finalResult = response.getEntity();
				InputStream result = finalResult.getContent();
				System.out.println("Input Streem result=" + result.toString());
				// Reads the whole response body into a string using a helper on
				// MCBLitePreviewFragment.
				String resultString = MCBLitePreviewFragment.convertInputStreamToString(result);
				System.out.println("Notification response result " + resultString);

				// The body is parsed before the status is checked, so notificationList holds the
				// parsed entries even when the status is not 1.
				notificationList = parseList(resultString);
				System.out.println(notificationList);

				JSONObject jsonObj = new JSONObject(resultString);
				jsonObj.getString("message");
				// status starts at 0 and stays 0 if any earlier step throws, in which case
				// onPostExecute leaves the adapter as it is.
				status = jsonObj.getInt("status");

				if (status == 1) {
					ArrayList<NotificationResponseModel> storedNotificationList = ORMLiteDataManager
							.getORMLiteDataManager(
									activity.getApplicationContext())
							.upDateNotificationCollection(notificationList);
					System.out.println(storedNotificationList);

					publishProgress(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Runs on the UI thread and reloads from storage rather than using notificationList,
			// so the adapter shows what upDateNotificationCollection saved.
			if (result == 1) {
				
				adapter.setNotificationList(ORMLiteDataManager
						.getORMLiteDataManager(
								activity.getApplicationContext())
						.getNotificationCollection());
				adapter.notifyDataSetChanged();
				
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			int status = values[0];

		}
	}

	/**
	 * Builds one model per element of the result array and copies the top-level message and status
	 * into each. A missing key or malformed JSON stops parsing, and the models built so far are
	 * returned because the exception is caught. For example, if the third element lacks title, two
	 * models are returned, and an unparseable body gives an empty list.
	 */
	public ArrayList<NotificationResponseModel> parseList(String jsonString) {

		ArrayList<NotificationResponseModel> notificationsResponseModelList = new ArrayList<NotificationResponseModel>();

		try {
			JSONObject jObject = new JSONObject(jsonString);
			String message = jObject.getString("message");
			int status = jObject.getInt("status");
			JSONArray jNotifications = jObject.getJSONArray("result");
			for (int i = 0; i < jNotifications.length(); i++) {
				NotificationResponseModel responseModel = new NotificationResponseModel();
				JSONObject obj = jNotifications.getJSONObject(i);
				responseModel.setMessage(message);
				responseModel.setStatus(status);
				responseModel.setAppUserId(obj.getInt("appUserId"));
				responseModel.setId(obj.getInt("id"));
				responseModel.setCreatedOn(obj.getString("createdOn"));
				responseModel.setDetails(obj.getString("details"));
				responseModel.setIs_sent(obj.getInt("is_sent"));
				responseModel
						.setNotificationId(obj.getInt("notificationId"));
				responseModel.setScheduledSentTime(obj
						.getString("scheduledSentTime"));
				responseModel.setTitle(obj.getString("title"));
				notificationsResponseModelList.add(responseModel);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return notificationsResponseModelList;
	}
}
