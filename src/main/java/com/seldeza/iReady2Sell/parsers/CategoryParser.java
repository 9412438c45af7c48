/*
 * Turns a JSON category listing into Category objects and hands them to the DatabaseHandler
 * singleton, along with the same IhttpService callback. A "status" of "0" reports the server's
 * "message" to the callback as a failure. Otherwise each entry of the "result" array becomes one
 * Category. JSON errors are reported as a failed StarMessage with an empty message.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Category;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * categories parser
 */
public class CategoryParser
{
	private ArrayList<Category> categoryList = null;
	public ArrayList<Category> categoryListStatic ;
	
	private StarMessage message;

	public void parseList(String results, IhttpService iservice)
	{
		message = new StarMessage();
		// Rebuilt on every call, so each parse starts from an empty list.
		categoryList = new ArrayList<Category>();
		try
		{

			JSONObject jObject = new JSONObject(results);

		    if (jObject.optString("status").equalsIgnoreCase("0"))
			{
				message.setStatus(false);
				message.setMessage(jObject.optString("message"));
				iservice.onResponse(message);
			}
			else
			{
				JSONArray jCategories = jObject.getJSONArray("result");
				Category category;
				for (int i = 0; i < jCategories.length(); i++)
				{
					category = new Category();

					JSONObject jCategory = jCategories.getJSONObject(i);

					category.setId(jCategory.optString("id"));
					category.setName(jCategory.optString("title"));
					category.setShortDescription(jCategory.optString("shortDescription"));
					category.setBusinessAppId(jCategory.optString("businessAppId"));
					category.setImageId(jCategory.optString("imageId"));
					category.setImgUrl(jCategory.optString("fullImageURL"));
					category.setProductCount(jCategory.optString("productCount"));
					// Only the text "0", in any case, turns featured off; a missing key gives an
					// empty string and so counts as featured.
					category.setFeaturedProducts(jCategory.optString("featuredProducts").equalsIgnoreCase("0") ? false
							: true);

					categoryList.add(category);

				}
			}
			
			// Runs after both branches, so a status "0" reply also hands the empty list to the
			// database.
			DatabaseHandler.getInstance().addCategories(categoryList, iservice);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			message.setStatus(false);
			message.setMessage("");
			iservice.onResponse(message);

		}

	}
	
}
