// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
    private final InventoryView view;
    private final int rawSlot, hotbarButton;

    public InventoryClickEvent(InventoryView view, int rawSlot, int hotbarButton) {
        this.view = view;
        this.rawSlot = rawSlot;
        this.hotbarButton = hotbarButton;
    }

    public InventoryView getView() { return view; }

    public Player getWhoClicked() { return view.getPlayer(); }

    /**
     * Never null, unlike Bukkit for clicks outside the window: raw slots below the top's size pick
     * the top.
     */
    public Inventory getClickedInventory() { return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory(); }

    public int getSlot() { return getClickedInventory() == view.getTopInventory() ? rawSlot : rawSlot - view.getTopInventory().getSize(); }

    public ItemStack getCurrentItem() { return getClickedInventory().getItem(getSlot()); }

    public ItemStack getCursor() { return view.getCursor(); }

    public int getHotbarButton() { return hotbarButton; }
}
