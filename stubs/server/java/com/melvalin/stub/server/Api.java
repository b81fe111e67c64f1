package com.melvalin.stub.server;

import static com.melvalin.stub.server.State.bool;
import static com.melvalin.stub.server.State.dbl;
import static com.melvalin.stub.server.State.isNull;
import static com.melvalin.stub.server.State.now;
import static com.melvalin.stub.server.State.num;
import static com.melvalin.stub.server.State.setTime;
import static com.melvalin.stub.server.State.str;
import static com.melvalin.stub.server.State.time;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.function.Predicate;

/** Routes and handlers of the backend stand-in: every endpoint of notes/api.md, computed from {@link State}. */
final class Api {
    /** How a failure is answered: E = envelope in HTTP 200; HTTP = HTTP status + envelope; REFUND = HTTP status + RefundPriceAndReason's error shape. */
    enum Kind { E, HTTP, REFUND }

    interface Handler { JsonElement handle(Req r); }

    record Route(String verbs, String[] path, Kind kind, boolean auth, Handler handler) {
        boolean matches(String method, String[] seg) {
            if (!("|" + verbs + "|").contains("|" + method + "|") || seg.length != path.length) return false;
            for (int i = 0; i < seg.length; i++) if (!path[i].equals("*") && !path[i].equalsIgnoreCase(seg[i])) return false;
            return true;
        }
    }

    record Req(String method, String[] path, Map<String, String> query, String body, String host, JsonObject me) {
        String q(String key) { return query.get(key.toLowerCase(Locale.ROOT)); }
        String last() { return path[path.length - 1]; }
    }

    record Res(int status, String type, byte[] body) { }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private static final int PAGE = 5;
    private static final Map<Integer, String> REFUND_REASONS = Map.of(101, "Client does not answer", 102, "Client canceled the order",
            103, "Delivery prepared again", 104, "Restaurant delay", 105, "Wrong location", 0, "Other");
    private static final String[] ORDER_KEYS = {"latitude", "longitude", "paymentMethod", "price", "discount", "orderDate",
            "acceptedDate", "pickedDate", "arriveDate", "arrivedRestaurntDate", "startPrepare", "donePrepare", "estimationTime",
            "driverPrice", "restaurantPrice", "address", "locationAccuracy", "driverDescription", "payRestaurant", "getFromClient", "restaurantId"};

    private final State st;
    private final List<Route> routes = new ArrayList<>();

    Api(State st) {
        this.st = st;
        // Session
        open("GET api/driver/login", Kind.E, this::login);
        on("POST api/driver/AddDeviceToken", Kind.E, this::addDeviceToken);
        on("DELETE api/driver/DeleteDeviceToken", Kind.E, this::deleteDeviceToken);
        on("DELETE api/drivers", Kind.E, this::deleteDriver);
        open("GET api/driver/AppSettings", Kind.HTTP, this::appSettings);
        on("POST api/driver/AcceptPlatformConditions", Kind.E, this::acceptConditions);
        // Profile, language, registration
        on("GET api/driver/profile", Kind.HTTP, this::profile);
        on("PUT api/driver/language", Kind.E, this::language);
        open("GET api/restaurantsData/v2/MainPageByLatlong", Kind.HTTP, this::registerAreas);
        open("POST api/driver/RegisterDriverRequest", Kind.E, this::register);
        // Home: status, waiting orders, areas, tasks, location
        on("PUT api/driver/Updatestatus", Kind.E, this::updateStatus);
        on("GET api/driver/GetWaitingOrders/*", Kind.HTTP, r -> ordersPage(r, Api::waiting, "orderDate", false));
        on("PUT api/driver/v1/Acceptorder", Kind.E, this::accept);
        on("PUT api/driver/acceptOrder", Kind.E, this::accept);
        on("PUT api/driver/v1/Rejectorder", Kind.E, this::reject);
        on("PUT api/driver/RejectOrder", Kind.E, this::reject);
        on("PUT api/driver/AssignSuggestedDriver", Kind.E, this::assignSuggested);
        on("GET api/driver/areas-status", Kind.HTTP, this::areasStatus);
        on("GET api/driver/area-status", Kind.HTTP, this::areasStatus);
        on("GET api/driver/client-phonenumber", Kind.HTTP, this::clientPhone);
        on("GET api/Chat/GetHistory", Kind.HTTP, this::chatHistory);
        on("GET api/Drivers/tasks", Kind.HTTP, r -> tasks(r, o -> true));
        on("GET api/Drivers/tasks/current", Kind.HTTP, r -> tasks(r, Api::current));
        on("GET api/Drivers/tasks/current/*", Kind.HTTP, r -> tasks(r, Api::current));
        on("PUT|POST api/Drivers/tasks", Kind.E, this::updateTask);
        on("POST api/driver/TrackLocation", Kind.HTTP, this::trackLocation);
        // Current and completed orders, order actions
        on("GET api/driver/GetCurrentOrders/*", Kind.HTTP, r -> ordersPage(r, Api::current, "acceptedDate", false));
        on("GET api/driver/GetCompletedOrders/*", Kind.HTTP, r -> ordersPage(r, Api::delivered, "arriveDate", true));
        on("PUT api/driver/ArrivedRestaurant", Kind.E, this::arrivedRestaurant);
        on("PUT api/driver/PickedUpOrder", Kind.E, this::pickedUp);
        on("PUT api/driver/ArrivedOrder", Kind.E, this::arrivedOrder);
        on("PUT api/driver/WaitingOnTheDoor", Kind.E, this::waitingOnTheDoor);
        on("PUT api/driver/AddExtintionTime", Kind.E, this::addExtensionTime);
        on("POST api/driver/ClientReview", Kind.HTTP, this::clientReview);
        on("GET api/driver/AssignOtherDriver", Kind.HTTP, this::otherDrivers);
        on("POST api/driver/AssignOtherDriver", Kind.E, this::assignOther);
        on("GET api/driver/v2/Ordermealdetails/*", Kind.HTTP, this::mealDetails);
        on("POST api/Driver/RefundRequest", Kind.E, this::refundRequest);
        // Charges, refunds, summaries
        on("GET api/driver/RefundRequests/*", Kind.HTTP, this::refunds);
        on("PUT api/Driver/RefundPriceAndReason", Kind.REFUND, this::updateRefund);
        on("GET api/driver/ChargeApproval", Kind.HTTP, this::pendingCharges);
        on("POST api/driver/ChargeApproval", Kind.E, this::answerCharge);
        on("GET api/driver/RefundChargeBalance", Kind.HTTP, this::refundChargeBalance);
        // Accounts and balance history
        on("GET api/driver/Account/dates", Kind.HTTP, this::accountDates);
        on("GET api/driver/Account/months", Kind.HTTP, this::accountMonths);
        on("GET api/driver/Account/day/*", Kind.HTTP, this::accountDay);
        on("GET api/Driver/BalanceByPeriodicity/*", Kind.HTTP, this::balanceHistory);
        on("GET api/Driver/DailyShiftsOrders", Kind.HTTP, this::dailyOrders);
        // Areas and shifts
        on("GET api/driver/Areas", Kind.HTTP, r -> areas(r, "servingAreaId"));
        on("PUT api/driver/ServingArea", Kind.HTTP, this::servingArea);
        on("GET api/driver/DriverAreas", Kind.HTTP, r -> areas(r, "driverAreaId"));
        on("PUT api/driver/DriverAreas", Kind.HTTP, this::driverArea);
        on("GET api/restaurantsdata/areas", Kind.HTTP, r -> areaList());
        on("GET api/driver/GetShiftsForDriver", Kind.HTTP, this::shifts);
        on("POST api/driver/SchedulingDriver", Kind.E, this::catchShift);
        on("DELETE api/driver/ReleaseDriverShift", Kind.E, this::releaseShift);
        // Google's Directions service, which the app reaches through Appurl.URL_DIRECTIONS (Directions.java)
        open("GET maps/api/directions/json", Kind.HTTP, Directions::route);
    }

