/*
 * Keeps a player's sigil through death. The first sigil found in the dying player's inventory is
 * cloned into sigilReturnMap under their UUID and removed from the drops. On respawn it is given
 * back one second later. The map entry lasts from death until that delayed task runs and removes
 * it.
 */
package me.evlanex.devilSMP;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class SigilDeathHandler implements Listener {

    private final DevilSMP plugin;
    private final Map<UUID, ItemStack> sigilReturnMap = new HashMap<>();

    public SigilDeathHandler(DevilSMP plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getEntity();
        UUID uuid = player.getUniqueId();

        ItemStack savedSigil = null;

        for (ItemStack item : player.getInventory()) {
            if (item == null) continue;

            // Any material whose name contains "BOOK" qualifies, and the raw display name, color
            // codes included, must end with "Sigil"; only the first match is kept.
            if (item.getType().toString().contains("BOOK") && item.hasItemMeta()) {
                String displayName = item.getItemMeta().getDisplayName();
                if (displayName != null && displayName.endsWith("Sigil")) {
                    savedSigil = item.clone();
                    break;
                }
            }
        }

        if (savedSigil != null) {
            sigilReturnMap.put(uuid, savedSigil);

            // Remove the sigil from drops
            ItemStack finalSavedSigil = savedSigil;
            // isSimilar compares type and meta but not amount, so every drop that matches the
            // saved sigil is removed.
            event.getDrops().removeIf(drop -> drop.isSimilar(finalSavedSigil));
        }
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Player player = event.getPlayer();
        UUID uuid = player.getUniqueId();

        if (sigilReturnMap.containsKey(uuid)) {
            ItemStack returnedSigil = sigilReturnMap.get(uuid);

            Bukkit.getScheduler().runTaskLater(plugin, () -> {
                // Copies matching the saved sigil are cleared before one clone is added, so the
                // player ends with a single copy even if one was already given back.
                for (int i = 0; i < player.getInventory().getSize(); i++) {
                    ItemStack item = player.getInventory().getItem(i);
                    if (item != null && item.isSimilar(returnedSigil)) {
                        player.getInventory().setItem(i, null);
                    }
                }

                player.getInventory().addItem(returnedSigil.clone());
                sigilReturnMap.remove(uuid);
            }, 20L); // 1 second delay (20 ticks)
        }
    }
}
