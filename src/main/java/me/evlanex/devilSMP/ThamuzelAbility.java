/*
 * Sneaking and right-clicking with the main hand while holding an item whose colourless display
 * name contains "Thamuzel" starts a vortex. A per-player cooldown map gates how often that can
 * happen. Once started, a task repeats every tick for 140 runs: it draws a rising fire ring around
 * the player, hurts living entities nearby and adds debuffs to them. On its last run it flings
 * those entities upward and then stops. Items with that name also cannot be dropped.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class ThamuzelAbility implements Listener {

    private final DevilSMP plugin;
    /**
     * Values are absolute expiry times in epoch milliseconds, not start times, so an entry whose
     * time has passed counts as no cooldown.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();

    public ThamuzelAbility(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onActivate(PlayerInteractEvent e) {
        // The name test accepts both right-click-air and right-click-block, and the hand check
        // keeps one click from firing twice, once per hand.
        if (!(e.getAction().name().contains("RIGHT") && e.getHand() == EquipmentSlot.HAND)) return;
        if (!e.getPlayer().isSneaking()) return;

        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;

        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        if (!name.contains("Thamuzel")) return;

        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            // Integer division truncates, so 1999 ms remaining is shown as "1s left".
            long remaining = cooldown.get(player.getUniqueId()) - now;
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Cooldown: " + (remaining / 1000) + "s left.");
                return;
            }
        }

        // The expiry is set 75,000 ms ahead before the task starts.
        cooldown.put(player.getUniqueId(), now + (75 * 1000));

        player.sendMessage(ChatColor.DARK_RED + "You have summoned Thamuzel's vortex!");
        player.playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 1f, 1f);

        // The task starts at once and repeats every tick, so ticks runs from 0 to 139 before the
        // final run; at 20 ticks per second that is about seven seconds.
        new BukkitRunnable() {
            int ticks = 0;
            // This set is created for each activation, so each entity gets the debuffs once per
            // vortex, even if it leaves the range and comes back.
            final Set<UUID> affected = new HashSet<>();

            @Override
            public void run() {
                if (ticks >= 140) { // 7 seconds
                    // The fling hits whatever is in range at the end, not only the entities in
                    // affected.
                    for (Entity entity : player.getNearbyEntities(10, 10, 10)) {
                        if (entity instanceof LivingEntity target && entity != player) {
                            entity.setVelocity(new Vector(0, 1.5, 0)); // fling up
                            target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 40, 1));
                            entity.getWorld().spawnParticle(Particle.EXPLOSION, entity.getLocation(), 10, 0.5, 1, 0.5, 0.1);
                            entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 1f, 0.5f);
                        }
                    }
                    cancel();
                    return;
                }

                Location center = player.getLocation();
                // The ring has 18 points 20 degrees apart on a radius of 5. Height is 0.5 + (ticks
                // % 10) * 0.2, so at tick 7 it is 1.9, and it drops back to 0.5 every ten ticks.
                for (double angle = 0; angle < 360; angle += 20) {
                    double x = Math.cos(Math.toRadians(angle)) * 5;
                    double z = Math.sin(Math.toRadians(angle)) * 5;
                    Location loc = center.clone().add(x, 0.5 + ((ticks % 10) * 0.2), z);
                    center.getWorld().spawnParticle(Particle.FLAME, loc, 1, 0, 0, 0, 0);
                    center.getWorld().spawnParticle(Particle.LAVA, loc, 1, 0, 0, 0, 0.01);
                    center.getWorld().spawnParticle(Particle.SMOKE, loc, 1, 0.1, 0.1, 0.1, 0.01);
                }

                // The search is a box reaching 10 blocks each way from the player's current
                // position, so the vortex follows the player as they move.
                for (Entity entity : player.getNearbyEntities(10, 10, 10)) {
                    if (entity instanceof LivingEntity le && entity != player) {
                        // Damage lands on ticks 0, 20 and so on up to 120, which is seven hits.
                        // Clearing no-damage ticks keeps a recent hit from swallowing this one.
                        if (ticks % 20 == 0) {
                            le.setNoDamageTicks(0);
                            le.damage(1, player);
                            le.getWorld().spawnParticle(Particle.DAMAGE_INDICATOR, le.getLocation(), 4, 0.3, 0.5, 0.3, 0.2);
                            le.getWorld().playSound(le.getLocation(), Sound.BLOCK_FIRE_EXTINGUISH, 0.6f, 1.6f);
                        }
                        if (!affected.contains(le.getUniqueId())) {
                            // The 140-tick durations start at first contact, so an entity caught
                            // late keeps its effects after the vortex ends.
                            le.addPotionEffect(new PotionEffect(PotionEffectType.SLOWNESS, 140, 1));
                            le.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 140, 0));
                            le.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, 140, 0));
                            affected.add(le.getUniqueId());
                        }
                    }
                }

                player.getWorld().spawnParticle(Particle.CAMPFIRE_SIGNAL_SMOKE, center.clone().add(0, 1, 0), 2, 0.2, 0.6, 0.2, 0.01);
                player.getWorld().spawnParticle(Particle.CRIT, center.clone().add(0, 1.2, 0), 2, 0.3, 0.3, 0.3, 0.01);

                ticks++;
            }
        }.runTaskTimer(plugin, 0, 1L);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            if (ChatColor.stripColor(item.getItemMeta().getDisplayName()).contains("Thamuzel")) {
                // Cancelling the drop leaves the item in the player's inventory. The name test
                // matches the one used for activation.
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
