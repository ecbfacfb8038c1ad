/*
 * Client entry point: registers the /tier and /tiers client commands through AxotiersCommand, then
 * prints a startup line.
 */
package de.veldero.axotiers.client;

import de.veldero.axotiers.client.command.AxotiersCommand;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Client initialization of Axotiers.
 */
@Environment(EnvType.CLIENT)
public class AxotiersClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        AxotiersCommand.register();
        System.out.println("[Axotiers] Client Initialized");
    }
}
