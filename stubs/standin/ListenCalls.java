/*
 * Stand-in for the app's listening statistics endpoint (MyApp.statUploadUrl, "/stat"), which is
 * not served anywhere: PlayRecordReporter posts api_key and content (a JSON record of a listen or
 * an interaction, start or end); the server keeps each record in memory and answers
 * {"status":1,"message":...} as PlayRecordReporter.parseResponse reads it (status 0 for a post
 * without a record).
 */
package standin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class ListenCalls {
	private static final List<JSONObject> records = new ArrayList<JSONObject>();

	private ListenCalls() {
	}

	static void install(StandInServer server) {
		synchronized (records) {
			records.clear();
		}
		server.on("/stat", form -> {
			JSONObject reply = new JSONObject();
			String content = form.get("content");
			if (content == null || form.get("api_key") == null) {
				reply.put("status", 0);
				reply.put("message", "no record");
				return reply.toString();
			}
			JSONObject record = new JSONObject(content);
			synchronized (records) {
				records.add(record);
			}
			reply.put("status", 1);
			reply.put("message", "recorded");
			return reply.toString();
		});
	}

	/** The records posted to the last server started, oldest first. */
	public static List<JSONObject> records() {
		synchronized (records) {
			return new ArrayList<JSONObject>(records);
		}
	}
}
