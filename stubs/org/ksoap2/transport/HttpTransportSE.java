/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (ksoap2, the SOAP client library),
 * written from the project's callers: new HttpTransportSE(endpoint) and call(soapAction,
 * envelope). It posts the envelope with HttpURLConnection and the SOAPAction header and reads the
 * reply envelope into envelope.bodyIn.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE {
	private final String url;
	/**
	 * Fixed at 20 seconds for both connecting and reading, since this stub offers no constructor
	 * that takes a timeout, unlike ksoap2's HttpTransportSE(url, timeout).
	 */
	private final int timeout = 20000;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		envelope.bodyIn = null;
		byte[] request = envelope.writeRequest().getBytes(StandardCharsets.UTF_8);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
			conn.setFixedLengthStreamingMode(request.length);
			OutputStream out = conn.getOutputStream();
			out.write(request);
			out.close();

			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				InputStream err = conn.getErrorStream();
				String text = err == null ? "" : readText(err);
				throw new HttpResponseException("HTTP " + status + " from " + url + (text.length() > 0 ? ": " + text : ""), status);
			}
			InputStream in = conn.getInputStream();
			try {
				envelope.parseResponse(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	private static String readText(InputStream in) throws IOException {
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
