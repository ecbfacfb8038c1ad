/*
 * Starts a TierListServer on a free port over stubs/players.json, launches the client in its own
 * JVM with the code source holding Main as its java agent, types script lines into its input and
 * keeps all it prints. The @BeforeAll hook plays one shared session that five tests search for
 * substrings. Three tests launch their own clients: one reads the display choice back from a fresh
 * directory, one edits a copied players.json between two screens, and one points at a port with no
 * service.
 */
package de.veldero.axotiers;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.stream.Collectors;

import net.minecraft.client.main.Main;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import tierlist.TierListServer;

/**
 * Drives the stand-in client as a player does: its own JVM with the loader agent, typed lines in, what it shows out.
 */
class ClientTest {
    static final String ICON = "[font=axotiers:tiers_font]";
    static HttpServer server;
    static String api;
    static String session;

    @BeforeAll
    static void play(@TempDir Path dir) throws Exception {
        server = TierListServer.start(0, Path.of("stubs/players.json"));
        api = "http://127.0.0.1:" + server.getAddress().getPort();
        // Completions and the incomplete /tier display run before any profile opens. Each /tier
        // name gets two wait lines so its background lookup can finish before screen. Marlow's
        // screen must come before Nobody's, because profileScreenShowsStatsAndTiersByPriority
        // slices between the first and last dump and expects the session to end with Nobody's.
        session = run(dir, api, "tab", "look", "complete /tier display ", "complete /tier ", "/tier display",
                "/tier Marlow", "wait 1000", "wait 1000", "screen", "/tier Nobody", "wait 1000", "wait 1000", "screen");
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    static Process start(Path dir, String api) throws Exception {
        String agent = Path.of(Main.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // Uses the test JVM's own java binary and class path, with API and skins aimed at one
        // server. redirectErrorStream merges stderr into the captured text, so failure messages
        // can be searched too.
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Daxotiers.api=" + api, "-Daxotiers.skins=" + api, "-javaagent:" + agent,
                "-cp", System.getProperty("java.class.path"), Main.class.getName(),
                "--username", "Me", "--players", "Sample__Player,Kestrel,Marlow,Nobody")
                .directory(dir.toFile()).redirectErrorStream(true).start();
    }

    /**
     * Writes every line at once and closes stdin, then reads to end of output, so this returns
     * only once the client stops at the end of its input.
     */
    static String run(Path dir, String api, String... lines) throws Exception {
        Process client = start(dir, api);
        try (Writer in = new OutputStreamWriter(client.getOutputStream(), UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        return new String(client.getInputStream().readAllBytes(), UTF_8);
    }

    @Test
    void startCallsBothEntrypoints() {
        assertTrue(session.contains("[Axotiers] Mod Initialized\n"), session);
        assertTrue(session.contains("Axotiers Client Initialized"), session);
    }

    @Test
    void tabListAndNametagsShowTiersOfKnownPlayersOnly() {
        String kestrel = ICON + "<E001>[/][white] HT1 | [/][gray]Kestrel[/][aqua] ✔[/][white] [/]" + ICON + "<E001>[/][white] [/]" + ICON + "<E007>[/]";
        assertTrue(session.contains("\n" + kestrel + "\n"), session);
        assertTrue(session.contains("\nlabel " + kestrel + " at height 0.0\n"), session);
        // with no display gamemode chosen, the highest-priority tier shows: LT1 in UHC over HT2 in sword
        assertTrue(session.contains("\n" + ICON + "<E005>[/][white] LT1 | [/][gray]Marlow[/]\n"), session);
        assertTrue(session.contains("\nNobody\n") && session.contains("\nlabel Nobody at height 0.0\n"), session);
    }

    @Test
    void coOwnerLabelStandsOverSamplePlayerOnly() {
        // Equal first and last index means the label occurs once; with no label both are -1, so
        // the check before it also requires the label right after Sample__Player's nametag.
        String label = "label " + ICON + "<E000>[/][red bold] Co-Owner[/] at height 0.3\n";
        assertTrue(session.contains("[gray]Sample__Player[/] at height 0.0\n" + label), session);
        assertEquals(session.indexOf(label), session.lastIndexOf(label));
    }

    @Test
    void tierCommandSuggestsAndRefusesAnIncompleteLine() {
        // The order is fixed: gamemodes after "/tier display ", then after "/tier " the display
        // literal, the local Me, and the --players names as given.
        assertTrue(session.contains("suggestions: best, sword, nethpot, smp, uhc, crystal, axe, mace\n"), session);
        assertTrue(session.contains("suggestions: display, Me, Sample__Player, Kestrel, Marlow, Nobody\n"), session);
        // The line ends on the display node, which has no command, so it is refused rather than
        // run.
        assertTrue(session.contains("Unknown or incomplete command: tier display\n"), session);
    }

    @Test
    void profileScreenShowsStatsAndTiersByPriority() {
        // Marlow's part runs from the first screen dump to the start of the last, which is
        // Nobody's; with a single dump both indexes match and the empty slice fails every check.
        String marlow = session.substring(session.indexOf("screen PlayerTierScreen\n"), session.lastIndexOf("screen PlayerTierScreen"));
        assertTrue(marlow.contains("button Update"), marlow);
        assertTrue(marlow.contains("texture axotiers:skin_marlow 50x120 at 188,19\n"), marlow);
        assertTrue(marlow.contains("[aqua]NA[/]") && marlow.contains("[gold]#2 (79 pts)[/]"), marlow);
        assertTrue(marlow.indexOf("UHC") < marlow.indexOf("Sword") && marlow.indexOf("Nethpot") < marlow.indexOf("SMP"), marlow);
        assertTrue(marlow.contains("text LT1 at 265,186 color ff55ff55") && marlow.contains("text HT2 at 265,200 color ffff5555"), marlow);
        assertTrue(marlow.contains("texture axotiers:textures/font/uhc.png 8x8 at 143,186\n"), marlow);
        // Holds only if Nobody's screen is the last output and its final line is NOT FOUND.
        assertTrue(session.endsWith("[dark_red]NOT FOUND[/] at 186,182 color ffff5555\n"), session);
    }

    @Test
    void displayGamemodeIsUsedWhereThePlayerHasItAndReadBackAtTheNextStart(@TempDir Path dir) throws Exception {
        String first = run(dir, api, "/tier display mace", "tab", "/tier display nethpot", "tab");
        assertTrue(first.contains("[CHAT] §aDisplay tier set to: mace\n"), first);
        assertTrue(first.contains(ICON + "<E008>[/][white] LT1 | [/][gray]Sample__Player[/]"), first);
        assertTrue(first.contains(ICON + "<E005>[/][white] LT1 | [/][gray]Marlow[/]"), first);
        assertEquals("nethpot", Files.readString(dir.resolve("config/axotiers_tier.txt")));
        // A second client in the same directory starts with nethpot read back, so Marlow now shows
        // LT3.
        String next = run(dir, api, "tab");
        assertTrue(next.contains(ICON + "<E007>[/][white] LT3 | [/][gray]Marlow[/]"), next);
    }

    @Test
    void updateButtonFetchesTheProfileAgain(@TempDir Path dir) throws Exception {
        // Copied so the edit leaves the file behind the shared server untouched.
        Path players = Files.copy(Path.of("stubs/players.json"), dir.resolve("players.json"));
        HttpServer own = TierListServer.start(0, players);
        Process client = start(dir, "http://127.0.0.1:" + own.getAddress().getPort());
        BufferedReader out = new BufferedReader(new InputStreamReader(client.getInputStream(), UTF_8));
        // Runs the exchange in another thread and aborts after 60 seconds, since readLine blocks
        // while HT4 never shows.
        String after = assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
            try (Writer in = new OutputStreamWriter(client.getOutputStream(), UTF_8)) {
                in.write("/tier Marlow\nwait 1000\nwait 1000\nscreen\n");
                in.flush();
                while (!out.readLine().contains("text HT4")) ;
                // The data behind own changes between the two screens, so HT3 can show only if
                // Update fetches again.
                Files.writeString(players, Files.readString(players).replace("HT4", "HT3"));
                in.write("click Update\nwait 1000\nscreen\n");
            }
            return out.lines().collect(Collectors.joining("\n"));
        });
        own.stop(0);
        // after holds only output past the consumed HT4 line, so the second screen must not show
        // HT4.
        assertTrue(after.contains("text HT3") && !after.contains("text HT4"), after);
    }

    @Test
    void withoutTheServiceTheFetchFailsAndTheGameGoesOn(@TempDir Path dir) throws Exception {
        String out = run(dir, "http://127.0.0.1:1", "tab", "/tier Marlow", "wait 1000", "wait 1000", "screen");
        assertTrue(out.contains("[AxoTiers] Failed to fetch API data: "), out);
        assertTrue(out.contains("\nMarlow\n") && out.contains("[dark_red]NOT FOUND[/]"), out);
        assertFalse(out.contains("Exception in thread \"main\""), out);
    }
}