    private void on(String verbPath, Kind kind, Handler h) { add(verbPath, kind, true, h); }

    private void open(String verbPath, Kind kind, Handler h) { add(verbPath, kind, false, h); }

    private void add(String verbPath, Kind kind, boolean auth, Handler h) {
        String[] vp = verbPath.split(" ");
        routes.add(new Route(vp[0], vp[1].split("/"), kind, auth, h));
    }

    // ---------------------------------------------------------------- dispatch

    /** path: decoded, "//" collapsed, no leading or trailing "/". */
    Res dispatch(String method, String path, String rawQuery, String body, String host, String authorization) {
        String[] seg = path.isEmpty() ? new String[0] : path.split("/");
        if (method.equals("GET") && seg.length == 2 && seg[0].equalsIgnoreCase("images")) return image(seg[1]);
        for (Route rt : routes) {
            if (!rt.matches(method, seg)) continue;
            String token = authorization == null ? null : authorization.replaceFirst("(?i)^bearer\\s+", "").trim();
            Integer id = token == null ? null : st.sessions.get(token);
            JsonObject me = id == null ? null : st.byId("drivers", id);
            if (rt.auth() && me == null) return json(401, envelope(401, "message", "Unauthorized: please log in again"));
            try {
                return json(200, rt.handler().handle(new Req(method, seg, query(rawQuery), body, host, me)));
            } catch (Fail f) {
                if (rt.kind() == Kind.E) return json(200, envelope(f.code, "message", f.getMessage()));
                if (rt.kind() == Kind.HTTP) return json(f.code, envelope(f.code, "message", f.getMessage()));
                return json(f.code, obj("headers", obj("headers", envelope(f.code, "message", f.getMessage()).get("headers"))));
            } catch (RuntimeException e) {
                return json(500, envelope(500, "message", "Server error: " + e));
            }
        }
        return json(404, envelope(404, "message", "No such endpoint: " + method + " /" + path));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
        }
        return q;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private Res image(String name) {
        byte[] b = st.uploads.get(name);
        Path p = st.imageDir.resolve(name).normalize();
        try {
            if (b == null && p.startsWith(st.imageDir) && Files.isRegularFile(p)) b = Files.readAllBytes(p);
        } catch (IOException e) {
            b = null;
        }
        if (b == null) return json(404, envelope(404, "message", "No such image: " + name));
        return new Res(200, name.endsWith(".png") ? "image/png" : "image/jpeg", b);
    }

