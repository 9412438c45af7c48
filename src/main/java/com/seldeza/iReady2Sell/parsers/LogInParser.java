/*
 * Checks a login reply and reports to an IhttpService callback in three cases. A non-empty "error"
 * text gives a failure, and so does an unverified email. Otherwise a User is built from
 * "username", "email" and "sessionToken" and sent in a list with a success message. Any exception
 * hides the progress dialog and reports a failure with an empty message.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.model.User;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class LogInParser
{

	private ArrayList<User> usersList = new ArrayList<User>();

	private StarMessage message;
	private User user = new User();

	public void doLogin(String results, IhttpService iservice)
	{
		message = new StarMessage();
		try
		{
			JSONObject obj = new JSONObject(results);
			if (!obj.optString("error").equalsIgnoreCase(""))
			{
				message.setStatus(false);
				message.setMessage(obj.optString("error"));
				iservice.onResponse(message);
			}
			else if (!obj.optBoolean("emailVerified"))
			{
				message.setStatus(false);
				message.setMessage("Email is not validated yet.");
				iservice.onResponse(message);
			}
			else
			{
				message.setStatus(true);
				user.setUserName(obj.optString("username"));
				user.setEmail(obj.optString("email"));
				user.setSessionToken(obj.optString("sessionToken"));
				usersList.add(user);
				iservice.onResponse(message, usersList);
			}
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
