// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<Material, Integer> cooldowns = new EnumMap<>(Material.class);
    private final List<String> messages = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private InventoryView openView;
    private boolean sneaking, op;

    public Player(String name, UUID uniqueId, Location location) {
        super(uniqueId, location);
        this.name = name;
        closeInventory();
    }

    public String getName() { return name; }

    public PlayerInventory getInventory() { return inventory; }

    public List<String> getMessages() { return messages; }

    public List<String> getTitles() { return titles; }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        titles.add(title);
        System.out.println("[" + name + " title] " + ChatColor.stripColor(title) + " | " + ChatColor.stripColor(subtitle));
    }

    /**
     * No sound is played or recorded in this stub, unlike Bukkit, which plays it to the player.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { }

    public boolean isSneaking() { return sneaking; }

    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }

    public boolean isOp() { return op; }

    public void setOp(boolean op) { this.op = op; }

    public InventoryView openInventory(Inventory top) {
        openView = new InventoryView(top, this);
        return openView;
    }

    public InventoryView getOpenInventory() { return openView; }

    /**
     * With nothing open, Bukkit's view has the crafting grid on top; here the player's own
     * inventory becomes the top.
     */
    public void closeInventory() { openInventory(inventory); }

    public int getCooldown(Material material) { return cooldowns.getOrDefault(material, 0); }

    public void setCooldown(Material material, int ticks) { cooldowns.put(material, ticks); }

    @Override
    public void tick() {
        super.tick();
        cooldowns.replaceAll((material, ticks) -> Math.max(0, ticks - 1));
    }
}
