/*
 * Base class for the request classes, called from their worker threads. getInputStream makes one
 * blocking HTTP call through the instance's own DefaultHttpClient and turns the body into a String
 * with StarIOStream. getRawData picks POST, PUT or GET by comparing protocol with the three codes.
 * POST always goes to the configured base URL and ignores strurl, while PUT and GET use strurl.
 */
package com.seldeza.iReady2Sell.services;

import com.seldeza.iReady2Sell.utils.GeneralSettings;
import com.star.services.StarIOStream;
import com.star.utils.StarUtils;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class NetworkConnection {

	/**
	 * Protocol codes compared with ==. A value matching none of them sends nothing, and getRawData
	 * returns whatever inputStream already holds.
	 */
	public static int POST = 0;
	public static int PUT = 1;
	public static int GET = 2;

	/**
	 * In milliseconds, and set only as the connection timeout, so reading a slow response is not
	 * bounded by it.
	 */
	private int TIMEOUT = 20000;
	private HttpResponse response;
	private boolean isImage = false;
	private HttpClient client = new DefaultHttpClient();
	private InputStream inputStream = null;

	public String getInputStream(String url, Object object,int protocol) {
		return new StarIOStream().getStreamToString(getRawData(url, object, protocol));
	}

	protected InputStream getRawData(String strurl, Object postData,int protocol) {
		
		try {
			// CALL THE POST (always sent to the configured base URL)
			if (protocol==POST) {
				try {
					HttpPost post = new HttpPost(
							GeneralSettings.getInstanse().getBaseURL());

					HttpConnectionParams.setConnectionTimeout(client.getParams(),TIMEOUT);

					post.setHeader("Content-type","application/x-www-form-urlencoded");
					
					// The body must be a list of name-value pairs, which is form-encoded. A null
					// body sends the POST with no entity.
					if (postData!=null)
						post.setEntity(new UrlEncodedFormEntity(
							(List<NameValuePair>) postData));

					response = client.execute(post);
					if (response != null) {
						inputStream = response.getEntity().getContent();
					}
				} catch (Exception e) {
					// Errors are printed and swallowed, so a failed call leaves inputStream
					// unchanged: null for an instance that has not yet made a request.
					e.printStackTrace();
				}
			}
			// CALL THE PUT
			if (protocol==PUT) {
				try {
					HttpPut put = new HttpPut(
							strurl);

					HttpConnectionParams.setConnectionTimeout(
							client.getParams(), TIMEOUT);

					put.setHeader("Content-type",
							"application/x-www-form-urlencoded");
					put.setEntity(new UrlEncodedFormEntity(
							(List<NameValuePair>) postData));

					response = client.execute(put);
					if (response != null) {
						inputStream = response.getEntity().getContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// CALL THE GET
			if (protocol==GET) {
				try {
					HttpGet get = new HttpGet(strurl);

					HttpConnectionParams.setConnectionTimeout(client.getParams(),TIMEOUT);

					response = client.execute(get);
					if (response != null) {
						inputStream = response.getEntity().getContent();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			StarUtils.println("!- " + e.toString());
		}
		// For the single call each request class makes, this is null when execution threw or when
		// protocol matched no branch.
		return inputStream;
	}
	protected void setImageRequeest(boolean isImage) {
		this.isImage = isImage;
	}
}
