/*
 * Parses product replies into Product objects and hands them, with the category id, to
 * DatabaseHandler.addProducts, which also receives the IhttpService callback. parseSyncList reads
 * a "result" object: its "new" array gives full products and its "deleted" array gives id-only
 * products flagged as deleted, so one list carries both kinds of change. parsePullList reads a
 * plain "result" array of full products, all marked not deleted. A "status" of "0" reports the
 * server's "message" as a failure, and JSON errors report a failure with an empty message.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Product;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * products parser
 */
public class ProductParser
{
	/**
	 * Replaced with a new list at the start of each parse, so results never mix across calls.
	 */
	private ArrayList<Product> productList = null;
	private StarMessage message;
	/**
	 * Only ever set to true, in parsePullList, and never reset. After one pull for category "0",
	 * every later pull on the same instance also marks its products as home.
	 */
	private boolean isHome = false;

	public void parseSyncList(String results, IhttpService iservice, String catId)
	{
		message = new StarMessage();
		productList = new ArrayList<Product>();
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
				JSONObject jResult = jObject.getJSONObject("result");
				JSONArray jNewProducts = jResult.getJSONArray("new");
				Product raw;

				for (int i = 0; i < jNewProducts.length(); i++)
				{
					raw = new Product();

					JSONObject jProduct = jNewProducts.getJSONObject(i);

					raw.setId(jProduct.optString("id"));
					raw.setName(jProduct.optString("name"));
					raw.setDescription(jProduct.optString("longDescription"));
					raw.setCode(jProduct.optString("code"));
					raw.setShortDescription(jProduct.optString("shortDescription"));
					raw.setBusinessAppId(jProduct.optString("businessAppId"));
					raw.setImageId(jProduct.optString("imageId"));
					raw.setPrice(jProduct.optString("price"));
					// The word " Discount" is always appended, giving text such as "10 Discount"
					// for a value of 10.
					raw.setProductDiscount(jProduct.optString("discount") + " Discount");
					// Only "1", in any case, sets the flag; "0", a missing key or any other text
					// leaves it false.
					raw.setFavorit((jProduct.optString("isFavorit")).equalsIgnoreCase("1") ? true : false);
					raw.setFeatured((jProduct.optString("isFeatured")).equalsIgnoreCase("1") ? true : false);
					raw.setCatId(jProduct.optString("categoryid"));
					raw.setLocationId(jProduct.optString("locationId"));
					raw.setBranchId(jProduct.optString("branchId"));
					raw.setLocationName(jProduct.optString("locationName"));
					raw.setLatitude(jProduct.optString("latitude"));
					raw.setLongitude(jProduct.optString("longitude"));
					raw.setBranchName(jProduct.optString("branchName"));
					raw.setBranchCode(jProduct.optString("branchCode"));
					raw.setCurrency(jProduct.optString("currency"));
					raw.setIconUrl(jProduct.optString("thumbnailURL"));
					raw.setImgUrl(jProduct.optString("fullImageURL"));
					raw.setUpdatedOn(jProduct.optString("updatedOn"));
					raw.setCreatedOn(jProduct.optString("createdOn"));
					raw.setStatus(jProduct.optString("status"));
					productList.add(raw);
				}

				// ****************** PARSING DELETED PRODUCTS

				JSONArray jDeletedProducts = jResult.getJSONArray("deleted");

				for (int i = 0; i < jDeletedProducts.length(); i++)
				{
					// Deleted entries carry only their id and the deleted flag; every other field
					// is left unset.
					raw = new Product();

					JSONObject jProduct = jDeletedProducts.getJSONObject(i);
					raw.setId(jProduct.optString("id"));
					raw.setDeleted(true);
					productList.add(raw);

				}
			}
			// Runs after both branches, so a status "0" reply also hands an empty list to the
			// database.
			DatabaseHandler.getInstance().addProducts(productList, catId, iservice);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
			message.setStatus(false);
			message.setMessage("");
			iservice.onResponse(message);
		}

	}

	/**
	 * Uses the same field mapping as parseSyncList, but the reply's "result" is a flat array and
	 * every product is marked not deleted.
	 */
	public void parsePullList(String results, IhttpService iservice, String catId)
	{
		message = new StarMessage();
		productList = new ArrayList<Product>();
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
				JSONArray jProducts = jObject.getJSONArray("result");
				Product raw;

				for (int i = 0; i < jProducts.length(); i++)
				{
					raw = new Product();

					JSONObject jProduct = jProducts.getJSONObject(i);
					raw.setId(jProduct.optString("id"));
					raw.setName(jProduct.optString("name"));
					raw.setDescription(jProduct.optString("longDescription"));
					raw.setCode(jProduct.optString("code"));
					raw.setShortDescription(jProduct.optString("shortDescription"));
					raw.setBusinessAppId(jProduct.optString("businessAppId"));
					raw.setImageId(jProduct.optString("imageId"));
					raw.setPrice(jProduct.optString("price"));
					raw.setProductDiscount(jProduct.optString("discount") + " Discount");
					raw.setFavorit((jProduct.optString("isFavorit")).equalsIgnoreCase("1") ? true : false);
					raw.setFeatured((jProduct.optString("isFeatured")).equalsIgnoreCase("1") ? true : false);
					raw.setCatId(jProduct.optString("categoryid"));
					raw.setLocationId(jProduct.optString("locationId"));
					raw.setBranchId(jProduct.optString("branchId"));
					raw.setLocationName(jProduct.optString("locationName"));
					raw.setLatitude(jProduct.optString("latitude"));
					raw.setLongitude(jProduct.optString("longitude"));
					raw.setBranchName(jProduct.optString("branchName"));
					raw.setBranchCode(jProduct.optString("branchCode"));
					raw.setCurrency(jProduct.optString("currency"));
					raw.setIconUrl(jProduct.optString("thumbnailURL"));
					raw.setImgUrl(jProduct.optString("fullImageURL"));
					raw.setUpdatedOn(jProduct.optString("updatedOn"));
					raw.setCreatedOn(jProduct.optString("createdOn"));
					raw.setStatus(jProduct.optString("status"));
					raw.setDeleted(false);
					// catId must not be null; it is only compared inside the loop, so an empty
					// result array never touches it.
					if(catId.equalsIgnoreCase("0"))
						isHome=true;
					raw.setHome(isHome);
					productList.add(raw);

				}
			}
			// As in parseSyncList, this runs on both branches with whatever list was built.
			DatabaseHandler.getInstance().addProducts(productList, catId, iservice);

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
