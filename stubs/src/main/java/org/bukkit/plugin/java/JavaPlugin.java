// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
    private final Logger logger = Logger.getAnonymousLogger();
    private Map<String, PluginCommand> commands;
    private File configFile;
    private FileConfiguration config;

    public void init(String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.commands = commands;
        configFile = new File(dataFolder, "config.yml");
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) { System.out.println("[" + name + "] " + ChatColor.stripColor(record.getMessage())); }

            @Override
            public void flush() { }

            @Override
            public void close() { }
        });
    }

    public void onEnable() { }

    public void onDisable() { }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public Logger getLogger() { return logger; }

    /**
     * Loads only the data folder's config.yml; Bukkit also takes defaults from the config.yml
     * packed in the plugin jar.
     */
    public FileConfiguration getConfig() {
        if (config == null) config = FileConfiguration.load(configFile);
        return config;
    }

    public void saveConfig() { getConfig().save(configFile); }
}
