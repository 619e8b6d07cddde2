package com.ixmelia.raldafen.torque.location;

/**
 * Yahoo Weather API Config
 */
/*package*/ class YahooWeatherApiConfig {
    /**
     * Application id appended to every place-search URL as the appid parameter.
     */
    public static final String APP_ID = "YOUR_YAHOO_APP_ID";
}
