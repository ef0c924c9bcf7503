/*
 * Sets up the plugin's data files and chooses the language file for messages. createBadWords
 * copies the bundled blockedwords.txt into the data folder when it is missing. loadLang reads the
 * configured language name and passes it to setLang, which saves it to config.yml and loads the
 * YAML file into langConfiguration. getLang returns null until loadLang or setLang has run, so one
 * of them must be called before any module reads messages.
 */
package talterio.cekuj.net.bukkit.config;

import talterio.cekuj.net.bukkit.CensorReloadedBukkit;
import talterio.cekuj.net.core.langs.Languages;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class Configurator {

    public CensorReloadedBukkit plugin;
    public FileConfiguration langConfiguration;

    public Configurator(CensorReloadedBukkit plugin) {
        this.plugin = plugin;
    }

    /**
     * Copies the bundled file only when none exists yet, so a list that has already been copied or
     * edited is never overwritten.
     */
    public void createBadWords() {
        File file = new File(plugin.getDataFolder(), "blockedwords.txt");
        if(!file.exists()){
            file.getParentFile().mkdirs();
            plugin.saveResource("blockedwords.txt", false);
        }
    }

    public final String enabledLang() {
     return plugin.getConfig().getString("CensorReloaded.setup.lang");
    }

    public void setLang(String  lang)
    {
        // Bundled language resources sit under "lang/", for example "lang/en_US.yml".
        File file = new File(plugin.getDataFolder() + "/lang/", lang + ".yml");
        if(!file.exists()){
            file.getParentFile().mkdirs();
            plugin.saveResource("lang/" + lang + ".yml", false);
        }
        try {
            // createNewFile does nothing when the file already exists. Saving and then reloading
            // keeps the in-memory config the same as the file on disk.
            file.createNewFile(); plugin.getConfig().set("CensorReloaded.setup.lang", lang);
            plugin.saveConfig(); plugin.reloadConfig();
        } catch (IOException e) { plugin.getLogger().info("Unsupported language, lang file not exist !"); }
        // Runs even after an IOException, so langConfiguration is always replaced with whatever
        // the file holds.
        langConfiguration = YamlConfiguration.loadConfiguration(file);
    }

    public void reloadConfigs() {
        // The value returned by getPrefix is discarded here.
        plugin.reloadConfig(); plugin.getPrefix();
        plugin.getLogger().info("Config.yml was reloaded !"); plugin.saveConfig();
        loadLang();}

    public FileConfiguration getLang() {return langConfiguration;}

    public void loadLang(){
        final String setupLang = enabledLang();
        // valueOf throws when the configured name is null or is not a Languages constant. Each
        // case passes its own name back to setLang, so "de_DE" loads lang/de_DE.yml.
        switch (Languages.valueOf(setupLang)) {
            case cs_CZ:
                setLang(Languages.cs_CZ.name());
                break;
            case de_DE:
                setLang(Languages.de_DE.name());
                break;
            case en_US:
                setLang(Languages.en_US.name());
                break;
            case ja_JP:
                setLang(Languages.ja_JP.name());
                break;
            case pt_BR:
                setLang(Languages.pt_BR.name());
                break;
            case ru_RU:
                setLang(Languages.ru_RU.name());
                break;
            case zh_CN:
                setLang(Languages.zh_CN.name());
                break;
            case zh_HK:
                setLang(Languages.zh_HK.name());
                break;
        }
        plugin.getLogger().info("Loaded lang " + setupLang + ".yml");
    }
}
