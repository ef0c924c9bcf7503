/*
 * Enables the compiled plug-in inside a StandInServer and judges chat by what that server prints:
 * chat lines appear as "<name> text" and private messages as "[to name] text". Each test gets a
 * fresh server in a temporary folder, where Admin is made an operator and speaks once. say applies
 * config values and returns only the console output of one command. A logger filter gathers the
 * plug-in's log messages into log.
 */
package talterio.cekuj.net.bukkit;

import com.sun.net.httpserver.HttpServer;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StandInServer;
import standin.UpdateApi;
import talterio.cekuj.net.core.langs.Languages;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The plug-in as the stand-in server enables it, driven through the server's console.
 */
class CensorReloadedBukkitTest {

    /**
     * An empty plug-in class whose name the compatibility test writes as the main entry of a
     * plugin.yml named ChatControl.
     */
    public static class ChatControl extends JavaPlugin {
    }

    @TempDir
    File folder;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * A copy-on-write list, so records that are added while a test iterates it cause no
     * ConcurrentModificationException.
     */
    private final List<String> log = new CopyOnWriteArrayList<>();
    private StandInServer server;
    private CensorReloadedBukkit plugin;

    @BeforeEach
    void start() throws Exception {
        // Points the property at a free port and then closes that port at once. Any update lookup
        // during enable gets no answer and so keeps the current version.
        updateApi("1.0.0").stop(0);
        // The filter returns the result of log.add, which is true, so every record is still logged
        // as well as collected.
        Logger.getLogger("CensorReloaded").setFilter(record -> log.add(record.getMessage()));
        server = new StandInServer(folder, new PrintStream(console, true, StandardCharsets.UTF_8));
        // Loads the classes from target/classes, so the main build must have produced them first.
        plugin = (CensorReloadedBukkit) server.load(new File("target/classes"));
        server.enable();
        server.command("op Admin");
        server.command("Admin: hi");
    }

    @AfterEach
    void stop() throws Exception {
        // The filter is removed only after the server stops, so messages logged during shutdown
        // still reach log.
        server.stop();
        Logger.getLogger("CensorReloaded").setFilter(null);
    }

    /** Starts the update API stand-in on a free port and points the plug-in at it. */
    private static HttpServer updateApi(String newestVersion) throws Exception {
        HttpServer api = UpdateApi.start(newestVersion, 0);
        // Port 0 lets the OS pick the port. The trailing slash makes the plug-in request that root
        // path with ?resource= appended.
        System.setProperty("censor.update.url", "http://127.0.0.1:" + api.getAddress().getPort() + "/");
        return api;
    }

    /** Applies the settings (path under CensorReloaded, value, ...), then says the line. */
    private String say(String line, Object... settings) {
        // Arguments come in path/value pairs under CensorReloaded, so an odd count throws
        // ArrayIndexOutOfBoundsException. Values stay set for every later say in the same test.
        for (int i = 0; i < settings.length; i += 2) {
            plugin.getConfig().set("CensorReloaded." + settings[i], settings[i + 1]);
        }
        // Clears earlier output so that only this command's output is returned.
        console.reset();
        server.command(line);
        return console.toString(StandardCharsets.UTF_8);
    }

    @Test
    void startWritesItsFilesAndFiltersChat() {
        for (String file : new String[]{"config.yml", "blockedwords.txt", "lang/en_US.yml"}) {
            assertTrue(new File(folder, "plugins/CensorReloaded/" + file).isFile(), file);
        }
        assertTrue(log.contains("Loaded lang en_US.yml"));
        assertTrue(say("Alex: what the fuck man").contains("<Alex> what the **** man"));
    }

