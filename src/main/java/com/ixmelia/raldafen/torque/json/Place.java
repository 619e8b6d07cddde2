/*
 * Holds one place as Gson reads it from the place search reply, with its centre point kept in the
 * inner LonLat.
 */
package com.ixmelia.raldafen.torque.json;

public class Place {

    public String woeid;
    public String name;
    public String country;
    public String timezone;
    public LonLat centroid;

    /**
     * Joins latitude and longitude with a comma, so latitude 52.37 and longitude 4.89 give
     * "52.37,4.89"; centroid must be set.
     */
    public String createId() {
        return this.centroid.latitude + "," + this.centroid.longitude;
    }

    @Override
    public String toString() {
        return "Place{" +
                "woeid='" + woeid + '\'' +
                ", name='" + name + '\'' +
                ", country='" + country + '\'' +
                ", timezone='" + timezone + '\'' +
                ", centroid=" + centroid +
                '}';
    }

    public class LonLat {
        public double longitude;
        public double latitude;

        @Override
        public String toString() {
            return "LonLat{" +
                    "latitude=" + this.latitude +
                    ", longitude=" + this.longitude +
                    '}';
        }
    }
}
