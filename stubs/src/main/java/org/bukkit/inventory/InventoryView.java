// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Inventory top;
    private final Player player;
    private ItemStack cursor;

    public InventoryView(Inventory top, Player player) {
        this.top = top;
        this.player = player;
    }

    public Inventory getTopInventory() { return top; }

    public Inventory getBottomInventory() { return player.getInventory(); }

    public Player getPlayer() { return player; }

    public String getTitle() { return top.getTitle(); }

    public ItemStack getCursor() { return cursor; }

    public void setCursor(ItemStack cursor) { this.cursor = cursor; }
}
