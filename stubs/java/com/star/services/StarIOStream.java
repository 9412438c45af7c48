/*
 * Stand-in for the com.star library's StarIOStream (the library is not available).
 * Reads a response stream into a UTF-8 string; nothing more.
 */
package com.star.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Turns a response body into text. A null stream (no response) gives null, so callers can take
 * their offline path; a read error gives null too.
 */
public class StarIOStream {

	public String getStreamToString(InputStream in) {
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}
}
