/*
 * Stand-in for the outside web servers the programs call, none of which can be reached here:
 * OpenWeatherMap (current weather), YR (location forecast), Yahoo weather (YQL) and place search,
 * and the watch face catalogue (https, json.php) with its images. One small server on loopback
 * answers as each, from stubs/web-data.json: a weather request gets the place nearest to the asked
 * coordinates in that service's own format, a place search the places whose names start with the
 * query, anything else 404. start() makes it the JVM's HTTP and HTTPS proxy, so no code changes a
 * host name; https arrives as CONNECT and is answered with the certificate the build makes
 * (target/web-standin.p12), which start() makes the JVM trust.
 */
package standin;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class WebStandIn {

    private static final String KEY_STORE = "target/web-standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static WebStandIn instance;

    public static final class Place {
        public String name, country, woeid, timezone, text, owmIcon;
        public double latitude, longitude, tempC;
        public int yrSymbol, yahooCode;
    }

    static final class Face {
        String name, color, gpUrl;
    }

    static final class Data {
        List<Place> places;
        List<Face> faces;
    }

    private final Data data;
    private final SSLContext sslContext;
    private final ServerSocket serverSocket;
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean down;

    private WebStandIn() throws Exception {
        try (FileReader reader = new FileReader("stubs/web-data.json")) {
            data = new Gson().fromJson(reader, Data.class);
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "web-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** Starts the server once per JVM and points the JVM's proxy and trust settings at it. */
    public static synchronized WebStandIn start() throws Exception {
        if (instance == null) {
            instance = new WebStandIn();
        }
        String port = String.valueOf(instance.serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", KEY_STORE);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", "standin");
        instance.down = false;
        return instance;
    }

    /** While down, every request gets 404, as a failing server's would. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The requests answered so far, as "host path?query". */
    public List<String> getRequests() {
        return new ArrayList<>(requests);
    }

    public List<Place> getPlaces() {
        return data.places;
    }

    private void accept() {
        while (true) {
            try {
                final Socket socket = serverSocket.accept();
                Thread worker = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                }, "web-stand-in-connection");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            String requestLine = readHead(socket.getInputStream());
            String[] parts = requestLine.split(" ");
            if ("CONNECT".equals(parts[0])) {
                String host = parts[1].substring(0, parts[1].indexOf(':'));
                OutputStream out = socket.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, 443, true);
                tls.setUseClientMode(false);
                String tunnelled = readHead(tls.getInputStream()).split(" ")[1];
                answer(tls, URI.create("https://" + host + tunnelled));
                tls.close();
            } else {
                answer(socket, URI.create(parts[1]));
            }
        } catch (Exception e) {
            // The client went away; nothing to answer.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Reads a request's head, byte by byte so nothing after it is taken, and returns its first line. */
    private static String readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) {
            head.append((char) c);
        }
        return head.toString().split("\r\n", 2)[0];
    }

    private void answer(Socket socket, URI uri) throws IOException {
        String host = uri.getHost();
        String path = URLDecoder.decode(uri.getRawPath(), "UTF-8");
        Map<String, String> query = query(uri.getRawQuery());
        requests.add(host + " " + path + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        String type = "application/json";
        byte[] body = null;
        if (down) {
            body = null;
        } else if ("api.openweathermap.org".equals(host) && "/data/2.5/weather".equals(path)) {
            // The real endpoint answers in Kelvin unless the request sets units, but here tempC
            // goes out as temp whatever the query asks, and no units key is read.
            body = utf8(openWeatherMap(nearest(query.get("lat"), query.get("lon"))));
        } else if ("api.yr.no".equals(host) && path.startsWith("/weatherapi/locationforecast/")) {
            Matcher m = Pattern.compile("lat=([-\\d.]+);lon=([-\\d.]+)").matcher(uri.getRawQuery());
            if (m.find()) {
                type = "application/xml";
                body = utf8(yr(nearest(m.group(1), m.group(2))));
            }
        } else if ("query.yahooapis.com".equals(host) && "/v1/public/yql".equals(path)) {
            Matcher m = Pattern.compile("text=\"\\(([-\\d.]+),([-\\d.]+)\\)\"").matcher(query.get("q"));
            if (m.find()) {
                body = utf8(yahooWeather(nearest(m.group(1), m.group(2))));
            }
        } else if ("where.yahooapis.com".equals(host) && path.startsWith("/v1/places.q(")) {
            Matcher m = Pattern.compile("places\\.q\\('([^']*)\\*'\\)(;count=(\\d+))?").matcher(path);
            if (m.find()) {
                body = utf8(places(m.group(1), m.group(3) == null ? 10 : Integer.parseInt(m.group(3))));
            }
        } else if ("www.faces-catalog.example".equals(host) && "/json.php".equals(path)) {
            body = utf8(catalogue());
        } else if ("www.faces-catalog.example".equals(host) && path.matches("/images/\\d+\\.png")) {
            int index = Integer.parseInt(path.replaceAll("\\D", ""));
            if (index < data.faces.size()) {
                type = "image/png";
                body = png(data.faces.get(index).color);
            }
        }
        OutputStream out = socket.getOutputStream();
        String status = body == null ? "404 Not Found" : "200 OK";
        if (body == null) {
            type = "text/plain";
            body = utf8("Not found");
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static Map<String, String> query(String rawQuery) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private Place nearest(String latitude, String longitude) {
        double lat = Double.parseDouble(latitude);
        double lon = Double.parseDouble(longitude);
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : data.places) {
            double d = Math.pow(place.latitude - lat, 2) + Math.pow(place.longitude - lon, 2);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    private static boolean isDay(Place place) {
        int hour = ZonedDateTime.now(ZoneId.of(place.timezone)).getHour();
        return hour > 6 && hour < 22;
    }

    private static String openWeatherMap(Place place) {
        // Day here means hours 7 to 21 of the place's local time, while the real service picks d
        // or n from the sun's rise and set.
        String icon = place.owmIcon + (isDay(place) ? "d" : "n");
        // Some values the real answer varies are fixed here: weather id 800 whatever the text,
        // pressure 1012 and humidity 70, and temp_min and temp_max both equal temp.
        return String.format(Locale.ENGLISH, "{\"coord\":{\"lon\":%s,\"lat\":%s},"
                        + "\"weather\":[{\"id\":800,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}],"
                        + "\"main\":{\"temp\":%s,\"temp_min\":%s,\"temp_max\":%s,\"pressure\":1012,\"humidity\":70},"
                        + "\"name\":\"%s\",\"cod\":200}",
                place.longitude, place.latitude, place.text, place.text.toLowerCase(Locale.ENGLISH), icon,
                place.tempC, place.tempC, place.tempC, place.name);
    }

    private static String yr(Place place) {
        // The answer holds a single forecast instant, with from and to both the current UTC
        // second, carrying the temperature and the symbol, while the real forecast lists many
        // periods ahead.
        return String.format(Locale.ENGLISH, "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
                        + "<weatherdata><product class=\"pointData\">"
                        + "<time datatype=\"forecast\" from=\"%2$s\" to=\"%2$s\"><location latitude=\"%3$s\" longitude=\"%4$s\">"
                        + "<temperature id=\"TTT\" unit=\"celsius\" value=\"%1$s\"/></location></time>"
                        + "<time datatype=\"forecast\" from=\"%2$s\" to=\"%2$s\"><location latitude=\"%3$s\" longitude=\"%4$s\">"
                        + "<symbol id=\"%5$s\" number=\"%6$d\"/></location></time>"
                        + "</product></weatherdata>",
                place.tempC, ZonedDateTime.now(ZoneId.of("UTC")).withNano(0), place.latitude, place.longitude,
                place.text, place.yrSymbol);
    }

    private static String yahooWeather(Place place) {
        // The channel carries only the current condition, while the real YQL weather answer also
        // carries location, units, forecast and more.
        return String.format(Locale.ENGLISH, "{\"query\":{\"count\":1,\"results\":{\"channel\":{\"item\":"
                        + "{\"condition\":{\"code\":\"%d\",\"temp\":\"%s\",\"text\":\"%s\"}}}}}}",
                place.yahooCode, place.tempC, place.text);
    }

    private String places(String prefix, int count) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Place place : data.places) {
            if (found.size() < count && place.name.toLowerCase(Locale.ENGLISH).startsWith(prefix.toLowerCase(Locale.ENGLISH))) {
                Map<String, Object> centroid = new LinkedHashMap<>();
                centroid.put("latitude", place.latitude);
                centroid.put("longitude", place.longitude);
                Map<String, Object> entry = new LinkedHashMap<>();
                entry.put("woeid", place.woeid);
                entry.put("name", place.name);
                entry.put("country", place.country);
                entry.put("timezone", place.timezone);
                entry.put("centroid", centroid);
                found.add(entry);
            }
        }
        Map<String, Object> places = new LinkedHashMap<>();
        places.put("place", found);
        places.put("start", 0);
        places.put("count", found.size());
        places.put("total", found.size());
        return new Gson().toJson(Collections.singletonMap("places", places));
    }

    private String catalogue() {
        List<Map<String, String>> watches = new ArrayList<>();
        for (int i = 0; i < data.faces.size(); i++) {
            Map<String, String> watch = new LinkedHashMap<>();
            watch.put("name", data.faces.get(i).name);
            watch.put("imageUrl", "http://www.faces-catalog.example/images/" + i + ".png");
            watch.put("gpUrl", data.faces.get(i).gpUrl);
            watches.add(watch);
        }
        return new Gson().toJson(watches);
    }

    /** A face's image: a disc of its colour. */
    private static byte[] png(String color) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.decode(color).getRGB();
        for (int y = 0; y < 96; y++) {
            for (int x = 0; x < 96; x++) {
                if ((x - 47.5) * (x - 47.5) + (y - 47.5) * (y - 47.5) <= 44 * 44) {
                    image.setRGB(x, y, rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] utf8(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
