// Stand-in for the Minecraft client: joins a pretend server (no game server is rebuilt) whose tab list
// and world hold you and the --players, calls the mods' entrypoints, fires command registration and
// JOIN, then reads typed lines and prints what a player would see. Tasks given to the client run
// between lines. Verbs: /<command>, complete <line>, tab, look, screen, click <text>, esc, wait <ms>.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.Agent;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_640;
import net.minecraft.class_897;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String username = "Player";
        List<String> players = new ArrayList<>();
        // Only --username and --players are read, in pairs; Minecraft's Main parses its many
        // options with jopt-simple and opens a game window.
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--players")) players = List.of(args[i + 1].split(","));
        }
        List<class_1657> world = new ArrayList<>();
        CommandDispatcher<FabricClientCommandSource> dispatcher = join(username, players, world);
        class_310 client = class_310.method_1551();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // No game window or render loop: typed lines drive the client, and queued client tasks run
        // after each line.
        for (String line; (line = in.readLine()) != null; client.runTasks()) {
            String arg = line.substring(line.indexOf(' ') + 1);
            try {
                if (line.startsWith("/")) dispatcher.execute(line.substring(1));
                else if (line.startsWith("complete ")) System.out.println("suggestions: " + String.join(", ", dispatcher.complete(arg.replaceFirst("^/", ""))));
                else if (line.equals("tab")) client.method_1562().method_2880().forEach(entry -> System.out.println(entry.method_2971()));
                else if (line.equals("look")) {
                    for (class_1657 player : world) {
                        class_10055 state = new class_10055();
                        state.field_53337 = player.method_5477();
                        state.field_53525 = class_2561.method_43470(player.method_7334().name());
                        new class_897().method_3936(state, new class_4587(), new class_11659(), new class_12075());
                    }
                } else if (line.equals("screen") || line.startsWith("click ")) {
                    if (client.screen == null) System.out.println("no screen");
                    else if (line.startsWith("click ")) {
                        client.screen.buttons.stream().filter(b -> b.message.getString().equals(arg)).findFirst().ifPresent(class_4185::press);
                    } else {
                        System.out.println("screen " + client.screen.getClass().getSimpleName() + (client.screen.method_25421() ? " (pauses the game)" : ""));
                        client.screen.method_25394(new class_332(), 0, 0, 0);
                    }
                } else if (line.equals("esc")) client.method_1507(null);
                else if (line.startsWith("wait ")) Thread.sleep(Long.parseLong(arg));
                else System.out.println("unknown verb: " + line);
            } catch (CommandSyntaxException e) {
                System.out.println(e.getMessage());
            }
        }
        System.exit(0);
    }

    public static CommandDispatcher<FabricClientCommandSource> join(String username, List<String> players, List<class_1657> world) throws Exception {
        List<class_640> tabList = new ArrayList<>();
        List<String> names = new ArrayList<>(List.of(username));
        names.addAll(players);
        for (String name : names) {
            GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
            tabList.add(new class_640(profile));
            world.add(new class_1657(profile));
        }
        class_634 handler = new class_634(tabList);
        class_310 client = new class_310(new class_320(username), handler);
        Agent.entrypoints("main");
        Agent.entrypoints("client");
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        // Callbacks get null for the registry access, where Fabric API passes a real
        // CommandRegistryAccess.
        ClientCommandRegistrationCallback.EVENT.handlers().forEach(callback -> callback.register(dispatcher, null));
        // The JOIN handlers get null for the packet sender, which Fabric API supplies.
        ClientPlayConnectionEvents.JOIN.handlers().forEach(join -> join.onPlayReady(handler, null, client));
        client.runTasks();
        return dispatcher;
    }
}
