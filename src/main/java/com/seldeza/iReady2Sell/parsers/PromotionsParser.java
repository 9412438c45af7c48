/*
 * Turns a promotions reply into Image objects, stores them through DatabaseHandler and sends the
 * list to the IhttpService callback with a null message. There is no status check. Any missing
 * piece throws, and the failure is reported with an empty message after the progress dialog is
 * hidden.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Image;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * promotions parser
 */

public class PromotionsParser
{
	private ArrayList<Image> promotionList = null;
	private StarMessage message;

	public void parseList(String results, IhttpService iservice)
	{
		message = new StarMessage();
		promotionList = new ArrayList<>();
		try
		{

			JSONObject jObject = new JSONObject(results);
			JSONArray jPromotions = jObject.getJSONArray("results");

			Image raw;

			for (int i = 0; i < jPromotions.length(); i++)
			{
				raw = new Image();

				JSONObject jPromotion = jPromotions.getJSONObject(i);

				// Ids are the array positions as text, so the first promotion gets "0", the second
				// "1", and so on.
				raw.setId(i + "");
				raw.setUrl(jPromotion.optJSONObject("promotionImage").optString("url"));
				raw.setExtraInfo("");
				
				promotionList.add(raw);
			}
			DatabaseHandler.getInstance().addPromotions(promotionList);
			
			iservice.onResponse(null, promotionList);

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
