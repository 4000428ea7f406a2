/*
 * Serves the app's HTTP API locally from one JSON data set. start loads the data, clears the
 * tokens and received records, and binds an HttpServer on loopback whose requests all go through
 * handle. handle wraps the exchange in a Req, route picks the answer method, and the returned
 * object, a Bin or a thrown Reply becomes the response. Most paths first authenticate with a token
 * that login stored in tokens, then filter the data arrays by the request's customer. Events,
 * trips, alerts and invoices are rebuilt relative to today, mostly in the request's time zone, and
 * accepted contact forms and push tokens are appended to received.
 */
package com.ixlavio.kinesis.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.function.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

/**
 * Local replacement for the app's backend (the paths URLConstructor builds), its address and
 * directions service and its marketing CMS. Every answer is computed from kinesis-data.json and the
 * request. Start: main(port) or start(port) (0: a free port); the app's Server setting takes url().
 */
public final class KinesisServer {

  static final Gson GSON = new Gson();
  /**
   * Local date-time pattern with no zone or offset; utc() uses it for UTC times, other callers for
   * times already in the user's zone.
   */
  static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
  /**
   * Maps each token login issued to the user record it was issued for; handler threads share it,
   * hence the concurrent map, and start clears it, so tokens do not outlive a restart.
   */
  static final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();
  /**
   * Accepted contact requests and push tokens in arrival order; contact reads its size to number
   * feedback ids, the first being FB-1.
   */
  static final List<JsonObject> received = new CopyOnWriteArrayList<>();
  static HttpServer http;
  static ExecutorService pool;
  static JsonObject data;
  /**
   * Made anew on every start, so invoice links signed before a restart no longer verify.
   */
  static String secret;

  public static void main(String[] args) throws IOException {
    // The port comes from the first argument, else 8090; a non-numeric argument throws
    // NumberFormatException before anything starts.
    start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
    System.out.println("Kinesis server on " + url());
  }

  /** Starts on the loopback address and returns the port. */
  public static synchronized int start(int port) throws IOException {
    // Stopping first lets start be called again, for example between tests, without leaving the
    // previous server bound.
    stop();
    // The kinesis.data system property picks the data file; if that path does not exist, the
    // classpath resource /kinesis-data.json is read instead.
    Path file = Path.of(System.getProperty("kinesis.data", "stubs/server/kinesis-data.json"));
    try (Reader r = Files.exists(file) ? Files.newBufferedReader(file) : new InputStreamReader(KinesisServer.class.getResourceAsStream("/kinesis-data.json"), UTF_8)) {
      data = JsonParser.parseReader(r).getAsJsonObject();
    }
    secret = UUID.randomUUID().toString();
    tokens.clear();
    received.clear();
    // A backlog of 0 leaves the queue length to the system default, and port 0 gets a free port,
    // which is why the bound port is read back at the end.
    http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    http.createContext("/", KinesisServer::handle);
    // A cached pool runs exchanges on separate threads, so the handlers and the shared static
    // collections are used concurrently.
    http.setExecutor(pool = Executors.newCachedThreadPool());
    http.start();
    return http.getAddress().getPort();
  }

  public static synchronized void stop() {
    if (http != null) {
      // stop(0) does not wait for exchanges in progress and shutdownNow interrupts their threads;
      // clearing http makes a second stop do nothing.
      http.stop(0);
      pool.shutdownNow();
      http = null;
    }
  }

  /** The base address for the app's Server setting, e.g. http://127.0.0.1:8090/ */
  public static String url() { return host() + "/"; }

  /** For MarketingFragment.cmsHost: http://127.0.0.1:8090 */
  public static String host() { return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + http.getAddress().getPort(); }

  /** The contact requests and push tokens accepted, oldest first. */
  public static List<JsonObject> received() { return List.copyOf(received); }

  /**
   * A non-JSON response body with its content type; handle writes its bytes as they are instead of
   * serialising them with Gson.
   */
  record Bin(String type, byte[] bytes) {}

  /**
   * Thrown anywhere below route to end a request with a chosen status and body; handle catches it
   * before its generic handlers.
   */
  static final class Reply extends RuntimeException {
    final int code;
    final Object body;

    Reply(int code, Object body) {
      // No message, no suppression and no stack trace, since this exception only carries a reply
      // and a trace would be unused work.
      super(null, null, false, false);
      this.code = code;
      this.body = body;
    }
  }

