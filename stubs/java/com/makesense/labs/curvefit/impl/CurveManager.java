// Stand-in for com.makesense.labs.curvefit (CurveFit), because no registry serves it. Only the
// members the app calls: a curve between the given points, added to the map stand-in as a polyline.
package com.makesense.labs.curvefit.impl;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.makesense.labs.curvefit.CurveOptions;

import java.util.List;

/** Draws each curve on the main thread after the call; unregister drops curves not drawn yet. */
public class CurveManager {

    private static final int SEGMENTS = 20;

    private final GoogleMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public CurveManager(GoogleMap map) {
        this.map = map;
    }

    public void drawCurveAsync(CurveOptions options) {
        PolylineOptions polyline = new PolylineOptions().color(options.getColor()).width(options.getWidth());
        if (options.getPattern() != null) polyline.pattern(options.getPattern());
        List<LatLng> points = options.getPoints();
        for (int i = 0; i + 1 < points.size(); i++) {
            addCurve(polyline, points.get(i), points.get(i + 1), i == 0);
        }
        handler.post(() -> map.addPolyline(polyline));
    }

    /** A quadratic Bezier from a to b bending to the right of the line, a quarter of its length. */
    private void addCurve(PolylineOptions polyline, LatLng a, LatLng b, boolean withStart) {
        double controlLat = (a.latitude + b.latitude) / 2 - (b.longitude - a.longitude) / 4;
        double controlLng = (a.longitude + b.longitude) / 2 + (b.latitude - a.latitude) / 4;
        for (int s = withStart ? 0 : 1; s <= SEGMENTS; s++) {
            double t = (double) s / SEGMENTS, u = 1 - t;
            polyline.add(new LatLng(u * u * a.latitude + 2 * u * t * controlLat + t * t * b.latitude,
                    u * u * a.longitude + 2 * u * t * controlLng + t * t * b.longitude));
        }
    }

    public void unregister() {
        handler.removeCallbacksAndMessages(null);
    }
}
