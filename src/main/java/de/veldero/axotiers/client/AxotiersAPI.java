/*
 * Keeps a client-wide cache of player tier data fetched as JSON over HTTP, together with the
 * user's chosen display gamemode, which is saved to a text file. Creating the single instance
 * reads the saved gamemode, fetches once on the calling thread, then schedules a refresh every
 * five minutes on one background thread. Each refresh parses the whole response into a fresh map
 * before replacing the cache contents, so a failed request or parse leaves the previous data in
 * place. Callers read entries through getPlayerInfo and getCacheKeys while refreshes run
 * concurrently.
 */
package de.veldero.axotiers.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class AxotiersAPI {
    /**
     * Built when the class is first used, so that first use waits for the initial fetch, which can
     * take up to the 5 s connect timeout plus the 5 s read timeout.
     */
    public static final AxotiersAPI INSTANCE = new AxotiersAPI();

    /**
     * Setting the system property axotiers.api replaces the base address; the data path is always
     * appended to it.
     */
    private final String API_URL = System.getProperty("axotiers.api", "https://tierlist.example") + "/api/mod/data";
    /**
     * Concurrent map because the scheduler thread rewrites it while other threads read it.
     */
    private final Map<String, PlayerTierInfo> playerCache = new ConcurrentHashMap<>();
    /**
     * A single thread means two refreshes never run at the same time.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * "best" makes getBestRank pick the highest-priority rank; any other value is compared as a
     * gamemode name.
     */
    private String displayGamemode = "best";

    private AxotiersAPI() {
        loadConfig();
        updateCache();
        // The first scheduled run comes one minute after construction, since the constructor has
        // already fetched once.
        scheduler.scheduleAtFixedRate(this::updateCache, 1, 5, TimeUnit.MINUTES);
    }

    /**
     * A missing file keeps "best" and read errors are ignored; trimming drops a trailing newline
     * left by an editor.
     */
    private void loadConfig() {
        try {
            File f = new File("config/axotiers_tier.txt");
            if (f.exists()) {
                displayGamemode = Files.readString(f.toPath()).trim();
            }
        } catch (Exception ignored) {}
    }

    /**
     * The in-memory value changes even when writing the file fails, so the choice lasts for this
     * session but not beyond it.
     */
    public void setDisplayGamemode(String mode) {
        this.displayGamemode = mode;
        try {
            File dir = new File("config");
            if (!dir.exists()) dir.mkdirs();
            try (FileWriter w = new FileWriter("config/axotiers_tier.txt")) {
                w.write(mode);
            }
        } catch (Exception ignored) {}
    }

    public String getDisplayGamemode() {
        return displayGamemode;
    }

    /**
     * Tries the lowercased name as a key first, e.g. "Steve" becomes "steve"; if the JSON keys are
     * not lowercase, it falls back to a case-insensitive scan of stored usernames, and returns
     * null when nothing matches.
     */
    public PlayerTierInfo getPlayerInfo(String username) {
        if (username == null) return null;
        String lower = username.toLowerCase();
        PlayerTierInfo direct = playerCache.get(lower);
        if (direct != null) return direct;

        for (PlayerTierInfo info : playerCache.values()) {
            if (info.getUsername() != null && info.getUsername().equalsIgnoreCase(username)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns a copy, so callers can iterate over it while a refresh clears and refills the map.
     */
    public Set<String> getCacheKeys() {
        return new HashSet<>(playerCache.keySet());
    }

    public void updateCache() {
        try {
            URL url = new URL(API_URL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.connect();

            // Any status other than 200 leaves the cache as it was.
            if (conn.getResponseCode() == 200) {
                try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                    // A top-level value that is not an object throws here; the catch logs it and
                    // the cache is left unchanged.
                    JsonObject data = JsonParser.parseReader(reader).getAsJsonObject();
                    Map<String, PlayerTierInfo> newCache = new HashMap<>();

                    for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                        // The key is stored exactly as sent; it is not lowercased here.
                        String lowerName = entry.getKey();
                        JsonObject playerObj = entry.getValue().getAsJsonObject();

                        // Missing fields fall back to defaults: the key becomes the username,
                        // points become 0, the player is not a tester and has no tester modes.
                        String username = playerObj.has("username") ? playerObj.get("username").getAsString() : lowerName;
                        int totalPoints = playerObj.has("totalPoints") ? playerObj.get("totalPoints").getAsInt() : 0;
                        
                        boolean isVerified = playerObj.has("isVerifiedTester") && playerObj.get("isVerifiedTester").getAsBoolean();
                        List<String> testerModes = new ArrayList<>();
                        if (playerObj.has("testerGamemodes")) {
                            JsonArray arr = playerObj.getAsJsonArray("testerGamemodes");
                            for (JsonElement el : arr) {
                                testerModes.add(el.getAsString());
                            }
                        }

                        List<PlayerTierInfo.RankInfo> ranks = new ArrayList<>();
                        if (playerObj.has("ranks")) {
                            JsonArray ranksArr = playerObj.getAsJsonArray("ranks");
                            for (JsonElement el : ranksArr) {
                                JsonObject rObj = el.getAsJsonObject();
                                // A rank without a tier gets "Unknown", which has no RANK_PRIORITY
                                // entry and therefore scores 0 in getBestRank.
                                String mode = rObj.has("gamemode") ? rObj.get("gamemode").getAsString() : "unknown";
                                String tier = rObj.has("tier") ? rObj.get("tier").getAsString() : "Unknown";
                                ranks.add(new PlayerTierInfo.RankInfo(mode, tier));
                            }
                        }

                        PlayerTierInfo info = new PlayerTierInfo(username, totalPoints, ranks);
                        info.setVerifiedTester(isVerified);
                        info.setTesterGamemodes(testerModes);
                        newCache.put(lowerName, info);
                    }
                    // Swapped in only after every entry has parsed.
                    playerCache.clear();
                    playerCache.putAll(newCache);
                }
            }
        } catch (Exception e) {
            System.err.println("[AxoTiers] Failed to fetch API data: " + e.getMessage());
        }
    }
}
