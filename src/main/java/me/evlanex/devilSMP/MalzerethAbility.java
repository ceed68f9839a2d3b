/*
 * Gives a sneaking right-click with a "Malzereth" sigil a five-second beam on a 60-second
 * per-player cooldown. A per-tick task redraws a 35-block particle line along the caster's current
 * gaze. It damages living entities close to that line, each at most once every 10 ticks, using a
 * per-cast tracker. A drop handler keeps the sigil in the inventory.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.Map;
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
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class MalzerethAbility implements Listener {

    /**
     * Stores the UUID-to-ready-time map with the same semantics as the other millisecond
     * cooldowns: the epoch ms when the next use is allowed.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    private final DevilSMP plugin;

    public MalzerethAbility(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        if (!e.getAction().name().contains("RIGHT") || e.getHand() != EquipmentSlot.HAND) return;
        if (!e.getPlayer().isSneaking()) return;

        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        if (!name.contains("Malzereth")) return;

        // A 60,000 ms cooldown is set only when none is pending; the remaining seconds are
        // floored, as in the Azgrel handler.
        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            long remaining = cooldown.get(player.getUniqueId()) - now;
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Ability is on cooldown for " + (remaining / 1000) + " seconds!");
                return;
            }
        }
        cooldown.put(player.getUniqueId(), now + 60000);

        player.playSound(player.getLocation(), Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1f, 1f);

        new BukkitRunnable() {
            int ticks = 0;
            // Maps a target UUID to the beam tick of its last hit; it is created per cast, so
            // separate casts track hits independently.
            final Map<UUID, Integer> targetHitTracker = new HashMap<>();

            @Override
            public void run() {
                // Runs 100 times one tick apart, ticks 0 to 99, so the beam lasts 5 seconds.
                if (ticks >= 100) {
                    cancel();
                    return;
                }

                // Re-read on every run, so the beam follows where the caster is looking.
                Location start = player.getEyeLocation();
                Vector direction = start.getDirection().normalize();

                // Draws points 0 to 34 blocks out from the eye at one-block spacing.
                for (int i = 0; i < 35; i++) {
                    Location loc = start.clone().add(direction.clone().multiply(i));
                    player.getWorld().spawnParticle(Particle.ENCHANTED_HIT, loc, 1, 0, 0, 0, 0);
                    player.getWorld().spawnParticle(Particle.WITCH, loc, 1, 0, 0, 0, 0.01);
                    player.getWorld().spawnParticle(Particle.DAMAGE_INDICATOR, loc, 1, 0.05, 0.05, 0.05, 0.01);
                }

                // Candidates come from a box reaching 35 blocks each way, then are filtered by
                // angle from the gaze.
                for (Entity entity : player.getNearbyEntities(35, 35, 35)) {
                    if (!(entity instanceof LivingEntity target) || entity == player) continue;

                    Location eyeLoc = player.getEyeLocation();
                    Location targetLoc = target.getLocation().add(0, 1, 0);
                    Vector toTarget = targetLoc.toVector().subtract(eyeLoc.toVector()).normalize();
                    // The angle is measured from the eye to one block above the target's feet;
                    // under 0.1 radians (about 5.7°) counts as inside the beam.
                    double angle = direction.angle(toTarget);

                    if (angle < 0.1) {
                        // A default of -10 lets the first hit land at tick 0, since 0 - (-10) = 10
                        // meets the gap of 10.
                        int lastHit = targetHitTracker.getOrDefault(target.getUniqueId(), -10);
                        if (ticks - lastHit >= 10) { // one hit per 0.5s
                            targetHitTracker.put(target.getUniqueId(), ticks);
                            target.setNoDamageTicks(0);
                            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_GUARDIAN_AMBIENT_LAND, 0.6f, 1.2f);
                            // Sets health directly, 2 per hit (one heart), clamped at 0; with hits
                            // at ticks 0, 10, …, 90 a target loses at most 20 health per cast.
                            double finalHealth = target.getHealth() - 2.0;
                            target.setHealth(Math.max(0, finalHealth));
                        }
                    }
                }

                // Incremented at the end so that the first run uses tick 0 for both the end check
                // and the hit spacing.
                ticks++;
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Cancels the drop of any named item whose stripped name contains "Malzereth".
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            if (name.contains("Malzereth")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
