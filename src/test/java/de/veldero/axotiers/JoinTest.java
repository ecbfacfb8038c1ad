/*
 * Starts a TierListServer on a free port, points the axotiers.api property at it and has Main.join
 * bring in the local player Me with Kestrel and Nobody, once for the class. The tests then read
 * the client's state and call helper methods directly in this JVM.
 */
package de.veldero.axotiers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import de.veldero.axotiers.client.tiers.PlayerProfile;
import de.veldero.axotiers.client.tiers.TiersClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tierlist.TierListServer;

/**
 * Runs in this JVM, which the loader agent has prepared: the client joins, and the mixins stand in Minecraft's classes.
 */
class JoinTest {
    static HttpServer server;

    @BeforeAll
    static void join() throws Exception {
        server = TierListServer.start(0, Path.of("stubs/players.json"));
        // Set before Main.join, since the lookups checked in
        // joinQueuesTheLocalAndEveryTabListPlayer must reach this server.
        System.setProperty("axotiers.api", "http://127.0.0.1:" + server.getAddress().getPort());
        Main.join("Me", List.of("Kestrel", "Nobody"), new ArrayList<>());
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void joinQueuesTheLocalAndEveryTabListPlayer() throws Exception {
        // The local player comes first, then the tab list in the order given to join.
        assertEquals(List.of("Me", "Kestrel", "Nobody"), TiersClient.playerProfiles.stream().map(p -> p.name).toList());
        PlayerProfile kestrel = TiersClient.playerProfiles.get(1);
        PlayerProfile nobody = TiersClient.playerProfiles.get(2);
        // Polls up to 100 times 50 ms, about 5 s, while either lookup is SEARCHING; Me is not
        // waited for. A lookup still running afterwards fails the assertions below.
        for (int i = 0; i < 100 && (kestrel.status == PlayerProfile.Status.SEARCHING || nobody.status == PlayerProfile.Status.SEARCHING); i++) Thread.sleep(50);
        assertEquals(PlayerProfile.Status.READY, kestrel.status);
        // PlayerProfileQueue gives ERROR when getPlayerInfo returns null for the name.
        assertEquals(PlayerProfile.Status.ERROR, nobody.status);
    }

    @Test
    void drawContextGainsTheHelpersAndDrawsThroughTiersRenderer() throws Exception {
        class_332 context = new class_332();
        PrintStream out = System.out;
        ByteArrayOutputStream drawn = new ByteArrayOutputStream();
        System.setOut(new PrintStream(drawn, true));
        try {
            class_332.class.getMethod("drawTiersTexture", class_2960.class, int.class, int.class, float.class, float.class, int.class, int.class, int.class, int.class)
                    .invoke(context, class_2960.method_60655("axotiers", "textures/font/sword.png"), 1, 2, 0f, 0f, 8, 8, 8, 8);
        } finally {
            // Restored in finally, so a failing invoke still gives System.out back.
            System.setOut(out);
        }
        assertTrue(drawn.toString().contains("texture axotiers:textures/font/sword.png 8x8 at 1,2\n"), drawn.toString());
        class_332.class.getMethod("applyTiersScale", float.class, float.class, float.class, float.class, boolean.class).invoke(context, 2f, 3f, 10f, 10f, true);
        assertEquals(3f, context.method_51448().m11);
        class_332.class.getMethod("applyTiersScale", float.class, float.class, float.class, float.class, boolean.class).invoke(context, 2f, 3f, 10f, 10f, false);
        // Calling again with false leaves m11 at 1f, not the 3f that the true call set.
        assertEquals(1f, context.method_51448().m11);
    }
}
