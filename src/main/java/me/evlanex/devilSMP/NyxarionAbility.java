/*
 * Turns any main-hand item whose colorless display name contains "Nyxarion" into a
 * sneak-right-click ability: the user turns invisible and faster for 10 seconds and living
 * entities near them are blinded for 5. A 60-second per-player cooldown is kept in this class's
 * own map, so it runs apart from the Drexithar cooldown; onDrop cancels drops of any stack with
 * that name.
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

public class NyxarionAbility implements Listener {

    private final Map<UUID, Long> cooldown = new HashMap<>();
    private final DevilSMP plugin;

    public NyxarionAbility(DevilSMP plugin) {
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
        if (!name.contains("Nyxarion")) return;

        long now = System.currentTimeMillis();
        if (cooldown.containsKey(player.getUniqueId())) {
            // A second use 10 seconds after the first finds 50,000 ms left and reports 50 seconds.
            long remaining = cooldown.get(player.getUniqueId()) - now;
            if (remaining > 0) {
                player.sendMessage(ChatColor.RED + "Ability is on cooldown for " + (remaining / 1000) + " seconds!");
                return;
            }
        }
        cooldown.put(player.getUniqueId(), now + 60000);

        // Cloak of night
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200, 0));
        // Speed amplifier 1 is Speed II; both buffs last 200 ticks, 10 seconds.
        player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 200, 1));
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ILLUSIONER_CAST_SPELL, 1.0f, 0.5f);
        // 100 smoke particles spread up to one block each way around the user.
        player.getWorld().spawnParticle(Particle.SMOKE, player.getLocation(), 100, 1.0, 1.0, 1.0, 0.05);

        for (Entity nearby : player.getNearbyEntities(8, 8, 8)) {
            if (nearby instanceof LivingEntity target) {
                target.addPotionEffect(new PotionEffect(PotionEffectType.BLINDNESS, 100, 0));
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        ItemStack item = e.getItemDrop().getItemStack();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            String name = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            // Matches a substring of the colorless name, the same test onUse uses to recognise the
            // item.
            if (name.contains("Nyxarion")) {
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "You cannot drop this sigil!");
            }
        }
    }
}
