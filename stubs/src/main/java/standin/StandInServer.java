package standin;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in server: loads every jar in the plugins folder of its server folder, enables them, then
 * reads console lines ("op NAME", "NAME: TEXT") and prints what players receive and what is said.
 */
public class StandInServer extends Server {

    private static final Logger LOGGER = Logger.getLogger("Server");

    private final File folder;
    private final PrintStream console;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Set<String> operators = new HashSet<>();

    public StandInServer(File folder, PrintStream console) {
        this.folder = folder;
        this.console = console;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] [%3$s] %5$s%6$s%n");
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "server"), System.out);
        File[] jars = new File(server.folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Plug-ins load and enable in listFiles order, which Java leaves unspecified, and there is
        // no depend or softdepend ordering as in Bukkit.
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.command(line);
        }
        server.stop();
    }

    /**
     * Loads a plug-in from its jar, or from a folder that holds plugin.yml and its resources.
     */
    public JavaPlugin load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[]{file.toURI().toURL()}, getClass().getClassLoader());
        PluginDescriptionFile description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader);
        getPluginManager().addPlugin(plugin);
        plugins.add(plugin);
        return plugin;
    }

    public void enable() {
        for (JavaPlugin plugin : plugins) {
            LOGGER.info("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
            try {
                // Bukkit sets the enabled flag before onEnable runs, but here it is set
                // afterwards, so events fired during onEnable skip this plug-in's handlers, and if
                // onEnable throws, the plug-in stays disabled.
                plugin.onEnable();
                plugin.setEnabled(true);
            } catch (Throwable e) {
                LOGGER.log(Level.SEVERE, "Error occurred while enabling " + plugin.getName(), e);
            }
        }
    }

    public void command(String line) {
        int colon = line.indexOf(": ");
        if (line.startsWith("op ")) {
            String name = line.substring(3).trim();
            operators.add(name);
            if (players.containsKey(name)) {
                players.get(name).setOp(true);
            }
        } else if (colon > 0) {
            AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player(line.substring(0, colon)), line.substring(colon + 2));
            getPluginManager().callEvent(event);
            if (!event.isCancelled()) {
                console.println("<" + event.getPlayer().getName() + "> " + event.getMessage());
            }
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            player = new Player(name, console);
            player.setOp(operators.contains(name));
            players.put(name, player);
            // A player joins on their first chat line rather than on connecting, so the join event
            // comes just before that line's chat event.
            getPluginManager().callEvent(new PlayerJoinEvent(player));
        }
        return player;
    }

    public void stop() throws InterruptedException {
        getScheduler().shutdown();
        for (JavaPlugin plugin : plugins) {
            if (plugin.isEnabled()) {
                plugin.onDisable();
                plugin.setEnabled(false);
            }
        }
    }
}
