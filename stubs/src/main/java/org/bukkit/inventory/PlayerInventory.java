// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.inventory;

import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {
    private int heldItemSlot;

    public PlayerInventory() { super(InventoryType.PLAYER, 36, "Inventory"); }

    public int getHeldItemSlot() { return heldItemSlot; }

    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }

    /**
     * Null for an empty slot; Bukkit gives an air stack.
     */
    public ItemStack getItemInMainHand() { return getItem(heldItemSlot); }
}