    @Test
    void swearWordIsReplacedAndStaffToldOnce() throws Exception {
        String out = say("Alex: you shit head, shit");
        assertTrue(out.contains("<Alex> you **** head, ****"));
        // Splitting with limit -1 keeps trailing empty pieces, so one notice gives two pieces and
        // a count of 1. The notice quotes the uncensored message.
        assertEquals(1, out.split("Alex §7wrote §fyou shit head, shit §7\\(swear\\)", -1).length - 1);
        File list = new File(folder, "plugins/CensorReloaded/blockedwords.txt").getCanonicalFile();
        // Each entry of Linux's /proc/self/fd links to a file this JVM holds open. Resolving the
        // links shows whether blockedwords.txt is still among them.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertNotEquals(list, fd.getCanonicalFile(), "blockedwords.txt is left open");
        }
    }

    @Test
    void capitalsAreBlockedOrLowercased() {
        // Turning off advanced spam here also keeps it off for Bob and Carl below. HELLO EVERYONE
        // has 13 capitals against 5 allowed.
        String out = say("Alex: HELLO EVERYONE", "node_module.checkAdvancedSpam", false);
        assertTrue(out.contains("[to Alex] §8[§cCensor§8] §r§cToo many capitals: 5 are allowed, you wrote 13."));
        assertFalse(out.contains("<Alex>"));
        // Exactly five capitals pass, so the limit of 5 counts as allowed.
        assertTrue(say("Bob: HELLO there").contains("<Bob> HELLO there"));
        // With lowercase replacement on, the same message goes out lowercased instead of being
        // blocked.
        assertTrue(say("Carl: HELLO EVERYONE", "setup.replace_caps_message_to_lower_case", true).contains("<Carl> hello everyone"));
    }

    @Test
    void ipAddressIsBlockedAndStaffTold() {
        String out = say("Alex: join 203.0.113.7 now");
        assertTrue(out.contains("[to Alex] §8[§cCensor§8] §r§cIP addresses are not allowed in chat."));
        // Only Admin gets the notice, because the StandInServer's Player grants permissions only
        // to operators.
        assertTrue(out.contains("[to Admin] §8[§cCensor§8] §r§eAlex §7wrote §fjoin 203.0.113.7 now §7(ip_address)"));
        assertFalse(out.contains("<Alex>"));
    }

    @Test
    void webAddressIsBlockedUnlessTheWholeMessageIsWhitelisted() {
        String out = say("Alex: see www.example.com today");
        assertTrue(out.contains("§cWeb addresses are not allowed in chat."));
        assertTrue(out.contains("(websites)") && !out.contains("<Alex>"));
        // The address alone passes, while the next line adds one word before it and is blocked.
        assertTrue(say("Bob: www.example.org").contains("<Bob> www.example.org"));
        assertFalse(say("Carl: see www.example.org").contains("<Carl>"));
    }

    @Test
    void repeatedMessageIsBlockedOnlyWithTheThresholdInRange() {
        // The first line goes out and is remembered. The identical second line is blocked.
        say("Alex: hello there", "node_module.checkAdvancedSpam", false);
        String out = say("Alex: hello there");
        assertTrue(out.contains("§cPlease do not repeat your messages.") && !out.contains("<Alex>"));
        // Against "hello there", five of eleven characters differ in case, so the edit distance is
        // 5 and (11-5)*100/11 ≈ 54.5.
        assertTrue(say("Alex: HELLO there").contains("<Alex> HELLO there"), "54% alike is below 80");
        // Both 0 and 100 let the identical line through, and the log must then hold the range
        // warning.
        for (int threshold : new int[]{0, 100}) {
            assertTrue(say("Alex: hello there", "filters.message_percentage_similarity", threshold).contains("<Alex> hello there"));
        }
        assertTrue(log.contains("Configuration of message_percentage_similarity must be between 1 and 100 !!!!"));
    }

    @Test
    void messagesTooCloseTogetherAreBlockedUntilTheWindowEnds() throws Exception {
        // With a 1900 ms window, the second line is sent at once and blocked. The two-second sleep
        // outlasts the window.
        assertTrue(say("Alex: first", "filters.time_between_messages", 1900).contains("<Alex> first"));
        String out = say("Alex: second");
        assertTrue(out.contains("§cYou are writing too fast, wait 1 s.") && !out.contains("<Alex>"));
        Thread.sleep(2000);
        assertTrue(say("Alex: third").contains("<Alex> third"));
    }

    @Test
    void configuredLanguageGivesTheNotices() {
        // Saved and reloaded so that the de_DE file is loaded before the next line.
        plugin.getConfig().set("CensorReloaded.setup.lang", "de_DE");
        plugin.saveConfig();
        plugin.getConfigurator().reloadConfigs();
        assertTrue(say("Alex: join 203.0.113.7 now").contains("§cIP-Adressen sind im Chat nicht erlaubt."));
        // Every Languages value must define each of the seven notice keys.
        for (Languages language : Languages.values()) {
            plugin.getConfigurator().setLang(language.name());
            for (String key : new String[]{"replace", "capslock_notifier", "ip_notifier", "adw_notifier", "repeated_messages_notifier", "advanced_antispam_notifier", "admin_notifier"}) {
                assertNotNull(plugin.getConfigurator().getLang().getString(key), language + " " + key);
            }
        }
        // The unknown code is only set in memory, not saved, before loadLang is expected to throw.
        plugin.getConfig().set("CensorReloaded.setup.lang", "xx_XX");
        assertThrows(IllegalArgumentException.class, plugin.getConfigurator()::loadLang);
    }

    @Test
    void operatorBypassesEveryCheck() {
        // One message that would trip the caps, swear, web and IP checks. It is said twice so that
        // the repeat check would trip too.
        String message = "HELLO EVERYONE fuck see www.example.com at 203.0.113.7";
        assertTrue(say("Admin: " + message).contains("<Admin> " + message));
        assertTrue(say("Admin: " + message).contains("<Admin> " + message));
    }

    @Test
    void onlyOperatorIsToldOfANewerVersion() throws Exception {
        // Only players who join after this point see the API answer 99.0.
        HttpServer api = updateApi("99.0");
        server.command("op Root");
        server.command("Root: hi");
        server.command("Alex: hi");
        // The server and the API are stopped before the console is read, so no later output can
        // arrive after the assertions.
        server.stop();
        api.stop(0);
        String out = console.toString(StandardCharsets.UTF_8);
        // Root, an operator, gets the notice. Alex gets no private message of any kind.
        assertTrue(out.contains("[to Root] §8[§cCensor§8] §r§aNew Version Available 99.0"));
        assertFalse(out.contains("[to Alex]"));
    }

    @Test
    void compatibilityCheckWarnsOfALoadedPlugin() throws Exception {
        File chatControl = new File(folder, "ChatControl");
        chatControl.mkdirs();
        Files.writeString(new File(chatControl, "plugin.yml").toPath(), "name: ChatControl\nversion: 1\nmain: " + ChatControl.class.getName());
        // A second server in its own folder loads ChatControl before the plug-in, so the
        // compatibility check at enable finds it already loaded.
        StandInServer other = new StandInServer(new File(folder, "other"), System.out);
        other.load(chatControl);
        other.load(new File("target/classes"));
        // Drops the messages logged by the server that start() enabled, so only this enable's
        // messages are checked.
        log.clear();
        other.enable();
        other.stop();
        assertTrue(log.contains("Detected plugin - ChatControl - for better working uninstall this plugin, ChatControl using same methods for detection !"));
        assertTrue(log.contains("Compatibility -> Checking found possible unsupported plugin"));
        assertTrue(log.contains("Compatibility NoSwear -> Checking not found ok."));
    }
}
