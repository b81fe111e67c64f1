package com.melvalin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The backend stand-in's in-memory state: the seed JSON (drivers, restaurants, clients, areas,
 * meals, deals, orders, shifts, charges, refunds, chats), with its relative dates ("-2d", "-1M-30m",
 * "+1d@08:00", "now") turned into UTC dates at load, plus the sessions and uploaded images.
 */
final class State {
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Pattern RELATIVE = Pattern.compile("now|([+-]\\d+[yMdhm])*(@\\d\\d:\\d\\d)?");
    private static final Pattern STEP = Pattern.compile("([+-]\\d+)([yMdhm])");
    private static final SecureRandom RANDOM = new SecureRandom();

    final JsonObject db;
    final Path imageDir;
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    State(Path seed) throws IOException {
        db = JsonParser.parseString(Files.readString(seed)).getAsJsonObject();
        imageDir = seed.toAbsolutePath().getParent().resolve("images");
        LocalDateTime now = now();
        resolveDates(db, now);
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
    }

    /** Replaces every string that reads as a relative date with its UTC date. */
    private static void resolveDates(JsonElement e, LocalDateTime now) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (isRelative(v)) en.setValue(new JsonPrimitive(relative(v.getAsString(), now).format(ISO)));
                else resolveDates(v, now);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isRelative(a.get(i))) a.set(i, new JsonPrimitive(relative(a.get(i).getAsString(), now).format(ISO)));
                else resolveDates(a.get(i), now);
            }
        }
    }

    private static boolean isRelative(JsonElement v) {
        return v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && !v.getAsString().isEmpty()
                && RELATIVE.matcher(v.getAsString()).matches();
    }

    /** "-1M-30m" = a month and half an hour ago; "+1d@08:00" = tomorrow at 08:00 UTC. */
    static LocalDateTime relative(String s, LocalDateTime now) {
        LocalDateTime t = now;
        Matcher m = STEP.matcher(s);
        while (m.find()) {
            long n = Long.parseLong(m.group(1));
            switch (m.group(2)) {
                case "y": t = t.plusYears(n); break;
                case "M": t = t.plusMonths(n); break;
                case "d": t = t.plusDays(n); break;
                case "h": t = t.plusHours(n); break;
                default: t = t.plusMinutes(n);
            }
        }
        int at = s.indexOf('@');
        return at < 0 ? t : t.with(LocalTime.parse(s.substring(at + 1)));
    }

    List<JsonObject> all(String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : db.getAsJsonArray(list)) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String list, Predicate<JsonObject> p) {
        List<JsonObject> out = all(list);
        out.removeIf(p.negate());
        return out;
    }

    JsonObject byId(String list, long id) {
        for (JsonObject o : all(list)) if (num(o, "id") == id) return o;
        return null;
    }

    /** Adds a new row with the next free id. */
    JsonObject add(String list, JsonObject row) {
        int id = 1;
        for (JsonObject o : all(list)) id = Math.max(id, num(o, "id") + 1);
        row.addProperty("id", id);
        db.getAsJsonArray(list).add(row);
        return row;
    }

    String newSession(JsonObject driver) {
        String token = new java.math.BigInteger(130, RANDOM).toString(32);
        sessions.put(token, num(driver, "id"));
        return token;
    }

    static boolean isNull(JsonObject o, String k) {
        return o == null || o.get(k) == null || o.get(k).isJsonNull();
    }

    static String str(JsonObject o, String k) {
        return isNull(o, k) ? null : o.get(k).getAsString();
    }

    static int num(JsonObject o, String k) {
        return isNull(o, k) ? 0 : o.get(k).getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        return isNull(o, k) ? 0 : o.get(k).getAsDouble();
    }

    static boolean bool(JsonObject o, String k) {
        return !isNull(o, k) && o.get(k).getAsBoolean();
    }

    static LocalDateTime time(JsonObject o, String k) {
        return isNull(o, k) ? null : LocalDateTime.parse(str(o, k));
    }

    static void setTime(JsonObject o, String k, LocalDateTime t) {
        o.addProperty(k, t == null ? null : t.format(ISO));
    }
}
