/*
 * Callback that receives each new fix that LocationProvider gets.
 */
package com.ixmelia.raldafen.torque.common;

import android.location.Location;

public interface LocationProviderListener {
    void onLocationChange(Location newLocation);
}
