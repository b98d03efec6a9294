/*
 * Sends a JSON body by HTTP POST and reads the whole reply as UTF-8 text. Both timeouts come from
 * Constants.reqTimeout, and the finally block disconnects whether the call returns or throws.
 */
package com.branelia.pay;

import com.branelia.zombiefarm.util.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HttpUtil {
	/**
	 * POSTs args as JSON to url and returns the reply's body; a network failure or an error status
	 * throws.
	 */
	public static String httpPost(String url, JSONObject args) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(Constants.reqTimeout);
			conn.setReadTimeout(Constants.reqTimeout);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(args.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including other 2xx codes, throws an IOException naming
			// the url and the code, so callers only get bodies of replies that returned 200.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException(url + " answered " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
