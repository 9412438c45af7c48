/*
 * Reads a login reply that carries Twitter auth data and reports it to an IhttpService callback. A
 * non-empty "error" field becomes a failed StarMessage with that text. Otherwise one User gets the
 * top-level fields plus the id and screen name from "authData"."twitter", and is sent in a list
 * with a success message.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.model.User;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONObject;

public class TwitterLoginParser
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
			else
			{
				message.setStatus(true);
				user.setUserName(obj.optString("username"));
				user.setEmail(obj.optString("email"));
				user.setSessionToken(obj.optString("sessionToken"));
                // getJSONObject throws if either nested object is missing, and the catch block
                // then reports a failure with an empty message.
                JSONObject twObject = obj.getJSONObject("authData").getJSONObject("twitter");
				user.setTwitterId(twObject.optString("id"));
				user.setTwitterScreenName(twObject.optString("screen_name"));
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
