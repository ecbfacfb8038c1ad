/*
 * Shows one player's tier profile: a logo, the name with badges, a body image of the skin and a
 * stats card of region, overall standing and per-gamemode tiers. Player data comes from one GET of
 * the whole player list on a background executor, and the player's position in that array becomes
 * the overall rank. Results, textures and flags are handed to the client's main thread via execute
 * before fields change. Every frame reads whatever has arrived so far, so the screen moves from
 * "SEARCHING..." to "NOT FOUND" or the card on its own. The Update button repeats both fetches.
 */
package de.veldero.axotiers.client.gui;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.veldero.axotiers.client.AxotiersAPI;
import de.veldero.axotiers.client.PlayerTierInfo;
import de.veldero.axotiers.client.util.TiersRenderer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PlayerTierScreen extends class_437 {

    private final String targetUsername;
    /**
     * Both hosts can be overridden with system properties; SKIN_URL's %s is filled with the raw
     * username.
     */
    private static final String API_URL = System.getProperty("axotiers.api", "https://tierlist.example") + "/api/players";
    private static final String SKIN_URL = System.getProperty("axotiers.skins", "https://mc-heads.net") + "/body/%s/right";
    /**
     * Applied around the screen centre at the start of each draw and undone at its end.
     */
    private static final float GUI_SCALE = 1.15f;
    /**
     * Static, so shared by every instance: list requests run one at a time, while the cached pool
     * lets several skin downloads overlap.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final ExecutorService SKIN_EXECUTOR = Executors.newCachedThreadPool();
    private JsonObject apiData = null;
    /**
     * 1-based position in the API array, so the third element gives #3; -1 until a match is found.
     */
    private int overallRankPosition = -1;
    /**
     * Render shows "SEARCHING..." only while this is true and apiData is null, so during an Update
     * the previous card stays on screen.
     */
    private boolean isLoading = true;
    /**
     * Keyed by lowercased username and kept across instances, so reopening the screen for the same
     * player skips the download.
     */
    private static final Map<String, class_2960> SKIN_CACHE = new HashMap<>();
    private class_2960 skinTextureId = null;
    /**
     * Stops a second non-forced download from starting while one is in flight.
     */
    private boolean skinLoading = false;
    private class_2960 logoTextureId = null;
    private static final int WHITE = 0xFFFFFFFF;
    private static final int GRAY = 0xFFAAAAAA;
    private static final int RED = 0xFFFF5555;
    private static final int GOLD = 0xFFFFAD00;
    private static final int AQUA = 0xFF55FFFF;

    public PlayerTierScreen(String username) {
        super(class_2561.method_43470("Player Tiers"));
        this.targetUsername = username;
        // Fetching starts at construction, before the screen is ever drawn.
        fetchFromApi(username);
    }

    private void fetchFromApi(String username) {
        isLoading = true;
        EXECUTOR.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(API_URL).openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                // On any other status apiData keeps its previous value and only the loading flag
                // is cleared.
                if (conn.getResponseCode() == 200) {
                    try (InputStreamReader reader = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                        JsonArray players = JsonParser.parseReader(reader).getAsJsonArray();
                        JsonObject found = null;
                        int rank = -1;
                        // Linear, case-insensitive scan where the first match wins. An entry
                        // without "username" throws, which the outer catch turns into a finished,
                        // empty load.
                        for (int i = 0; i < players.size(); i++) {
                            JsonObject p = players.get(i).getAsJsonObject();
                            if (p.get("username").getAsString().equalsIgnoreCase(username)) {
                                found = p;
                                rank = i + 1;
                                break;
                            }
                        }
                        // Effectively final copies are needed so the main-thread lambda can
                        // capture them.
                        JsonObject finalFound = found;
                        int finalRank = rank;
                        // Fields are written on the main thread so render never sees apiData and
                        // rank from different fetches.
                        class_310.method_1551().execute(() -> {
                            this.apiData = finalFound;
                            this.overallRankPosition = finalRank;
                            this.isLoading = false;
                        });
                    }
                } else {
                    class_310.method_1551().execute(() -> this.isLoading = false);
                }
            } catch (Exception e) {
                e.printStackTrace();
                class_310.method_1551().execute(() -> this.isLoading = false);
            }
        });
    }

    /**
     * force skips both the cache lookup and the in-progress guard; the Update button uses it to
     * re-download.
     */
    private void loadSkin(String username, boolean force) {
        String lower = username.toLowerCase();
        // A cache hit sets the texture at once with no network call.
        if (!force && SKIN_CACHE.containsKey(lower)) {
            skinTextureId = SKIN_CACHE.get(lower);
        } else if (!skinLoading || force) {
            skinLoading = true;
            SKIN_EXECUTOR.submit(() -> {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(String.format(SKIN_URL, username)).openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0");
                    conn.connect();
                    if (conn.getResponseCode() == 200) {
                        byte[] bytes = conn.getInputStream().readAllBytes();
                        // Decoding and texture registration run on the main thread. The id
                        // replaces every character outside a-z, 0-9 and _ with an underscore, so
                        // "Steve-1" becomes "skin_steve_1".
                        class_310.method_1551().execute(() -> {
                            try {
                                class_1011 img = class_1011.method_4309(new ByteArrayInputStream(bytes));
                                class_1043 tex = TiersRenderer.createTexture(img);
                                class_2960 id = class_2960.method_60655("axotiers", "skin_" + lower.replaceAll("[^a-z0-9_]", "_"));
                                class_310.method_1551().method_1531().method_4616(id, tex);
                                SKIN_CACHE.put(lower, id);
                                skinTextureId = id;
                            } catch (Exception ignored) {
                            } finally {
                                // Cleared whether or not decoding worked; a failed decode leaves
                                // skinTextureId unchanged, so render shows no skin and no
                                // "Loading...".
                                skinLoading = false;
                            }
                        });
                    } else {
                        skinLoading = false;
                    }
                } catch (Exception e) {
                    skinLoading = false;
                }
            });
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Loaded once per instance; if this runs again before the texture arrives, another loader
        // thread is started.
        if (logoTextureId == null) {
            new Thread(() -> {
                try (InputStream is = getClass().getResourceAsStream("/assets/axotiers/textures/gui/logo.png")) {
                    // A missing resource gives a null stream, and the logo is then simply not
                    // drawn.
                    if (is != null) {
                        class_1011 img = class_1011.method_4309(is);
                        // Fixed id shared by all instances, so each load registers under the same
                        // name.
                        class_2960 id = class_2960.method_60655("axotiers", "logo_dynamic");

                        class_310.method_1551().execute(() -> {
                            class_1043 tex = TiersRenderer.createTexture(img);
                            class_310.method_1551().method_1531().method_4616(id, tex);
                            logoTextureId = id;
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }, "AxotiersLogoLoader").start();
        }

        // Bottom-left button, 5 px in and 25 px above the bottom edge, 60x20; refetches player
        // data and forces a fresh skin.
        this.method_37063(class_4185.method_46430(class_2561.method_43470("Update"), btn -> {
            fetchFromApi(targetUsername);
            loadSkin(targetUsername, true);
        }).method_46434(5, this.field_22790 - 25, 60, 20).method_46431());
        // Runs after the button is added; with a cached skin, the texture is set before the first
        // draw.
        loadSkin(targetUsername, false);
    }

    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        super.method_25394(ctx, mouseX, mouseY, delta);
        // true applies the scale about the centre; the matching false call at the end restores it,
        // so everything between is drawn scaled.
        TiersRenderer.applyScale(ctx, GUI_SCALE, GUI_SCALE, this.field_22789 / 2f, this.field_22790 / 2f, true);
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;
        List<ApiRank> ranks = getSortedRanks();
        // Height estimate of 260 fixed plus 14 per rank plus 12. With 3 ranks, totalH is 314 and y
        // starts at cy - 157 + 20 = cy - 137, roughly centring the block.
        int totalH = 260 + (ranks.size() * 14) + 12;
        int y = cy - (totalH / 2) + 20;
        int logoW = 176;
        int logoH = 25;
        if (logoTextureId != null) {
            TiersRenderer.drawTexture(ctx, logoTextureId, cx - (logoW / 2), y, 0, 0, logoW, logoH, logoW, logoH);
        }
        y += logoH + 6;
        class_2561 nameText = class_2561.method_43470(targetUsername).method_27695(class_124.field_1067, class_124.field_1068);
        int nameWidth = this.field_22793.method_27525(nameText);
        int nameX = cx - (nameWidth / 2);
        ctx.method_27535(this.field_22793, nameText, nameX, y, WHITE);
        // Separate per-player info; when null, no badges are drawn.
        PlayerTierInfo extraInfo = AxotiersAPI.INSTANCE.getPlayerInfo(targetUsername);
        if (extraInfo != null) {
            // Badges start 6 px right of the name, and each one moves the next 10 px further.
            int badgeX = nameX + nameWidth + 6;
            if (extraInfo.isVerifiedTester()) {
                ctx.method_27535(this.field_22793, class_2561.method_43470("✔").method_27692(class_124.field_1075), badgeX, y, WHITE);
                badgeX += 10;
            }
            if (extraInfo.getTesterGamemodes() != null && !extraInfo.getTesterGamemodes().isEmpty()) {
                for (String mode : extraInfo.getTesterGamemodes()) {
                    String iconChar = PlayerTierInfo.getIconForMode(mode);
                    // The icon character is drawn in the axotiers:tiers_font font.
                    class_2561 iconText = class_2561.method_43470(iconChar).method_27694(style -> style.method_27704(new class_11719.class_11721(class_2960.method_60655("axotiers", "tiers_font"))));
                    ctx.method_27535(this.field_22793, iconText, badgeX, y, WHITE);
                    badgeX += 10;
                }
            }
        }
        y += 12;
        // The skin is drawn 50x120 and centred; while it loads, "Loading..." sits at its
        // mid-height, and after a failure nothing is shown.
        if (skinTextureId != null) {
            TiersRenderer.drawTexture(ctx, skinTextureId, cx - 25, y, 0, 0, 50, 120, 50, 120);
        } else if (skinLoading) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("Loading...").method_27692(class_124.field_1054), cx, y + 60, GRAY);
        }
        // 135 px reserved for the skin area.
        y += 135;
        // Order matters: the card is drawn only once apiData is present, whatever isLoading says.
        if (isLoading && apiData == null) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("SEARCHING...").method_27692(class_124.field_1061), cx, y, WHITE);
        } else if (apiData == null) {
            ctx.method_27534(this.field_22793, class_2561.method_43470("NOT FOUND").method_27692(class_124.field_1079), cx, y, RED);
        } else {
            renderStats(ctx, cx, y, ranks);
        }

        TiersRenderer.applyScale(ctx, GUI_SCALE, GUI_SCALE, this.field_22789 / 2f, this.field_22790 / 2f, false);
    }

    private void renderStats(class_332 ctx, int cx, int y, List<ApiRank> ranks) {
        int cardX = cx - 70;

        // The panel grows by 14 px per rank, matching the row step below.
        ctx.method_25294(cx - 85, y - 5, cx + 85, y + 35 + (ranks.size() * 14), 0x44000000);

        // Falls back to "EU" when region is missing or JSON null.
        String region = (apiData.has("region") && !apiData.get("region").isJsonNull()) ? apiData.get("region").getAsString().toUpperCase() : "EU";
        ctx.method_27535(this.field_22793, class_2561.method_43470("\u2690 ").method_27692(class_124.field_1060)
                .method_10852(class_2561.method_43470("Region").method_27692(class_124.field_1080)), cardX, y, WHITE);
        // Right-aligned to cx + 70 by subtracting the text width; the card spans cardX to cardX +
        // 140.
        ctx.method_27535(this.field_22793, class_2561.method_43470(region).method_27692(class_124.field_1075), cx + 70 - this.field_22793.method_1727(region), y, WHITE);

        y += 12;

        int points = (apiData.has("total_points") && !apiData.get("total_points").isJsonNull()) ? apiData.get("total_points").getAsInt() : 0;
        // For example "#3 (120 pts)"; reads "#-1" if no match set a rank.
        String overall = "#" + overallRankPosition + " (" + points + " pts)";

        ctx.method_27535(this.field_22793, class_2561.method_43470("🏆 Overall").method_27692(class_124.field_1080), cardX, y, WHITE);
        ctx.method_27535(this.field_22793, class_2561.method_43470(overall).method_27692(class_124.field_1065), cx + 70 - this.field_22793.method_1727(overall), y, WHITE);

        y += 14;

        ctx.method_25294(cardX, y, cardX + 140, y + 1, 0x44FFFFFF);

        y += 6;

        for (ApiRank rank : ranks) {
            String modeLower = rank.mode().toLowerCase();
            // Icon name keeps only lowercase a-z, 0-9, _, . and - after trimming, so "Sword!"
            // gives "sword"; an empty result becomes "unknown".
            String texName = modeLower.trim().replaceAll("[^a-z0-9_.-]", "");

            if (texName.isEmpty()) texName = "unknown";

            // Alias checks use the untrimmed lowercase mode, so " crystal" keeps its own icon
            // name.
            if (modeLower.equals("crystal")) {
                texName = "vanilla";
            }
            if (modeLower.equals("diapot")) {
                texName = "pot";
            }

            String displayMode = rank.mode();
            // Modes of three characters or fewer are upper-cased ("uhc" gives "UHC"); longer ones
            // are capitalised ("SWORD" gives "Sword").
            if (displayMode.length() <= 3) {
                displayMode = displayMode.toUpperCase();
            } else {
                displayMode = displayMode.substring(0, 1).toUpperCase() + displayMode.substring(1).toLowerCase();
            }

            class_2960 tex = class_2960.method_60655("axotiers", "textures/font/" + texName + ".png");
            // Only the tier text takes the tier colour; the mode label uses a fixed formatting
            // colour.
            int color = PlayerTierInfo.getColorForTier(rank.tier());
            String tierUpper = rank.tier().toUpperCase();

            TiersRenderer.drawTexture(ctx, tex, cardX, y, 0, 0, 8, 8, 8, 8);

            ctx.method_27535(this.field_22793, class_2561.method_43470(displayMode).method_27692(class_124.field_1080), cardX + 12, y, WHITE);
            ctx.method_27535(this.field_22793, class_2561.method_43470(tierUpper), cx + 70 - this.field_22793.method_1727(tierUpper), y, color);

            y += 14;
        }
    }

    /**
     * Returns an empty list until data arrives, which also makes the layout height collapse to the
     * fixed part.
     */
    private List<ApiRank> getSortedRanks() {
        if (apiData == null) return Collections.emptyList();
        List<ApiRank> list = new ArrayList<>();
        if (apiData.has("ranks") && apiData.get("ranks").isJsonArray()) {
            for (JsonElement el : apiData.getAsJsonArray("ranks")) {
                JsonObject r = el.getAsJsonObject();
                // Missing fields default to "unknown" and "HT5"; any non-object element throws
                // during render.
                String mode = r.has("gamemode") ? r.get("gamemode").getAsString() : "unknown";
                String tier = r.has("rank") ? r.get("rank").getAsString() : "HT5";
                list.add(new ApiRank(mode, tier));
            }
        }
        // Comparing b before a sorts by descending priority, so the highest-priority tier is
        // listed first.
        list.sort((a, b) -> Integer.compare(PlayerTierInfo.getPriority(b.tier), PlayerTierInfo.getPriority(a.tier)));
        return list;
    }

    @Override
    public boolean method_25421() { return false; }

    /**
     * One row of the card: the raw gamemode and tier strings from a single "ranks" entry.
     */
    @Environment(EnvType.CLIENT)
    private record ApiRank(String mode, String tier) {}
}
