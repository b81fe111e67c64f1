package com.melvalin.stub.server;

import static com.melvalin.stub.server.Api.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Locale;

/**
 * Stands in for Google's Directions web service (GET maps.googleapis.com/maps/api/directions/json),
 * an outside server that cannot be reached here; the app reaches it through Appurl.URL_DIRECTIONS.
 * Served by the backend stand-in under maps/api/directions/json. The route is computed from the
 * request alone: a straight line from origin to destination, split into {@link #STEPS} steps whose
 * polyline.points are in the encoded-polyline format; the distance is the great-circle distance and
 * the duration that distance at {@link #KMH} km/h. An end at 0,0 (no fix) answers ZERO_RESULTS; an
 * origin or destination that is not "lat,lng" answers INVALID_REQUEST.
 */
final class Directions {
    /** The average speed the duration is computed with, in km/h. */
    static final double KMH = 30;
    static final int STEPS = 4;

    private Directions() {
    }

    static JsonElement route(Api.Req r) {
        double[] from = point(r.q("origin")), to = point(r.q("destination"));
        if (from == null || to == null) {
            return obj("status", "INVALID_REQUEST", "error_message", "origin and destination must be lat,lng", "routes", new JsonArray());
        }
        if (from[0] == 0 && from[1] == 0 || to[0] == 0 && to[1] == 0) {
            return obj("status", "ZERO_RESULTS", "routes", new JsonArray());
        }
        JsonArray steps = new JsonArray();
        double[][] path = new double[STEPS + 1][];
        for (int i = 0; i <= STEPS; i++) {
            // Rounded to the polyline's precision (1e-5 degrees), so locations and polylines agree.
            path[i] = new double[]{Math.round((from[0] + (to[0] - from[0]) * i / STEPS) * 1e5) / 1e5,
                    Math.round((from[1] + (to[1] - from[1]) * i / STEPS) * 1e5) / 1e5};
        }
        for (int i = 0; i < STEPS; i++) {
            double m = meters(path[i], path[i + 1]);
            steps.add(obj("distance", distance(m), "duration", duration(m), "start_location", location(path[i]),
                    "end_location", location(path[i + 1]), "polyline", obj("points", encode(path[i], path[i + 1])),
                    "travel_mode", "DRIVING"));
        }
        double m = meters(from, to);
        JsonArray legs = new JsonArray();
        legs.add(obj("distance", distance(m), "duration", duration(m), "start_location", location(from),
                "end_location", location(to), "steps", steps));
        JsonArray routes = new JsonArray();
        routes.add(obj("legs", legs, "overview_polyline", obj("points", encode(path)), "summary", "straight line"));
        return obj("status", "OK", "routes", routes);
    }

    /** "lat,lng" as two numbers in range, else null. */
    private static double[] point(String s) {
        String[] p = s == null ? new String[0] : s.split(",", -1);
        if (p.length != 2) return null;
        try {
            double lat = Double.parseDouble(p[0].trim()), lng = Double.parseDouble(p[1].trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle (haversine) distance in meters. */
    private static double meters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static JsonElement distance(double m) {
        long v = Math.round(m);
        return obj("text", v < 1000 ? v + " m" : String.format(Locale.US, "%.1f km", m / 1000), "value", v);
    }

    private static JsonElement duration(double m) {
        long s = Math.round(m / (KMH / 3.6)), min = Math.max(1, Math.round(s / 60.0));
        String hours = min < 60 ? "" : min / 60 + (min / 60 == 1 ? " hour" : " hours");
        String mins = min % 60 == 0 ? "" : min % 60 + (min % 60 == 1 ? " min" : " mins");
        return obj("text", (hours + " " + mins).trim(), "value", s);
    }

    private static JsonElement location(double[] p) {
        return obj("lat", p[0], "lng", p[1]);
    }

    /** The encoded-polyline format: each coordinate in 1e-5 degrees as a delta from the previous point. */
    private static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encode(lat - lastLat, sb);
            encode(lng - lastLng, sb);
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }

    private static void encode(long v, StringBuilder sb) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            sb.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        sb.append((char) (v + 63));
    }
}
