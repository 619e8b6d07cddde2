/*
 * Wraps the place array Gson reads; starts as an empty list.
 */
package com.ixmelia.raldafen.torque.json;

import java.util.ArrayList;

public class PlaceResult {

    public ArrayList<Place> place = new ArrayList<>();
}
