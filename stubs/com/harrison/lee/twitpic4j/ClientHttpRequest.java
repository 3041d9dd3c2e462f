/*
 * Stand-in for twitpic4j's multipart HTTP request: the photo-upload service is never connected,
 * so post() fails.
 */
package com.harrison.lee.twitpic4j;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class ClientHttpRequest {

	private String url;
	private Map<String, Object> parameters = new HashMap<String, Object>();

	public ClientHttpRequest(String url) {
		this.url = url;
	}

	public void setParameter(String name, Object value) {
		parameters.put(name, value);
	}

	public InputStream post() throws IOException {
		throw new IOException("Not connected: " + url);
	}
}
