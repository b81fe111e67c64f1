// Stand-in for com.makesense.labs.curvefit (CurveFit), because no registry serves it. Only the
// members the app calls; like the map stand-in, it draws nothing.
package com.makesense.labs.curvefit.impl;

import com.google.android.gms.maps.GoogleMap;
import com.makesense.labs.curvefit.CurveOptions;

public class CurveManager {

    public CurveManager(GoogleMap map) {
    }

    public void drawCurveAsync(CurveOptions options) {
    }

    public void unregister() {
    }
}
