// Plain stand-in for the AMap 3D map SDK's LocationSource: the app supplies fixes to the map through
// it; the stand-in AMap activates it when my-location is enabled.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
