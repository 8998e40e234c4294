/*
 * Stand-in for the two servers that CarClub talks to and that can't be had here, serving both on
 * one port from the data files beside it:
 * - the registration lookup server: POST /get_details and /get_owners with {"reg_no": "KL-.."}
 *   answer lookup/<reg_no>.details.json and lookup/<reg_no>.owners.json, or [] for an unknown number;
 * - the used-car listing site: /browse-cars/page/N/ lists the cars of cars.tsv on page N, each link
 *   leads to that car's detail page, and car.png is the picture that every detail page names.
 * Start it from the project's root: java stubs/StandIn.java [port, 8888 by default]
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandIn {
    static final Path DIR = Path.of("stubs");
    static final Pattern REG_NO = Pattern.compile("\"reg_no\"\\s*:\\s*\"([A-Za-z0-9-]*)\"");
    static final String[] LABELS = {"Kilometres", "Year", "Transmission", "Exterior", "Interior"};

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8888;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/get_details", exchange -> lookup(exchange, "details"));
        server.createContext("/get_owners", exchange -> lookup(exchange, "owners"));
        server.createContext("/", StandIn::listingSite);
        server.start();
        System.out.println("StandIn serving on port " + port);
    }

    static void lookup(HttpExchange exchange, String kind) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher regNo = REG_NO.matcher(body);
        Path file = DIR.resolve("lookup/" + (regNo.find() ? regNo.group(1) : "") + "." + kind + ".json");
        byte[] answer = Files.exists(file) ? Files.readAllBytes(file) : "[]".getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json", answer);
    }

    static void listingSite(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        if (path.equals("/car.png")) {
            send(exchange, 200, "image/png", Files.readAllBytes(DIR.resolve("car.png")));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        boolean found = false;
        for (String line : Files.readAllLines(DIR.resolve("cars.tsv"))) {
            if (line.startsWith("#")) continue;
            // page, link, model, then the five detail cells in LABELS' order
            String[] car = line.split("\t");
            String link = car[1].startsWith("/") ? host + car[1] : car[1];
            if (path.equals("/browse-cars/page/" + car[0] + "/")) {
                found = true;
                html.append("<h2 class=\"title\"><a href=\"").append(link).append("\">")
                        .append(car[2]).append("</a></h2>\n");
            } else if (path.equals(car[1])) {
                found = true;
                html.append("<h1 class=\"entry-title\">").append(car[2]).append("</h1>\n")
                        .append("<img class=\"wp-post-image\" src=\"").append(host).append("/car.png\">\n")
                        .append("<div class=\"single-car-data\"><table>\n");
                for (int i = 0; i < LABELS.length; i++) {
                    html.append("<tr><td>").append(LABELS[i]).append("</td><td class=\"t-value\">")
                            .append(car[3 + i]).append("</td></tr>\n");
                }
                html.append("</table></div>\n");
            }
        }
        html.append("</body></html>\n");
        send(exchange, found ? 200 : 404, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
