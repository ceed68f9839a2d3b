/*
 * Gives the Serkavos sigil its effects. Sneaking and right-clicking with it starts a 60-second
 * cooldown, launches nearby players upward and arms one empowered hit. Carrying it shortens
 * wind-charge cooldowns, and it cannot be dropped. The two collections are keyed by player UUID:
 * onUse writes both, and onHit uses up the empowered flag on the next hit that qualifies. Items
 * are recognised only by a color-stripped display name that contains "Serkavos".
 */
package me.evlanex.devilSMP;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class SerkavosAbility implements Listener {
    private final DevilSMP plugin;
    /**
     * Holds, in epoch milliseconds, when each player's ability can next be used; each use
     * overwrites the entry and nothing removes it.
     */
    private final Map<UUID, Long> cooldown = new HashMap<>();
    /**
     * Players whose next damaging hit is empowered; a player stays in this set until they land
     * such a hit, with no time limit.
     */
    private final Set<UUID> empoweredHit = new HashSet<>();

    public SerkavosAbility(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onUse(PlayerInteractEvent e) {
        // Matching "RIGHT" accepts right-clicks on air and on blocks, and the hand check skips the
        // extra event fired for the off hand, so one click triggers once.
        if (!e.getAction().name().contains("RIGHT") || e.getHand() != EquipmentSlot.HAND) return;

        Player player = e.getPlayer();
        if (!player.isSneaking()) return;

        ItemStack item = player.getInventory().getItemInMainHand();
        if (item == null || !item.hasItemMeta() || !item.getItemMeta().hasDisplayName()) return;

        String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
        if (!name.contains("Serkavos")) return;

        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            long remaining = cooldown.get(player.getUniqueId()) - now;
            // For example, with 59,500 ms left the message reads 59s because the division
            // truncates; once the stored time has passed, the ability runs again.
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Ability is on cooldown for " + (remaining / 1000) + "s!");
                return;
            }
        }

        cooldown.put(player.getUniqueId(), now + 60000);
        empoweredHit.add(player.getUniqueId());

        player.playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 1f, 1.2f);
        player.playSound(player.getLocation(), Sound.ENTITY_GENERIC_EXPLODE, 0.8f, 1.4f);

        Location center = player.getLocation();
        // Draws a ring of 36 particle points, one every 10 degrees at radius 7 around the player's
        // feet, marking the reach of the launch.
        for (double angle = 0; angle < 360; angle += 10) {
            double x = Math.cos(Math.toRadians(angle)) * 7;
            double z = Math.sin(Math.toRadians(angle)) * 7;
            Location loc = center.clone().add(x, 0.1, z);

            center.getWorld().spawnParticle(Particle.FIREWORK, loc, 8, 0.2, 0.5, 0.2, 0.0);
            center.getWorld().spawnParticle(Particle.WITCH, loc, 4, 0.1, 0.3, 0.1, 0.0);
            center.getWorld().spawnParticle(Particle.FLAME, loc, 4, 0.1, 0.2, 0.1, 0.01);
        }

        // The search box reaches 7 blocks along each axis, so it is a cube rather than the drawn
        // circle: a player 7 blocks out on both x and z, about 9.9 blocks away, is still hit. Only
        // other players are affected, each thrown straight up with Slow Falling for 200 ticks (10
        // seconds).
        for (Entity entity : player.getNearbyEntities(7, 7, 7)) {
            if (entity instanceof Player target && entity != player) {
                entity.setVelocity(new Vector(0, 1, 0));
                target.addPotionEffect(new PotionEffect(PotionEffectType.SLOW_FALLING, 200, 0));
            }
        }
    }

    /**
     * Because cancelled hits are ignored, a hit that something else already cancelled does not use
     * up the empowered flag.
     */
    @EventHandler(ignoreCancelled = true)
    public void onHit(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player damager)) return;
        // remove returns true only when the flag was present, so this line both tests and uses up
        // the flag: one empowered hit per use of the ability.
        if (!empoweredHit.remove(damager.getUniqueId())) return;

        // The normal hit is cancelled and replaced by a fixed 8 damage applied directly, so armor
        // and the weapon's own damage do not change it. If the target is not a living entity, the
        // flag is still spent and no damage is dealt.
        e.setCancelled(true);

        if (e.getEntity() instanceof LivingEntity target) {
            double finalDamage = 8.0;
            double absorption = target.getAbsorptionAmount();

            // Absorption is drained first. With 3 absorption and 20 health, the target ends with 0
            // absorption and 15 health; with 10 absorption, it keeps 2 and loses no health.
            if (absorption >= finalDamage) {
                target.setAbsorptionAmount(absorption - finalDamage);
            } else {
                double remaining = finalDamage - absorption;
                target.setAbsorptionAmount(0);
                // Clamped at 0 so that setHealth never receives a negative value.
                target.setHealth(Math.max(0, target.getHealth() - remaining));
            }

            target.getWorld().playSound(target.getLocation(), Sound.ITEM_MACE_SMASH_GROUND_HEAVY, 1f, 1f);
            target.getWorld().playSound(target.getLocation(), Sound.ENTITY_BLAZE_HURT, 0.6f, 1.8f);
            target.getWorld().spawnParticle(Particle.ENCHANTED_HIT, target.getLocation(), 20, 0.5, 1, 0.5, 0.1);
            target.getWorld().spawnParticle(Particle.EXPLOSION, target.getLocation(), 5, 0.3, 0.5, 0.3, 0.05);
        }
    }

    @EventHandler
    public void onWindChargeUse(PlayerInteractEvent e) {
        Player player = e.getPlayer();
        // Runs on every right-click with a wind charge in hand.
        if (!e.getAction().name().contains("RIGHT") || e.getItem() == null || e.getItem().getType() != Material.WIND_CHARGE) return;

        // Checks every inventory slot and skips empty ones, so the sigil counts anywhere in the
        // inventory, not only in the hand.
        boolean hasSerkavos = Arrays.stream(player.getInventory().getContents())
                .filter(Objects::nonNull)
                .anyMatch(item -> item.hasItemMeta()
                        && item.getItemMeta().hasDisplayName()
                        && ChatColor.stripColor(item.getItemMeta().getDisplayName()).contains("Serkavos"));

        if (hasSerkavos) {
            // The throw sets its cooldown after this event, so the cut runs on the next tick.
            Bukkit.getScheduler().runTask(plugin, () -> {
                int currentCooldown = player.getCooldown(Material.WIND_CHARGE);
                // Divides the remaining cooldown by three, rounding up, so a 30-tick cooldown
                // becomes 10, a running one keeps at least 1 tick and an idle 0 stays 0.
                int newCooldown = (currentCooldown + 2) / 3;
                player.setCooldown(Material.WIND_CHARGE, newCooldown);
            });
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            // Any item whose stripped name contains "Serkavos" is blocked from dropping, whatever
            // its material.
            if (name.contains("Serkavos")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
