/*
 * Stand-in for ksoap2's org.ksoap2.transport.HttpResponseException (ksoap2, the SOAP client
 * library): the callers catch it before IOException, so it is an IOException; HttpTransportSE
 * throws it when the server answers with an HTTP status other than 200.
 */
package org.ksoap2.transport;

import java.io.IOException;

public class HttpResponseException extends IOException {
	private static final long serialVersionUID = 1L;

	private final int statusCode;

	public HttpResponseException(String message, int statusCode) {
		super(message);
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
