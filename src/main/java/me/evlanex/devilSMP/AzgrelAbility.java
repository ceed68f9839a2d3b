/*
 * Gives a sneaking right-click with an "Azgrel" sigil in the main hand a leap-and-slam ability on
 * a 60-second per-player cooldown. The interact handler checks the cooldown, launches the player
 * straight up, then starts two per-tick tasks: one trails particles during the first second, and
 * the other waits for the landing and applies area damage there. A separate drop handler stops the
 * sigil from being thrown away.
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
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class AzgrelAbility implements Listener {

    /**
     * Maps a player's UUID to the epoch millisecond when the ability may be used again; entries
     * are overwritten on each use and not removed here.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    private final DevilSMP plugin;

    public AzgrelAbility(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        // Matching "RIGHT" in the action name covers right-clicks on air and on blocks, and the
        // hand check drops the second interact event fired for the off hand.
        if (!e.getAction().name().contains("RIGHT") || e.getHand() != EquipmentSlot.HAND) return;
        if (!e.getPlayer().isSneaking()) return;

        Player player = e.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;
        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        // This is a substring match, so a stripped name such as "Azgrel's Sigil" passes.
        if (!name.contains("Azgrel")) return;

        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            // Integer division floors the shown time, e.g. 59,500 ms left is reported as 59
            // seconds.
            long remaining = cooldown.get(player.getUniqueId()) - now;
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Ability is on cooldown for " + (remaining / 1000) + " seconds!");
                return;
            }
        }
        // The cooldown is stored before any effect runs, so a second click in the same tick is
        // already refused.
        cooldown.put(player.getUniqueId(), now + 60000);

        // Launch upward
        player.setVelocity(new Vector(0, 1.2, 0));
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_BLAZE_SHOOT, 1.0f, 1.0f);

        // Trail task: the first run is ticks 0 and the cancel fires when ++ticks reaches 21, so it
        // runs at most 21 ticks even if the player is still airborne.
        new BukkitRunnable() {
            int ticks = 0;
            // The launch lifts the player only on a later tick, so both tasks wait for him to
            // leave the ground before a touch of it counts.
            boolean airborne = false;

            public void run() {
                if (!player.isOnGround()) airborne = true;
                if (player.isOnGround() && airborne) {
                    cancel();
                } else {
                    player.getWorld().spawnParticle(Particle.TOTEM_OF_UNDYING, player.getLocation(), 10, 0.2, 0.2, 0.2, 0.0);
                }
                if (++ticks > 20) {
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);

        // Landing task: it has no tick limit and ends only on the first landing after leaving the
        // ground, or when the player is no longer valid.
        new BukkitRunnable() {
            boolean landed = false;
            boolean airborne = false;

            public void run() {
                if (!player.isValid()) {
                    cancel();
                    return;
                }
                if (!player.isOnGround()) airborne = true;
                // The landed flag keeps the blast to one, even if this run is reached again before
                // the cancel takes effect.
                if (player.isOnGround() && airborne && !landed) {
                    landed = true;
                    Location loc = player.getLocation();
                    loc.getWorld().playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, 1.2f, 1.0f);
                    loc.getWorld().playSound(loc, Sound.ITEM_TOTEM_USE, 1.0f, 1.0f);
                    loc.getWorld().spawnParticle(Particle.EXPLOSION, loc, 1);
                    loc.getWorld().spawnParticle(Particle.FLAME, loc, 100, 0.5, 0.5, 0.5, 0.1);
                    loc.getWorld().spawnParticle(Particle.WITCH, loc, 80, 1.0, 1.0, 1.0, 0.05);
                    loc.getWorld().spawnParticle(Particle.SMOKE, loc, 80, 1.0, 0.5, 1.0, 0.02);

                    // Half-extents of 5 give a 10×10×10 box centred on the landing spot; only
                    // living entities other than the caster are hit.
                    for (Entity nearby : loc.getWorld().getNearbyEntities(loc, 5, 5, 5)) {
                        if (nearby instanceof LivingEntity target && !target.equals(player)) {
                        	target.setNoDamageTicks(0);
                        	double newHealth = Math.max(0.0, target.getHealth() - 10.0);
                        	target.setHealth(newHealth);
                        	target.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 100, 0));
                        }
                    }
                    cancel();
                }
            }
        }.runTaskTimer(plugin, 0L, 1L);
    }

    /**
     * Cancels the drop of any named item whose stripped name contains "Azgrel", keeping the sigil
     * in the inventory.
     */
    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            if (name.contains("Azgrel")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
