/*
 * Stand-in for the road-traffic part of the app's own SOAP web service (MyApp.serviceUrlBackup),
 * which is not served anywhere: InsertRoadInfo (a road report of a listener), RoadInfoQuery (the
 * reports in a box of longitude and latitude) and TrafficQuery (the violations of a car). The
 * reports are kept in memory as they are posted; the cars and their violations come from the data
 * set traffic.json. The replies are in the forms that com.galrazo.cn.model.InsertParser,
 * com.galrazo.cn.wsdl.InfoListParser and com.galrazo.cn.wsdl.QueryResultParser with
 * com.galrazo.cn.model.ViolationParser read.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficCalls {

	private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	private final StandInServer server;
	private final JSONObject data;

	private TrafficCalls(StandInServer server, JSONObject data) {
		this.server = server;
		this.data = data;
	}

	static void install(StandInServer server) {
		final TrafficCalls traffic;
		try {
			traffic = new TrafficCalls(server, new JSONObject(StandInServer.dataFile("traffic.json")));
		} catch (Exception e) {
			throw new IllegalStateException("bad traffic.json: " + e.getMessage(), e);
		}
		server.onSoap("InsertRoadInfo", new StandInServer.Call() {
			public String answer(Map<String, String> in) throws Exception {
				return traffic.insert(in);
			}
		});
		server.onSoap("RoadInfoQuery", new StandInServer.Call() {
			public String answer(Map<String, String> in) throws Exception {
				return traffic.query(in);
			}
		});
		server.onSoap("TrafficQuery", new StandInServer.Call() {
			public String answer(Map<String, String> in) throws Exception {
				return traffic.violations(in);
			}
		});
	}

	/** Keeps the report; its Position comes as "longitude,latitude". The InsertOut document. */
	private synchronized String insert(Map<String, String> in) {
		String[] position = value(in, "Position").split(",");
		if (position.length != 2 || value(in, "hostweibo").length() == 0) {
			return "<InsertOut><OK>1</OK></InsertOut>";
		}
		Map<String, String> report = new LinkedHashMap<String, String>();
		report.put("No", String.valueOf(reports.size() + 1));
		report.put("Hostweibo", value(in, "hostweibo"));
		report.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		report.put("Positionname", value(in, "Positionname"));
		report.put("lng", position[0].trim());
		report.put("lat", position[1].trim());
		report.put("Type", value(in, "Type"));
		report.put("ImgUrl", value(in, "ImgUrl"));
		report.put("Situation", value(in, "Situation"));
		report.put("Direction", value(in, "Direction"));
		report.put("VoiceUrl", value(in, "VoiceUrl"));
		report.put("Memo", value(in, "Memo"));
		reports.add(report);
		// ap: the kind of change (1 awarded), score: the points this report added to the listener's score
		int points = DiscoverCalls.of(server).award(value(in, "hostusername"), 5);
		return "<InsertOut><OK>0</OK><op>success</op><ap>1</ap><score>" + points + "</score></InsertOut>";
	}

	/** The reports inside the box lngXM..LngXL, latYM..latYL, newest first: the QueryOut document. */
	private synchronized String query(Map<String, String> in) {
		double lngMin = number(in, "lngXM", -180);
		double lngMax = number(in, "LngXL", 180);
		double latMin = number(in, "latYM", -90);
		double latMax = number(in, "latYL", 90);
		StringBuilder sb = new StringBuilder("<QueryOut><OK>1</OK><List>");
		for (int i = reports.size() - 1; i >= 0; i--) {
			Map<String, String> r = reports.get(i);
			double lng = Double.parseDouble(r.get("lng"));
			double lat = Double.parseDouble(r.get("lat"));
			if (lng < Math.min(lngMin, lngMax) || lng > Math.max(lngMin, lngMax)
					|| lat < Math.min(latMin, latMax) || lat > Math.max(latMin, latMax)) {
				continue;
			}
			sb.append("<info name=\"").append(StandInServer.escape(r.get("No"))).append("\">");
			StandInServer.element(sb, "No", r.get("No"));
			StandInServer.element(sb, "Hostweibo", r.get("Hostweibo"));
			StandInServer.element(sb, "CreateTime", r.get("CreateTime"));
			StandInServer.element(sb, "Positionname", r.get("Positionname"));
			StandInServer.element(sb, "Position", r.get("lat") + "," + r.get("lng"));
			StandInServer.element(sb, "Type", r.get("Type"));
			StandInServer.element(sb, "ImgUrl", r.get("ImgUrl"));
			StandInServer.element(sb, "Situation", r.get("Situation"));
			StandInServer.element(sb, "VoiceUrl", r.get("VoiceUrl"));
			StandInServer.element(sb, "Memo", r.get("Memo"));
			sb.append("</info>");
		}
		return sb.append("</List></QueryOut>").toString();
	}

	/**
	 * The violations of the car with that plate, engine and frame number in that city: a QueryOut
	 * document whose info is the JSON result (error_code 0 with the records, 200204 for an empty
	 * field, 200205 for an unknown city, 200206 for a car that is not registered so).
	 */
	private synchronized String violations(Map<String, String> in) throws JSONException {
		String plate = value(in, "plateNumber");
		String engine = value(in, "engineNumber");
		String vin = value(in, "vehicleIdNumber");
		String city = value(in, "cityName");
		JSONObject out = new JSONObject();
		if (plate.length() == 0 || engine.length() == 0 || vin.length() == 0 || city.length() == 0) {
			out.put("error_code", "200204").put("reason", "incomplete vehicle data");
		} else if (!contains(data.getJSONArray("cities"), city)) {
			out.put("error_code", "200205").put("reason", "unknown city");
		} else {
			JSONObject car = null;
			JSONArray cars = data.getJSONArray("cars");
			for (int i = 0; i < cars.length(); i++) {
				JSONObject c = cars.getJSONObject(i);
				if (c.getString("plate").equals(plate) && c.getString("engine").equals(engine)
						&& c.getString("vin").equals(vin) && c.getString("city").equals(city)) {
					car = c;
				}
			}
			if (car == null) {
				out.put("error_code", "200206").put("reason", "vehicle data do not match");
			} else {
				JSONObject result = new JSONObject();
				result.put("province", car.getString("province"));
				result.put("city", car.getString("city"));
				result.put("hpml", car.getString("plate"));
				result.put("hpzl", car.getString("hpzl"));
				result.put("lists", new JSONArray(car.getJSONArray("lists").toString()));
				out.put("error_code", "0").put("reason", "success").put("result", result);
			}
		}
		return "<QueryOut><OK>1</OK><info>" + StandInServer.escape(out.toString()) + "</info></QueryOut>";
	}

	private static String value(Map<String, String> in, String name) {
		String v = in.get(name);
		return v == null ? "" : v;
	}

	private static double number(Map<String, String> in, String name, double otherwise) {
		try {
			return Double.parseDouble(value(in, name));
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static boolean contains(JSONArray list, String value) throws JSONException {
		for (int i = 0; i < list.length(); i++) {
			if (list.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}
}
