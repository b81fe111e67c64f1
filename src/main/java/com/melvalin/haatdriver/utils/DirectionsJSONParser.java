/*
 * Turns a Directions JSON answer into drawable paths: parse walks routes, then legs, then steps,
 * and hands each step's encoded polyline to decodePoly, whose coordinates come back as doubles and
 * are stored as strings. Neither method keeps state between calls.
 */
package com.melvalin.haatdriver.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a Directions API answer: for each route, the decoded points of every step's polyline
 * (all legs in order), each point a map with "lat" and "lng".
 */
public class DirectionsJSONParser {

    public List<List<HashMap<String, String>>> parse(JSONObject jObject) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        JSONArray jRoutes = jObject.getJSONArray("routes");
        for (int i = 0; i < jRoutes.length(); i++) {
            // One flat path per route: the points of all its legs and steps are appended in order.
            List<HashMap<String, String>> path = new ArrayList<>();
            JSONArray jLegs = jRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jLegs.length(); j++) {
                JSONArray jSteps = jLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jSteps.length(); k++) {
                    // A step without polyline or points throws JSONException, which ends the whole
                    // parse with no partial result.
                    String polyline = jSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] p : decodePoly(polyline)) {
                        HashMap<String, String> hm = new HashMap<>();
                        hm.put("lat", Double.toString(p[0]));
                        hm.put("lng", Double.toString(p[1]));
                        path.add(hm);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /** Decodes an encoded polyline (5 decimal places) into lat/lng pairs. */
    private List<double[]> decodePoly(String encoded) {
        List<double[]> poly = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;
        while (index < len) {
            int[] coord = new int[2];
            for (int c = 0; c < 2; c++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character minus 63 is a 5-bit chunk, least significant first; a chunk
                    // of 0x20 or more means another follows. The string must end on a complete
                    // value, or charAt throws.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The low bit carries the sign: result 4 gives 2, result 3 gives ~1, that is -2.
                coord[c] = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            }
            // After the first point the values are deltas, so lat and lng accumulate across the
            // loop; 3850000 / 1E5 gives 38.5 degrees.
            lat += coord[0];
            lng += coord[1];
            poly.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return poly;
    }
}
