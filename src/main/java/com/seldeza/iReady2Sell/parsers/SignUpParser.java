/*
 * Reads a sign-up reply and reports it to the IhttpService callback through one StarMessage.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import org.json.JSONObject;

public class SignUpParser
{
	private StarMessage message;

	public void doSignUp(String results, IhttpService iservice)
	{
		message = new StarMessage();
		try
		{
			JSONObject jsonObjectMain = new JSONObject(results);
			String status = jsonObjectMain.optString("createdAt");
			// A non-empty "createdAt" marks success; the message then carries the session token,
			// and extraInfo holds "true" or "false" from "emailVerified".
			if (!status.equalsIgnoreCase(""))
			{
				message.setStatus(true);
				String token = jsonObjectMain.optString("sessionToken");
				message.setMessage(token);
				message.setExtraInfo(jsonObjectMain.optBoolean("emailVerified") + "");

			}
			else
			{
				message.setStatus(false);
				message.setMessage(jsonObjectMain.optString("error"));
			}
			iservice.onResponse(message);
		}
		catch (Exception e)
		{
			// A parse error hides the progress dialog and reports a failure with an empty message.
			StarProgressDialog.getInstanse().hideDialog();
			message.setStatus(false);
			message.setMessage("");

			iservice.onResponse(message);
		}

	}
}
