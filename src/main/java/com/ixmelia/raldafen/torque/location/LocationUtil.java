/*
 * Searches places by name prefix over HTTP and parses the JSON reply into a PlaceResult.
 * findLocationsAutocomplete builds the query URL, runs the request on the calling thread, hands
 * the body to convertJsonToPlaceResult and passes any result to the listener.
 */
package com.ixmelia.raldafen.torque.location;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.ixmelia.raldafen.torque.json.PlaceResult;

import java.io.IOException;

public class LocationUtil {

    /**
     * Kept as a string because it is only concatenated into the query's count parameter.
     */
    private static final String MAX_SEARCH_RESULTS = "10";

    public static PlaceResult convertJsonToPlaceResult(final String json) {
        PlaceResult placeResult;
        try {
            final JsonParser parser = new JsonParser();
            final JsonObject jsonObject = (JsonObject) parser.parse(json);
            // Only the places object is mapped; if it is absent Gson receives null and returns
            // null, which the caller's check catches.
            final JsonObject placesObject = jsonObject.getAsJsonObject("places");
            Gson gson = new Gson();
            placeResult = gson.fromJson(placesObject, PlaceResult.class);
        } catch (final JsonSyntaxException e) {
            e.printStackTrace();
            placeResult = new PlaceResult();
        }

        return placeResult;
    }

    private static String buildPlaceSearchUrl(double latitude, double longitude) {
        return "http://where.yahooapis.com/v1/places.q('" + latitude + "," + longitude + "')?appid=" +
                YahooWeatherApiConfig.APP_ID + "&format=json";
    }

    /**
     * For example, "São Paulo!" becomes São%20Paulo%2A, where %2A is an encoded asterisk.
     */
    private static String buildPlaceSearchStartsWithUrl(final String startsWith) {
        // Keeps only word characters (accented letters too) and spaces, then appends a wildcard for
        // prefix search
        return "http://where.yahooapis.com/v1/places.q('" + startsWith.replaceAll("(?U)[^\\w ]+", "").replaceAll(" ", "%20") + "%2A');count="
                + MAX_SEARCH_RESULTS
                + "?appid="
                + YahooWeatherApiConfig.APP_ID + "&format=json";
    }

    /**
     * Looks up places whose names start with the given query and passes them to the listener.
     *
     * @param mQuery beginning of the place name
     */
    public static void findLocationsAutocomplete(final String mQuery, final FoundLocationListener mFoundLocationListener) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(buildPlaceSearchStartsWithUrl(mQuery))
                .build();
        Call call = client.newCall(request);
        try {
            // Blocks until the reply arrives, so this must not run on the UI thread.
            Response resp = call.execute();
            if (resp.isSuccessful()) {
                final String jsonResponse = resp.body().string();
                PlaceResult placeResult = convertJsonToPlaceResult(jsonResponse);
                if (placeResult != null) {
                    mFoundLocationListener.onSuccessResult(placeResult);
                }
            } else {
                // The body is closed unread; on this path, as on an IOException, the listener is
                // not called.
                resp.body().close();
            }
        } catch (IOException e) {
        }
    }

    public interface FoundLocationListener {
        void onSuccessResult(final PlaceResult placeResult);
    }

}
