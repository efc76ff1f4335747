/*
 * Stand-in for the app's own backend, which is not served anywhere: the station and programme
 * JSON (MyApp.ssoJsonUrl, MyApp.jsonUrl), the update file (MyApp.ssoUrlAlt), the SOAP web service
 * (MyApp.serviceUrlBackup, namespace MyApp.serviceUrl) with the splash ad image, and the stream
 * URLs of the stations. One small HTTP server on 127.0.0.1; it keeps its data in memory, loaded
 * from its own data set stations.json, and answers every call from that data in the form that the
 * app's parsers read (com.galrazo.cn.model.*Parser*, com.galrazo.cn.wsdl.*Parser).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class StandInServer implements HttpHandler {
	static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String SOAP_NS = "http://tempuri.org/";

	private final HttpServer server;
	private final ExecutorService executor;
	private final String base;

	// The data, as loaded from stations.json and changed by the set* and bump* methods.
	private JSONObject client;
	private final Map<String, JSONObject> areas = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> stations = new LinkedHashMap<String, JSONObject>();
	private final Map<String, JSONObject> epgs = new LinkedHashMap<String, JSONObject>();

	final Map<String, byte[]> images = new HashMap<String, byte[]>();
	private byte[] silence;
	private final Map<String, Integer> counts = new HashMap<String, Integer>();
	private final Map<String, Call> calls = new HashMap<String, Call>();
	private final Map<String, Call> soapCalls = new HashMap<String, Call>();
	/** The parts installed on this server (its *Calls), by class, for their of(server). */
	private final Map<Class<?>, Object> parts = new HashMap<Class<?>, Object>();

	/** One call of the app that a part of the server answers: the form (or query) in, the reply out. */
	public interface Call {
		String answer(Map<String, String> form) throws Exception;
	}

	/**
	 * Starts the server on 127.0.0.1 at the given port (0 = any free port).
	 */
	public static StandInServer start(int port) throws IOException {
		return new StandInServer(port);
	}

	private StandInServer(int port) throws IOException {
		load(readData());
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + server.getAddress().getPort();
		executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in server");
				t.setDaemon(true);
				return t;
			}
		});
		server.setExecutor(executor);
		server.createContext("/", this);
		installCalls();
		server.start();
	}

	/** The parts of the server that answer the app's other calls; each registers its paths. */
	private void installCalls() {
		WeiboCalls.install(this);
		ListenCalls.install(this);
		TrafficCalls.install(this);
		TipOffCalls.install(this);
		AccountCalls.install(this);
		TimelineCalls.install(this);
		MoreCalls.install(this);
		RadioCalls.install(this);
		WritingCalls.install(this);
		ChatCalls.install(this);
		DiscoverCalls.install(this);
		PeopleCalls.install(this);
		NearbyCalls.install(this);
	}

	/** Answers the path (e.g. "/rest/user.login", "/stat") with the call; null answers 404. */
	public synchronized void on(String path, Call call) {
		calls.put(path, call);
	}

	/** Keeps a part installed on this server. */
	void keep(Object part) {
		synchronized (parts) {
			parts.put(part.getClass(), part);
		}
	}

	/** The part of that class installed on this server, or null. */
	<T> T part(Class<T> type) {
		synchronized (parts) {
			return type.cast(parts.get(type));
		}
	}

	/** Answers the SOAP method (e.g. "TrafficQuery") with the call: the fields of its info document in, the Result text out. */
	public synchronized void onSoap(String method, Call call) {
		soapCalls.put(method, call);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", without a slash at the end. */
	public String baseUrl() {
		return base;
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	/** Number of requests seen for a path ("/sso/json"), a command ("/sso/json?c=fd") or a SOAP method ("/soap?QueryAdList_new"). */
	public synchronized int requests(String path) {
		Integer n = counts.get(path);
		return n == null ? 0 : n.intValue();
	}

	/**
	 * Changes the client version that the station bundle (c=sd) and getApkVersion report, and
	 * raises the data versions so that the app's version check fetches the bundle again.
	 */
	public synchronized void setClientVersion(int versionCode, String enforced, String apkName, String memo) {
		try {
			client.put("ver", versionCode);
			client.put("Enforced", enforced);
			client.put("apk", apkName);
			client.put("memo", memo);
			for (String sid : areas.keySet()) {
				bumpVersion(sid);
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Raises the data version of an area (c=v) and its station bundle version (the "radio" of
	 * c=dv), as the backend does when the area's data changes.
	 */
	public synchronized void bumpVersion(String sid) {
		JSONObject area = areas.get(sid);
		if (area == null) {
			throw new IllegalArgumentException("no area " + sid);
		}
		try {
			area.put("ver", area.getInt("ver") + 1);
			area.put("radio", area.getInt("radio") + 1);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Renames a station; raises its version, the frequency list version and the area versions. */
	public synchronized void setStationName(String stationId, String name) {
		JSONObject station = stations.get(stationId);
		if (station == null) {
			throw new IllegalArgumentException("no station " + stationId);
		}
		try {
			station.put("name", name);
			station.put("ver", station.getInt("ver") + 1);
			for (JSONObject area : areas.values()) {
				if (contains(area.getJSONArray("stations"), stationId)) {
					area.put("freqs", area.getInt("freqs") + 1);
					bumpVersion(area.getString("sid"));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Replaces programme number index of an EPG (or adds one when index is the EPG's size);
	 * raises the EPG version and the versions of the areas whose stations use it.
	 */
	public synchronized void setProgramme(String epgId, int index, String name, String time, String host) {
		JSONObject epg = epgs.get(epgId);
		if (epg == null) {
			throw new IllegalArgumentException("no EPG " + epgId);
		}
		try {
			JSONObject prog = new JSONObject();
			prog.put("name", name);
			prog.put("Time", time);
			prog.put("Host", host);
			prog.put("Weibo", name);
			epg.getJSONArray("Prog").put(index, prog);
			epg.put("ver", epg.getInt("ver") + 1);
			for (JSONObject area : areas.values()) {
				if (epgIds(area).contains(epgId)) {
					bumpVersion(area.getString("sid"));
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
			count(path);
			if (path.equals("/sso/json")) {
				count(path + "?c=" + query.get("c"));
				sendText(exchange, ssoJson(query), "application/json; charset=utf-8");
			} else if (path.equals("/json")) {
				count(path + "?c=" + query.get("c"));
				sendText(exchange, json(query), "application/json; charset=utf-8");
			} else if (path.equals("/soap")) {
				soap(exchange);
			} else if (path.startsWith("/img/")) {
				send(exchange, 200, images.get(path), path.endsWith(".png") ? "image/png" : "image/jpeg");
			} else if (path.startsWith("/apk/")) {
				send(exchange, 200, apk(path.substring(5)), "application/vnd.android.package-archive");
			} else if (path.startsWith("/live/")) {
				send(exchange, 200, stations.containsKey(path.substring(6)) ? silence : null, "audio/wav");
			} else if (path.startsWith("/ad/")) {
				sendText(exchange, adPage(path.substring(4)), "text/html; charset=utf-8");
			} else if (calls.containsKey(path)) {
				Map<String, String> form = new HashMap<String, String>(query);
				if ("POST".equals(exchange.getRequestMethod())) {
					String type = exchange.getRequestHeaders().getFirst("Content-Type");
					byte[] body = readAll(exchange.getRequestBody());
					form.putAll(type != null && type.startsWith("multipart/") ? PeopleCalls.parts(body, type)
							: parseQuery(new String(body, StandardCharsets.UTF_8)));
				}
				sendText(exchange, calls.get(path).answer(form), "text/plain; charset=utf-8");
			} else {
				send(exchange, 404, null, null);
			}
		} catch (Exception e) {
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
		} finally {
			exchange.close();
		}
	}

	// ---- JSON at /sso/json (MyApp.ssoJsonUrl) and /json (MyApp.jsonUrl)

	private synchronized String ssoJson(Map<String, String> query) throws JSONException {
		String c = query.get("c");
		JSONObject root = null;
		if ("v".equals(c)) {
			root = version(areas.get(query.get("sid")));
		} else if ("dv".equals(c)) {
			root = detailVersion(areas.get(query.get("sid")));
		} else if ("sd".equals(c)) {
			root = bundle(areas.get(query.get("sid")));
		} else if ("fd".equals(c)) {
			root = station(stations.get(query.get("id")));
		} else if ("ed".equals(c)) {
			root = epg(epgs.get(query.get("id")));
		}
		if (root == null) {
			return null;
		}
		return new JSONObject().put("root", root).toString();
	}

	private synchronized String json(Map<String, String> query) throws JSONException {
		if (!"getApkVersion".equals(query.get("c")) || !areas.containsKey(query.get("radioid"))) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("aversion", client.getInt("ver"));
		o.put("aisforce", client.getString("Enforced"));
		o.put("aurl", base + "/apk/" + client.getString("apk"));
		o.put("amemo", client.getString("memo"));
		return o.toString();
	}

	private JSONObject version(JSONObject area) throws JSONException {
		if (area == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("sid", area.getString("sid"));
		o.put("ver", String.valueOf(area.getInt("ver")));
		return o;
	}

	private JSONObject detailVersion(JSONObject area) throws JSONException {
		if (area == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("sid", area.getString("sid"));
		o.put("radio", String.valueOf(area.getInt("radio")));
		o.put("freqs", String.valueOf(area.getInt("freqs")));
		JSONArray freq = new JSONArray();
		JSONArray ids = area.getJSONArray("stations");
		for (int i = 0; i < ids.length(); i++) {
			freq.put(idVersion(stations.get(ids.getString(i))));
		}
		o.put("freq", freq);
		JSONArray epg = new JSONArray();
		for (String id : epgIds(area)) {
			epg.put(idVersion(epgs.get(id)));
		}
		o.put("epg", epg);
		return o;
	}

	private JSONObject idVersion(JSONObject item) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("id", item.getString("ID"));
		o.put("ver", String.valueOf(item.getInt("ver")));
		return o;
	}

	private JSONObject bundle(JSONObject area) throws JSONException {
		if (area == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("ID", area.getString("ID"));
		o.put("ver", String.valueOf(area.getInt("radio")));
		o.put("LogoURL", absolute(area.getString("LogoURL")));
		o.put("weibo", area.getString("weibo"));
		o.put("groupId", area.getInt("groupId"));
		JSONArray freqs = new JSONArray();
		JSONArray ids = area.getJSONArray("stations");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject f = new JSONObject();
			f.put("fid", ids.getString(i));
			f.put("name", stations.get(ids.getString(i)).getString("name"));
			freqs.put(f);
		}
		o.put("freqs", freqs);
		JSONObject c = new JSONObject();
		c.put("ver", client.getInt("ver"));
		c.put("Enforced", client.getString("Enforced"));
		c.put("URL", client.getString("apk"));
		c.put("memo", client.getString("memo"));
		o.put("client", c);
		return o;
	}

	private JSONObject station(JSONObject station) throws JSONException {
		if (station == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("ID", station.getString("ID"));
		o.put("name", station.getString("name"));
		o.put("LogoURL", absolute(station.getString("LogoURL")));
		o.put("ver", String.valueOf(station.getInt("ver")));
		o.put("weibo", station.getString("weibo"));
		// the cover's path under weibo_base_url, to which the player and the radio list add it
		o.put("Adpic", station.getString("Adpic").substring(1));
		o.put("Login", station.getString("Login"));
		o.put("SURL", absolute(station.getString("SURL")));
		o.put("EPG", new JSONArray(station.getJSONArray("EPG").toString()));
		return o;
	}

	private JSONObject epg(JSONObject epg) throws JSONException {
		if (epg == null) {
			return null;
		}
		JSONObject o = new JSONObject();
		o.put("ID", epg.getString("ID"));
		o.put("ver", String.valueOf(epg.getInt("ver")));
		o.put("Prog", new JSONArray(epg.getJSONArray("Prog").toString()));
		return o;
	}

	// ---- SOAP at /soap (MyApp.serviceUrlBackup)

	private void soap(HttpExchange exchange) throws Exception {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, null, null);
			return;
		}
		Element call = null;
		Element body = firstElement(parseXml(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)).getDocumentElement(), "Body");
		if (body != null) {
			call = firstElement(body, null);
		}
		if (call == null) {
			sendText(exchange, 500, fault("no method in the SOAP body"), "text/xml; charset=utf-8");
			return;
		}
		String method = call.getLocalName();
		count("/soap?" + method);
		Element info = firstElement(call, "info");
		Map<String, String> in = new HashMap<String, String>();
		if (info != null && info.getTextContent().trim().length() > 0) {
			NodeList fields = parseXml(info.getTextContent()).getDocumentElement().getChildNodes();
			for (int i = 0; i < fields.getLength(); i++) {
				if (fields.item(i).getNodeType() == Node.ELEMENT_NODE) {
					in.put(fields.item(i).getNodeName(), fields.item(i).getTextContent());
				}
			}
		}
		String result;
		if (method.equals("QueryAdList") || method.equals("QueryAdList_new")) {
			result = adList(in.get("RadioID"));
		} else if (soapCalls.containsKey(method)) {
			result = soapCalls.get(method).answer(in);
		} else {
			sendText(exchange, 500, fault("unknown method " + method), "text/xml; charset=utf-8");
			return;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(SOAP_ENV).append("\"><soap:Body>");
		sb.append("<").append(method).append("Response xmlns=\"").append(SOAP_NS).append("\">");
		sb.append("<").append(method).append("Result>").append(escape(result)).append("</").append(method).append("Result>");
		sb.append("</").append(method).append("Response>");
		sb.append("</soap:Body></soap:Envelope>");
		sendText(exchange, 200, sb.toString(), "text/xml; charset=utf-8");
	}

	/** The QueryAdOut document of an area: the image path is relative to MyApp.serverBaseUrl. */
	private synchronized String adList(String sid) throws JSONException {
		JSONObject area = areas.get(sid);
		StringBuilder sb = new StringBuilder("<QueryAdOut>");
		if (area == null) {
			sb.append("<OK>0</OK>");
		} else {
			sb.append("<OK>1</OK><List>");
			JSONArray ads = area.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				sb.append("<ad>");
				element(sb, "name", ad.getString("name"));
				element(sb, "starttime", ad.getString("starttime"));
				element(sb, "endtime", ad.getString("endtime"));
				element(sb, "imgurl", ad.getString("imgurl"));
				element(sb, "adurl", base + "/ad/" + ad.getString("id"));
				element(sb, "level", ad.getString("level"));
				element(sb, "showLocation", ad.getString("showLocation"));
				element(sb, "modelNo", ad.getString("modelNo"));
				element(sb, "actionName", ad.getString("actionName"));
				sb.append("</ad>");
			}
			sb.append("</List>");
		}
		return sb.append("</QueryAdOut>").toString();
	}

	private String fault(String message) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Client</faultcode><faultstring>" + escape(message) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>";
	}

	// ---- files: update package, ad page

	private synchronized byte[] apk(String name) throws JSONException {
		if (!name.equals(client.getString("apk"))) {
			return null;
		}
		// The update package served here is only a line of text naming the file and the version,
		// though it is sent as an Android package archive, so the app gets it but cannot install
		// it as it could a real update package.
		String text = "stand-in update package " + name + ", version " + client.getInt("ver") + "\n";
		return text.getBytes(StandardCharsets.UTF_8);
	}

	private synchronized String adPage(String id) throws JSONException {
		for (JSONObject area : areas.values()) {
			JSONArray ads = area.getJSONArray("ads");
			for (int i = 0; i < ads.length(); i++) {
				if (ads.getJSONObject(i).getString("id").equals(id)) {
					String name = escape(ads.getJSONObject(i).getString("name"));
					return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>";
				}
			}
		}
		return null;
	}

	// ---- loading the data set

	private static String readData() throws IOException {
		InputStream in = null;
		String file = System.getProperty("standin.data");
		if (file != null) {
			in = new FileInputStream(file);
		} else {
			in = StandInServer.class.getResourceAsStream("stations.json");
			if (in == null) {
				in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/standin/stations.json"));
			}
		}
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void load(String text) throws IOException {
		try {
			JSONObject data = new JSONObject(text);
			client = data.getJSONObject("client");
			JSONArray list = data.getJSONArray("areas");
			for (int i = 0; i < list.length(); i++) {
				areas.put(list.getJSONObject(i).getString("sid"), list.getJSONObject(i));
			}
			list = data.getJSONArray("stations");
			for (int i = 0; i < list.length(); i++) {
				stations.put(list.getJSONObject(i).getString("ID"), list.getJSONObject(i));
			}
			list = data.getJSONArray("epgs");
			for (int i = 0; i < list.length(); i++) {
				epgs.put(list.getJSONObject(i).getString("ID"), list.getJSONObject(i));
			}
			// Every image that the data names under /img/ is made now, in a plain colour.
			List<String> paths = new ArrayList<String>();
			for (JSONObject area : areas.values()) {
				paths.add(area.getString("LogoURL"));
				JSONArray ads = area.getJSONArray("ads");
				for (int i = 0; i < ads.length(); i++) {
					paths.add(ads.getJSONObject(i).getString("imgurl"));
				}
			}
			for (JSONObject station : stations.values()) {
				paths.add(station.getString("LogoURL"));
				paths.add(station.getString("Adpic"));
			}
			for (String path : paths) {
				if (path.startsWith("/img/") && !images.containsKey(path)) {
					images.put(path, image(path));
				}
			}
		} catch (JSONException e) {
			throw new IOException("bad stations.json: " + e.getMessage(), e);
		}
		silence = silentWav();
	}

	private static byte[] image(String path) throws IOException {
		BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
		int rgb = (path.hashCode() & 0x7f7f7f) | 0x404040;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, path.endsWith(".png") ? "png" : "jpg", out);
		return out.toByteArray();
	}

	/** One second of silence, 8 kHz mono 8-bit PCM in a WAV file: the body of a station's stream URL. */
	private static byte[] silentWav() {
		int n = 8000;
		byte[] b = new byte[44 + n];
		putAscii(b, 0, "RIFF");
		putInt(b, 4, 36 + n);
		putAscii(b, 8, "WAVEfmt ");
		putInt(b, 16, 16);
		putInt(b, 20, 1 | (1 << 16));
		putInt(b, 24, 8000);
		putInt(b, 28, 8000);
		putInt(b, 32, 1 | (8 << 16));
		putAscii(b, 36, "data");
		putInt(b, 40, n);
		for (int i = 44; i < b.length; i++) {
			b[i] = (byte) 0x80;
		}
		return b;
	}

	private static void putAscii(byte[] b, int at, String s) {
		for (int i = 0; i < s.length(); i++) {
			b[at + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int at, int v) {
		for (int i = 0; i < 4; i++) {
			b[at + i] = (byte) (v >> (8 * i));
		}
	}

	// ---- helpers

	private List<String> epgIds(JSONObject area) throws JSONException {
		List<String> ids = new ArrayList<String>();
		JSONArray list = area.getJSONArray("stations");
		for (int i = 0; i < list.length(); i++) {
			JSONArray entries = stations.get(list.getString(i)).getJSONArray("EPG");
			for (int k = 0; k < entries.length(); k++) {
				String id = entries.getJSONObject(k).getString("EID");
				if (!ids.contains(id)) {
					ids.add(id);
				}
			}
		}
		return ids;
	}

	private static boolean contains(JSONArray list, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private String absolute(String url) {
		return url.startsWith("/") ? base + url : url;
	}

	private synchronized void count(String key) {
		Integer n = counts.get(key);
		counts.put(key, n == null ? 1 : n.intValue() + 1);
	}

	private static Map<String, String> parseQuery(String raw) throws IOException {
		Map<String, String> map = new HashMap<String, String>();
		if (raw == null) {
			return map;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static Document parseXml(String text) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		builder.setErrorHandler(new DefaultHandler());
		return builder.parse(new InputSource(new StringReader(text)));
	}

	/** The first child element with that local name, or the first child element when name is null. */
	private static Element firstElement(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String local = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
				if (name == null || name.equals(local)) {
					return (Element) n;
				}
			}
		}
		return null;
	}

	/** Appends the element with the text escaped (a null text as empty). */
	static void element(StringBuilder sb, String name, String text) {
		sb.append('<').append(name).append('>').append(escape(text == null ? "" : text)).append("</").append(name).append('>');
	}

	static String escape(String s) {
		return SoapEnvelope.escape(s);
	}

	/** The text of a stand-in's data file beside it (on the class path, else in stubs/standin/). */
	static String dataFile(String name) throws IOException {
		InputStream in = StandInServer.class.getResourceAsStream(name);
		if (in == null) {
			in = new FileInputStream(new File(System.getProperty("user.dir"), "stubs/standin/" + name));
		}
		try {
			return new String(readAll(in), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static void sendText(HttpExchange exchange, String text, String type) throws IOException {
		sendText(exchange, 200, text, type);
	}

	private static void sendText(HttpExchange exchange, int status, String text, String type) throws IOException {
		send(exchange, status, text == null ? null : text.getBytes(StandardCharsets.UTF_8), type);
	}

	/** A null body means "not found". */
	private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		if (body == null) {
			status = status == 200 ? 404 : status;
			body = new byte[0];
		}
		if (type != null) {
			exchange.getResponseHeaders().set("Content-Type", type);
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** The programmes of the guides: each one's topic (its Weibo name) with its host. */
	synchronized Map<String, String> programmeHosts() {
		Map<String, String> hosts = new LinkedHashMap<String, String>();
		for (JSONObject epg : epgs.values()) {
			JSONArray progs = epg.optJSONArray("Prog");
			for (int i = 0; progs != null && i < progs.length(); i++) {
				JSONObject prog = progs.optJSONObject(i);
				hosts.put(prog.optString("Weibo"), prog.optString("Host"));
			}
		}
		return hosts;
	}
}
