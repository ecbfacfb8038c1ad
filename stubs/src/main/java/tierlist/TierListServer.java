// Stand-in for the tier-list web service and the skin-image service that Axotiers reads: serves the
// players in a JSON file, read anew on each request, in the two shapes the mod asks for.
// Start: TierListServer <port> <players file>.
package tierlist;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class TierListServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Tier list serving " + args[1] + " on http://127.0.0.1:" + server.getAddress().getPort());
    }

    public static HttpServer start(int port, Path playersFile) throws IOException {
        // Listens only on the loopback address, so only this machine can reach it.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                answer(exchange, playersFile);
            }
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Path playersFile) throws IOException {
        String path = exchange.getRequestURI().getPath();
        List<JsonObject> players = new ArrayList<>();
        for (JsonElement player : JsonParser.parseString(Files.readString(playersFile)).getAsJsonArray()) players.add(player.getAsJsonObject());
        players.sort(Comparator.comparingInt((JsonObject p) -> p.get("points").getAsInt()).reversed());
        byte[] body;
        if (path.equals("/api/mod/data")) {
            JsonObject data = new JsonObject();
            for (JsonObject player : players) {
                JsonObject out = new JsonObject();
                out.addProperty("username", player.get("username").getAsString());
                out.addProperty("totalPoints", player.get("points").getAsInt());
                out.addProperty("isVerifiedTester", player.has("verifiedTester") && player.get("verifiedTester").getAsBoolean());
                out.add("testerGamemodes", player.has("testerGamemodes") ? player.get("testerGamemodes") : new JsonArray());
                out.add("ranks", ranks(player, "tier"));
                data.add(player.get("username").getAsString().toLowerCase(), out);
            }
            body = data.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/api/players")) {
            JsonArray list = new JsonArray();
            for (JsonObject player : players) {
                JsonObject out = new JsonObject();
                out.addProperty("username", player.get("username").getAsString());
                out.add("region", player.has("region") ? player.get("region") : JsonNull.INSTANCE);
                out.addProperty("total_points", player.get("points").getAsInt());
                out.add("ranks", ranks(player, "rank"));
                list.add(out);
            }
            body = list.toString().getBytes(StandardCharsets.UTF_8);
        } else if (path.matches("/body/[^/]+/right")) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Every name gets the same blank, transparent 50 by 120 image instead of a rendered
            // skin.
            ImageIO.write(new BufferedImage(50, 120, BufferedImage.TYPE_INT_ARGB), "png", png);
            body = png.toByteArray();
        } else {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // The player's tiers as a list of {gamemode, <tierKey>}
    private static JsonArray ranks(JsonObject player, String tierKey) {
        JsonArray ranks = new JsonArray();
        for (Map.Entry<String, JsonElement> tier : player.getAsJsonObject("tiers").entrySet()) {
            JsonObject rank = new JsonObject();
            rank.addProperty("gamemode", tier.getKey());
            rank.add(tierKey, tier.getValue());
            ranks.add(rank);
        }
        return ranks;
    }
}
