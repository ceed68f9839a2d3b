/*
 * Gives a sneaking right-click with "Gorvul's Sigil" a five-second ground slam. The caster gets
 * Strength and extra hit damage, and nearby players are pinned to where they stood. A 10-tick task
 * repeats the pinning pulse and then ends with a knockback burst. A separate delayed task clears
 * the 75-second cooldown. The two UUID sets are shared between the interact handler, the scheduled
 * tasks and the damage handler, so an entry's presence is what turns the cooldown and the bonus
 * damage on and off.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class GorvulAbility implements Listener {

    private final JavaPlugin plugin;
    /**
     * Holds UUIDs that are on cooldown; the entry is removed only by the delayed task.
     */
    private final Set<UUID> cooldown = new HashSet<>();
    /**
     * Holds UUIDs of players whose hits get bonus damage; entries are added at cast time and
     * removed when the slam ends.
     */
    private final Set<UUID> empoweredCrits = new HashSet<>();

    public GorvulAbility(JavaPlugin plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onUse(PlayerInteractEvent event) {
        if (event.getHand() != EquipmentSlot.HAND) return;
        Player player = event.getPlayer();
        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta()) return;

        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        // Needs the whole stripped name to equal "Gorvul's Sigil", ignoring case, unlike the
        // substring checks used for other sigils.
        if (!name.equalsIgnoreCase("Gorvul's Sigil")) return;

        if (player.isSneaking() && event.getAction().toString().contains("RIGHT")) {
            if (cooldown.contains(player.getUniqueId())) {
                player.sendMessage(ChatColor.RED + "Gorvul's Sigil is on cooldown.");
                return;
            }

            cooldown.add(player.getUniqueId());
            empoweredCrits.add(player.getUniqueId());
            // Amplifier 2 is Strength III, for 100 ticks (5 s), with both particle flags false.
            player.addPotionEffect(new PotionEffect(PotionEffectType.STRENGTH, 100, 2, false, false));

            // The centre stays fixed at the cast position even if the caster moves afterwards.
            Location center = player.getLocation();
            final Set<Player> affected = new HashSet<>();
            // Each target's first seen location is kept so later pulses teleport it back to that
            // same spot.
            final Map<Player, Location> frozenAt = new HashMap<>();

            new BukkitRunnable() {
                int ticks = 0;

                @Override
                public void run() {
                    // The counter counts game ticks in steps of 10. Runs happen at game ticks 0,
                    // 10, …, 90, so runs 1 to 9 pulse and the tenth run (counter 100, at 4.5 s)
                    // ends the slam.
                    ticks += 10;
                    if (ticks >= 100) {
                        empoweredCrits.remove(player.getUniqueId());
                        cancel();

                        center.getWorld().spawnParticle(Particle.BLOCK, center, 80, 2, 0.5, 2, Material.DEEPSLATE.createBlockData());
                        center.getWorld().playSound(center, Sound.ENTITY_WITHER_BREAK_BLOCK, 2f, 0.7f);

                        for (Player p : affected) {
                            if (p.equals(player)) continue;
                            // Pushes each affected player away from the centre at a horizontal
                            // speed of 1.8 with a fixed upward 0.6, then deals 6 damage (3 hearts)
                            // through normal damage handling.
                            Vector dir = p.getLocation().toVector().subtract(center.toVector()).normalize().multiply(1.8).setY(0.6);
                            p.setVelocity(dir);
                            p.damage(6);
                        }
                        return;
                    }

                    center.getWorld().spawnParticle(Particle.WITCH, center, 60, 3, 0.5, 3, 0.1);
                    center.getWorld().spawnParticle(Particle.SMOKE, center, 10, 2, 0.1, 2, 0.01);

                    // Only players inside the 20-block box around the centre are pinned, and any
                    // player caught in any pulse is added to the final knockback.
                    for (Entity entity : center.getWorld().getNearbyEntities(center, 10, 10, 10)) {
                        if (entity instanceof Player target && !target.equals(player)) {
                            affected.add(target);
                            Location freezeLoc = frozenAt.computeIfAbsent(target, p -> p.getLocation().clone());
                            target.teleport(freezeLoc);
                            // Weakness lasts 20 ticks and is refreshed every 10, so it does not
                            // lapse while the slam lasts.
                            target.addPotionEffect(new PotionEffect(PotionEffectType.WEAKNESS, 20, 0, false, false));
                        }
                    }
                }
            }.runTaskTimer(plugin, 0L, 10L);

            new BukkitRunnable() {
                public void run() {
                	cooldown.remove(player.getUniqueId());
                    player.sendMessage(ChatColor.GREEN + "Gorvul's Sigil is ready.");
                }
            }.runTaskLater(plugin, 1500L);
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item != null && item.hasItemMeta()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            // Blocks dropping any item whose stripped name ends in "Sigil", not only Gorvul's.
            if (name.endsWith("Sigil")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop sigils.");
            }
        }
    }
    
    @EventHandler
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player damager)) return;
        // The bonus applies to any entity that an empowered player damages, for as long as the
        // slam task keeps the UUID in the set.
        if (!empoweredCrits.contains(damager.getUniqueId())) return;

        // Visual + sound effect
        e.getEntity().getWorld().spawnParticle(Particle.CRIT, e.getEntity().getLocation().add(0, 1, 0), 15);
        e.getEntity().getWorld().playSound(e.getEntity().getLocation(), Sound.ENTITY_PLAYER_ATTACK_CRIT, 1f, 1f);

        // Add raw bonus damage to simulate a crit
        e.setDamage(e.getDamage() + 2.0); // +2 damage (one heart)
    }
}
