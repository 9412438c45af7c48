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
			// "result" is read before the status check. A status-0 response without "result"
			// therefore ends in the catch with an empty message, not the server's message.
			JSONArray jCategories = jObject.getJSONArray("result");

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

				for (int i = 0; i < jCategories.length(); i++)
				{
					raw = new Notification();

					JSONObject jProduct = jCategories.getJSONObject(i);

					raw.setId(jProduct.optString("id"));
					raw.setTitle((jProduct.optString("title")));
					raw.setText((jProduct.optString("description")));
					raw.setDate((jProduct.optString("createdOn")));

					notificationList.add(raw);
				}
			}

			DatabaseHandler.getInstance().addNotifications(notificationList);
			// A null message marks the success callback.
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
