/*
 * Sets up the client side: it registers AxotiersCommand and, on each server join, registers the
 * local player and every player in the handler's list. playerProfiles is a shared list that
 * addGetPlayer keeps free of names that differ only in case. The mixins also call addGetPlayer, so
 * each distinct name is queued once.
 */
package de.veldero.axotiers.client.tiers;

import de.veldero.axotiers.client.command.AxotiersCommand;
import de.veldero.axotiers.client.util.ProfileUtils;

import java.util.ArrayList;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.class_640;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Environment(EnvType.CLIENT)
public class TiersClient implements ClientModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("Axotiers");

    public static final ArrayList<PlayerProfile> playerProfiles = new ArrayList<>();

    /**
     * The name mixins read this flag; when it is false they return names unchanged.
     */
    public static boolean toggleMod = true;

    @Override
    public void onInitializeClient() {

        LOGGER.info("Axotiers Client Initialized (Powered by Tiers logic)");

        AxotiersCommand.register();

        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            addGetPlayer(client.method_1548().method_1676(), true);
            for (class_640 entry : handler.method_2880()) {
                addGetPlayer(ProfileUtils.getProfileName(entry.method_2966()), false);
            }
        });
    }

    /**
     * Scans all profiles in order. A new name is added to the list and passed to
     * PlayerProfileQueue.enqueue before it is returned.
     */
    public static PlayerProfile addGetPlayer(String playerName, boolean priority) {
        for (PlayerProfile playerProfile : playerProfiles) {
            if (playerProfile.name.equalsIgnoreCase(playerName)) return playerProfile;
        }
        PlayerProfile newProfile = new PlayerProfile(playerName);
        playerProfiles.add(newProfile);
        PlayerProfileQueue.enqueue(newProfile);
        return newProfile;
    }
}
