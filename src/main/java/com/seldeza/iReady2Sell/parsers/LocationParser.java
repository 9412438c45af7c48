/*
 * Parses a reply holding both locations and branches, stores each group through DatabaseHandler
 * and reports failures to the IhttpService callback. A "status" of "0" sends the server's
 * "message" as a failure. Otherwise the "result" object's "locations" array becomes Location
 * objects, which are stored first, and its "branches" array then becomes Branch objects, each tied
 * to a location by locationId.
 */
package com.seldeza.iReady2Sell.parsers;

import com.seldeza.iReady2Sell.db.DatabaseHandler;
import com.seldeza.iReady2Sell.model.Branch;
import com.seldeza.iReady2Sell.model.Location;
import com.seldeza.iReady2Sell.utils.StarProgressDialog;
import com.star.interfaces.IhttpService;
import com.star.model.StarMessage;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * locations and branches parser
 */

public class LocationParser
{
	private Vector<Object> data = new Vector<Object>();

	/**
	 * Both lists are made once per parser and never cleared here, so a second parseList on the
	 * same instance passes the earlier entries to the database again.
	 */
	private ArrayList<Location> locationList = new ArrayList<Location>();
	private ArrayList<Branch> branchList = new ArrayList<Branch>();

	private StarMessage message;

	public void parseList(String results, IhttpService iservice)
	{
		message = new StarMessage();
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
				// optJSONObject gives null when "result" is absent or not an object; the next line
				// then throws, and the catch block reports the failure.
				JSONObject jResult = jObject.optJSONObject("result");

				JSONArray jLocations = jResult.getJSONArray("locations");
				Location location;

				for (int i = 0; i < jLocations.length(); i++)
				{
					JSONObject jLocation = (JSONObject) jLocations.get(i);

					location = new Location();
					location.setId(jLocation.optString("id"));
					location.setName(jLocation.optString("name"));
					location.setLatitude(jLocation.optString("latitude"));
					location.setLongitude(jLocation.optString("longitude"));
					locationList.add(location);
				}

				// Locations are stored before the branches are read, so a malformed "branches"
				// array leaves the locations stored while the callback still gets a failure.
				DatabaseHandler.getInstance().addLocations(locationList, iservice);

				JSONArray jBranches = jResult.getJSONArray("branches");
				Branch branch;

				for (int i = 0; i < jBranches.length(); i++)
				{
					JSONObject jBranch = (JSONObject) jBranches.get(i);

					branch = new Branch();
					branch.setId(jBranch.optString("id"));
					branch.setName(jBranch.optString("name"));
					branch.setCode(jBranch.optString("code"));
					branch.setLocationId(jBranch.optString("locationId"));
					branchList.add(branch);
				}
				DatabaseHandler.getInstance().addBranches(branchList, iservice);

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
