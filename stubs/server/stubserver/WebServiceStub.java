/*
 * Stand-in for the monitoring agency's web service (".../ecell/index.php/webservice/<Name>"), which
 * cannot be had here. A small working replacement: it keeps real state, seeded from
 * stubs/server/seed.json, and computes every reply from the request and that state. It serves
 * http on port 80 and https on port 443 of this machine; the JVM setting jdk.net.hosts.file
 * (stubs/hosts) points the app's hosts here, and the https key store is named by the system
 * properties stub.keystore and stub.keystore.password.
 *
 * Robolectric may load this class in several class loaders, so the server is started once per
 * JVM (a system property says so) and its state lives in JDK collections kept in the system
 * properties, where every copy of the class finds the same tables.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceStub implements HttpHandler {

	private static final String STARTED = "stub.webservice.started";
	private static final String STATE = "stub.webservice.state";
	private static final String SEED = "stubs/server/seed.json";

	/** The keys of a client's profile, as GetFelonDetails gives them and the sign-up and edit take them. */
	static final String[] PROFILE_KEYS = { "SSN", "Firstname", "Middlename", "Lastname", "MaidenName",
			"MarriedNames", "SourceofIncome", "MaritalStatus", "RentorOwn", "HowlongMonths", "HowLongYear",
			"DriversLicenseNo", "DriversLicenseState", "AKA", "Race", "Email", "Address1", "City", "StateName",
			"Zip", "phone1", "Mobile", "Address2", "City2", "StateName2", "Province2", "Zip2", "phone2",
			"CompanyName", "DOB", "Age", "UsStatus", "Sex", "Height", "Weight", "Eyes", "Hair", "Build",
			"Handed", "Country", "State", "CountyID", "Country2", "ProfileImage" };

	/** Starts the http and https servers once per JVM and loads the seed state. */
	public static synchronized void start() throws Exception {
		if (System.getProperty(STARTED) != null) {
			return;
		}
		reset();
		WebServiceStub handler = new WebServiceStub();
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", handler);
		http.start();

		char[] password = System.getProperty("stub.keystore.password").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
		kmf.init(keyStore, password);
		SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		https.createContext("/", handler);
		https.start();
		System.setProperty(STARTED, "true");
	}

	/** Puts the state back to the seed data. */
	public static void reset() throws Exception {
		JSONObject seed = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED)), StandardCharsets.UTF_8));
		Map<String, List<Map<String, String>>> state = state();
		synchronized (state) {
			state.clear();
			for (Iterator<String> tables = seed.keys(); tables.hasNext();) {
				String table = tables.next();
				JSONArray rows = seed.getJSONArray(table);
				List<Map<String, String>> list = new ArrayList<>();
				for (int i = 0; i < rows.length(); i++) {
					JSONObject row = rows.getJSONObject(i);
					Map<String, String> map = new HashMap<>();
					for (Iterator<String> keys = row.keys(); keys.hasNext();) {
						String key = keys.next();
						map.put(key, row.getString(key));
					}
					list.add(map);
				}
				state.put(table, list);
			}
		}
	}

	/** The rows of one table, as the server holds them now. */
	public static List<Map<String, String>> rows(String table) {
		Map<String, List<Map<String, String>>> state = state();
		synchronized (state) {
			return state.get(table);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, List<Map<String, String>>> state() {
		synchronized (System.getProperties()) {
			Object state = System.getProperties().get(STATE);
			if (state == null) {
				state = new HashMap<String, List<Map<String, String>>>();
				System.getProperties().put(STATE, state);
			}
			return (Map<String, List<Map<String, String>>>) state;
		}
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String reply;
		int code = 200;
		try {
			Map<String, List<Map<String, String>>> state = state();
			JSONObject answer;
			synchronized (state) {
				answer = answer(name, form);
			}
			if (answer == null) {
				code = 404;
				answer = refuse("Unknown method " + name);
			}
			reply = answer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			reply = "{\"Status\":\"0\",\"Message\":\"Server error\"}";
		}
		byte[] body = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(code, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseForm(String body) throws IOException {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			form.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return form;
	}

	private JSONObject answer(String name, Map<String, String> form) throws Exception {
		switch (name) {
		case "FelonLoginRevised": {
			Map<String, String> client = find("clients", "PIN", form.get("f_pin"));
			if (client == null) {
				return refuse("Invalid Client-PIN");
			}
			client.put("DeviceNumber", value(form, "device_number"));
			client.put("DeviceModel", value(form, "device_model"));
			client.put("Timezone", value(form, "timezone"));
			return ok("Login successful").put("FelonID", client.get("FelonID")).put("SSN", client.get("SSN"))
					.put("AgentID", client.get("AgentID"));
		}
		case "FelonScoreBoard": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			if (client == null) {
				return refuse("Unknown client");
			}
			return ok(null).put("scoreboard", scoreboard(client));
		}
		case "MessageScreen": {
			List<Map<String, String>> mine = requestsOf(form.get("fid"));
			mine.sort((a, b) -> b.get("DateTime").compareTo(a.get("DateTime")));
			JSONArray data = new JSONArray();
			for (Map<String, String> request : mine) {
				data.put(pick(request, "DateTime", "Message", "Status", "Message_id", "Request_type", "Code"));
			}
			return ok(null).put("Data", data);
		}
		case "CountRequest":
			return ok(null).put("Count", String.valueOf(count(requestsOf(form.get("felon_id")), "Status", "Pending")));
		case "VoluntaryCheckIn": {
			if (find("clients", "FelonID", form.get("FelonID")) == null) {
				return refuse("Unknown client");
			}
			List<Map<String, String>> requests = rows("requests");
			String id = String.valueOf(maxId(requests, "Message_id") + 1);
			Map<String, String> request = new HashMap<>();
			request.put("Message_id", id);
			request.put("felon_id", form.get("FelonID"));
			request.put("DateTime", now());
			request.put("Message", "Voluntary check-in");
			request.put("Request_type", "Voluntary");
			request.put("Code", String.valueOf(1000 + (Integer.parseInt(id) * 7919) % 9000));
			request.put("Status", "Pending");
			request.put("Late", "0");
			request.put("AnsweredAt", "");
			requests.add(request);
			return ok("Voluntary check-in request sent");
		}
		case "MessageCheckin": {
			Map<String, String> request = find("requests", "Message_id", form.get("message_id"));
			if (request == null || !request.get("felon_id").equals(form.get("felon_id"))
					|| !request.get("Code").equals(form.get("code"))) {
				return refuse("Unknown check-in request");
			}
			if (request.get("Status").equals("Received")) {
				return refuse("This check-in has already been received");
			}
			if (value(form, "image").isEmpty()) {
				return refuse("Please take a check-in photo");
			}
			String late = value(form, "late");
			request.put("Status", "Received");
			request.put("Late", late.equals("1") || late.equals("true") ? "1" : "0");
			request.put("AnsweredAt", now());
			request.put("Lat", value(form, "lat"));
			request.put("Lon", value(form, "lon"));
			request.put("Image", form.get("image"));
			return ok("Check-in received");
		}
		case "BleConnectionStatusChange": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			if (client == null) {
				return refuse("Unknown client");
			}
			boolean connected = "connected".equals(form.get("connection_status"));
			client.put("PairedStatus", connected ? "1" : "0");
			if (connected) {
				client.put("BleDevice", value(form, "ble_device_id"));
			}
			return ok(null).put("PairedStatus", client.get("PairedStatus"));
		}
		case "PairedStatus": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			if (client == null) {
				return refuse("Unknown client");
			}
			return ok(null).put("PairedStatus", client.get("PairedStatus"));
		}
		case "validateAgent": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			Map<String, String> agent = client == null ? null : find("agents", "AgentID", client.get("AgentID"));
			if (agent == null || !agent.get("Password").equals(form.get("agent_password"))) {
				return refuse("Invalid agent password");
			}
			return ok("Agent " + agent.get("Name") + " verified");
		}
		case "Countrieslist":
			return list(rows("countries"), "name_en");
		case "Statelist":
			return list(rows("states"), "State_name", "State_Id");
		case "Countylist": {
			List<Map<String, String>> counties = new ArrayList<>();
			for (Map<String, String> county : rows("counties")) {
				if (county.get("State_Id").equals(form.get("state_id"))) {
					counties.add(county);
				}
			}
			return list(counties, "County");
		}
		case "CompanyList":
			return list(rows("companies"), "CompanyID", "CompanyName");
		case "GetFelonDetails": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			if (client == null) {
				return refuse("Unknown client");
			}
			JSONObject details = pick(client, PROFILE_KEYS).put("FelonID", client.get("FelonID"));
			return ok(null).put("Data", new JSONArray().put(details));
		}
		case "AddDefaultFelon2": {
			Map<String, String> company = find("companies", "CompanyID", form.get("company_id"));
			if (company == null) {
				return refuse("Please select a company");
			}
			if (value(form, "Firstname").isEmpty() || value(form, "Lastname").isEmpty()) {
				return refuse("First and last name are required");
			}
			List<Map<String, String>> clients = rows("clients");
			int id = maxId(clients, "FelonID") + 1;
			String pin = String.valueOf(1000 + (id * 7919) % 9000);
			while (find("clients", "PIN", pin) != null) {
				pin = String.valueOf(Integer.parseInt(pin) % 9999 + 1);
			}
			Map<String, String> client = new HashMap<>();
			for (String key : PROFILE_KEYS) {
				client.put(key, value(form, key));
			}
			client.put("FelonID", String.valueOf(id));
			client.put("PIN", pin);
			client.put("AgentID", company.get("AgentID"));
			client.put("CompanyID", company.get("CompanyID"));
			for (String key : new String[] { "SentenceStart", "SentenceEnd", "TimeStart", "TimeEnd", "BleDevice" }) {
				client.put(key, "");
			}
			client.put("PairedStatus", "0");
			clients.add(client);
			return ok("Registration successful. Your Client-PIN is " + pin).put("FelonID", String.valueOf(id))
					.put("Pin", pin);
		}
		case "EditFelon2":
		case "ProfileImageChange": {
			Map<String, String> client = find("clients", "FelonID", form.get("felon_id"));
			if (client == null) {
				return refuse("Unknown client");
			}
			for (String key : PROFILE_KEYS) {
				if (form.containsKey(key)) {
					client.put(key, form.get(key));
				}
			}
			return ok(name.equals("EditFelon2") ? "Profile updated successfully" : "Profile image updated successfully");
		}
		case "AddCurrentLocation": {
			if (find("clients", "FelonID", form.get("felon_id")) == null) {
				return refuse("Unknown client");
			}
			Map<String, String> location = new HashMap<>();
			location.put("felon_id", form.get("felon_id"));
			location.put("lat", value(form, "lat"));
			location.put("lon", value(form, "lon"));
			location.put("datetime", value(form, "datetime"));
			rows("locations").add(location);
			return ok("Location added");
		}
		default:
			return null;
		}
	}

	private static JSONObject scoreboard(Map<String, String> client) throws Exception {
		List<Map<String, String>> mine = requestsOf(client.get("FelonID"));
		int total = mine.size();
		int outstanding = count(mine, "Status", "Pending");
		int late = 0;
		int voluntary = count(mine, "Request_type", "Voluntary");
		String last = "";
		for (Map<String, String> request : mine) {
			if (request.get("Status").equals("Received")) {
				late += request.get("Late").equals("1") ? 1 : 0;
				if (request.get("AnsweredAt").compareTo(last) > 0) {
					last = request.get("AnsweredAt");
				}
			}
		}
		int onTime = total - outstanding - late;
		return pick(client, "ProfileImage", "Firstname", "Middlename", "Lastname", "SentenceStart", "SentenceEnd",
				"TimeStart", "TimeEnd").put("CheckinDateTime", last).put("totalCheckins", String.valueOf(total))
				.put("Outstanding", String.valueOf(outstanding)).put("OnTime", String.valueOf(onTime))
				.put("Late", String.valueOf(late)).put("Voluntary", String.valueOf(voluntary))
				.put("OutstandingPercent", percent(outstanding, total)).put("OnTimePercent", percent(onTime, total))
				.put("LateCountPercent", percent(late, total)).put("VoluntaryPercent", percent(voluntary, total))
				.put("CountRequest", String.valueOf(outstanding));
	}

	private static String percent(int part, int total) {
		return total == 0 ? "0" : String.valueOf(Math.round(part * 100.0 / total));
	}

	private static List<Map<String, String>> requestsOf(String felonId) {
		List<Map<String, String>> mine = new ArrayList<>();
		for (Map<String, String> request : rows("requests")) {
			if (request.get("felon_id").equals(felonId)) {
				mine.add(request);
			}
		}
		return mine;
	}

	private static Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> row : rows(table)) {
			if (row.get(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	private static int count(List<Map<String, String>> rows, String key, String value) {
		int n = 0;
		for (Map<String, String> row : rows) {
			n += row.get(key).equals(value) ? 1 : 0;
		}
		return n;
	}

	private static int maxId(List<Map<String, String>> rows, String key) {
		int max = 0;
		for (Map<String, String> row : rows) {
			max = Math.max(max, Integer.parseInt(row.get(key)));
		}
		return max;
	}

	private static String value(Map<String, String> form, String key) {
		String value = form.get(key);
		return value == null ? "" : value;
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static JSONObject pick(Map<String, String> row, String... keys) throws Exception {
		JSONObject object = new JSONObject();
		for (String key : keys) {
			object.put(key, row.get(key) == null ? "" : row.get(key));
		}
		return object;
	}

	private static JSONObject list(List<Map<String, String>> rows, String... keys) throws Exception {
		JSONArray data = new JSONArray();
		for (Map<String, String> row : rows) {
			data.put(pick(row, keys));
		}
		return ok(null).put("Data", data);
	}

	private static JSONObject ok(String message) throws Exception {
		JSONObject reply = new JSONObject().put("Status", "1");
		return message == null ? reply : reply.put("Message", message);
	}

	private static JSONObject refuse(String message) throws Exception {
		return new JSONObject().put("Status", "0").put("Message", message);
	}
}
