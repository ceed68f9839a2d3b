/*
 * Checks that a sigil stays with its owner: a drop is cancelled, clicks in an open chest cannot
 * move it, death drops only other items, and after respawn and 20 ticks the player holds the same
 * sigils as before.
 */
package me.evlanex.devilSMP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class KeepingSigilsTest extends PluginTest {

    @Test
    void aSigilCannotBeDroppedOrStoredAndOutlastsDeath() {
        Player steve = server.join("Steve", 0, 64, 0);
        ItemStack sigil = steve.getInventory().getItem(0);
        List<String> held = sigils(steve);
        server.drop(steve);
        // assertSame: the same stack object, not a copy, is still in slot 0.
        assertSame(sigil, steve.getInventory().getItem(0));

        steve.getInventory().addItem(new ItemStack(Material.WIND_CHARGE));
        server.open(steve, InventoryType.CHEST);
        server.click(steve, 0, 0);
        assertSame(sigil, steve.getInventory().getItem(0));
        server.click(steve, 27);
        // In the open chest, raw slot 27 holds the sigil and 28 the wind charge: the sigil click
        // is refused with a message and nothing reaches the cursor, while the wind charge is
        // picked up and then clicked down again.
        assertTrue(messages(steve).contains("You can't store sigils in containers."));
        assertNull(steve.getOpenInventory().getCursor());
        server.click(steve, 28);
        assertEquals(Material.WIND_CHARGE, steve.getOpenInventory().getCursor().getType());
        server.click(steve, 28);
        steve.closeInventory();

        server.die(steve);
        List<ItemStack> dropped = steve.getWorld().getEntities().stream().filter(Item.class::isInstance).map(entity -> ((Item) entity).getItemStack()).toList();
        assertEquals(List.of(Material.WIND_CHARGE), dropped.stream().map(ItemStack::getType).toList());
        server.respawn(steve);
        server.tick(20);
        assertEquals(held, sigils(steve));
    }
}
