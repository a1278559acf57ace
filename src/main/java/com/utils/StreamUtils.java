/*
 * Returns the body of a URL given as text and leaves the stream open for the caller to close; a
 * malformed string throws MalformedURLException, which is an IOException.
 */
package com.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class StreamUtils {

	/**
	 * Sends an HTTP GET to the URL and returns the response body; a failed connection or an error
	 * status throws IOException.
	 */
	public static InputStream getInputStreamFromUrl(String urlStr) throws IOException {
		return new URL(urlStr).openConnection().getInputStream();
	}
}
