// Stand-in for com.makesense.labs.curvefit (CurveFit), because no registry serves it. Only the
// members the app calls; like the map stand-in, it draws nothing.
package com.makesense.labs.curvefit;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PatternItem;

import java.util.List;

public class CurveOptions {

    public CurveOptions add(LatLng point) {
        return this;
    }

    public CurveOptions color(int color) {
        return this;
    }

    public CurveOptions setAlpha(float alpha) {
        return this;
    }

    public CurveOptions width(float width) {
        return this;
    }

    public CurveOptions pattern(List<PatternItem> pattern) {
        return this;
    }

    public CurveOptions geodesic(boolean geodesic) {
        return this;
    }
}
