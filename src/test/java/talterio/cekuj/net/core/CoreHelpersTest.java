/*
 * Checks the core helpers without a running server: color translation for Bukkit, BungeeCord and
 * Velocity, the chat component builder, debug output, text similarity, version comparison against
 * a local HTTP API, and bStats setup. setUp runs once for the class and installs a mocked
 * ProxyServer and a StandInServer Bukkit server, because the static color helpers read each
 * platform's version from these.
 */
package talterio.cekuj.net.core;

import com.sun.net.httpserver.HttpServer;
import net.kyori.adventure.text.TextComponent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.plugin.Plugin;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;
import standin.UpdateApi;
import talterio.cekuj.net.core.api.Common;
import talterio.cekuj.net.core.api.ComponentFactory;
import talterio.cekuj.net.core.debug.DebugLevel;
import talterio.cekuj.net.core.debug.DebugTool;
import talterio.cekuj.net.core.services.UpdateChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

class CoreHelpersTest {

    /** The BungeeCord proxy is the host, so a mock stands for it. */
    private static final ProxyServer PROXY = mock(ProxyServer.class);

    @BeforeAll
    static void setUp() {
        ProxyServer.setInstance(PROXY);
        // This Server reports MC 1.18.2, so Bukkit hex tags are expanded.
        Bukkit.setServer(new Server());
    }

    @Test
    void colorsExpandHexTagsOnlyOn116To118() {
        // The hex tag becomes BungeeCord's color for that value, and &a becomes §a.
        String expanded = ChatColor.of("#FF00AA") + "§aHi";
        assertEquals(expanded, SharedCore.bukkitColors("<#FF00AA>&aHi"));
        // The mocked proxy version decides the result: 1.18 expands the tag, while 1.20 leaves it
        // as written but still translates &a.
        when(PROXY.getVersion()).thenReturn("BungeeCord 1.18");
        assertEquals(expanded, SharedCore.bungeeColors("<#FF00AA>&aHi"));
        when(PROXY.getVersion()).thenReturn("BungeeCord 1.20");
        assertEquals("<#FF00AA>§aHi", SharedCore.bungeeColors("<#FF00AA>&aHi"));
        // Velocity yields an Adventure component: &a becomes the component's green color and does
        // not appear in its content.
        TextComponent velocity = SharedCore.velocityColors("&aHi");
        assertEquals(NamedTextColor.GREEN, velocity.color());
        assertEquals("Hi", velocity.content());
    }

    @Test
    void chatFormatSetsHoverAndClickOnlyWhenGiven() {
        ClickEvent click = new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/help");
        net.md_5.bungee.api.chat.TextComponent full = new ComponentFactory().setText("Hi").setHover("§aTip").setEvent(click).chatFormat();
        assertEquals("Hi", full.getText());
        assertEquals(HoverEvent.Action.SHOW_TEXT, full.getHoverEvent().getAction());
        assertSame(click, full.getClickEvent());
        // Without setHover or setEvent, the component carries no hover or click event.
        net.md_5.bungee.api.chat.TextComponent plain = new ComponentFactory().setText("Hi").chatFormat();
        assertNull(plain.getHoverEvent());
        assertNull(plain.getClickEvent());
    }

    @Test
    void debugPrintsLevelPlayerAndMessage() {
        // System.out is swapped for a buffer and restored in finally, so a failing call still
        // leaves the real stream in place.
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            DebugTool tool = new DebugTool();
            tool.setPlayer("Alex");
            // A null level prints as DEBUG, a null message prints nothing, and no newline is
            // added, so the two outputs run together.
            tool.debug("hi", null);
            tool.debug(null, DebugLevel.INFO);
            tool.debug("ok", DebugLevel.WARNING);
        } finally {
            System.setOut(out);
        }
        assertEquals("[DEBUG] - Player Alex > hi[WARNING] - Player Alex > ok", buffer.toString());
    }

    @Test
    void similarityIsTheEditDistanceOverTheLongerText() {
        Common common = new Common();
        assertEquals(100, common.checkSimilarity("hello", "hello"));
        // Two empty texts count as equal, while a text against an empty one scores 0.
        assertEquals(100, common.checkSimilarity("", ""));
        assertEquals(0, common.checkSimilarity("abc", ""));
        // One case change over five characters gives (5-1)*100/5 = 80.
        assertEquals(80, common.checkSimilarity("hello", "Hello"));
        // Three edits over seven characters give (7-3)*100/7 = 400/7 ≈ 57.14.
        assertEquals(400 / 7.0, common.checkSimilarity("kitten", "sitting"), 1e-9);
    }

    @Test
    void updateIsRequiredOnlyForAHigherVersion() throws Exception {
        // The API answers 1.10 on a port the OS picks.
        HttpServer api = UpdateApi.start("1.10", 0);
        System.setProperty("censor.update.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        try {
            // 1.9 is older than 1.10 when compared part by part. 1.10.1 and 2.0 are newer than the
            // answer, and an equal version needs no update.
            assertTrue(requiresUpdate("1.9"));
            assertFalse(requiresUpdate("1.10"));
            assertFalse(requiresUpdate("1.10.1"));
            assertFalse(requiresUpdate("2.0"));
        } finally {
            api.stop(0);
        }
        // With the API stopped, the lookup fails and keeps the current version.
        assertFalse(requiresUpdate("1.0"), "nothing answers any more");
    }

    private static boolean requiresUpdate(String currentVersion) throws Exception {
        // get() does not wait, because requestUpdateCheck returns an already completed future.
        return UpdateChecker.init(currentVersion, 14752).requestUpdateCheck().get().requiresUpdate();
    }

    @Test
    void metricsComeFromBStats(@TempDir File folder) throws Exception {
        // bStats is relocated only in the built jar, and must not submit anything from a test.
        System.setProperty("bstats.relocatecheck", "false");
        Path config = folder.toPath().resolve("plugins/bStats/config.yml");
        Files.createDirectories(config.getParent());
        // With enabled false, bStats sends nothing. The final assertion shows that neither metrics
        // object rewrote this file.
        String settings = "enabled: false\nserverUuid: 00000000-0000-0000-0000-000000000000\n";
        Files.writeString(config, settings);
        // Metrics are built for the plug-in that a fresh StandInServer loads, and shutdown ends
        // the instance at once.
        new SharedCore().getBukkitMetrics(new StandInServer(folder, System.out).load(new File("target/classes")), 1).shutdown();
        Plugin proxyPlugin = mock(Plugin.class);
        // bStats for BungeeCord looks in the parent of the data folder, so this reaches the same
        // plugins/bStats file.
        when(proxyPlugin.getDataFolder()).thenReturn(new File(folder, "plugins/CensorReloaded"));
        new SharedCore().getBungeeMetrics(proxyPlugin, 1).shutdown();
        // Unchanged content shows that both instances read the existing file instead of writing
        // their own.
        assertEquals(settings, Files.readString(config));
    }
}
