/*
 * Builds the decorated player name that the name mixins show, using the tier data AxotiersAPI
 * returns for one player name. getFullName looks up that data on every call. It adds a gamemode
 * icon and the upper-cased best rank, keeps the caller's text, then adds a tester check mark and
 * one icon per tester gamemode. getIconForGamemode supplies the icons, which are styled with the
 * axotiers tiers_font resource.
 */
package de.veldero.axotiers.client.tiers;

import de.veldero.axotiers.client.AxotiersAPI;
import de.veldero.axotiers.client.PlayerTierInfo;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11719;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5250;

@Environment(EnvType.CLIENT)
public class PlayerProfile {

    public final String name;
    /**
     * Starts as READY, and nothing in this class changes it.
     */
    public Status status = Status.READY;

    public PlayerProfile(String name) {
        this.name = name;
    }

    public class_2561 getFullName(class_2561 original) {
        PlayerTierInfo info = AxotiersAPI.INSTANCE.getPlayerInfo(this.name);
        if (info == null) return original;

        PlayerTierInfo.RankInfo bestRankInfo = info.getBestRank();

        class_5250 result = class_2561.method_43473();

        // If the best rank is null, or its rank is "Unknown" in any case, the whole icon and rank
        // prefix is skipped. Only the name and the tester parts remain.
        if (bestRankInfo != null && !bestRankInfo.getRank().equalsIgnoreCase("Unknown")) {
            String rank = bestRankInfo.getRank().toUpperCase();
            String gamemode = bestRankInfo.getGamemode();

            String iconChar = getIconForGamemode(gamemode);
            class_2561 iconText = class_2561.method_43470(iconChar)
                    .method_27694(style -> style.method_27704(new class_11719.class_11721(class_2960.method_60655("axotiers", "tiers_font"))));

            result.method_10852(iconText)
                    .method_10852(class_2561.method_43470(" " + rank + " | ").method_27692(class_124.field_1068));
        }

        result.method_10852(original.method_27661().method_27692(class_124.field_1080));

        if (info.isVerifiedTester()) {
            result.method_10852(class_2561.method_43470(" ✔").method_27692(class_124.field_1075));
        }

        if (info.getTesterGamemodes() != null && !info.getTesterGamemodes().isEmpty()) {
            for (String mode : info.getTesterGamemodes()) {
                String badgeChar = getIconForGamemode(mode);
                result.method_10852(class_2561.method_43470(" ").method_27692(class_124.field_1068));

                class_2561 badgeText = class_2561.method_43470(badgeChar)
                        .method_27694(style -> style.method_27704(new class_11719.class_11721(class_2960.method_60655("axotiers", "tiers_font"))));

                result.method_10852(badgeText);
            }
        }

        return result;
    }

    private String getIconForGamemode(String gamemode) {
        if (gamemode == null) return "";
        return switch (gamemode.toLowerCase()) {
            case "vanilla", "crystal" -> "\uE004";
            case "uhc" -> "\uE005";
            case "pot", "diapot" -> "\uE006";
            case "nethpot" -> "\uE007";
            case "smp" -> "\uE003";
            case "sword" -> "\uE001";
            case "axe" -> "\uE002";
            case "mace" -> "\uE008";
            default -> "\uE000";
        };
    }

    @Environment(EnvType.CLIENT)
    public enum Status {
        READY,
        SEARCHING,
        ERROR
    }
}
