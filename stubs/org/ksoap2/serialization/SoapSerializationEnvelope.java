/*
 * Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2, the SOAP
 * client library), written from the project's callers: the constructor with the SOAP version and
 * the public dotNet field. With dotNet the call element carries its namespace as the default one,
 * so the parameters are in that namespace too, as a .NET service reads them.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	@Override
	protected void writeBody(StringBuilder sb, SoapObject call) {
		if (!dotNet) {
			super.writeBody(sb, call);
			return;
		}
		sb.append('<').append(call.getName()).append(" xmlns=\"").append(escape(call.getNamespace())).append("\">");
		writeProperties(sb, call);
		sb.append("</").append(call.getName()).append('>');
	}
}
