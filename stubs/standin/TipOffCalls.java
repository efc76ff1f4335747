/*
 * Stand-in for the tip-off servers of the app's maker: the file upload server (a raw socket
 * protocol with resume, at MyApp.uploadHost:uploadPort, here 127.0.0.1 at the HTTP port + 1) and
 * the report post (MyApp.taskUrl, "/task"). Written from the app's callers (tipoff/app/UploadTask,
 * ReportTask, UploadManager); the files and reports are kept in memory.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TipOffCalls {

	/** The bytes received so far of each resource (by its Resource-ID, the file's MD5). */
	private static final Map<String, ByteArrayOutputStream> partial = new HashMap<String, ByteArrayOutputStream>();
	/** The url of each resource stored whole. */
	private static final Map<String, String> stored = new HashMap<String, String>();
	private static final List<JSONObject> reports = new ArrayList<JSONObject>();
	private static ServerSocket uploadSocket;
	private static String base;

	private TipOffCalls() {
	}

	static void install(StandInServer server) {
		synchronized (TipOffCalls.class) {
			partial.clear();
			stored.clear();
			reports.clear();
			base = server.baseUrl();
		}
		startUploadServer(server.port() + 1);
		server.on("/task", form -> report(form));
	}

	/** The reports posted so far, as the app sent their content. */
	public static synchronized List<JSONObject> reports() {
		return new ArrayList<JSONObject>(reports);
	}

	/** The bytes of a resource that the upload server holds, whole or in part; null if none. */
	public static synchronized byte[] received(String resourceId) {
		ByteArrayOutputStream bytes = partial.get(resourceId);
		return bytes == null ? null : bytes.toByteArray();
	}

	/** Whether the resource came whole and matched its MD5. */
	public static synchronized boolean isStored(String resourceId) {
		return stored.containsKey(resourceId);
	}

	// ---- the report post

	private static synchronized String report(Map<String, String> form) throws JSONException {
		JSONObject reply = new JSONObject();
		String key = form.get("api_key");
		String content = form.get("content");
		if (key == null || key.isEmpty() || content == null) {
			return reply.put("status", -1).put("message", "no api_key or content").toString();
		}
		JSONObject report = new JSONObject(content);
		if (report.optString("title").isEmpty() || report.optString("id").isEmpty()) {
			return reply.put("status", -1).put("message", "no id or title").toString();
		}
		JSONArray resources = report.optJSONArray("resource");
		for (int i = 0; resources != null && i < resources.length(); i++) {
			JSONObject resource = resources.getJSONObject(i);
			String url = stored.get(resource.optString("resourceId"));
			if (url == null || !url.equals(resource.optString("url"))) {
				return reply.put("status", -1).put("message", "resource not uploaded: " + resource.optString("resourceId")).toString();
			}
		}
		reports.add(report);
		return reply.put("status", 0).put("message", "ok").toString();
	}

	// ---- the upload socket

	private static synchronized void startUploadServer(int port) {
		if (uploadSocket != null && !uploadSocket.isClosed() && uploadSocket.getLocalPort() == port) {
			return;
		}
		try {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
			uploadSocket = socket;
		} catch (IOException e) {
			throw new IllegalStateException("upload port " + port, e);
		}
		final ServerSocket listening = uploadSocket;
		Thread accept = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					final Socket client = listening.accept();
					Thread serve = new Thread(() -> serve(client), "stand-in upload");
					serve.setDaemon(true);
					serve.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "stand-in upload server");
		accept.setDaemon(true);
		accept.start();
	}

	/**
	 * One upload: the request (a JSON object with no line end), the first reply line (the resume
	 * Position, or the Url when the file is already stored), the bytes from Position to the end,
	 * and the second reply line with the Url.
	 */
	private static void serve(Socket client) {
		try (Socket socket = client) {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			JSONObject request = new JSONObject(readObject(in));
			String id = request.optString("Resource-ID");
			long length = request.optLong("Content-Length", -1);
			String type = request.optString("Resource-Type");
			if (!"1.0".equals(request.optString("Protocol-Version")) || id.isEmpty() || length < 0
					|| !(type.equals("PIC") || type.equals("AUDIO") || type.equals("VIDEO"))) {
				line(out, new JSONObject().put("Status-Code", 400).put("Reason-Phrase", "Bad Request"));
				return;
			}
			ByteArrayOutputStream bytes;
			synchronized (TipOffCalls.class) {
				if (stored.containsKey(id)) {
					line(out, new JSONObject().put("Status-Code", 200).put("Reason-Phrase", "OK")
							.put("Resource-ID", id).put("Position", length).put("Url", stored.get(id)));
					return;
				}
				bytes = partial.get(id);
				if (bytes == null) {
					bytes = new ByteArrayOutputStream();
					partial.put(id, bytes);
				}
				line(out, new JSONObject().put("Status-Code", 200).put("Reason-Phrase", "OK")
						.put("Resource-ID", id).put("Position", bytes.size()));
			}
			byte[] buffer = new byte[4096];
			while (true) {
				int want;
				synchronized (TipOffCalls.class) {
					want = (int) Math.min(buffer.length, length - bytes.size());
				}
				if (want <= 0) {
					break;
				}
				int read = in.read(buffer, 0, want);
				if (read < 0) {
					// The client went away: what came stays, for a resumed upload.
					return;
				}
				synchronized (TipOffCalls.class) {
					bytes.write(buffer, 0, read);
				}
			}
			String url;
			synchronized (TipOffCalls.class) {
				if (!md5(bytes.toByteArray()).equalsIgnoreCase(id)) {
					partial.remove(id);
					line(out, new JSONObject().put("Status-Code", 409).put("Reason-Phrase", "MD5 mismatch"));
					return;
				}
				url = base + "/upload/" + id + "." + request.optString("File-Type");
				stored.put(id, url);
			}
			line(out, new JSONObject().put("Status-Code", 200).put("Reason-Phrase", "OK").put("Url", url));
		} catch (Exception e) {
			// A broken connection ends this upload; the client sees it as an IO failure.
		}
	}

	/** Reads one JSON object from the stream: up to the brace that closes the first one. */
	private static String readObject(InputStream in) throws IOException {
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		int depth = 0;
		boolean inString = false;
		boolean escaped = false;
		int c;
		while ((c = in.read()) >= 0) {
			text.write(c);
			if (inString) {
				if (escaped) {
					escaped = false;
				} else if (c == '\\') {
					escaped = true;
				} else if (c == '"') {
					inString = false;
				}
			} else if (c == '"') {
				inString = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				break;
			}
		}
		return new String(text.toByteArray(), StandardCharsets.UTF_8);
	}

	private static void line(OutputStream out, JSONObject reply) throws IOException {
		out.write((reply.toString() + "\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
