/*
 * Stand-in for the com.star library's IhttpService interface (the library is not available).
 * It only declares the request/response hooks the app's services, parsers and screens use.
 */
package com.star.interfaces;

import java.util.List;

import com.star.model.StarMessage;

/**
 * Implemented by whatever starts a server request. Both onResponse methods are called from the
 * service's worker thread; the data variant may get a null message.
 */
public interface IhttpService {

	/**
	 * Steps of a chain of requests; each implementer gives them its own meaning.
	 */
	enum RequestType { ALPHA, BETA, GAMA }

	String createUrl();

	Object createPostObject();

	void onResponse(StarMessage message);

	void onResponse(StarMessage message, List<?> data);

	void sendRequest();
}