    private static Res json(int status, JsonElement body) {
        return new Res(status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The envelope E: {"statusCode", "headers":[{"key", "value":[…]}]} from key/value pairs. */
    static JsonObject envelope(int statusCode, String... keyValues) {
        JsonArray headers = new JsonArray();
        for (int i = 0; i < keyValues.length; i += 2) {
            JsonArray v = new JsonArray();
            v.add(keyValues[i + 1]);
            headers.add(obj("key", keyValues[i], "value", v));
        }
        return obj("statusCode", statusCode, "headers", headers);
    }

    /** A JSON object from key/value pairs; a value is null, a JsonElement, a Number, a Boolean or text. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    /** The given keys of {@code from}, JSON null where absent. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, isNull(from, k) ? JsonNull.INSTANCE : from.get(k));
        return o;
    }

    /** Copies the members of {@code more} into {@code into}, which it returns. */
    static JsonObject merge(JsonObject into, JsonObject... more) {
        for (JsonObject m : more) for (Map.Entry<String, JsonElement> e : m.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    private static JsonObject ok(String message) { return envelope(200, "value", message); }

    private static void need(boolean condition, String message) { if (!condition) throw new Fail(400, message); }

    private static String required(Req r, String key) {
        String v = r.q(key);
        if (v == null || v.isBlank()) throw new Fail(400, "Missing parameter " + key);
        return v.trim();
    }

    private static int intParam(Req r, String key) {
        try {
            return Integer.parseInt(required(r, key));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Parameter " + key + " must be a whole number");
        }
    }

    private static double amount(Req r, String key) {
        try {
            double v = Double.parseDouble(required(r, key));
            need(v > 0 && v < 100000, "Parameter " + key + " must be a positive amount");
            return v;
        } catch (NumberFormatException e) {
            throw new Fail(400, "Parameter " + key + " must be an amount");
        }
    }

    /** The number at the end of the path: a page (from 1) or an id. */
    private static int page(Req r) {
        try {
            int p = Integer.parseInt(r.last());
            need(p >= 1, "Numbers in the path start at 1");
            return p;
        } catch (NumberFormatException e) {
            throw new Fail(400, "Not a number: " + r.last());
        }
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (page - 1) * PAGE;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static JsonObject body(Req r) {
        try {
            return JsonParser.parseString(r.body()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(400, "The request body must be a JSON object");
        }
    }

    private static JsonArray arr(JsonObject o, String key) {
        if (isNull(o, key)) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static double money(double v) { return Math.round(v * 100) / 100.0; }

    private static String fmt(LocalDateTime t, String pattern) { return t.format(DateTimeFormatter.ofPattern(pattern, Locale.US)); }

    /** A date parameter in any of the forms the app sends; a date without time ends at the day's end when {@code end}. */
    private static LocalDateTime when(String s, boolean end) {
        for (String p : new String[]{"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm:ss", "MM-dd-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                return LocalDateTime.parse(s, DateTimeFormatter.ofPattern(p));
            } catch (DateTimeParseException ignored) { }
        }
        for (String p : new String[]{"yyyy-MM-dd", "MM-dd-yyyy", "yyyy/MM/dd"}) {
            try {
                LocalDate d = LocalDate.parse(s, DateTimeFormatter.ofPattern(p));
                return end ? d.atTime(LocalTime.MAX) : d.atStartOfDay();
            } catch (DateTimeParseException ignored) { }
        }
        throw new Fail(400, "Bad date: " + s);
    }

    private static boolean within(LocalDateTime t, LocalDateTime from, LocalDateTime to) {
        return t != null && !t.isBefore(from) && !t.isAfter(to);
    }

    private static <T> Map<String, List<T>> group(List<T> rows, Function<T, String> key) {
        Map<String, List<T>> out = new LinkedHashMap<>();
        for (T row : rows) out.computeIfAbsent(key.apply(row), k -> new ArrayList<>()).add(row);
        return out;
    }

    // ---------------------------------------------------------------- session

    private JsonElement login(Req r) {
        String phone = r.q("phonenumber");
        JsonObject d = st.where("drivers", x -> Objects.equals(str(x, "phone"), phone)).stream().findFirst().orElse(null);
        if (d == null || !Objects.equals(str(d, "password"), r.q("password"))) throw new Fail(400, "Wrong phone number or password");
        if (bool(d, "deleted")) throw new Fail(403, "This account has been deleted");
        return envelope(200, "value", st.newSession(d), "DriverId", String.valueOf(num(d, "id")),
                "status", bool(d, "online") ? "True" : "False");
    }

    private JsonElement addDeviceToken(Req r) {
        JsonPrimitive token = new JsonPrimitive(required(r, "DeviceToken"));
        if (!arr(r.me(), "deviceTokens").contains(token)) arr(r.me(), "deviceTokens").add(token);
        return ok("Device token added");
    }

    private JsonElement deleteDeviceToken(Req r) {
        arr(r.me(), "deviceTokens").remove(new JsonPrimitive(required(r, "DeviceToken")));
        return ok("Device token removed");
    }

    private JsonElement deleteDriver(Req r) {
        r.me().addProperty("deleted", true);
        r.me().addProperty("online", false);
        r.me().add("deviceTokens", new JsonArray());
        st.sessions.values().removeIf(id -> id == num(r.me(), "id"));
        return ok("Your account has been deleted");
    }

    private JsonElement appSettings(Req r) {
        JsonObject o = obj("imageServer", "http://" + r.host() + "/images", "taskMethod", num(r.me(), "taskMethod"));
        if (r.me() != null) {
            JsonObject pc = st.db.getAsJsonObject("platformConditions").deepCopy();
            pc.addProperty("acceptedPlatformConditions", bool(r.me(), "acceptedPlatformConditions"));
            o.add("platformConditions", pc);
        }
        return o;
    }

    private JsonElement acceptConditions(Req r) {
        r.me().addProperty("acceptedPlatformConditions", true);
        r.me().add("acceptedPlatformConditionsFrom", obj("deviceToken", r.q("deviceToken"), "ipAddress", r.q("ipAddress"),
                "macAddress", r.q("macAddress"), "date", now().format(State.ISO)));
        return ok("Platform conditions accepted");
    }

    // ---------------------------------------------------------------- profile, language, registration

    private JsonElement profile(Req r) {
        long minutes = 0, count = 0;
        for (JsonObject d : orders(r.me(), Api::delivered)) {
            minutes += Duration.between(time(d, "acceptedDate"), time(d, "arriveDate")).toMinutes();
            count++;
        }
        JsonObject o = pick(r.me(), "name", "smallImageUrl", "serverImageUrl", "rating"), restaurant = st.byId("restaurants", num(r.me(), "restaurantId"));
        JsonObject area = st.byId("areas", num(r.me(), "servingAreaId"));
        return merge(o, obj("phoneNumber", str(r.me(), "phone"), "areaWorking", area == null ? "" : str(area, "name"),
                "averageTimeDeliveryInMinutes", count == 0 ? 0 : Math.round((double) minutes / count),
                "isPrivate", restaurant != null, "restaurant", str(restaurant, "name"), "locale", str(r.me(), "locale")));
    }

    private JsonElement language(Req r) {
        String locale = required(r, "locale");
        need(locale.equals("en-US") || locale.equals("ar"), "Unknown locale " + locale);
        r.me().addProperty("locale", locale);
        return ok("Language saved");
    }

    private JsonElement registerAreas(Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject a : st.all("areas")) {
            list.add(obj("Id", num(a, "id"), "Name", str(a, "name"), "Latitude", dbl(a, "latitude"), "Longitude", dbl(a, "longitude")));
        }
        return obj("data", obj("Value", obj("Areas", list)));
    }

    private JsonElement register(Req r) {
        JsonObject b = body(r);
        String name = str(b, "Name"), phone = str(b, "PhoneNumber");
        need(name != null && !name.isBlank() && phone != null && !phone.isBlank(), "Name and phone number are required");
        need(!isNull(b, "AreaIds") && !b.getAsJsonArray("AreaIds").isEmpty(), "Choose at least one area");
        for (JsonElement id : b.getAsJsonArray("AreaIds")) need(st.byId("areas", id.getAsInt()) != null, "Unknown area " + id);
        need(st.where("drivers", d -> phone.equals(str(d, "phone")) && !bool(d, "deleted")).isEmpty(), "This phone number is already registered");
        need(st.where("registrations", d -> phone.equals(str(d, "PhoneNumber"))).isEmpty(), "A request for this phone number is already waiting");
        setTime(b, "creationDate", now());
        return ok("#" + num(st.add("registrations", b), "id"));
    }

    // ---------------------------------------------------------------- orders: helpers

    private static boolean mine(JsonObject o, JsonObject me) { return !isNull(o, "driverId") && num(o, "driverId") == num(me, "id"); }

    private static boolean waiting(JsonObject o) { return isNull(o, "acceptedDate"); }

    private static boolean current(JsonObject o) { return !isNull(o, "acceptedDate") && isNull(o, "arriveDate"); }

    private static boolean delivered(JsonObject o) { return !isNull(o, "arriveDate"); }

    /** The driver's orders passing {@code p}, oldest first by orderDate. */
    private List<JsonObject> orders(JsonObject me, Predicate<JsonObject> p) {
        List<JsonObject> list = st.where("orders", o -> mine(o, me) && p.test(o));
        list.sort(Comparator.comparing(o -> str(o, "orderDate")));
        return list;
    }

    private JsonObject myOrder(Req r, String key) {
        int id = intParam(r, key);
        JsonObject o = st.byId("orders", id);
        if (o == null) throw new Fail(404, "Order " + id + " does not exist");
        if (!mine(o, r.me())) throw new Fail(403, "Order " + id + " is not assigned to you");
        return o;
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject client = st.byId("clients", num(o, "clientId"));
        return merge(obj("id", num(o, "id")), pick(o, ORDER_KEYS), obj("clientName", str(client, "name"),
                "clientPhoneNumber", str(client, "phoneNumber"), "clientImage", str(client, "image")));
    }

    private JsonElement ordersPage(Req r, Predicate<JsonObject> p, String sortKey, boolean newestFirst) {
        List<JsonObject> list = orders(r.me(), p);
        Comparator<JsonObject> by = Comparator.comparing(o -> str(o, sortKey), Comparator.nullsFirst(Comparator.naturalOrder()));
        list.sort(newestFirst ? by.reversed() : by);
        JsonArray data = new JsonArray(), restaurants = new JsonArray();
        Set<Integer> seen = new HashSet<>();
        for (JsonObject o : page(list, page(r))) {
            data.add(orderView(o));
            if (seen.add(num(o, "restaurantId"))) restaurants.add(st.byId("restaurants", num(o, "restaurantId")).deepCopy());
        }
        return obj("orderDriverData", data, "restaurantBasicDetailsResponse", restaurants);
    }

    private static void track(JsonObject driver, String lat, String lng) {
        try {
            double la = Double.parseDouble(lat), lo = Double.parseDouble(lng);
            if (la == 0 && lo == 0) return;
            merge(driver, obj("latitude", la, "longitude", lo, "locationDate", now().format(State.ISO)));
        } catch (NullPointerException | NumberFormatException ignored) { }
    }

    // ---------------------------------------------------------------- home: status, waiting orders, areas, tasks

    private JsonElement updateStatus(Req r) {
        String s = required(r, "Status").toLowerCase(Locale.ROOT);
        need(s.matches("true|false|1|0"), "Status must be true or false");
        boolean online = s.equals("true") || s.equals("1");
        r.me().addProperty("online", online);
        return envelope(200, "value", online ? "You are online" : "You are offline", "status", online ? "True" : "False");
    }

    private JsonElement accept(Req r) {
        JsonObject o = myOrder(r, "orderId");
        need(waiting(o), "Order " + num(o, "id") + " was already accepted");
        setTime(o, "acceptedDate", now());
        return ok("Order accepted");
    }

    private JsonElement reject(Req r) {
        JsonObject o = myOrder(r, "orderId");
        need(waiting(o), "Order " + num(o, "id") + " was already accepted");
        o.add("driverId", JsonNull.INSTANCE);
        arr(o, "rejectedBy").add(num(r.me(), "id"));
        return ok("Order rejected");
    }

    /** Takes an order nobody holds (or one waiting for this driver): it becomes this driver's current order. */
    private JsonElement assignSuggested(Req r) {
        int id = intParam(r, "orderId");
        JsonObject o = st.byId("orders", id);
        if (o == null) throw new Fail(404, "Order " + id + " does not exist");
        need(isNull(o, "driverId") || (mine(o, r.me()) && waiting(o)), "Order " + id + " is taken by another driver");
        need(!arr(o, "rejectedBy").contains(new JsonPrimitive(num(r.me(), "id"))), "You rejected order " + id);
        need(isNull(o, "arriveDate"), "Order " + id + " was already delivered");
        o.addProperty("driverId", num(r.me(), "id"));
        setTime(o, "acceptedDate", now());
        return ok("Order assigned to you");
    }

    private static double km(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(dbl(a, "latitude")), la2 = Math.toRadians(dbl(b, "latitude"));
        double dLa = la2 - la1, dLo = Math.toRadians(dbl(b, "longitude") - dbl(a, "longitude"));
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return money(2 * 6371 * Math.asin(Math.sqrt(h)));
    }

    /** {"areas":[{id, nameEn, nameAr, nameHe, status, distance}]}, nearest to the driver's last location first. */
    private JsonElement areasStatus(Req r) {
        List<JsonObject> areas = st.all("areas");
        areas.sort(Comparator.comparingDouble(a -> km(r.me(), a)));
        JsonArray list = new JsonArray();
        for (JsonObject a : areas) {
            list.add(obj("id", num(a, "id"), "nameEn", str(a, "name"), "nameAr", str(a, "nameAr"), "nameHe", str(a, "nameHe"),
                    "status", num(a, "status"), "distance", km(r.me(), a)));
        }
        return obj("areas", list);
    }

    private JsonElement clientPhone(Req r) {
        JsonObject o = myOrder(r, "orderId");
        return obj("orderId", num(o, "id"), "phoneNumber", str(st.byId("clients", num(o, "clientId")), "phoneNumber"));
    }

    /** {"messages":[{orderId, sendBy, receivedBy, message, senderType, receiverType, msgTime}]} of the driver's orders (or of orderId). */
    private JsonElement chatHistory(Req r) {
        Integer only = r.q("orderId") == null ? null : num(myOrder(r, "orderId"), "id");
        JsonArray list = new JsonArray();
        for (JsonObject c : st.all("chats")) {
            JsonObject o = st.byId("orders", num(c, "orderId"));
            if (o != null && mine(o, r.me()) && (only == null || only == num(o, "id"))) list.add(c.deepCopy());
        }
        return obj("messages", list);
    }

    /** One task per open order (TasksOrders): type 1 pick up / 2 deliver; status 0 waiting, 1 accepted, 2 at restaurant, 3 picked up. */
    private JsonElement tasks(Req r, Predicate<JsonObject> p) {
        List<JsonObject> list = orders(r.me(), o -> isNull(o, "arriveDate") && p.test(o));
        if (!r.last().equalsIgnoreCase("tasks") && !r.last().equalsIgnoreCase("current")) list = page(list, page(r));
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            JsonObject res = st.byId("restaurants", num(o, "restaurantId")), cl = st.byId("clients", num(o, "clientId"));
            int status = waiting(o) ? 0 : !isNull(o, "pickedDate") ? 3 : !isNull(o, "arrivedRestaurntDate") ? 2 : 1;
            LocalDateTime start = time(o, "startPrepare");
            JsonArray path = new JsonArray();
            path.add(pick(res, "latitude", "longitude"));
            path.add(pick(o, "latitude", "longitude"));
            out.add(obj("orderId", String.valueOf(num(o, "id")), "type", status == 3 ? 2 : 1, "status", status,
                    "paymentType", num(o, "paymentMethod"), "isOrderReady", !isNull(o, "donePrepare"),
                    "orderReadyTime", start == null ? 0 : start.plusMinutes(num(o, "estimationTime")).toInstant(ZoneOffset.UTC).toEpochMilli(),
                    "payRestaurant", dbl(o, "payRestaurant"), "getFromClient", dbl(o, "getFromClient"),
                    "taskCost", dbl(o, "driverPrice"), "locationAccuracy", dbl(o, "locationAccuracy"), "path", path,
                    "restaurant", merge(pick(res, "name", "address", "phoneNumber", "latitude", "longitude"),
                            obj("imageUrl", str(res.getAsJsonObject("images"), "smallImageUrl"), "distance", km(r.me(), res))),
                    "client", merge(pick(o, "address", "latitude", "longitude"), obj("name", str(cl, "name"),
                            "locationDescription", str(o, "driverDescription"), "phoneNumber", str(cl, "phoneNumber"),
                            "imageUrl", str(cl, "image"), "distance", km(r.me(), o)))));
        }
        return out;
    }

    /** ?orderId=&status= 1 accept, 2 arrived at the restaurant, 3 picked up, 4 delivered. */
    private JsonElement updateTask(Req r) {
        switch (intParam(r, "status")) {
            case 1: return accept(r);
            case 2: return arrivedRestaurant(r);
            case 3: return pickedUp(r);
            case 4: return arrivedOrder(r);
            default: throw new Fail(400, "Task status must be 1, 2, 3 or 4");
        }
    }

    private JsonElement trackLocation(Req r) {
        required(r, "latitude");
        required(r, "longitude");
        track(r.me(), r.q("latitude"), r.q("longitude"));
        return new JsonPrimitive("Location saved");
    }

    // ---------------------------------------------------------------- order actions

    private JsonObject myCurrent(Req r) {
        JsonObject o = myOrder(r, "orderId");
        need(current(o), "Order " + num(o, "id") + (waiting(o) ? " was not accepted yet" : " was already delivered"));
        return o;
    }

    private JsonElement arrivedRestaurant(Req r) {
        JsonObject o = myCurrent(r);
        need(isNull(o, "pickedDate"), "Order " + num(o, "id") + " was already picked up");
        if (isNull(o, "arrivedRestaurntDate")) setTime(o, "arrivedRestaurntDate", now());
        track(r.me(), r.q("latitude"), r.q("longitude"));
        return ok("Arrival at the restaurant saved");
    }

    private JsonElement pickedUp(Req r) {
        JsonObject o = myCurrent(r);
        need(isNull(o, "pickedDate"), "Order " + num(o, "id") + " was already picked up");
        setTime(o, "pickedDate", now());
        return ok("Order picked up");
    }

    private JsonElement arrivedOrder(Req r) {
        JsonObject o = myCurrent(r);
        need(!isNull(o, "pickedDate"), "Order " + num(o, "id") + " was not picked up yet");
        setTime(o, "arriveDate", now());
        return ok("Order delivered");
    }

    private JsonElement waitingOnTheDoor(Req r) {
        JsonObject o = myCurrent(r);
        need(!isNull(o, "pickedDate"), "Order " + num(o, "id") + " was not picked up yet");
        setTime(o, "waitingOnTheDoorDate", now());
        return ok("The client was told you are at the door");
    }

    private JsonElement addExtensionTime(Req r) {
        JsonObject o = myCurrent(r);
        int minutes = intParam(r, "AdditionMinutes");
        need(minutes > 0 && minutes <= 120, "Added minutes must be between 1 and 120");
        o.addProperty("estimationTime", num(o, "estimationTime") + minutes);
        arr(o, "extensions").add(obj("minutes", minutes, "reason", r.q("Reason"), "date", now().format(State.ISO)));
        return ok("Time added");
    }

    private JsonElement clientReview(Req r) {
        JsonObject o = myOrder(r, "orderId");
        double rating;
        try {
            rating = Double.parseDouble(required(r, "Rating"));
        } catch (NumberFormatException e) {
            throw new Fail(400, "Rating must be a number");
        }
        need(rating >= 0 && rating <= 5, "Rating must be between 0 and 5");
        o.add("review", obj("isLocationAccurate", Boolean.parseBoolean(r.q("IsLocationAccurate")), "rating", rating,
                "comment", r.q("comment"), "date", now().format(State.ISO)));
        return ok("Review saved");
    }

    private JsonElement otherDrivers(Req r) {
        need(current(myOrder(r, "orderId")), "Only a current order can be handed over");
        JsonArray list = new JsonArray();
        for (JsonObject d : st.where("drivers", d -> num(d, "id") != num(r.me(), "id") && !bool(d, "deleted"))) {
            list.add(merge(pick(d, "id", "name", "latitude", "longitude", "smallImageUrl", "serverImageUrl"),
                    obj("status", bool(d, "online"), "phoneNumber", str(d, "phone"))));
        }
        return list;
    }

    private JsonElement assignOther(Req r) {
        JsonObject o = myCurrent(r);
        int id = intParam(r, "newdriverid");
        JsonObject d = st.byId("drivers", id);
        need(d != null && !bool(d, "deleted") && id != num(r.me(), "id"), "Driver " + id + " cannot take this order");
        need(bool(d, "online"), str(d, "name") + " is offline");
        o.addProperty("driverId", id);
        return ok("Order handed over to " + str(d, "name"));
    }

    private JsonObject meal(int id, int quantity) {
        JsonObject m = st.byId("meals", id).deepCopy();
        return merge(m, obj("quantity", quantity, "restaurantid", num(m, "restaurantId")));
    }

    private JsonElement mealDetails(Req r) {
        JsonObject o = st.byId("orders", page(r));
        if (o == null || !mine(o, r.me())) throw new Fail(404, "Order " + r.last() + " is not one of yours");
        JsonArray meals = new JsonArray(), deals = new JsonArray();
        for (JsonElement e : arr(o, "meals")) meals.add(meal(num(e.getAsJsonObject(), "id"), num(e.getAsJsonObject(), "quantity")));
        for (JsonElement e : arr(o, "deals")) {
            JsonObject d = st.byId("deals", num(e.getAsJsonObject(), "id")).deepCopy();
            JsonArray dm = new JsonArray();
            for (JsonElement id : d.getAsJsonArray("meals")) dm.add(meal(id.getAsInt(), 1));
            deals.add(merge(d, obj("quantity", num(e.getAsJsonObject(), "quantity"), "meals", dm)));
        }
        return obj("mealOrderDataDriver", meals, "dealOrderDataDriver", deals);
    }

    private JsonElement refundRequest(Req r) {
        JsonObject o = myOrder(r, "orderId"), b = body(r);
        double price = amount(r, "price");
        int reason = intParam(r, "refundReason");
        String text = str(b, "Reason"), image = str(b, "Base64Img");
        need(REFUND_REASONS.containsKey(reason), "Unknown refund reason " + reason);
        need(reason != 0 || (text != null && !text.isBlank()), "Write the reason of the refund");
        need(st.where("refunds", f -> num(f, "orderId") == num(o, "id") && num(f, "approvalStatus") == 3).isEmpty(),
                "A refund request for order " + num(o, "id") + " is already waiting");
        byte[] photo;
        try {
            photo = image == null || image.isBlank() ? null : Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            throw new Fail(400, "The photo is not valid Base64");
        }
        JsonObject f = st.add("refunds", obj("driverId", num(r.me(), "id"), "orderId", num(o, "id"), "reason", reason,
                "comment", text == null || text.isBlank() ? REFUND_REASONS.get(reason) : text, "price", price,
                "approvalStatus", 3, "denyReason", null, "creationDate", now().format(State.ISO)));
        String name = photo == null ? null : "refund-" + num(f, "id") + ".jpg";
        if (photo != null) st.uploads.put(name, photo);
        merge(f, obj("smallImageUrl", name, "serverImageUrl", name));
        return ok("Refund request sent");
    }

    // ---------------------------------------------------------------- charges, refunds, summaries

    private JsonObject requestView(JsonObject c) {
        return merge(c.deepCopy(), pick(c, "smallImageUrl", "serverImageUrl", "denyReason"),
                obj("orderDate", str(st.byId("orders", num(c, "orderId")), "orderDate")));
    }

    private List<JsonObject> mineNewestFirst(String list, Req r, Predicate<JsonObject> p) {
        List<JsonObject> rows = st.where(list, c -> num(c, "driverId") == num(r.me(), "id") && p.test(c));
        rows.sort(Comparator.comparing((JsonObject c) -> str(c, "creationDate")).reversed());
        return rows;
    }

    private JsonElement refunds(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject f : page(mineNewestFirst("refunds", r, f -> true), page(r))) out.add(requestView(f));
        return out;
    }

    private JsonElement updateRefund(Req r) {
        int id = intParam(r, "driverChargeRefundId");
        JsonObject f = st.byId("refunds", id);
        if (f == null || num(f, "driverId") != num(r.me(), "id")) throw new Fail(404, "Refund " + id + " is not one of yours");
        need(num(f, "approvalStatus") == 3, "Only a waiting refund can be changed");
        f.addProperty("price", amount(r, "price"));
        f.addProperty("comment", r.q("comment") == null ? str(f, "comment") : r.q("comment"));
        return ok("Refund updated");
    }

    private JsonElement pendingCharges(Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject c : mineNewestFirst("charges", r, c -> num(c, "approvalStatus") == 0)) out.add(requestView(c));
        return out;
    }

    private JsonElement answerCharge(Req r) {
        int id = intParam(r, "chargeId"), status = intParam(r, "approvalStatus");
        JsonObject c = st.byId("charges", id);
        if (c == null || num(c, "driverId") != num(r.me(), "id")) throw new Fail(404, "Charge " + id + " is not one of yours");
        need(status == 1 || status == 2, "approvalStatus must be 1 (approve) or 2 (deny)");
        need(num(c, "approvalStatus") == 0, "Charge " + id + " was already answered");
        c.addProperty("approvalStatus", status);
        setTime(c, "answerDate", now());
        return ok(status == 1 ? "Charge approved" : "Charge denied");
    }

    /** commentType 1 charges, 2 refunds (approved, by creation day); 3 the summary with income from delivered orders. */
    private JsonElement refundChargeBalance(Req r) {
        LocalDateTime from = when(required(r, "From"), false), to = when(required(r, "To"), true);
        int type = intParam(r, "commentType");
        need(type >= 1 && type <= 3, "commentType must be 1, 2 or 3");
        Predicate<JsonObject> approvedIn = c -> num(c, "approvalStatus") == 1 && within(time(c, "creationDate"), from, to);
        if (type < 3) {
            double total = 0;
            JsonArray days = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> e : group(mineNewestFirst(type == 1 ? "charges" : "refunds", r, approvedIn),
                    c -> str(c, "creationDate").substring(0, 10)).entrySet()) {
                double sum = 0;
                JsonArray rows = new JsonArray();
                for (JsonObject c : e.getValue()) {
                    String orderDate = str(st.byId("orders", num(c, "orderId")), "orderDate");
                    rows.add(obj("orderId", num(c, "orderId"), "orderDate", orderDate == null ? str(c, "creationDate") : orderDate, "price", dbl(c, "price")));
                    sum += dbl(c, "price");
                }
                days.add(obj("day", e.getKey(), "sumByDay", money(sum), "ordersByDay", rows));
                total += sum;
            }
            return obj("total", money(total), "statsByDay", days);
        }
        TreeMap<String, double[]> days = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject c : mineNewestFirst("charges", r, approvedIn)) days.computeIfAbsent(str(c, "creationDate").substring(0, 10), k -> new double[3])[0] += dbl(c, "price");
        for (JsonObject f : mineNewestFirst("refunds", r, approvedIn)) days.computeIfAbsent(str(f, "creationDate").substring(0, 10), k -> new double[3])[1] += dbl(f, "price");
        for (JsonObject o : orders(r.me(), o -> within(time(o, "arriveDate"), from, to))) days.computeIfAbsent(str(o, "arriveDate").substring(0, 10), k -> new double[3])[2] += dbl(o, "driverPrice");
        double[] sum = new double[3];
        JsonArray list = new JsonArray();
        for (Map.Entry<String, double[]> e : days.entrySet()) {
            double[] v = e.getValue();
            list.add(obj("day", e.getKey(), "chargeByDay", money(v[0]), "refundByDay", money(v[1]), "incomeByDay", money(v[2]),
                    "profit", money(v[2] - v[0] + v[1])));
            for (int i = 0; i < 3; i++) sum[i] += v[i];
        }
        return obj("netProfit", money(sum[2] - sum[0] + sum[1]), "chargesSum", money(sum[0]), "refundsSum", money(sum[1]),
                "income", money(sum[2]), "summaryByDay", list);
    }

    // ---------------------------------------------------------------- accounts and balance history

    /** Delivered orders of the driver, newest first. */
    private List<JsonObject> deliveredNewestFirst(Req r, Predicate<LocalDateTime> when) {
        List<JsonObject> list = orders(r.me(), o -> delivered(o) && when.test(time(o, "arriveDate")));
        list.sort(Comparator.comparing((JsonObject o) -> str(o, "arriveDate")).reversed());
        return list;
    }

    /** Rows {date, totalCash, netoCash, totalCreditCard, netoCreditCard}: price and driver's share by payment kind. */
    private JsonArray accountRows(List<JsonObject> delivered, String datePattern) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : group(delivered, o -> fmt(time(o, "arriveDate"), datePattern)).entrySet()) {
            double[] v = new double[4];
            for (JsonObject o : e.getValue()) {
                int card = num(o, "paymentMethod") == 0 ? 0 : 2;
                v[card] += dbl(o, "price");
                v[card + 1] += dbl(o, "driverPrice");
            }
            out.add(obj("date", e.getKey(), "totalCash", money(v[0]), "netoCash", money(v[1]), "totalCreditCard", money(v[2]),
                    "netoCreditCard", money(v[3])));
        }
        return out;
    }

    private JsonElement accountDates(Req r) {
        LocalDateTime from = when(required(r, "from"), false), to = when(required(r, "to"), true);
        return accountRows(deliveredNewestFirst(r, t -> within(t, from, to)), "yyyy/MM/dd");
    }

    /** The months before lastMonth (yyyy-MM) that have deliveries. */
    private JsonElement accountMonths(Req r) {
        LocalDateTime before;
        try {
            before = YearMonth.parse(required(r, "lastMonth")).atDay(1).atStartOfDay();
        } catch (DateTimeParseException e) {
            throw new Fail(400, "lastMonth must be yyyy-MM");
        }
        return accountRows(deliveredNewestFirst(r, t -> t.isBefore(before)), "MM/yyyy");
    }

    private JsonElement accountDay(Req r) {
        LocalDate day = when(r.last(), false).toLocalDate();
        JsonArray out = new JsonArray();
        for (JsonObject o : deliveredNewestFirst(r, t -> t.toLocalDate().equals(day))) {
            out.add(obj("date", fmt(time(o, "arriveDate"), "HH:mm"), "totalCash", dbl(o, "price"), "netoCash", dbl(o, "driverPrice"),
                    "order", String.valueOf(num(o, "id"))));
        }
        return out;
    }

    /**
     * periodicity 1 days (date=MM-yyyy filters a month), 2 months (BalanceByPeriodicity=yyyy filters a year), 3 years.
     * done = driver's share of delivered orders, promised = wages of caught shifts that started, haatPay = what tops done up
     * to promised, balance = done + haatPay, cash/creditCard = order prices by payment, transferMoney = balance - cash.
     */
    private JsonElement balanceHistory(Req r) {
        int periodicity = intParam(r, "periodicity");
        need(periodicity >= 1 && periodicity <= 3, "periodicity must be 1, 2 or 3");
        String pattern = periodicity == 1 ? "yyyy-MM-dd" : periodicity == 2 ? "yyyy-MM" : "yyyy";
        String filter = periodicity == 1 ? r.q("date") : periodicity == 2 ? r.q("BalanceByPeriodicity") : null;
        String filterPattern = periodicity == 1 ? "MM-yyyy" : "yyyy";
        Predicate<LocalDateTime> in = t -> filter == null || filter.isEmpty() || fmt(t, filterPattern).equals(filter);
        TreeMap<String, double[]> rows = new TreeMap<>(Comparator.reverseOrder());
        for (JsonObject o : deliveredNewestFirst(r, in)) {
            double[] v = rows.computeIfAbsent(fmt(time(o, "arriveDate"), pattern), k -> new double[5]);
            v[0] += dbl(o, "driverPrice");
            v[1] += 1;
            v[num(o, "paymentMethod") == 0 ? 2 : 3] += dbl(o, "price");
        }
        LocalDateTime now = now();
        for (JsonObject s : st.where("shifts", s -> arr(s, "drivers").contains(new JsonPrimitive(num(r.me(), "id"))))) {
            LocalDateTime start = time(s, "from");
            if (start.isBefore(now) && in.test(start)) rows.computeIfAbsent(fmt(start, pattern), k -> new double[5])[4] += dbl(s, "wage");
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, double[]> e : page(new ArrayList<>(rows.entrySet()), page(r))) {
            double[] v = e.getValue();
            double haatPay = Math.max(0, v[4] - v[0]), balance = v[0] + haatPay;
            JsonObject row = obj("date", e.getKey(), "promised", money(v[4]), "done", money(v[0]), "arrived", (int) v[1],
                    "cash", money(v[2]), "creditCard", money(v[3]), "haatPay", money(haatPay), "balance", money(balance));
            if (periodicity == 1) row.addProperty("transferMoney", money(balance - v[2]));
            out.add(row);
        }
        return out;
    }

    private JsonElement dailyOrders(Req r) {
        LocalDate day = when(required(r, "day"), false).toLocalDate();
        JsonArray out = new JsonArray();
        for (JsonObject o : deliveredNewestFirst(r, t -> t.toLocalDate().equals(day))) {
            out.add(obj("id", String.valueOf(num(o, "id")), "name", str(st.byId("restaurants", num(o, "restaurantId")), "name"),
                    "price", dbl(o, "price"), "paymentMethod", num(o, "paymentMethod")));
        }
        return out;
    }

    // ---------------------------------------------------------------- areas and shifts

    private JsonArray areaList() {
        JsonArray out = new JsonArray();
        for (JsonObject a : st.all("areas")) out.add(a.deepCopy());
        return out;
    }

    /** {chosenArea:{id}|null, allAreas:[…]}, the choice read from the driver's {@code chosenKey}. */
    private JsonElement areas(Req r, String chosenKey) {
        JsonObject chosen = st.byId("areas", num(r.me(), chosenKey));
        return obj("chosenArea", chosen == null ? null : obj("id", num(chosen, "id")), "allAreas", areaList());
    }

    private JsonElement servingArea(Req r) {
        int id = intParam(r, "areaId");
        if (st.byId("areas", id) == null) throw new Fail(404, "Area " + id + " does not exist");
        r.me().addProperty("servingAreaId", id);
        return ok("Serving area saved");
    }

    private JsonElement driverArea(Req r) {
        String v = r.q("driverAreaId");
        if (v == null || v.isBlank()) {
            r.me().add("driverAreaId", JsonNull.INSTANCE);
            return ok("Area cleared");
        }
        int id = intParam(r, "driverAreaId");
        if (st.byId("areas", id) == null) throw new Fail(404, "Area " + id + " does not exist");
        r.me().addProperty("driverAreaId", id);
        return ok("Area saved");
    }

    /** The shifts starting between From and To in the area (AreaId or DriverAreaId); status 1 full, 2 can catch, 3 caught by the driver. */
    private JsonElement shifts(Req r) {
        LocalDateTime from = when(required(r, "From"), false), to = when(required(r, "To"), true), now = now();
        String area = r.q("AreaId") != null && !r.q("AreaId").isBlank() ? r.q("AreaId") : r.q("DriverAreaId");
        JsonPrimitive me = new JsonPrimitive(num(r.me(), "id"));
        List<JsonObject> list = st.where("shifts", s -> within(time(s, "from"), from, to)
                && (area == null || area.isBlank() || area.equals(String.valueOf(num(s, "areaId")))));
        list.sort(Comparator.comparing(s -> str(s, "from")));
        JsonArray out = new JsonArray();
        for (JsonObject s : list) {
            JsonArray drivers = arr(s, "drivers");
            out.add(merge(obj("shiftId", num(s, "id")), pick(s, "areaId", "from", "to", "maxReleaseDate", "wage"),
                    obj("status", drivers.contains(me) ? "3" : drivers.size() >= num(s, "capacity") ? "1" : "2",
                            "isAvailabile", time(s, "from").isAfter(now))));
        }
        return obj("shiftsByDate", out);
    }

    private JsonObject shift(Req r) {
        int id = intParam(r, "ShiftId");
        JsonObject s = st.byId("shifts", id);
        if (s == null) throw new Fail(404, "Shift " + id + " does not exist");
        return s;
    }

    private JsonElement catchShift(Req r) {
        JsonObject s = shift(r);
        JsonArray drivers = arr(s, "drivers");
        JsonPrimitive me = new JsonPrimitive(num(r.me(), "id"));
        need(!drivers.contains(me), "You already caught this shift");
        need(time(s, "from").isAfter(now()), "This shift has already started");
        need(drivers.size() < num(s, "capacity"), "This shift is full");
        drivers.add(me);
        return ok("Shift caught");
    }

    private JsonElement releaseShift(Req r) {
        JsonObject s = shift(r);
        JsonPrimitive me = new JsonPrimitive(num(r.me(), "id"));
        need(arr(s, "drivers").contains(me), "This shift is not yours");
        need(!now().isAfter(time(s, "maxReleaseDate")), "It is too late to release this shift");
        arr(s, "drivers").remove(me);
        return ok("Shift released");
    }
}
