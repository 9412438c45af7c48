/*
 * Reads a generic status reply into a StarMessage and hands it to the IhttpService callback,
 * reusing the caller's message when one is given.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import org.json.JSONObject;

public class MessageParser
{
	public void ParseMessage(String results, IhttpService iservice, StarMessage message)
	{
		if (message == null)
			message = new StarMessage();
			
		try
		{
			JSONObject jsonObjectMain = new JSONObject(results);

			// A status of "0" is a failure; any other status, or none, is a success.
			String status = jsonObjectMain.optString("status");
			if (!status.equalsIgnoreCase("0"))
			{
				message.setStatus(true);
				message.setMessage("");
				// On success the server's "message" text goes to extraInfo, while the message
				// field is left empty.
				message.setExtraInfo(jsonObjectMain.optString("message"));
				iservice.onResponse(message);
			}

			if (status.equalsIgnoreCase("0"))
			{
				message.setStatus(false);
				message.setMessage("");
				message.setExtraInfo("");
				iservice.onResponse(message);
			}
		}

		catch (Exception e)
		{
			// Unlike the other parsers, a parse failure here carries the text "Parsing error".
			StarProgressDialog.getInstanse().hideDialog();
			message.setStatus(false);
			message.setMessage("Parsing error");
			iservice.onResponse(message);
		}
	}
}
