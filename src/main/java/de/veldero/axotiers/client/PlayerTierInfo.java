/*
 * Holds one player's name, points and per-gamemode ranks, plus tester flags that the cache refresh
 * sets after construction. getBestRank chooses the rank to show. It returns the rank for the
 * display gamemode stored in AxotiersAPI when one exists, otherwise the rank with the highest
 * RANK_PRIORITY score. Static helpers map a gamemode to a fixed icon character and a tier prefix
 * to an int value.
 */
package de.veldero.axotiers.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Data model for a player's tiers, tester status and static helpers.
 */
@Environment(EnvType.CLIENT)
public class PlayerTierInfo {
    private final String username;
    private final int totalPoints;
    private final List<RankInfo> ranks;
    private boolean isVerifiedTester = false;

    private List<String> testerGamemodes = new ArrayList<>();

    public boolean isVerifiedTester() { return isVerifiedTester; }
    public void setVerifiedTester(boolean v) { this.isVerifiedTester = v; }

    public List<String> getTesterGamemodes() { return testerGamemodes; }
    public void setTesterGamemodes(List<String> list) { this.testerGamemodes = list; }

    /**
     * Scores rise from LT5 (1) to HT1 (60), and each HT tier outranks the LT tier of the same
     * number. Lookups are case-sensitive, so "ht1" scores 0.
     */
    public static final Map<String, Integer> RANK_PRIORITY = Map.of(
            "HT1", 60, "LT1", 45,
            "HT2", 30, "LT2", 20,
            "HT3", 10, "LT3", 6,
            "HT4", 4, "LT4", 3,
            "HT5", 2, "LT5", 1
    );

    public PlayerTierInfo(String username, int totalPoints, List<RankInfo> ranks) {
        this.username = username;
        this.totalPoints = totalPoints;
        this.ranks = ranks;
    }

    public String getUsername() { return username; }
    public int getTotalPoints() { return totalPoints; }
    public List<RankInfo> getRanks() { return ranks; }

    /**
     * Example: for ranks [sword LT3 (6), axe HT2 (30)], "best" gives axe HT2, "sword" gives sword
     * LT3, and "mace" finds no match and falls back to axe HT2. Ties keep the earlier entry
     * because the comparison is strict. Returns null only when there are no ranks.
     */
    public RankInfo getBestRank() {
        if (ranks == null || ranks.isEmpty()) return null;
        String displayMode = AxotiersAPI.INSTANCE.getDisplayGamemode();
        if (!displayMode.equals("best")) {
            for (RankInfo rank : ranks) {
                if (rank.getGamemode().equalsIgnoreCase(displayMode)) return rank;
            }
        }
        RankInfo best = ranks.get(0);
        int bestVal = getPriority(best.getRank());
        for (int i = 1; i < ranks.size(); i++) {
            RankInfo current = ranks.get(i);
            int currentVal = getPriority(current.getRank());
            if (currentVal > bestVal) {
                best = current;
                bestVal = currentVal;
            }
        }
        return best;
    }

    /**
     * Matching ignores case; vanilla and crystal share one icon, as do pot and diapot, and null or
     * unknown modes get the same default as null.
     */
    public static String getIconForMode(String mode) {
        if (mode == null) return "\uE000";
        return switch (mode.toLowerCase()) {
            case "sword" -> "\uE001";
            case "axe" -> "\uE002";
            case "smp" -> "\uE003";
            case "vanilla", "crystal" -> "\uE004";
            case "uhc" -> "\uE005";
            case "pot", "diapot" -> "\uE006";
            case "nethpot" -> "\uE007";
            case "mace" -> "\uE008";
            default -> "\uE000";
        };
    }

    /**
     * Only the prefix is checked, and it is case-sensitive: "HT3" takes the first branch, "ht3"
     * takes the default.
     */
    public static int getColorForTier(String tier) {
        if (tier == null) return 0xFFAAAAAA;
        if (tier.startsWith("HT")) return 0xFFFF5555;
        if (tier.startsWith("LT")) return 0xFF55FF55;
        return 0xFFAAAAAA;
    }

    /**
     * Any tier missing from RANK_PRIORITY scores 0, below every listed tier.
     */
    public static int getPriority(String tier) {
        return RANK_PRIORITY.getOrDefault(tier, 0);
    }

    @Environment(EnvType.CLIENT)
    public static class RankInfo {
        private final String gamemode;
        private final String rank;

        public RankInfo(String gamemode, String rank) {
            this.gamemode = gamemode;
            this.rank = rank;
        }
        public String getGamemode() { return gamemode; }
        public String getRank() { return rank; }
    }
}
