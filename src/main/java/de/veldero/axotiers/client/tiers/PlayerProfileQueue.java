package de.veldero.axotiers.client.tiers;

import de.veldero.axotiers.client.AxotiersAPI;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Resolves queued player profiles against the tier list, one at a time in the background.
 */
@Environment(EnvType.CLIENT)
public class PlayerProfileQueue {
    /**
     * One worker thread, so lookups run in the order queued and never overlap.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    public static void enqueue(PlayerProfile profile) {
        // Set before queueing, so the profile reads SEARCHING until the worker writes READY (info
        // found) or ERROR (null).
        profile.status = PlayerProfile.Status.SEARCHING;
        WORKER.execute(() -> profile.status = AxotiersAPI.INSTANCE.getPlayerInfo(profile.name) != null
                ? PlayerProfile.Status.READY
                : PlayerProfile.Status.ERROR);
    }
}
