// Stand-in for the app's profile server (not available here): answers GET /profile/<location> on loopback.
package profileserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProfileServer {
    static final List<String> LOCATIONS = Arrays.asList("AUS", "CAN", "FRA", "GER", "IND", "JAP", "SIN", "KOR", "UK", "USA");

    /** Starts the server on 127.0.0.1 at the given port (0 picks a free one). */
    public static HttpServer start(int port) throws IOException {
        String template;
        try (InputStream in = ProfileServer.class.getResourceAsStream("/profile-template.ovpn")) {
            template = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/profile/", exchange -> {
            String code = exchange.getRequestURI().getPath().substring("/profile/".length()).toUpperCase();
            if (code.equals("DEF"))
                code = "IND";
            byte[] body;
            if (LOCATIONS.contains(code)) {
                Map<String, Object> profile = new LinkedHashMap<>();
                profile.put("settings", template.replace("{{LOCATION}}", code)
                        .replace("{{HOST}}", code.toLowerCase() + ".vpn-server.example"));
                profile.put("username", "user-" + code.toLowerCase());
                profile.put("password", "pass-" + code.toLowerCase());
                profile.put("type", false);
                profile.put("location", code);
                profile.put("appList", Collections.singletonList(Collections.singletonMap("text", "com.android.chrome")));
                body = new Gson().toJson(profile).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
            } else {
                body = ("unknown location " + code).getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port);
        System.out.println("Profile server stand-in on http://127.0.0.1:" + port + "/profile/<location>");
    }
}
