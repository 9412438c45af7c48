package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's servers, which cannot be had: the shop API (form posts dispatched on
 * moduleId), the MCB Lite form API, login and sign-up, promotions and the product and category
 * images. It does the work for real on 127.0.0.1:8089 from its own data file standin/data.json,
 * keeps in memory what is posted, and is started in-process by the tests or from main.
 */
public class StandInServer {

	public static final int PORT = 8089;
	public static final String URL = "http://127.0.0.1:" + PORT;

	/** Fields the app's own screens make the user fill before the MCB Lite form is sent. */
	private static final String[] FORM_FIELDS = { "firstName", "lastName", "cNICNumber", "cNICIssueDate",
			"dateOfBirth", "fatherName", "motherName", "gender", "mobileNumber", "mobileOperator", "emailAddress",
			"mailingAddress", "city" };

	private static HttpServer server;
	private static JSONObject data;
	private static List<JSONObject> products;
	private static List<JSONObject> deleted;
	private static List<JSONObject> users;
	private static Map<String, List<Map<String, String>>> posts;
	private static Set<String> msisdns;

	/** Starts the server with fresh data from data.json, unless it is already running. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		try {
			data = new JSONObject(read(StandInServer.class.getResourceAsStream("data.json")));
			products = list(data.getJSONArray("products"));
			users = list(data.getJSONArray("users"));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		deleted = new ArrayList<JSONObject>();
		posts = new HashMap<String, List<Map<String, String>>>();
		msisdns = new HashSet<String>();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				StandInServer.handle(exchange);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Adds or replaces a product (by id), with updatedOn set to now. */
	public static synchronized void addProduct(JSONObject product) throws JSONException {
		product.put("updatedOn", format("yyyy-MM-dd HH:mm:ss"));
		removeProduct(product.optString("id"));
		products.add(product);
	}

	/** Removes a product and records its deletion as of today. */
	public static synchronized void deleteProduct(String id) throws JSONException {
		removeProduct(id);
		deleted.add(new JSONObject().put("id", id).put("deletedOn", format("yyyy-MM-dd")));
	}

