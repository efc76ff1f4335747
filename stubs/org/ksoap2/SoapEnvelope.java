/*
 * Stand-in for ksoap2's org.ksoap2.SoapEnvelope (ksoap2, the SOAP client library that the
 * com.galrazo.cn.wsdl clients use), written from the project's callers: the VER10 constant, the
 * public bodyIn and bodyOut fields and setOutputSoapObject. It writes the request as a SOAP 1.1
 * envelope and reads the reply envelope into bodyIn (a SoapObject).
 */
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xmlpull.v1.XmlPullParserException;

public class SoapEnvelope {
	public static final int VER10 = 100;

	/** Namespace of a SOAP 1.1 envelope. */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The reply body (a SoapObject), set by HttpTransportSE.call. */
	public Object bodyIn;
	/** The request body, set by setOutputSoapObject. */
	public Object bodyOut;
	public int version;

	public SoapEnvelope(int version) {
		// Stored only: ksoap2 writes the SOAP 1.2 namespace for VER12; this stub always writes
		// ENV.
		this.version = version;
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request as the XML text of an envelope. */
	public String writeRequest() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		if (bodyOut instanceof SoapObject) {
			writeBody(sb, (SoapObject) bodyOut);
		}
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Writes the call element with its namespace under a prefix; the parameters are unqualified. */
	protected void writeBody(StringBuilder sb, SoapObject call) {
		sb.append("<n0:").append(call.getName()).append(" xmlns:n0=\"").append(escape(call.getNamespace())).append("\">");
		writeProperties(sb, call);
		sb.append("</n0:").append(call.getName()).append(">");
	}

	protected void writeProperties(StringBuilder sb, SoapObject object) {
		for (int i = 0; i < object.getPropertyCount(); i++) {
			String name = object.getPropertyName(i);
			Object value = object.getProperty(i);
			sb.append('<').append(name).append('>');
			if (value instanceof SoapObject) {
				writeProperties(sb, (SoapObject) value);
			} else if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(name).append('>');
		}
	}

	/** Reads a reply envelope: the first element of its Body becomes bodyIn. */
	public void parseResponse(InputStream in) throws IOException, XmlPullParserException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(in);
		} catch (SAXException e) {
			throw new XmlPullParserException("bad SOAP reply: " + e.getMessage());
		} catch (ParserConfigurationException e) {
			throw new IOException(e);
		}
		Element envelope = doc.getDocumentElement();
		if (!"Envelope".equals(envelope.getLocalName())) {
			throw new XmlPullParserException("SOAP reply has no Envelope but " + envelope.getNodeName());
		}
		Element body = child(envelope, "Body");
		Element content = body == null ? null : child(body, null);
		if (content == null) {
			throw new XmlPullParserException("SOAP reply has an empty Body");
		}
		// ksoap2 puts a SoapFault in bodyIn here; this stub throws an IOException instead.
		if ("Fault".equals(content.getLocalName())) {
			Element text = child(content, "faultstring");
			throw new IOException("SOAP fault: " + (text == null ? "" : text.getTextContent()));
		}
		bodyIn = toSoapObject(content);
	}

	private static SoapObject toSoapObject(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element e = (Element) n;
			if (child(e, null) != null) {
				object.addProperty(e.getLocalName(), toSoapObject(e));
			} else {
				object.addProperty(e.getLocalName(), e.getTextContent());
			}
		}
		return object;
	}

	private static Element child(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The text with the XML markup characters escaped; the stand-in server escapes with it too. */
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '&') {
				sb.append("&amp;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
