// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;

public class Inventory implements Iterable<ItemStack> {
    private final InventoryType type;
    private final ItemStack[] items;
    private final String title;

    public Inventory(InventoryType type, int size, String title) {
        this.type = type;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryType getType() { return type; }

    public int getSize() { return items.length; }

    /**
     * Bukkit's Inventory has no title of its own; there it is read from the InventoryView.
     */
    public String getTitle() { return title; }

    public ItemStack getItem(int slot) { return items[slot]; }

    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    public ItemStack[] getContents() { return items.clone(); }

    @Override
    public Iterator<ItemStack> iterator() { return Arrays.asList(items).iterator(); }

    public boolean contains(Material material) {
        return Arrays.stream(items).anyMatch(item -> item != null && item.getType() == material);
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack item) {
        ItemStack rest = item.clone();
        // Similar stacks are topped up first, then empty slots are filled.
        for (boolean topUp : new boolean[] {true, false}) {
            for (int i = 0; i < items.length && rest.getAmount() > 0; i++) {
                if (topUp ? items[i] == null || !items[i].isSimilar(rest) : items[i] != null) continue;
                if (items[i] == null) {
                    items[i] = rest.clone();
                    items[i].setAmount(0);
                }
                int moved = Math.max(0, Math.min(rest.getType().getMaxStackSize() - items[i].getAmount(), rest.getAmount()));
                items[i].setAmount(items[i].getAmount() + moved);
                rest.setAmount(rest.getAmount() - moved);
            }
        }
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        if (rest.getAmount() > 0) leftover.put(0, rest);
        return leftover;
    }

    /**
     * Returns nothing, unlike Bukkit, which hands back a map of the amounts it could not remove.
     */
    public void removeItem(ItemStack item) {
        int left = item.getAmount();
        for (int i = 0; i < items.length && left > 0; i++) {
            if (items[i] == null || !items[i].isSimilar(item)) continue;
            int taken = Math.min(left, items[i].getAmount());
            left -= taken;
            items[i].setAmount(items[i].getAmount() - taken);
            if (items[i].getAmount() == 0) items[i] = null;
        }
    }
}
