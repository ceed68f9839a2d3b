/*
 * Keeps sigils with their owner. While a storage container is open, clicks on a sigil are blocked,
 * and drops of a sigil are cancelled. On death, sigils are taken out of the drops and given back
 * after respawn. A sigil is an enchanted book whose color-stripped display name ends with "Sigil".
 * Death and respawn share savedSigils and restorePending by UUID: onDeath fills both, and the
 * delayed respawn task empties both.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SigilPreventor implements Listener {

    private final DevilSMP plugin;
    private final Set<UUID> restorePending = new HashSet<>();
    private final Map<UUID, ItemStack> savedSigils = new HashMap<>();
    private final Set<UUID> recentlyMessaged = new HashSet<>();

    public SigilPreventor(DevilSMP plugin) {
        this.plugin = plugin;
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    private boolean isSigil(ItemStack item) {
        if (item == null || item.getType() != Material.ENCHANTED_BOOK) return false;
        if (!item.hasItemMeta()) return false;
        ItemMeta meta = item.getItemMeta();
        return meta.hasDisplayName() && ChatColor.stripColor(meta.getDisplayName()).endsWith("Sigil");
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        // Only clicks made by players are checked.
        if (!(e.getWhoClicked() instanceof Player)) return;

        InventoryType topType = e.getView().getTopInventory().getType();
        // The check runs only when a chest, barrel, shulker box or ender chest is open, and it
        // blocks any click on a sigil in either inventory, including moves inside the player's own
        // inventory, and any number-key swap with a sigil in that hotbar slot.
        if (topType == InventoryType.CHEST || topType == InventoryType.BARREL || topType == InventoryType.SHULKER_BOX || topType == InventoryType.ENDER_CHEST) {
            if (isSigil(e.getCurrentItem()) || isSigil(e.getCursor())
                    || (e.getHotbarButton() >= 0 && isSigil(e.getWhoClicked().getInventory().getItem(e.getHotbarButton())))) {
                e.setCancelled(true);
                e.getWhoClicked().sendMessage(ChatColor.RED + "You can't store sigils in containers.");
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        Player player = e.getPlayer();
        UUID uuid = player.getUniqueId();

        if (isSigil(e.getItemDrop().getItemStack())) {
            e.setCancelled(true);
            // add returns false while the player is still in the set, so the warning goes out at
            // most once per 10 ticks however many drops are tried; a task clears the entry 10
            // ticks later.
            if (recentlyMessaged.add(uuid)) {
                player.sendMessage(ChatColor.RED + "You cannot drop your sigil.");
                Bukkit.getScheduler().runTaskLater(plugin, () -> recentlyMessaged.remove(uuid), 10);
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();
        Iterator<ItemStack> iterator = e.getDrops().iterator();

        // Each sigil found is removed from the drops, but the map holds one per player, so with
        // two sigils only the last one seen is stored for return.
        while (iterator.hasNext()) {
            ItemStack item = iterator.next();
            if (isSigil(item)) {
                savedSigils.put(player.getUniqueId(), item.clone());
                restorePending.add(player.getUniqueId());
                iterator.remove(); // prevent dropping
            }
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        UUID uuid = player.getUniqueId();

        if (restorePending.contains(uuid)) {
            // The task gives the item back only if one is still saved, and clears both entries
            // either way.
            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                ItemStack sigil = savedSigils.remove(uuid);
                if (sigil != null) {
                    // addItem puts the sigil in the first free slot, not necessarily the slot it
                    // held before death.
                    player.getInventory().addItem(sigil);
                    player.sendMessage(ChatColor.GREEN + "Your sigil has been restored.");
                }
                restorePending.remove(uuid);
            }, 20L); // 1 second delay
        }
    }
}
