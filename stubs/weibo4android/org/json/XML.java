/*
 * Stand-in for weibo4android.org.json.XML, the XML-to-JSON converter of the org.json copy bundled
 * with the weibo4android SDK. Android's org.json has no XML class and the served org.json jar
 * cannot sit beside Android's, so this holds the one method the app calls (WebServiceClient turns
 * the SOAP service's XML replies into JSON for its parsers).
 */
package weibo4android.org.json;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class XML {

	/**
	 * Converts XML text to a JSONObject: each element becomes a key holding its text, or an object
	 * of its attributes and child elements (its own text then under "content"); an element that
	 * repeats becomes an array; an empty element becomes "". Values stay strings. Several
	 * top-level elements may follow each other.
	 */
	public static JSONObject toJSONObject(String string) throws JSONException {
		JSONObject json = new JSONObject();
		if (string == null) {
			return json;
		}
		String text = string.trim();
		// A declaration may only stand at the very start, so it is dropped before wrapping.
		if (text.startsWith("<?xml")) {
			int end = text.indexOf("?>");
			if (end < 0) {
				throw new JSONException("Unclosed XML declaration");
			}
			text = text.substring(end + 2);
		}
		Node root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setCoalescing(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			root = builder.parse(new InputSource(new StringReader("<xml-root>" + text + "</xml-root>")))
					.getDocumentElement();
		} catch (Exception e) {
			throw new JSONException("Not XML: " + e.getMessage());
		}
		putChildren(json, root);
		return json;
	}

	private static void putChildren(JSONObject json, Node element) throws JSONException {
		StringBuilder content = new StringBuilder();
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				accumulate(json, child.getNodeName(), toValue(child));
			} else if (child.getNodeType() == Node.TEXT_NODE
					|| child.getNodeType() == Node.CDATA_SECTION_NODE) {
				content.append(child.getNodeValue());
			}
		}
		// Text split by child elements is joined into one string here. org.json keeps each piece,
		// giving an array under "content".
		String trimmed = content.toString().trim();
		if (trimmed.length() > 0) {
			accumulate(json, "content", trimmed);
		}
	}

	private static Object toValue(Node element) throws JSONException {
		JSONObject json = new JSONObject();
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; attributes != null && i < attributes.getLength(); i++) {
			Attr attribute = (Attr) attributes.item(i);
			accumulate(json, attribute.getName(), attribute.getValue());
		}
		putChildren(json, element);
		if (json.length() == 0) {
			return "";
		}
		if (json.length() == 1 && json.has("content")) {
			return json.get("content");
		}
		return json;
	}

	private static void accumulate(JSONObject json, String key, Object value) throws JSONException {
		Object current = json.opt(key);
		if (current == null) {
			json.put(key, value);
		} else if (current instanceof JSONArray) {
			((JSONArray) current).put(value);
		} else {
			JSONArray array = new JSONArray();
			array.put(current);
			array.put(value);
			json.put(key, array);
		}
	}
}