  /**
   * Statuses: a Reply carries its own, date, number and JSON parse errors give 400 with the
   * message, any other RuntimeException 500 with its text. An IOException while reading the
   * request is not caught here and leaves handle.
   */
  static void handle(HttpExchange ex) throws IOException {
    int code = 200;
    Object out;
    try {
      out = route(new Req(ex));
    } catch (Reply r) {
      code = r.code;
      out = r.body;
    } catch (DateTimeException | NumberFormatException | JsonParseException e) {
      code = 400;
      out = obj("detail", e.getMessage());
    } catch (RuntimeException e) {
      code = 500;
      out = obj("detail", e.toString());
    }
    // A Bin is sent as it is; any other value, such as a JsonObject or a list, becomes UTF-8 JSON.
    // The bytes are made before the headers because sendResponseHeaders needs their exact length.
    Bin b = out instanceof Bin bin ? bin : new Bin("application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
    ex.getResponseHeaders().set("Content-Type", b.type());
    ex.sendResponseHeaders(code, b.bytes().length);
    ex.getResponseBody().write(b.bytes());
    ex.close();
  }

  static Object route(Req q) throws IOException {
    // These three branches run before auth(): the CMS checks its own access_token, invoice file
    // links carry a signature, and login is how a token is obtained.
    if (q.path.startsWith("/api/v2")) return cms(q);
    if (q.path.startsWith("/files/invoices/")) return pdf(q);
    if (q.path.equals("/api/login/")) return login(q);
    // Sets q.user or throws a 401, so every case below may rely on q.user.
    q.auth();
    return switch (q.path) {
      case "/api/positions/" -> positions(q);
      case "/api/telematics/" -> obj("results", telematics(q.customer()).toList());
      case "/api/telematics/groups/" -> obj("results", groups(q.customer(), null).map(KinesisServer::telematicsGroup).toList());
      // The number is the default date preset used when the request gives none: 11 today, 13 the
      // last seven days; breakdowns also adds the per-type reports.
      case "/api/events/summary/" -> summary(q, 11, false);
      case "/api/events/breakdowns/" -> summary(q, 11, true);
      case "/api/performance/company/" -> summary(q, 13, false);
      case "/api/performance/vehicles/" -> vehiclePerformance(q);
      case "/api/journeys/history/" -> history(q);
      case "/api/journeys/" -> journeys(q);
      case "/api/address/" -> address(q);
      case "/api/directions/" -> directions(q);
      case "/api/stations/" -> stations(q);
      case "/api/contact/" -> contact(q, false);
      case "/api/feedback/" -> contact(q, true);
      case "/api/push-token/" -> pushToken(q);
      case "/api/notifications/" -> notifications(q);
      case "/api/notifications/count/" -> notificationCount(q);
      // Without a search only ten invoices are listed, the most recent first, because invoices()
      // sorts by days_ago ascending.
      case "/api/invoices/" -> invoiceReply(invoices(q.customer()).limit(10).toList());
      case "/api/invoices/search/" -> invoiceSearch(q);
      case "/api/invoices/pdf-link/" -> pdfLink(q);
      default -> throw new Reply(404, obj("detail", "Not found"));
    };
  }

  /** One request: its query and body (JSON or form) merged into p, and the token's user. */
  static final class Req {
    final HttpExchange ex;
    final String path;
    /**
     * Query parameters go in first and body fields after, so a body field with the same name
     * replaces the query value.
     */
    final JsonObject p = new JsonObject();
    /**
     * Null until auth() succeeds.
     */
    JsonObject user;

    Req(HttpExchange ex) throws IOException {
      this.ex = ex;
      path = ex.getRequestURI().getPath();
      form(ex.getRequestURI().getRawQuery());
      String body = new String(ex.getRequestBody().readAllBytes(), UTF_8).trim();
      // A body starting with { is read as a JSON object, any other body as a form; malformed JSON
      // throws a JsonParseException, which handle answers with 400.
      if (body.startsWith("{")) JsonParser.parseString(body).getAsJsonObject().entrySet().forEach(e -> p.add(e.getKey(), e.getValue()));
      else form(body);
    }

    void form(String text) {
      // Each pair is split at its first '=' only, so values may contain '=', and a key without '='
      // gets an empty value: "a=1&b" gives a="1" and b="".
      if (text != null && !text.isEmpty()) for (String kv : text.split("&")) {
        String[] a = kv.split("=", 2);
        p.addProperty(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
      }
    }

    /**
     * A missing header reads as an empty string, so callers test with startsWith or isEmpty rather
     * than for null.
     */
    String header(String name) { return Objects.requireNonNullElse(ex.getRequestHeaders().getFirst(name), "").trim(); }

    /**
     * Links are built from the Host header the client sent, so they point at whatever address the
     * client used to reach the server.
     */
    String base() { return "http://" + header("Host") + "/"; }

    String s(String k) { return KinesisServer.s(p, k); }

    void auth() {
      String a = header("Authorization");
      // Only the "Token <value>" scheme is accepted, and the value must be one login issued since
      // the last start.
      user = a.startsWith("Token ") ? tokens.get(a.substring(6).trim()) : null;
      if (user == null) throw new Reply(401, obj("detail", "Invalid Token"));
    }

    /**
     * Checks the user's customers field, which may be a JSON array or comma-separated text.
     */
    boolean mine(String customer) { return strings(user, "customers").contains(customer); }

    /** The request's customer, which must be one of the user's; none given is the user's first. */
    String customer() {
      // customer wins over customer_surr_id when both are given.
      String c = s("customer").isEmpty() ? s("customer_surr_id") : s("customer");
      if (c.isEmpty()) return strings(user, "customers").get(0);
      if (!mine(c)) throw new Reply(403, obj("detail", "Customer not permitted"));
      return c;
    }

    /**
     * distance_unit in the request wins over the user's stored unit; only the value "1" means
     * miles, anything else kilometres.
     */
    boolean miles() { return "1".equals(s("distance_unit").isEmpty() ? KinesisServer.s(user, "user_distance_unit") : s("distance_unit")); }

    /**
     * An empty or unknown user_timezone makes ZoneId.of throw DateTimeException, so the server's
     * default zone is used instead.
     */
    ZoneId zone() {
      try {
        return ZoneId.of(s("user_timezone"));
      } catch (DateTimeException e) {
        return ZoneId.systemDefault();
      }
    }

    /** [start, end) of the dates given, else of the preset: 11 today, 12 yesterday, 13 seven days, 14 thirty days. */
    ZonedDateTime[] range(int preset) {
      ZoneId z = zone();
      LocalDate today = LocalDate.now(z);
      if (!s("date_start_utc").isEmpty() && !s("date_end_utc").isEmpty()) {
        ZonedDateTime a = date(s("date_start_utc"), z), b = date(s("date_end_utc"), z);
        // An end that falls on midnight is taken as a whole day, so start day D1 and end day D2
        // given as dates cover [D1 00:00, D2+1 00:00).
        return new ZonedDateTime[]{a, b.toLocalTime().equals(LocalTime.MIDNIGHT) ? b.plusDays(1) : b};
      }
      // A date_preset in the request overrides the caller's default; a non-numeric one throws
      // NumberFormatException, which handle turns into 400.
      if (!s("date_preset").isEmpty()) preset = Integer.parseInt(s("date_preset"));
      // back is how many days before today the range starts: 0 for today, 1 for yesterday, 6 for
      // seven days since today counts as one, 29 for thirty days.
      int back = switch (preset) {
        case 11, 12 -> preset - 11;
        case 13 -> 6;
        case 14 -> 29;
        default -> throw new Reply(400, errors("date_preset", "Unknown preset."));
      };
      // The end is tomorrow's midnight except for yesterday, whose end is today's midnight, so
      // preset 12 covers exactly the previous day.
      return new ZonedDateTime[]{today.minusDays(back).atStartOfDay(z), today.plusDays(preset == 12 ? 0 : 1).atStartOfDay(z)};
    }

    /**
     * Turns the data file's relative times into real ones: days ago plus a wall time in the user's
     * zone, so (1, "08:30") is yesterday at 08:30 there and the data keeps matching the current
     * date.
     */
    ZonedDateTime at(int daysAgo, String hhmm) { return LocalDate.now(zone()).minusDays(daysAgo).atTime(LocalTime.parse(hhmm)).atZone(zone()); }
  }

  /**
   * Half-open test: the start is included and the end is not, so consecutive day ranges never both
   * contain one instant.
   */
  static boolean in(ZonedDateTime[] r, ZonedDateTime t) { return !t.isBefore(r[0]) && t.isBefore(r[1]); }

  /** "dd-MM-yyyy" and "yyyy-MM-dd" are local days; "yyyy-MM-ddTHH:mm:ss" is UTC unless a zone follows. */
  static ZonedDateTime date(String v, ZoneId z) {
    // Tried before the length test below, since this form is also ten characters long.
    if (v.matches("\\d\\d-\\d\\d-\\d{4}")) return LocalDate.parse(v, DateTimeFormatter.ofPattern("dd-MM-yyyy")).atStartOfDay(z);
    if (v.length() == 10) return LocalDate.parse(v).atStartOfDay(z);
    // More than 19 characters means a zone name follows the seconds after a space, as in
    // "...T10:00:00 GMT"; the instant is then shown in zone z.
    if (v.length() > 19) return ZonedDateTime.parse(v, DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss z", Locale.ENGLISH)).withZoneSameInstant(z);
    // A bare date-time is read as UTC and converted to the user's zone.
    return LocalDateTime.parse(v).atZone(ZoneOffset.UTC).withZoneSameInstant(z);
  }

  static String utc(ZonedDateTime t) { return t.withZoneSameInstant(ZoneOffset.UTC).format(ISO); }

  static JsonObject obj(Object... kv) { return put(new JsonObject(), kv); }

  static JsonObject put(JsonObject o, Object... kv) {
    // Keys and values alternate, so kv needs an even length; each value goes through toJsonTree,
    // which accepts Java lists, numbers, strings, booleans and JsonElements alike.
    for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
    return o;
  }

  /**
   * Gives the field name mapped to a one-message list, the same shape check() builds for several
   * fields.
   */
  static JsonObject errors(String field, String message) { return obj(field, List.of(message)); }

  static String s(JsonObject o, String k) {
    JsonElement e = o == null ? null : o.get(k);
    // A missing key, JSON null or a null object all read as "", primitives as trimmed text, arrays
    // and objects as their JSON text, so lookups on an absent record do not throw.
    return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
  }

  /**
   * An empty value is 0; non-numeric text throws NumberFormatException, which handle answers with
   * 400.
   */
  static double d(JsonObject o, String k) { return s(o, k).isEmpty() ? 0 : Double.parseDouble(s(o, k)); }

  /**
   * The cast truncates toward zero, so 2.9 gives 2.
   */
  static int n(JsonObject o, String k) { return (int) d(o, k); }

  /**
   * Only the exact text "true" counts, which covers both the JSON boolean true and the string
   * "true".
   */
  static boolean bool(JsonObject o, String k) { return "true".equals(s(o, k)); }

  /**
   * Locale.ROOT keeps '.' as the decimal separator whatever the default locale; 12.345 gives
   * "12.3".
   */
  static String f1(double v) { return String.format(Locale.ROOT, "%.1f", v); }

  static String f2(double v) { return String.format(Locale.ROOT, "%.2f", v); }

  /** A JSON array, or comma separated text, as strings. */
  static List<String> strings(JsonObject o, String k) {
    JsonElement e = o.get(k);
    if (e != null && e.isJsonArray()) return e.getAsJsonArray().asList().stream().map(JsonElement::getAsString).toList();
    // Brackets and quotes are stripped first, so "a, b" and a string holding ["a","b"] both give
    // [a, b]; empty text gives an empty list.
    String t = s(o, k).replaceAll("[\\[\\]\"]", "");
    return t.isEmpty() ? List.of() : List.of(t.split("\\s*,\\s*"));
  }

  /**
   * Each call streams the named top-level array of the data file afresh, so lookups always see the
   * data loaded by the last start.
   */
  static Stream<JsonObject> all(String key) { return data.getAsJsonArray(key).asList().stream().map(JsonElement::getAsJsonObject); }

  /**
   * Gives the first record whose field equals the value as text, or null; s() treats null as
   * empty, so callers can read fields from a missed lookup.
   */
  static JsonObject find(String key, String field, String value) { return all(key).filter(o -> s(o, field).equals(value)).findFirst().orElse(null); }

  static JsonObject vehicle(String serviceId) { return find("vehicles", "service_id", serviceId); }

  static JsonObject place(JsonObject o) { return find("places", "id", s(o, "place")); }

  static JsonObject customerData(String id) { return find("customers", "customer_id", id); }

  /**
   * Records belong to a customer through their vehicle: the service_id is looked up and that
   * vehicle's customer read; an unknown vehicle gives "", matching no customer.
   */
  static String customerOf(JsonObject o) { return s(vehicle(s(o, "service_id")), "customer"); }

  static JsonObject copy(JsonObject o, String... keys) {
    JsonObject c = new JsonObject();
    // Keys the source lacks are left out rather than added as null.
    for (String k : keys) if (o.has(k)) c.add(k, o.get(k));
    return c;
  }

  /** Days ago of a "days" list, or of an "a-b" span. */
  static List<Integer> days(JsonObject o) {
    JsonElement e = o.get("days");
    if (e.isJsonArray()) return e.getAsJsonArray().asList().stream().map(JsonElement::getAsInt).toList();
    String[] a = e.getAsString().split("-");
    // An "a-b" span includes both ends, so "0-6" gives today and the six days before it.
    return IntStream.rangeClosed(Integer.parseInt(a[0]), Integer.parseInt(a[1])).boxed().toList();
  }

  static double km(double lat1, double lon1, double lat2, double lon2) {
    // Haversine great-circle formula over degrees converted to radians.
    double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
    // 12742 km is twice the mean Earth radius of 6371 km, so the result is in kilometres.
    return 12742 * Math.asin(Math.sqrt(h));
  }

  static double km(JsonObject a, JsonObject b) { return km(d(a, "lat"), d(a, "lon"), d(b, "lat"), d(b, "lon")); }

  /**
   * 0.621371 miles per kilometre; the value stays in km when miles is false.
   */
  static double distance(double km, boolean miles) { return miles ? km * 0.621371 : km; }

  /**
   * Stored speeds are mph; for km/h they are scaled and rounded, so 30 mph gives 48 km/h.
   */
  static int speed(int mph, boolean miles) { return miles ? mph : (int) Math.round(mph * 1.609344); }

  static String addressOf(JsonObject place) { return s(place, "street") + ", " + s(place, "town"); }

  static JsonObject nearestPlace(double lat, double lon) {
    // orElseThrow fails when the data has no places, which handle answers with 500.
    return all("places").min(Comparator.comparingDouble(p -> km(lat, lon, d(p, "lat"), d(p, "lon")))).orElseThrow();
  }

  /**
   * Expects HTTP Basic credentials; the username matches case-insensitively, the password exactly.
   * A failed login still answers 200, with success false.
   */
  static Object login(Req q) {
    String a = q.header("Authorization");
    JsonObject u = null;
    try {
      // The limit of 2 keeps any ':' inside the password; text that is not Base64 throws
      // IllegalArgumentException, caught below, leaving u null.
      String[] up = new String(Base64.getDecoder().decode(a.substring(a.indexOf(' ') + 1)), UTF_8).split(":", 2);
      if (a.startsWith("Basic ") && up.length == 2)
        u = all("users").filter(x -> s(x, "username").equalsIgnoreCase(up[0]) && s(x, "password").equals(up[1])).findFirst().orElse(null);
    } catch (IllegalArgumentException ignored) {
    }
    if (u == null) return obj("success", false, "detail", "Unable to log in with provided credentials.");
    // 32 hex characters; each login adds a new token and earlier ones stay valid until the next
    // start.
    String token = UUID.randomUUID().toString().replace("-", "");
    tokens.put(token, u);
    JsonObject config = copy(u, "user_id", "user_first_name", "user_last_name", "user_distance_unit", "user_email");
    // Each customer id is replaced by its full customers record, or by null when there is none.
    config.add("customer_list", GSON.toJsonTree(strings(u, "customers").stream().map(KinesisServer::customerData).toList()));
    return obj("success", true, "token", token, "detail", "", "user_config", config, "permissions", u.get("permissions"));
  }

  static Stream<JsonObject> vehicles(String customer) { return all("vehicles").filter(v -> s(v, "customer").equals(customer)); }

  static Stream<JsonObject> telematics(String customer) { return all("telematics").filter(t -> customerOf(t).equals(customer)); }

  static Stream<JsonObject> groups(String customer, String type) {
    return all("groups").filter(g -> s(g, "customer").equals(customer) && (type == null || s(g, "type").equals(type)));
  }

  static JsonObject groupModel(JsonObject g) {
    // members is a count here, not the list; telematicsGroup gives the members themselves.
    return obj("color", s(g, "color"), "type", s(g, "type"), "id", s(g, "id"), "name", s(g, "name"), "visible", true, "members", strings(g, "members").size());
  }

  /** A group with its members as telematics objects: drivers for type 3, devices for type 2. */
  static JsonObject telematicsGroup(JsonObject g) {
    // Members of type 3 groups are matched by driver_id, of any other type by service_id.
    String key = s(g, "type").equals("3") ? "driver_id" : "service_id";
    JsonObject o = copy(g, "id", "name", "color", "type");
    // A member with no telematics record falls back to the fields of the vehicle with that
    // service_id.
    o.add("group_members", GSON.toJsonTree(strings(g, "members").stream().map(m -> telematics(s(g, "customer")).filter(x -> s(x, key).equals(m)).findFirst()
        .orElseGet(() -> copy(vehicle(m), "service_id", "driver_id", "driver_name", "mobile_phone", "vehicle_registration"))).toList()));
    return o;
  }

  static Object positions(Req q) {
    String c = q.customer();
    boolean miles = q.miles();
    List<JsonObject> devices = vehicles(c).map(v -> {
      JsonObject o = copy(v, "id", "service_id", "vehicle_registration", "driver_id", "driver_name", "mobile_phone", "direction", "ignition", "private_vehicle");
      // The vehicle's place supplies the position fields, all but its id, which would replace the
      // vehicle's own id.
      place(v).entrySet().stream().filter(e -> !e.getKey().equals("id")).forEach(e -> o.add(e.getKey(), e.getValue()));
      List<String> g = strings(v, "device_groups");
      // The colour comes from the first device group only; a vehicle with no group gets "".
      String colour = g.isEmpty() ? "" : s(find("groups", "id", g.get(0)), "color");
      // The driver colour is that of the first type 3 group listing the vehicle's driver, else "".
      String driverColour = groups(c, "3").filter(x -> strings(x, "members").contains(s(v, "driver_id"))).map(x -> s(x, "color")).findFirst().orElse("");
      // time is now minus the vehicle's seen minutes in the user's zone, and speed is converted to
      // the requested unit.
      return put(o, "speed", speed(n(v, "speed"), miles), "speed_measure_text", miles ? "mph" : "km/h", "groups", g, "device_groups", g,
          "driver_groups", List.of(), "group_color", colour, "device_group_color", colour, "driver_group_color", driverColour,
          "driver_name_list_display", s(v, "driver_name").isEmpty() ? s(v, "vehicle_registration") : s(v, "driver_name"),
          "time", ZonedDateTime.now(q.zone()).minusMinutes(n(v, "seen")).format(ISO), "visible", true, "type", "");
    }).toList();
    return obj("driver_groups", groups(c, "3").map(KinesisServer::groupModel).toList(), "device_groups", groups(c, "2").map(KinesisServer::groupModel).toList(),
        "devices", devices, "eroute_url", s(customerData(c), "eroute_app_url"));
  }

  /** A driver (by driver_id) or a vehicle (by service_id) that summaries are made for. */
  record Subject(String driver, String service) {
    /**
     * A driver subject matches on driver_id and a vehicle subject, whose driver is empty, on
     * service_id.
     */
    boolean owns(JsonObject o) { return driver.isEmpty() ? s(o, "service_id").equals(service) : s(o, "driver_id").equals(driver); }
  }

  /** The drivers, vehicles and groups requested; none requested is the whole fleet. */
  static List<Subject> subjects(Req q, String c) {
    // Linked sets keep the request's order and drop repeats, so an id given directly and through a
    // group appears once.
    Set<String> drivers = new LinkedHashSet<>(), services = new LinkedHashSet<>();
    boolean any = false;
    // Keys starting with driver fill drivers and the others services; keys ending in groups add
    // the members of each group id given.
    for (String k : List.of("drivers", "driver_id", "services", "service_id", "driver_groups", "device_groups")) {
      if (!q.p.has(k)) continue;
      any = true;
      Set<String> to = k.startsWith("driver") ? drivers : services;
      for (String id : strings(q.p, k)) {
        if (k.endsWith("groups")) groups(c, null).filter(g -> s(g, "id").equals(id)).forEach(g -> to.addAll(strings(g, "members")));
        else to.add(id);
      }
    }
    // With none of these keys: fleet type "0" takes every vehicle; otherwise each telematics
    // record adds its driver, or its vehicle when it has no driver.
    if (!any && s(customerData(c), "telematics_fleet_type").equals("0")) vehicles(c).forEach(v -> services.add(s(v, "service_id")));
    else if (!any) telematics(c).forEach(t -> {
      if (s(t, "driver_id").isEmpty()) services.add(s(t, "service_id"));
      else drivers.add(s(t, "driver_id"));
    });
    // Drivers without a telematics record of this customer and vehicles of another customer are
    // dropped; drivers come first in the result.
    return Stream.concat(drivers.stream().filter(id -> telematics(c).anyMatch(t -> s(t, "driver_id").equals(id))).map(id -> new Subject(id, "")),
        services.stream().filter(id -> s(vehicle(id), "customer").equals(c)).map(id -> new Subject("", id))).toList();
  }

  static JsonObject label(Subject sub, JsonObject o) {
    // Names come from the vehicle record for a vehicle subject and from the driver's first
    // telematics record for a driver subject.
    JsonObject src = sub.driver().isEmpty() ? vehicle(sub.service()) : find("telematics", "driver_id", sub.driver());
    o.addProperty("driver_id", sub.driver());
    o.addProperty("service_id", s(src, "service_id"));
    o.addProperty("driver_name", s(src, "driver_name"));
    o.addProperty("vehicle_registration", s(src, "vehicle_registration"));
    return o;
  }

  /**
   * One occurrence of an event template from the data file at a concrete time.
   */
  record Event(JsonObject src, ZonedDateTime at) {
    int type() { return n(src, "type"); }

    /** Speeding by how far over the limit, idling by its length, the others as recorded. */
    String severity() {
      // over is the percentage above the limit: speed 66 at limit 50 gives 32, high; 58 gives 16,
      // medium.
      double over = 100.0 * (d(src, "speed") - d(src, "limit")) / d(src, "limit");
      if (type() == 13) return over > 20 ? "high" : over > 10 ? "medium" : "low";
      // Idling of 900 s or more is high and 300 s to 899 s medium.
      if (type() == 11) return n(src, "seconds") >= 900 ? "high" : n(src, "seconds") >= 300 ? "medium" : "low";
      return s(src, "severity");
    }
  }

  static List<Event> events(Req q, String c, ZonedDateTime[] r) {
    // Each template repeats on each of its days at the same wall time; occurrences outside the
    // range are dropped and the rest sorted newest first.
    return all("events").filter(e -> customerOf(e).equals(c)).flatMap(e -> days(e).stream().map(day -> new Event(e, q.at(day, s(e, "time")))))
        .filter(e -> in(r, e.at())).sorted(Comparator.comparing(Event::at).reversed()).toList();
  }

  record Trip(JsonObject src, ZonedDateTime start, ZonedDateTime end, List<JsonObject> path) {
    /**
     * Sums straight-line lengths between consecutive stops and adds a fifth: two stops 10 km apart
     * give 12 km, and a single stop gives 0.
     */
    double km() { return IntStream.range(1, path.size()).mapToDouble(i -> KinesisServer.km(path.get(i - 1), path.get(i))).sum() * 1.2; }

    long seconds() { return end.toEpochSecond() - start.toEpochSecond(); }
  }

  static List<Trip> trips(Req q, String c, ZonedDateTime[] r) {
    return all("journeys").filter(j -> customerOf(j).equals(c)).flatMap(j -> days(j).stream().map(day -> {
      ZonedDateTime start = q.at(day, s(j, "start"));
      // The stops run from the from place, through any via places in order, to the to place.
      List<String> stops = new ArrayList<>(List.of(s(j, "from")));
      if (j.has("via")) stops.addAll(strings(j, "via"));
      stops.add(s(j, "to"));
      return new Trip(j, start, start.plusMinutes(n(j, "minutes")), stops.stream().map(id -> find("places", "id", id)).toList());
    })).filter(t -> in(r, t.start())).sorted(Comparator.comparing(Trip::start)).toList();
  }

  static int score(List<Event> evs, int type) {
    // Starts at 100 and loses 10, 6 or 3 per high, medium or low event of the type, never going
    // below 0: two high and one low give 100 - 20 - 3 = 77.
    return Math.max(0, 100 - evs.stream().filter(e -> e.type() == type).mapToInt(e -> e.severity().equals("high") ? 10 : e.severity().equals("medium") ? 6 : 3).sum());
  }

  static long count(List<Event> evs, int type) { return evs.stream().filter(e -> e.type() == type).count(); }

  static JsonObject stats(List<Event> evs, boolean core, boolean driven) {
    // Types follow summary's report keys: 13 speeding, 52 braking, 51 acceleration, 99 cornering.
    int sp = score(evs, 13), br = score(evs, 52), ac = score(evs, 51), co = score(evs, 99);
    // The driver score averages three scores, or four with cornering for core customers, and
    // rounds: 77, 100 and 94 give 271 / 3 = 90.33, so "90". Without events or trips it is "-".
    return obj("driver_score", driven ? String.valueOf(Math.round((sp + br + ac + (core ? co : 0)) / (core ? 4.0 : 3.0))) : "-",
        "speeding_score", sp, "braking_score", br, "accelerating_score", ac, "cornering_score", co,
        "idling_duration", evs.stream().filter(e -> e.type() == 11).mapToInt(e -> n(e.src(), "seconds")).sum(),
        "speeding_events", count(evs, 13), "braking_events", count(evs, 52), "acceleration_events", count(evs, 51), "cornering_events", count(evs, 99));
  }

  /**
   * The fields averaged over driven subjects; idling_duration is averaged but keeps its own total.
   */
  static final List<String> SCORES = List.of("driver_score", "speeding_score", "braking_score", "accelerating_score", "cornering_score", "idling_duration");

  /** Scores and counts per driver or vehicle, their averages, totals and days; for breakdowns the reports too. */
  static JsonObject summary(Req q, int preset, boolean report) {
    String c = q.customer();
    ZonedDateTime[] r = q.range(preset);
    boolean core = bool(customerData(c), "is_kinesis_core_customer");
    List<Subject> subs = subjects(q, c);
    // Events and trips are kept only when some requested subject owns them.
    Predicate<JsonObject> chosen = o -> subs.stream().anyMatch(x -> x.owns(o));
    List<Event> evs = events(q, c, r).stream().filter(e -> chosen.test(e.src())).toList();
    List<Trip> trips = trips(q, c, r).stream().filter(t -> chosen.test(t.src())).toList();
    List<JsonObject> summaries = new ArrayList<>(), driven = new ArrayList<>();
    for (Subject sub : subs) {
      List<Event> mine = evs.stream().filter(e -> sub.owns(e.src())).toList();
      // A subject counts as driven with an event or a trip in the range; only driven subjects
      // enter the averages.
      boolean any = !mine.isEmpty() || trips.stream().anyMatch(t -> sub.owns(t.src()));
      summaries.add(label(sub, stats(mine, core, any)));
      if (any) driven.add(summaries.get(summaries.size() - 1));
    }
    JsonObject averages = new JsonObject(), totals = stats(evs, core, !driven.isEmpty());
    for (String k : SCORES) {
      // Means over driven subjects, rounded half up: driver scores 90 and 95 give 93. With no
      // driven subject every mean is "-".
      String mean = driven.isEmpty() ? "-" : String.valueOf(Math.round(driven.stream().mapToDouble(o -> d(o, k)).average().orElse(0)));
      averages.addProperty(k, mean);
      // totals keeps its own event counts and idling sum but takes the means as scores:
      // driver_score as text, the others as numbers, 0 instead of "-".
      if (!k.equals("idling_duration")) totals.add(k, k.equals("driver_score") ? new JsonPrimitive(mean) : new JsonPrimitive(mean.equals("-") ? 0 : Long.parseLong(mean)));
    }
    List<JsonObject> days = new ArrayList<>();
    // One entry per local day from start to end; include_event_breakdowns=false leaves the list
    // empty. plusDays keeps the local time, so each step lands on midnight again.
    for (ZonedDateTime day = r[0]; day.isBefore(r[1]) && !q.s("include_event_breakdowns").equals("false"); day = day.plusDays(1)) {
      ZonedDateTime[] one = {day, day.plusDays(1)};
      days.add(stats(evs.stream().filter(e -> in(one, e.at())).toList(), core, trips.stream().anyMatch(t -> in(one, t.start()))));
      // The day's last second as local text with no zone.
      days.get(days.size() - 1).addProperty("end_date", day.toLocalDate() + "T23:59:59");
    }
    JsonObject out = obj("averages", averages, "totals", totals, "summaries", summaries, "breakdowns", days);
    // Report keys by event type; event_type in the request limits output to that type's report.
    // Map.of has no fixed iteration order, so the reports' key order may vary.
    if (report) Map.of(13, "speedingReport", 52, "brakingReport", 51, "accelerationReport", 11, "idlingReport", 99, "corneringReport").forEach((type, key) -> {
      if (q.s("event_type").isEmpty() || q.s("event_type").equals(type.toString())) out.add(key, report(evs, type, q.miles()));
    });
    return out;
  }

  /** The events of one type, newest first, and grouped by severity. */
  static JsonObject report(List<Event> evs, int type, boolean miles) {
    // Speed, limit and percentage are filled only for speeding (13), idle_time only for idling
    // (11) as minutes and seconds: 330 s gives "05:30".
    List<JsonObject> items = evs.stream().filter(e -> e.type() == type).map(e -> {
      int sp = n(e.src(), "speed"), limit = n(e.src(), "limit"), secs = n(e.src(), "seconds");
      boolean speeding = type == 13;
      // The first five characters of a LocalTime's text are HH:mm.
      return obj("datetime", e.at().format(ISO), "date_text", e.at().toLocalDate().toString(), "time_text", e.at().toLocalTime().toString().substring(0, 5),
          "lat", d(place(e.src()), "lat"), "lon", d(place(e.src()), "lon"), "severity_level", e.severity(), "severity_text", e.severity(),
          "speed", speeding ? String.valueOf(speed(sp, miles)) : "", "speed_limit", speeding ? String.valueOf(speed(limit, miles)) : "",
          "percentage_over_speed_limit", speeding ? String.valueOf(Math.round(100.0 * (sp - limit) / limit)) : "",
          "idle_time", type == 11 ? String.format("%02d:%02d", secs / 60, secs % 60) : "", "is_private", bool(vehicle(s(e.src(), "service_id")), "private_vehicle"));
    }).toList();
    // Each band is listed even with no events; speeding shows the band's description, other types
    // the level capitalised, so "medium" gives "Medium".
    String[][] bands = {{"high", "#D32F2F", "#FFCDD2", "More than 20% over"}, {"medium", "#F57C00", "#FFE0B2", "10% to 20% over"}, {"low", "#FBC02D", "#FFF9C4", "Up to 10% over"}};
    return obj("items", items, "event_breakdowns", Stream.of(bands).map(b -> {
      List<JsonObject> band = items.stream().filter(i -> s(i, "severity_level").equals(b[0])).toList();
      return obj("severity_level", b[0], "display_text", type == 13 ? b[3] : b[0].substring(0, 1).toUpperCase() + b[0].substring(1),
          "number_of_events", String.valueOf(band.size()), "speed_unit", miles ? "mph" : "km/h", "display_colours", obj("strong", b[1], "light", b[2]), "items", band);
    }).toList());
  }

  /** Per vehicle: its fuel transactions in the range, the distance between fills (odometer) and the fuel efficiency. */
  static Object vehiclePerformance(Req q) {
    String c = q.customer();
    // Defaults to the last seven days.
    ZonedDateTime[] r = q.range(13);
    boolean miles = q.miles();
    // Vehicles come from services and from type 2 groups in device_groups; with neither key, every
    // vehicle of the customer. Repeats, unknown ids and other customers' vehicles are then
    // dropped.
    List<String> ids = new ArrayList<>(strings(q.p, "services"));
    strings(q.p, "device_groups").forEach(g -> groups(c, "2").filter(x -> s(x, "id").equals(g)).forEach(x -> ids.addAll(strings(x, "members"))));
    if (!q.p.has("services") && !q.p.has("device_groups")) vehicles(c).forEach(v -> ids.add(s(v, "service_id")));
    double[] total = new double[2];
    List<JsonObject> summaries = ids.stream().distinct().map(KinesisServer::vehicle).filter(v -> v != null && s(v, "customer").equals(c)).map(v -> {
      // A vehicle without a fuel record gets no fills, so zero totals and "-" efficiency.
      JsonObject card = Objects.requireNonNullElse(find("fuel", "service_id", s(v, "service_id")), obj("fills", List.of()));
      List<JsonObject> list = new ArrayList<>();
      double km = 0, litres = 0, odometer = -1;
      // Each fill is [days ago, HH:mm, volume, odometer]. Its distance is the odometer change
      // since the previous fill in array order, 0 for the first; fills at 1000 and 1300 give 300
      // for the second.
      for (JsonElement f : card.getAsJsonArray("fills")) {
        JsonArray a = f.getAsJsonArray();
        ZonedDateTime at = q.at(a.get(0).getAsInt(), a.get(1).getAsString());
        double volume = a.get(2).getAsDouble(), gone = odometer < 0 ? 0 : a.get(3).getAsDouble() - odometer;
        // The odometer advances before the range test, so the first fill inside the range still
        // measures from the fill before it.
        odometer = a.get(3).getAsDouble();
        if (!in(r, at)) continue;
        km += gone;
        litres += volume;
        list.add(put(copy(card, "card_type", "card_no", "product", "location"), "datetime", at.format(ISO), "volume", f2(volume),
            "distance", f1(distance(gone, miles)), "fuel_efficiency", efficiency(gone, volume, miles)));
      }
      // An array because the lambda cannot assign the enclosing method's locals.
      total[0] += km;
      total[1] += litres;
      return obj("distance", f1(distance(km, miles)), "fuel_efficiency", efficiency(km, litres, miles), "volume", f2(litres),
          "driver_name", s(v, "driver_name"), "vehicle_registration", s(v, "vehicle_registration"), "service_id", s(v, "service_id"), "transaction_list", list);
    }).toList();
    return obj("summaries", summaries, "totals", obj("distance", f1(distance(total[0], miles)), "fuel_efficiency", efficiency(total[0], total[1], miles), "volume", f2(total[1])),
        "distance_unit", miles ? "miles" : "km", "fuel_efficiency_measure_text", miles ? "mpg" : "km/l");
  }

  /** Miles per imperial gallon, or km per litre. */
  static String efficiency(double km, double litres, boolean miles) {
    // Miles per imperial gallon (4.54609 litres) or km per litre: 300 km on 30 litres gives 10.0
    // km/l, or 186.4 miles over 6.599 gallons, 28.2 mpg. Either amount at zero gives "-".
    return litres <= 0 || km <= 0 ? "-" : f1(miles ? distance(km, true) / (litres / 4.54609) : km / litres);
  }

  static Object history(Req q) {
    String c = q.customer();
    List<Subject> subs = subjects(q, c);
    // Defaults to today, keeping only trips of the requested subjects.
    List<Trip> trips = trips(q, c, q.range(11)).stream().filter(t -> subs.stream().anyMatch(x -> x.owns(t.src()))).toList();
    return obj("summaries", subs.stream().map(sub -> label(sub, totals(trips.stream().filter(t -> sub.owns(t.src())).toList(), q.miles()))).toList(),
        "totals", totals(trips, q.miles()));
  }

  static JsonObject totals(List<Trip> trips, boolean miles) {
    // duration is the summed trip seconds as text.
    return obj("number_of_journeys", trips.size(), "distance", f1(distance(trips.stream().mapToDouble(Trip::km).sum(), miles)),
        "duration", String.valueOf(trips.stream().mapToLong(Trip::seconds).sum()));
  }

  /** A driver's or vehicle's trips, each with its route points (none for a private trip). */
  static Object journeys(Req q) {
    String c = q.customer();
    List<Subject> subs = subjects(q, c);
    boolean miles = q.miles();
    DateTimeFormatter hm = DateTimeFormatter.ofPattern("HH:mm");
    return trips(q, c, q.range(11)).stream().filter(t -> subs.stream().anyMatch(x -> x.owns(t.src()))).map(t -> {
      boolean hidden = bool(t.src(), "private");
      List<JsonObject> steps = new ArrayList<>();
      // One point per two minutes plus one, at least two: a 30-minute trip gives 16 points spread
      // evenly along its stops; a private trip gets none.
      int count = Math.max(2, n(t.src(), "minutes") / 2 + 1), legs = t.path().size() - 1;
      for (int i = 0; i < count && !hidden; i++) {
        // f runs from 0 to legs: its whole part picks the leg and its fraction how far along. With
        // 16 points and 2 legs, point 8 has f = 16 / 15 = 1.067, near the start of the second leg.
        double f = i * legs / (count - 1.0);
        // min keeps the last point, where f equals legs, on the last leg at fraction 1 instead of
        // reading past the path.
        int seg = Math.min((int) f, legs - 1);
        JsonObject a = t.path().get(seg), b = t.path().get(seg + 1);
        // End points have speed 0, the others the trip's average speed in the requested unit per
        // hour; times are spread evenly over the trip's seconds.
        steps.add(obj("lat", d(a, "lat") + (d(b, "lat") - d(a, "lat")) * (f - seg), "lon", d(a, "lon") + (d(b, "lon") - d(a, "lon")) * (f - seg),
            "speed", i == 0 || i == count - 1 ? 0 : Math.round(distance(t.km(), miles) * 3600 / t.seconds()),
            "time", utc(t.start().plusSeconds(t.seconds() * i / (count - 1)))));
      }
      return obj("distance", f1(distance(t.km(), miles)), "display_start_time", t.start().format(hm), "display_end_time", t.end().format(hm),
          "date_start_utc", utc(t.start()), "date_end_utc", utc(t.end()), "duration", String.valueOf(t.seconds()), "is_private", hidden,
          "start_address", hidden ? "Private" : addressOf(t.path().get(0)), "end_address", hidden ? "Private" : addressOf(t.path().get(legs)),
          "journeyResponse", obj("service_id", s(t.src(), "service_id"), "journeys", steps));
    }).toList();
  }

  static double coordinate(Req q, String k) {
    // A missing coordinate answers 400 in the field-to-messages shape.
    if (q.s(k).isEmpty()) throw new Reply(400, errors(k, "This field is required."));
    return Double.parseDouble(q.s(k));
  }

  /** The nearest place's address; further than 5 km it is "Not Available" with the road unnamed. */
  static Object address(Req q) {
    double lat = coordinate(q, "lat"), lon = coordinate(q, "lon");
    JsonObject p = nearestPlace(lat, lon);
    // More than 5 km from the nearest place the street becomes "Unnamed Road" and the post code
    // empty, while town and country still come from that place.
    boolean near = km(lat, lon, d(p, "lat"), d(p, "lon")) <= 5;
    return obj("address", near ? List.of(s(p, "street"), s(p, "town"), s(p, "post_code"), s(p, "country")) : List.of("Not Available"),
        "street", near ? s(p, "street") : "Unnamed Road", "town", s(p, "town"), "post_code", near ? s(p, "post_code") : "", "country", s(p, "country"));
  }

  /** Fuel stations within radius km (30 by default), nearest first. */
  static Object stations(Req q) {
    // The radius is in km and defaults to 30.
    double lat = coordinate(q, "lat"), lon = coordinate(q, "lon"), radius = q.s("radius").isEmpty() ? 30 : Double.parseDouble(q.s("radius"));
    // Up to ten stations within the radius, nearest first.
    return obj("sites", all("stations").filter(x -> km(lat, lon, d(x, "lat"), d(x, "lon")) <= radius)
        .sorted(Comparator.comparingDouble(x -> km(lat, lon, d(x, "lat"), d(x, "lon")))).limit(10).map(x -> {
          List<String> lines = List.of(s(x, "street"), s(x, "town"), s(x, "post_code"));
          String title = Stream.of(s(x, "name").toLowerCase().split(" ")).map(w -> w.substring(0, 1).toUpperCase() + w.substring(1)).collect(Collectors.joining(" "));
          // site_distance is rounded to one decimal in the requested unit and sent as a number;
          // the name is title-cased per word, "NORTH ROAD" giving "North Road".
          return obj("id", n(x, "id"), "getSiteNumber", n(x, "id"), "name", s(x, "name"), "getTitleCaseName", title, "lat", d(x, "lat"), "lon", d(x, "lon"),
              "get_address_string_plain", String.join(", ", lines), "get_address_array", lines, "zone", "UK", "phone", s(x, "phone"),
              "sprite_ident", s(x, "network").toLowerCase(), "icon_url", "", "get_network_details", s(x, "network"),
              "site_distance", Double.parseDouble(f1(distance(km(lat, lon, d(x, "lat"), d(x, "lon")), q.miles()))));
        }).toList());
  }

  /** A road route between origin and destination ("lat,lng"): distance, duration, bounds and polyline. */
  static Object directions(Req q) {
    double[] o, t;
    try {
      // Each of origin and destination must be exactly two numbers; anything else answers status
      // INVALID_REQUEST with HTTP 200 and no routes.
      o = Stream.of(q.s("origin").split(",")).mapToDouble(Double::parseDouble).toArray();
      t = Stream.of(q.s("destination").split(",")).mapToDouble(Double::parseDouble).toArray();
    } catch (NumberFormatException e) {
      o = t = new double[0];
    }
    if (o.length != 2 || t.length != 2) return obj("status", "INVALID_REQUEST", "routes", List.of());
    // The road is the straight line plus a quarter and the drive assumes 48 km/h: 12 km straight
    // gives 15 km and 1125 s.
    double road = km(o[0], o[1], t[0], t[1]) * 1.25;
    boolean imperial = q.s("units").equals("imperial");
    long secs = Math.round(road / 48 * 3600);
    StringBuilder line = new StringBuilder();
    // Encoded polyline of 11 evenly spaced points. Each coordinate is rounded to 1e-5 degrees and
    // stored as the change from the previous rounded value, so rounding errors do not add up along
    // the line.
    for (int i = 0; i <= 10; i++)
      for (int k = 0; k < 2; k++) {
        long v = Math.round((o[k] + (t[k] - o[k]) * i / 10) * 1e5) - (i == 0 ? 0 : Math.round((o[k] + (t[k] - o[k]) * (i - 1) / 10) * 1e5));
        // Negative values map to odd numbers by ~(v << 1), then go out in 5-bit chunks plus 63,
        // with 0x20 set on every chunk but the last.
        for (v = v < 0 ? ~(v << 1) : v << 1; v >= 0x20; v >>= 5) line.append((char) ((0x20 | (v & 0x1f)) + 63));
        line.append((char) (v + 63));
      }
    // Minutes round up: 1125 s gives "19 mins", and 3700 s gives "1 hours 2 mins".
    JsonObject leg = obj("distance", obj("text", f1(distance(road, imperial)) + (imperial ? " mi" : " km"), "value", Math.round(road * 1000)),
        "duration", obj("text", (secs >= 3600 ? secs / 3600 + " hours " : "") + (secs % 3600 + 59) / 60 + " mins", "value", secs),
        "start_address", addressOf(nearestPlace(o[0], o[1])), "end_address", addressOf(nearestPlace(t[0], t[1])),
        "start_location", obj("lat", o[0], "lng", o[1]), "end_location", obj("lat", t[0], "lng", t[1]));
    JsonObject bounds = obj("northeast", obj("lat", Math.max(o[0], t[0]), "lng", Math.max(o[1], t[1])), "southwest", obj("lat", Math.min(o[0], t[0]), "lng", Math.min(o[1], t[1])));
    return obj("status", "OK", "routes", List.of(obj("overview_polyline", obj("points", line.toString()), "bounds", bounds, "legs", List.of(leg))));
  }

  /** ContactError-shaped errors: blank fields, a bad email or phone, another user or customer. */
  static JsonObject check(Req q, List<String> required, String email, String customer) {
    JsonObject errs = new JsonObject();
    // Only the first message per field is kept, so a blank field is not also reported as
    // malformed.
    BiConsumer<String, String> err = (k, m) -> { if (!errs.has(k)) errs.add(k, GSON.toJsonTree(List.of(m))); };
    required.stream().filter(k -> q.s(k).isEmpty()).forEach(k -> err.accept(k, "This field may not be blank."));
    // Something@domain with a TLD of two or more letters; an empty value is left to the required
    // check.
    if (!q.s(email).isEmpty() && !q.s(email).matches("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}")) err.accept(email, "Enter a valid email address.");
    if (!q.s(customer).isEmpty() && !q.mine(q.s(customer))) err.accept(customer, "Unknown customer.");
    // A user_id, when given, must be that of the token's user.
    if (!q.s("user_id").isEmpty() && !q.s("user_id").equals(s(q.user, "user_id"))) err.accept("user_id", "Unknown user.");
    // An optional plus, then 7 to 15 digits or spaces.
    if (!q.s("contact_number").isEmpty() && !q.s("contact_number").matches("\\+?[0-9 ]{7,15}")) err.accept("contact_number", "Enter a valid phone number.");
    // All errors found are returned together with 400; without any, the request's parameters are
    // returned for the caller.
    if (errs.size() > 0) throw new Reply(400, errs);
    return q.p;
  }

  /** The old form (customer, name, email, description) or the new one (ContactUsModel's fields). */
  static Object contact(Req q, boolean form) {
    // The feedback form and the contact form name the email and customer fields differently.
    String email = form ? "email_address" : "email", customer = form ? "customer_surr_id" : "customer";
    check(q, form ? List.of("user_id", customer, "comments", "name", email, "contact_form_type") : List.of(customer, "name", email, "description"), email, customer);
    // The id counts everything in received, push tokens included, so contact ids may skip numbers.
    JsonObject reply = obj("success", true, "feedback_id", "FB-" + (received.size() + 1), "created", utc(ZonedDateTime.now()),
        "user_id", n(q.user, "user_id"), "customer_surr_id", q.s(customer), "name", q.s("name"), "email_address", q.s(email),
        "comments", q.s(form ? "comments" : "description"), "contact_form_type", q.s("contact_form_type"), "contact_number", q.s("contact_number"), "callback_time", "");
    received.add(reply);
    return reply;
  }

  static Object pushToken(Req q) {
    // No email field is checked here; only the four named fields are stored.
    received.add(copy(check(q, List.of("push_token", "bundle_id", "user_id", "customer_surr_id"), "", "customer_surr_id"), "push_token", "bundle_id", "user_id", "customer_surr_id"));
    return obj("success", true);
  }

  /** The customer's alerts, newest first; every other one has its address left to look up. */
  static Stream<JsonObject> alerts(Req q, String c) {
    boolean miles = q.miles();
    long now = System.currentTimeMillis();
    // Each notification template yields count alerts, where k = 0 is the newest.
    return all("notifications").filter(a -> customerOf(a).equals(c)).flatMap(a -> IntStream.range(0, n(a, "count")).mapToObj(k -> {
      JsonObject v = vehicle(s(a, "service_id")), p = place(a);
      // Alert k is ago + k * every minutes old: ago 5 and every 30 make k = 2 sixty-five minutes
      // old.
      long at = now - (n(a, "ago") + (long) k * n(a, "every")) * 60000L;
      String time = LocalDateTime.ofInstant(Instant.ofEpochMilli(at), q.zone()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
      String id = s(a, "service_id") + "-" + n(a, "type") + "-" + k;
      // Odd k leaves the address empty; position moves, speed varies by k % 5 and the odometer
      // drops 800 per k, floored at 0.
      JsonObject event = obj("dateTime", time, "alertTypeId", n(a, "type"), "address", k % 2 == 0 ? addressOf(p) : "", "pulseAlertId", "PA-" + id, "timestamp", at,
          "latitude", d(p, "lat") + 0.0013 * k, "longitude", d(p, "lon") - 0.0011 * k, "speed", speed(n(a, "speed") + k % 5, miles), "roadSpeedLimit", speed(n(a, "limit"), miles),
          "odometerValue", Math.round(distance(Math.max(0, n(a, "odometer") - 800.0 * k), miles)), "journeyStartLatitude", d(p, "lat"), "journeyStartLongitude", d(p, "lon"),
          "speedUnit", miles ? "mph" : "km/h", "odometerUnit", miles ? "miles" : "km");
      // The first unread alerts (k below unread) are unseen and unread, the rest seen and read.
      return obj("notificationId", "N-" + id, "isSent", true, "isSeen", k >= n(a, "unread"), "isRead", k >= n(a, "unread"), "data", obj(
          "alert", obj("alertType", n(a, "type"), "alertName", s(a, "name")), "event", event,
          "device", obj("serviceId", s(v, "service_id"), "driverName", s(v, "driver_name"), "vehicleRegistration", s(v, "vehicle_registration"), "updatedAt", time)));
    })).sorted(Comparator.comparingLong((JsonObject o) -> o.getAsJsonObject("data").getAsJsonObject("event").get("timestamp").getAsLong()).reversed());
  }

  static int alertType(JsonObject o) { return n(o.getAsJsonObject("data").getAsJsonObject("alert"), "alertType"); }

  /** A page (offset, limit) of the alerts of a type. */
  static Object notifications(Req q) {
    // offset defaults to 0 and limit to 20; the type filter runs before paging.
    int offset = q.s("offset").isEmpty() ? 0 : Integer.parseInt(q.s("offset")), limit = q.s("limit").isEmpty() ? 20 : Integer.parseInt(q.s("limit"));
    return obj("data", obj("items", alerts(q, q.customer()).filter(o -> q.s("type").isEmpty() || String.valueOf(alertType(o)).equals(q.s("type"))).skip(offset).limit(limit).toList()));
  }

  static Object notificationCount(Req q) {
    List<JsonObject> unread = alerts(q, q.customer()).filter(o -> !bool(o, "isRead")).toList();
    JsonObject counts = new JsonObject();
    // Only these six alert types are counted; unread alerts of any other type appear in no count.
    for (int t : new int[]{1, 2, 3, 4, 6, 14}) counts.addProperty(String.valueOf(t), unread.stream().filter(o -> alertType(o) == t).count());
    return obj("success", true, "message", "", "data", counts);
  }

  static Stream<JsonObject> invoices(String customer) {
    return all("invoices").filter(i -> s(i, "customer").equals(customer)).sorted(Comparator.comparingInt(i -> n(i, "days_ago")));
  }

  /**
   * The day is taken in the server's default zone.
   */
  static LocalDate invoiceDate(JsonObject i) { return LocalDate.now().minusDays(n(i, "days_ago")); }

  static Object invoiceReply(List<JsonObject> found) {
    return obj("results", found.stream().map(i -> obj("invoice_no", s(i, "invoice_no"), "invoice_date", invoiceDate(i).toString(), "invoice_amount", f2(d(i, "amount")),
        "invoice_currency", s(i, "currency"))).toList(), "success", !found.isEmpty(), "detail", found.isEmpty() ? "No invoices found." : "");
  }

  /** By amount, month ("MM-yyyy"), invoice number, or date range ("dd-MM-yyyy" to "dd-MM-yyyy"). */
  static Object invoiceSearch(Req q) {
    String c = q.customer();
    Predicate<JsonObject> match = switch (q.s("search_type")) {
      case "amount" -> {
        // A comma is read as a decimal point, and amounts match within half a cent.
        double amount = Double.parseDouble(q.s("amount").replace(",", "."));
        yield i -> Math.abs(d(i, "amount") - amount) < 0.005;
      }
      case "month" -> {
        YearMonth m = YearMonth.parse(q.s("month"), DateTimeFormatter.ofPattern("MM-yyyy"));
        yield i -> YearMonth.from(invoiceDate(i)).equals(m);
      }
      case "invoice_no" -> i -> s(i, "invoice_no").equalsIgnoreCase(q.s("invoice_no"));
      case "date_range" -> {
        // Both bounds are included.
        LocalDate a = date(q.s("start_date"), ZoneId.systemDefault()).toLocalDate(), b = date(q.s("end_date"), ZoneId.systemDefault()).toLocalDate();
        yield i -> !invoiceDate(i).isBefore(a) && !invoiceDate(i).isAfter(b);
      }
      default -> throw new Reply(400, errors("search_type", "Unknown search type."));
    };
    return invoiceReply(invoices(c).filter(match).toList());
  }

  static String sign(String invoice) {
    try {
      // The first 16 hex digits of SHA-256 over the per-start secret followed by the invoice
      // number.
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest((secret + invoice).getBytes(UTF_8))).substring(0, 16);
    } catch (java.security.NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  static Object pdfLink(Req q) {
    String no = q.s("invoice_no");
    if (invoices(q.customer()).noneMatch(i -> s(i, "invoice_no").equals(no))) throw new Reply(400, obj("success", false, "invoice_url", "", "detail", "Unknown invoice."));
    // The link uses the client's Host header and carries the signature that pdf() checks.
    return obj("invoice_url", q.base() + "files/invoices/" + no + ".pdf?sig=" + sign(no), "success", true);
  }

  /** The signed link's file: a one-page PDF of the invoice. */
  static Object pdf(Req q) {
    // The invoice number is the rest of the path with ".pdf" removed.
    String no = q.path.substring("/files/invoices/".length()).replace(".pdf", "");
    JsonObject i = find("invoices", "invoice_no", no);
    // An unknown invoice and a wrong signature give the same 403.
    if (i == null || !q.s("sig").equals(sign(no))) throw new Reply(403, obj("detail", "Invalid link"));
    JsonObject c = customerData(s(i, "customer"));
    // Escapes parentheses and backslashes for PDF strings and draws each line with Tj, moving down
    // 20 points with T* from 72, 770.
    String text = Stream.of("Invoice " + no, s(c, "customer_name") + " (" + s(c, "customer_id") + ")", "Date: " + invoiceDate(i), "Amount: " + f2(d(i, "amount")) + " " + s(i, "currency"))
        .map(l -> "(" + l.replaceAll("([()\\\\])", "\\\\$1") + ") Tj T*").collect(Collectors.joining(" ", "BT /F1 14 Tf 20 TL 72 770 Td ", " ET"));
    // Objects 1 to 5: catalog, page tree, page, content stream and font, each referring to the
    // next by number.
    String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
        "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
    // The cross-reference table lists object 0 as free plus the five objects.
    StringBuilder b = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
    for (int k = 0; k < objects.length; k++) {
      // Each offset is the length before the object is appended, which equals its byte position
      // because ISO-8859-1 writes one byte per character.
      xref.append(String.format("%010d 00000 n \n", b.length()));
      b.append(k + 1).append(" 0 obj\n").append(objects[k]).append("\nendobj\n");
    }
    // startxref must give the byte position of the xref table.
    int start = b.length();
    b.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
    return new Bin("application/pdf", b.toString().getBytes(StandardCharsets.ISO_8859_1));
  }

  /** The refs, the documents of a ref (in the language asked, else its first), and their images. */
  static Object cms(Req q) throws IOException {
    JsonObject m = data.getAsJsonObject("marketing");
    if (q.path.startsWith("/api/v2/images/")) {
      // Every image path answers the same 16 by 9 gradient PNG, whatever name it carries.
      BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
      for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) img.setRGB(x, y, 0x1E88E5 + x * 0x0800 + y * 8);
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(img, "png", out);
      return new Bin("image/png", out.toByteArray());
    }
    // Paths other than images need the access_token from the marketing data.
    if (!q.s("access_token").equals(s(m, "access_token"))) throw new Reply(401, obj("error", "Invalid access token"));
    if (q.path.equals("/api/v2")) return obj("refs", strings(m, "refs").stream().map(r -> obj("ref", r)).toList());
    if (!q.path.equals("/api/v2/documents/search")) throw new Reply(404, obj("error", "Not found"));
    // Documents of the requested ref; a lang match ignores case, and with no match the ref's first
    // document is given alone.
    List<JsonObject> docs = m.getAsJsonArray("documents").asList().stream().map(JsonElement::getAsJsonObject).filter(x -> s(x, "ref").equals(q.s("ref"))).toList();
    List<JsonObject> lang = docs.stream().filter(x -> s(x, "lang").equalsIgnoreCase(q.s("lang"))).toList();
    return obj("results", (lang.isEmpty() ? docs.stream().limit(1) : lang.stream()).map(x -> obj("data", obj("title", List.of(obj("text", s(x, "title"))),
        "page_text", List.of(obj("text", s(x, "page_text"))), "background_image", obj("url", q.base() + "api/v2/images/" + s(x, "image"),
            "dimensions", obj("width", d(x, "width"), "height", d(x, "height")))))).toList());
  }

}
