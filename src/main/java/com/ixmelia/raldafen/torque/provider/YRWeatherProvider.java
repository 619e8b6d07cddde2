package com.ixmelia.raldafen.torque.provider;

import android.location.Location;
import android.util.Log;
import android.util.Xml;

import com.ixmelia.raldafen.torque.weather.model.YRCurrentWeather;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Locale;

/**
 * Fetches the YR location forecast and reads its first temperature (Celsius) and weather symbol.
 * Any failure yields null.
 */
public class YRWeatherProvider {
    private static final String TAG = "YRWeatherProvider";

    private final OkHttpClient client = new OkHttpClient();

    public YRCurrentWeather getCurrentWeather(Location location) {
        try {
            String url = String.format(Locale.ENGLISH,
                    "http://api.yr.no/weatherapi/locationforecast/1.9/?lat=%.4f;lon=%.4f",
                    location.getLatitude(), location.getLongitude());
            Log.d(TAG, "request URL for current weather: " + url);
            Response response = client.newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                return null;
            }
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(response.body().string()));
            String temperature = null;
            String symbol = null;
            String text = null;
            // The forecast's first entries describe the current hour.
            while (parser.next() != XmlPullParser.END_DOCUMENT && (temperature == null || symbol == null)) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if (temperature == null && "temperature".equals(parser.getName())) {
                    temperature = parser.getAttributeValue(null, "value");
                } else if (symbol == null && "symbol".equals(parser.getName())) {
                    symbol = parser.getAttributeValue(null, "number");
                    text = parser.getAttributeValue(null, "id");
                }
            }
            YRCurrentWeather currentWeather = new YRCurrentWeather();
            currentWeather.setTemp(Float.parseFloat(temperature));
            currentWeather.setSymbol(Integer.parseInt(symbol));
            currentWeather.setText(text);
            return currentWeather;
        } catch (Exception e) {
            Log.d(TAG, "Error during get weather data " + e);
            return null;
        }
    }
}
