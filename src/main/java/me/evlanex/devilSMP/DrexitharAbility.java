/*
 * Gives any main-hand item whose colorless display name contains "Drexithar" a sneak-right-click
 * ability that yanks nearby living entities toward the user, slows them and grants the user
 * Resistance. onUse filters the click, then checks and sets a 60-second per-player cooldown kept
 * in the map field, and only then applies effects; onDrop cancels dropping any stack with that
 * name so the sigil stays in the inventory.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class DrexitharAbility implements Listener {

    /**
     * Player UUID to the epoch-millisecond time the cooldown ends; written on each accepted use
     * and not removed here.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    private final DevilSMP plugin;

    public DrexitharAbility(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        // The name test passes both RIGHT_CLICK_AIR and RIGHT_CLICK_BLOCK; the hand test skips the
        // separate off-hand event Bukkit fires for the same click.
        if (!e.getAction().name().contains("RIGHT") || e.getHand() != EquipmentSlot.HAND) return;
        if (!e.getPlayer().isSneaking()) return;

        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        if (!name.contains("Drexithar")) return;

        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            // Integer division truncates in the message: 59,999 ms left reads as 59 seconds, and
            // anything under 1,000 ms reads as 0.
            long remaining = cooldown.get(player.getUniqueId()) - now;
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Ability is on cooldown for " + (remaining / 1000) + " seconds!");
                return;
            }
        }
        // Stored before any effect runs, so a use that finds no targets still costs the full 60
        // seconds.
        cooldown.put(player.getUniqueId(), now + 60000);

        // Chains pull every nearby target in
        for (Entity nearby : player.getNearbyEntities(8, 8, 8)) {
            if (nearby instanceof LivingEntity target) {
                // Target-to-user direction, scaled to 1.5, then Y forced to 0.4: a target 3 blocks
                // east gets (-1.5, 0.4, 0), but one 3 east and 4 above gets (-0.9, 0.4, 0),
                // because the vertical part shrank the horizontal one before Y was replaced.
                Vector pull = player.getLocation().toVector().subtract(target.getLocation().toVector()).normalize().multiply(1.5).setY(0.4);
                target.setVelocity(pull);
                // Amplifier 2 is Slowness III, lasting 60 ticks (3 seconds).
                target.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 60, 2));
                target.getWorld().spawnParticle(Particle.CRIT, target.getLocation(), 20, 0.3, 0.5, 0.3, 0.1);
            }
        }

        // Resistance II for 100 ticks (5 seconds).
        player.addPotionEffect(new PotionEffect(PotionEffectType.RESISTANCE, 100, 1));
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_CHAIN_PLACE, 1.0f, 0.6f);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            if (name.contains("Drexithar")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
