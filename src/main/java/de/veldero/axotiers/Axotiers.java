package de.veldero.axotiers;

import net.fabricmc.api.ModInitializer;

/**
 * Main entry point for the shared Mod mechanics.
 */
public class Axotiers implements ModInitializer {
    /**
     * Only logs a startup line; client commands are registered in AxotiersClient.
     */
    @Override
    public void onInitialize() {
        System.out.println("[Axotiers] Mod Initialized");
    }
}
