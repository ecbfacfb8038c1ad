/*
 * Registers the same command tree under both "tier" and "tiers" when client commands are
 * registered. "display <gamemode>" passes the value to AxotiersAPI, which saves it and changes
 * what getBestRank returns. A username argument opens PlayerTierScreen for that name after a short
 * delay. Name suggestions come from the current player list.
 */
package de.veldero.axotiers.client.command;

import com.mojang.brigadier.arguments.StringArgumentType;

import de.veldero.axotiers.client.AxotiersAPI;
import de.veldero.axotiers.client.gui.PlayerTierScreen;
import de.veldero.axotiers.client.util.ProfileUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_640;

/**
 * Client commands /tier and /tiers: open a player's tier screen or set the displayed gamemode.
 */
@Environment(EnvType.CLIENT)
public class AxotiersCommand {
    public static void register() {
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            // The loop builds a separate, identical tree for each alias instead of redirecting one
            // name to the other.
            for (String cmd : new String[]{"tier", "tiers"}) {
                dispatcher.register(ClientCommandManager.literal(cmd)
                        .then(ClientCommandManager.literal("display")
                                .then(ClientCommandManager.argument("gamemode", StringArgumentType.string())
                                        .suggests((context, builder) -> {
                                            // The list leaves out some modes that getIconForMode
                                            // knows, such as pot; those can still be typed by
                                            // hand.
                                            builder.suggest("best");
                                            builder.suggest("sword");
                                            builder.suggest("nethpot");
                                            builder.suggest("smp");
                                            builder.suggest("uhc");
                                            builder.suggest("crystal");
                                            builder.suggest("axe");
                                            builder.suggest("mace");
                                            return builder.buildFuture();
                                        })
                                        .executes(context -> {
                                            String gamemode = StringArgumentType.getString(context, "gamemode");
                                            AxotiersAPI.INSTANCE.setDisplayGamemode(gamemode);
                                            // The confirmation echoes the raw argument.
                                            class_310.method_1551().field_1705.method_1743().method_1812(class_2561.method_43470("§aDisplay tier set to: " + gamemode));
                                            // Returning 1 tells Brigadier the command succeeded.
                                            return 1;
                                        })
                                )
                        )
                        .then(ClientCommandManager.argument("username", StringArgumentType.string())
                                .suggests((context, builder) -> {
                                    // When the handler is null, no names are suggested; otherwise
                                    // each player-list entry contributes its profile name.
                                    class_634 handler = class_310.method_1551().method_1562();
                                    if (handler != null) {
                                        for (class_640 entry : handler.method_2880()) {
                                            builder.suggest(ProfileUtils.getProfileName(entry.method_2966()));
                                        }
                                    }
                                    return builder.buildFuture();
                                })
                                .executes(context -> {
                                    // The name goes to the screen unchanged; nothing here checks
                                    // whether the cache knows it.
                                    String username = StringArgumentType.getString(context, "username");
                                    class_310 client = class_310.method_1551();
                                    // Open the screen after a short delay so the chat screen closing does not replace it
                                    new Thread(() -> {
                                        // An interrupt only shortens the wait; the screen still
                                        // opens.
                                        try { Thread.sleep(100); } catch (InterruptedException ignored) {}
                                        // execute hands screen creation to the client's own thread
                                        // instead of running it on this helper thread.
                                        client.execute(() -> {
                                            client.method_1507(new PlayerTierScreen(username));
                                        });
                                    }, "AxotiersScreenOpener").start();
                                    return 1;
                                })
                        )
                );
            }
        });
    }
}
