/*
 * Acts as the plugin's entry point, creating and wiring every command handler and listener when
 * the plugin is enabled and only logging when it is disabled. Some classes register themselves in
 * their constructors, and the rest are registered here.
 */
package me.evlanex.devilSMP;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class DevilSMP extends JavaPlugin {

    @Override
    public void onEnable() {
        // These constructors register themselves, so the returned objects are not kept.
        new DevilGUICommand(this);
        new SigilCommand(this);
        new SigilReroller(this);
        Bukkit.getPluginManager().registerEvents(new MalzerethAbility(this), this);
        Bukkit.getPluginManager().registerEvents(new AzgrelAbility(this), this);
        Bukkit.getPluginManager().registerEvents(new SerkavosAbility(this), this);
        Bukkit.getPluginManager().registerEvents(new ThamuzelAbility(this), this);
        Bukkit.getPluginManager().registerEvents(new NyxarionAbility(this), this);
        Bukkit.getPluginManager().registerEvents(new DrexitharAbility(this), this);
        // GorvulAbility registers itself in its constructor
        new GorvulAbility(this);
        // The preventor, death-handler and first-join listeners are created and registered here
        // after the abilities.
        Bukkit.getPluginManager().registerEvents(new SigilPreventor(this), this);
        Bukkit.getPluginManager().registerEvents(new SigilDeathHandler(this), this);
        Bukkit.getPluginManager().registerEvents(new FirstJoinSigil(this), this);

        getLogger().info(ChatColor.GREEN + "DevilSMP plugin enabled.");

    }

    @Override
    public void onDisable() {
        getLogger().info(ChatColor.RED + "DevilSMP plugin disabled.");
    }
}
