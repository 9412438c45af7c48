/*
 * Parses a notifications reply into Notification objects, stores them through DatabaseHandler and
 * sends the list to the IhttpService callback with a null message. A "status" of "0" instead sends
 * the server's "message" as a failure and returns before anything is stored. Any exception hides
 * the progress dialog and reports a failure with an empty message.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Notification;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsParser
{
	private ArrayList<Notification> notificationList = null;
	private StarMessage message;

	public void parseList(String results, IhttpService iservice)
	{
		message = new StarMessage();
		notificationList = new ArrayList<Notification>();
		try
		{

			JSONObject jObject = new JSONObject(results);
			// Read before the status check, so a failure reply with no "result" array throws here.
			// The catch block then reports it with an empty message instead of the server's text.
			JSONArray jNotifications = jObject.getJSONArray("result");

			if (jObject.optString("status").equalsIgnoreCase("0"))
			{
				message.setStatus(false);
				message.setMessage(jObject.optString("message"));
				iservice.onResponse(message);
				return;
			}
			else
			{

				Notification raw;

				for (int i = 0; i < jNotifications.length(); i++)
				{
					raw = new Notification();

					JSONObject jNotification = jNotifications.getJSONObject(i);

					raw.setId(jNotification.optString("id"));
					raw.setTitle((jNotification.optString("title")));
					raw.setText((jNotification.optString("description")));
					raw.setDate((jNotification.optString("createdOn")));

					notificationList.add(raw);
				}
			}

			DatabaseHandler.getInstance().addNotifications(notificationList);
			iservice.onResponse(null, notificationList);

		}
		catch (Exception e)
		{
			StarProgressDialog.getInstanse().hideDialog();
			e.printStackTrace();
			message.setStatus(false);
			message.setMessage("");
			iservice.onResponse(message);
		}
	}

}
