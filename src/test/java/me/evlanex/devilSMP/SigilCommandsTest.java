/*
 * Checks the sigil commands: a first join saves a rolled ability under players.<uuid> in
 * config.yml and gives its sigil, /sigil gives that sigil again or refuses if none is saved,
 * /devilgui opens a seven-sigil menu for players only, and a menu click replaces the held sigil.
 */
package me.evlanex.devilSMP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class SigilCommandsTest extends PluginTest {

    @Test
    void firstJoinGivesTheSavedSigilAndSigilGivesItBack() {
        Player steve = server.join("Steve", 0, 64, 0);
        // The saved value is the bare ability name; the sigil adds "'s Sigil" to it.
        String ability = savedConfig().getString("players." + steve.getUniqueId());
        assertEquals(List.of(ability + "'s Sigil"), sigils(steve));

        // Emptying slot 0 first makes the later check show a new sigil handed out by /sigil.
        steve.getInventory().setItem(0, null);
        server.command(steve, "sigil");
        assertEquals(List.of(ability + "'s Sigil"), sigils(steve));
    }

    @Test
    void sigilWithoutASavedAbilityGivesNothing() {
        Player steve = server.join("Steve", 0, 64, 0);
        // Setting null removes the key, so the player counts as never having rolled.
        plugin.getConfig().set("players." + steve.getUniqueId(), null);
        steve.getInventory().setItem(0, null);

        server.command(steve, "sigil");
        assertEquals("You haven't rolled a sigil yet.", last(steve));
        assertEquals(List.of(), sigils(steve));
    }

    @Test
    void devilGuiShowsTheSevenSigilsToPlayersOnly() {
        Player steve = server.join("Steve", 0, 64, 0);
        server.command(steve, "devilgui");
        Inventory menu = steve.getOpenInventory().getTopInventory();
        assertEquals("Devil's Sigils", ChatColor.stripColor(steve.getOpenInventory().getTitle()));
        List<String> shown = new ArrayList<>();
        for (int slot = 10; slot <= 16; slot++) shown.add(ChatColor.stripColor(menu.getItem(slot).getItemMeta().getDisplayName()));
        assertEquals(List.of("Malzereth's Sigil", "Azgrel's Sigil", "Serkavos's Sigil", "Thamuzel's Sigil", "Nyxarion's Sigil",
                "Drexithar's Sigil", "Gorvul's Sigil"), shown);

        List<String> console = new ArrayList<>();
        // console::add acts as a sender that is not a player and only records what it is told.
        server.command(console::add, "devilgui");
        assertEquals(List.of("Only players can use this command."), console);
    }

    @Test
    void aPickFromTheMenuReplacesTheSigil() {
        Player steve = server.join("Steve", 0, 64, 0);
        server.command(steve, "devilgui");
        server.click(steve, 11);
        assertEquals(List.of("Azgrel's Sigil"), sigils(steve));
        assertTrue(messages(steve).contains("You have received Azgrel's Sigil"));
        // The picked menu item does not end up on the cursor.
        assertNull(steve.getOpenInventory().getCursor());

        InventoryDragEvent drag = new InventoryDragEvent(steve.getOpenInventory());
        Bukkit.getPluginManager().callEvent(drag);
        // Dragging in the menu is cancelled.
        assertTrue(drag.isCancelled());

        steve.getInventory().addItem(new ItemStack(Material.ENCHANTED_BOOK));
        server.click(steve, 28);
        // The unnamed book in slot 1 shows up as null in sigils, and clicking it at raw slot 28
        // still leaves exactly one sigil.
        assertEquals(Arrays.asList("Azgrel's Sigil", null), sigils(steve));
    }
}
