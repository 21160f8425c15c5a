package com.obvelin.game.zboss.net;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a URL over HTTP and hands back the body's stream, or null when it can't be had.
 */
public class HttpFetcher {

	private long contentLength;

	public InputStream fetch(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// A server that stays silent for 10 s fails the connect or the header read, and fetch
			// then returns null.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The length is set only on a 200 reply, so a failed fetch leaves the previous value.
			contentLength = connection.getContentLength();
			return connection.getInputStream();
		} catch (Exception e) {
			return null;
		}
	}

	/** The length of the last body, or -1 when the server gave none. */
	public long getContentLength() {
		return contentLength;
	}
}
