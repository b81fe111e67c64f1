// Stand-in for com.makesense.labs.curvefit (CurveFit), because no registry serves it. Only the
// members the app calls: a curve between the given points, added to the map stand-in as a polyline.
package com.makesense.labs.curvefit;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.ArrayList;
import java.util.List;

public class CurveOptions {

    private final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float alpha = 1f;
    private float width = 10f;
    private List<PatternItem> pattern;
    private boolean geodesic;

    public CurveOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public CurveOptions color(int color) {
        this.color = color;
        return this;
    }

    public CurveOptions setAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public CurveOptions width(float width) {
        this.width = width;
        return this;
    }

    public CurveOptions pattern(List<PatternItem> pattern) {
        this.pattern = pattern;
        return this;
    }

    public CurveOptions geodesic(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    /** The color with the alpha applied. */
    public int getColor() {
        return (Math.round(alpha * 255) << 24) | (color & 0xffffff);
    }

    public float getWidth() {
        return width;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }
}
