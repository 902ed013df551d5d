/*
 * Stand-in for the weather server the phone asks (see README): answers
 * GET /data/2.5/weather?lat=..&lon=.. with {"weather":[{"id":..,"main":".."}]}, the conditions of
 * the place nearest to the coordinates out of the observations in observations.csv beside this
 * file, and with HTTP 400 when lat or lon is missing or not a number. It listens on 127.0.0.1;
 * the app keeps its own endpoint and reaches it through the JVM's proxy setting (http.proxyHost,
 * http.proxyPort), so absolute-form request lines are taken as well.
 * Alone: java weatherserver.WeatherServer [port] [observations file]
 */
package weatherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherServer implements HttpHandler {
    public static final Path OBSERVATIONS = Paths.get("stubs", "weatherserver", "observations.csv");

    private final List<String[]> _places = new ArrayList<>();
    private final HttpServer _server;

    private WeatherServer(int port, Path observations) throws IOException {
        for (String line : Files.readAllLines(observations, StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                _places.add(line.split(",", 4));
            }
        }
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        _server.createContext("/", this);
        _server.start();
    }

    public static WeatherServer start(int port, Path observations) throws IOException {
        return new WeatherServer(port, observations);
    }

    public int getPort() {
        return _server.getAddress().getPort();
    }

    public void stop() {
        _server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/data/2.5/weather")) {
            respond(exchange, 404, "{\"cod\":\"404\",\"message\":\"Not found\"}");
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getQuery();
        // Query parameters other than lat and lon, such as an API key, are ignored, so no request
        // is refused for lacking one.
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] keyValue = pair.split("=", 2);
            query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
        }
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(query.get("lat"));
            longitude = Double.parseDouble(query.get("lon"));
            // Any finite latitude and longitude pass, even outside -90..90 or -180..180, where the
            // real service answers such coordinates with an error.
            if (!Double.isFinite(latitude) || !Double.isFinite(longitude)) {
                throw new NumberFormatException();
            }
        } catch (NullPointerException | NumberFormatException e) {
            respond(exchange, 400, "{\"cod\":\"400\",\"message\":\"lat and lon must be numbers\"}");
            return;
        }
        // Real answers carry many more fields than this weather array.
        respond(exchange, 200, "{\"weather\":" + conditionsJson(nearest(latitude, longitude)[3]) + "}");
    }

    private String[] nearest(double latitude, double longitude) {
        String[] nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        for (String[] place : _places) {
            double dLatitude = Double.parseDouble(place[0]) - latitude;
            double dLongitude = (Double.parseDouble(place[1]) - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLatitude * dLatitude + dLongitude * dLongitude;
            if (distance < nearestDistance) {
                nearest = place;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private static String conditionsJson(String conditions) {
        StringBuilder json = new StringBuilder("[");
        for (String condition : conditions.split(";")) {
            String[] idMain = condition.split(":", 2);
            json.append(json.length() > 1 ? "," : "")
                    .append("{\"id\":").append(Integer.parseInt(idMain[0].trim()))
                    .append(",\"main\":\"").append(idMain[1].trim()).append("\"}");
        }
        return json.append("]").toString();
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? Paths.get(args[1]) : OBSERVATIONS);
        System.out.println("Weather server stand-in on 127.0.0.1:" + server.getPort());
    }
}