	/** The forms posted so far with this moduleId (sign-ups are under "signup"), oldest first. */
	public static synchronized List<Map<String, String>> posts(String moduleId) {
		List<Map<String, String>> list = posts.get(moduleId);
		return list == null ? Collections.<Map<String, String>> emptyList() : new ArrayList<Map<String, String>>(list);
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Stand-in server on " + URL + "/ir2s/api/v1/handler");
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/images/") && path.endsWith(".png")) {
			send(exchange, "image/png", png(path.substring(8, path.length() - 4)));
			return;
		}
		Object reply;
		try {
			if (exchange.getRequestMethod().equals("POST"))
				reply = post(parse(read(exchange.getRequestBody())));
			else if (path.equals("/promotions"))
				reply = new JSONObject().put("results", data.getJSONArray("promotions"));
			else {
				Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
				reply = "login".equals(query.get("action")) ? login(query) : fail("unknown request " + path);
			}
		} catch (JSONException e) {
			reply = "{\"status\":\"0\",\"message\":\"server error\"}";
		}
		send(exchange, "application/json; charset=UTF-8", reply.toString().getBytes("UTF-8"));
	}

	private static JSONObject post(Map<String, String> form) throws JSONException {
		String moduleId = form.get("moduleId");
		String key = moduleId != null ? moduleId : String.valueOf(form.get("action"));
		if (!posts.containsKey(key))
			posts.put(key, new ArrayList<Map<String, String>>());
		posts.get(key).add(Collections.unmodifiableMap(form));

		if (moduleId == null)
			return "signup".equals(form.get("action")) ? signUp(form) : fail("moduleId is missing");
		if (moduleId.equals("1"))
			return register(form);
		if (moduleId.equals("2"))
			return ok(new JSONObject().put("locations", data.getJSONArray("locations"))
					.put("branches", data.getJSONArray("branches")));
		if (moduleId.equals("3"))
			return categories(form);
		if (moduleId.equals("4"))
			return products(form);
		if (moduleId.equals("7"))
			return mcbLite(form);
		if (moduleId.equals("9"))
			return notifications(form);
		return fail("unknown moduleId " + moduleId);
	}

	/** moduleId 1: a device registration (also sent again with a pushToken). */
	private static JSONObject register(Map<String, String> form) throws JSONException {
		String device = form.get("deviceUDID");
		if (empty(device))
			return fail("deviceUDID is required");
		int times = 0;
		for (Map<String, String> each : posts.get("1"))
			if (device.equals(each.get("deviceUDID")))
				times++;
		return new JSONObject().put("status", "1").put("message", times > 1 ? "Device updated" : "Device registered");
	}

	/** moduleId 3: every category that has a product at the given location and branch, and "0" always. */
	private static JSONObject categories(Map<String, String> form) throws JSONException {
		boolean filtered = !empty(form.get("locationId")) || !empty(form.get("branchId"));
		JSONArray result = new JSONArray();
		JSONArray categories = data.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = new JSONObject(categories.getJSONObject(i).toString());
			String id = category.optString("id");
			int count = 0;
			boolean featured = false;
			for (JSONObject product : products) {
				if (at(product, form) && (id.equals("0") || has(product.optString("categoryid"), id))) {
					count++;
					featured |= product.optString("isFeatured").equals("1");
				}
			}
			if (id.equals("0") || count > 0 || !filtered)
				result.put(category.put("productCount", "" + count).put("featuredProducts", featured ? "1" : "0"));
		}
		return ok(result);
	}

	/**
	 * moduleId 4: products changed since timeStamp. DataBasePullService's request (timeStamp
	 * "0000-00-00" with neither categoryId nor locationId) gets the flat list; every other
	 * request gets {new, deleted}.
	 */
	private static JSONObject products(Map<String, String> form) throws JSONException {
		String since = empty(form.get("timeStamp")) ? "0000-00-00" : form.get("timeStamp");
		if (!since.matches("\\d{4}-\\d{2}-\\d{2}.*"))
			return fail("bad timeStamp " + since);
		since = since.substring(0, 10);
		String category = form.get("categoryId");
		String search = empty(form.get("searchString")) ? "" : form.get("searchString").toLowerCase();
		JSONArray found = new JSONArray();
		for (JSONObject product : products) {
			String text = (product.optString("name") + "\n" + product.optString("shortDescription") + "\n"
					+ product.optString("longDescription")).toLowerCase();
			if (at(product, form) && (empty(category) || category.equals("0") || has(product.optString("categoryid"), category))
					&& text.contains(search) && product.optString("updatedOn").compareTo(since) >= 0)
				found.put(product);
		}
		if (!form.containsKey("categoryId") && !form.containsKey("locationId") && "0000-00-00".equals(form.get("timeStamp")))
			return ok(found);
		JSONArray gone = new JSONArray();
		for (JSONObject product : deleted)
			if (product.optString("deletedOn").compareTo(since) >= 0)
				gone.put(new JSONObject().put("id", product.optString("id")));
		return ok(new JSONObject().put("new", found).put("deleted", gone));
	}

	/** moduleId 7: the MCB Lite account form; one form per mobile number (MSISDN). */
	private static JSONObject mcbLite(Map<String, String> form) throws JSONException {
		for (String field : FORM_FIELDS)
			if (empty(form.get(field)))
				return formReply(0, field + " is required", "");
		if (!msisdns.add(form.get("mobileNumber")))
			return formReply(0, "MSISDN " + form.get("mobileNumber") + " is already registered", "");
		return formReply(1, "Form received", "MCBL-" + (1000 + msisdns.size()));
	}

	private static JSONObject formReply(int status, String message, String result) throws JSONException {
		return new JSONObject().put("status", status).put("message", message).put("result", result);
	}

	/** moduleId 9: the inbox, the same for every device. */
	private static JSONObject notifications(Map<String, String> form) throws JSONException {
		if (empty(form.get("deviceUDID")))
			return fail("deviceUDID is required");
		return new JSONObject().put("status", 1).put("message", "OK").put("result", data.getJSONArray("notifications"));
	}

	private static JSONObject signUp(Map<String, String> form) throws JSONException {
		String name = form.get("username");
		if (empty(name) || empty(form.get("email")) || empty(form.get("password")))
			return new JSONObject().put("error", "username, email and password are required");
		if (user(name) != null)
			return new JSONObject().put("error", "username " + name + " already taken");
		JSONObject user = new JSONObject().put("username", name).put("email", form.get("email"))
				.put("password", form.get("password")).put("sessionToken", "r:" + UUID.randomUUID())
				.put("emailVerified", false).put("createdAt", format("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
		users.add(user);
		return withoutPassword(user);
	}

	private static JSONObject login(Map<String, String> query) throws JSONException {
		JSONObject user = user(query.get("username"));
		if (user == null || !user.optString("password").equals(query.get("password")))
			return new JSONObject().put("error", "invalid login parameters");
		return withoutPassword(user);
	}

	private static JSONObject user(String name) {
		for (JSONObject user : users)
			if (user.optString("username").equals(name))
				return user;
		return null;
	}

	private static JSONObject withoutPassword(JSONObject user) throws JSONException {
		JSONObject copy = new JSONObject(user.toString());
		copy.remove("password");
		return copy;
	}

	/** Whether the product is at the posted location and branch (when those are given). */
	private static boolean at(JSONObject product, Map<String, String> form) {
		String location = form.get("locationId"), branch = form.get("branchId");
		return (empty(location) || has(product.optString("locationId"), location))
				&& (empty(branch) || has(product.optString("branchId"), branch));
	}

	/** Whether a comma list such as "1,2" holds the id. */
	private static boolean has(String list, String id) {
		return ("," + list + ",").contains("," + id + ",");
	}

	private static void removeProduct(String id) {
		for (int i = products.size() - 1; i >= 0; i--)
			if (products.get(i).optString("id").equals(id))
				products.remove(i);
	}

	private static JSONObject ok(Object result) throws JSONException {
		return new JSONObject().put("status", "1").put("message", "OK").put("result", result);
	}

	private static JSONObject fail(String message) throws JSONException {
		return new JSONObject().put("status", "0").put("message", message);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String format(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		if (pattern.endsWith("'Z'"))
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static List<JSONObject> list(JSONArray array) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++)
			list.add(array.getJSONObject(i));
		return list;
	}

	/** Decodes an x-www-form-urlencoded body or query; a name with no '=' gets "". */
	private static Map<String, String> parse(String encoded) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (encoded == null || encoded.length() == 0)
			return map;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			map.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return map;
	}

	private static String read(InputStream in) throws IOException {
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String text = scanner.hasNext() ? scanner.next() : "";
		in.close();
		return text;
	}

	/** A plain 64x64 PNG of one colour taken from the name. */
	private static byte[] png(String name) throws IOException {
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		graphics.setColor(new Color(name.hashCode() & 0xffffff));
		graphics.fillRect(0, 0, 64, 64);
		graphics.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
