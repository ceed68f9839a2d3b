/*
 * Checks the reroll shard: each /reroller gives an op one echo shard in slot 1, using it starts a
 * roll that spends one shard, and the roll's last title names the sigil that is then saved, held,
 * announced and recorded by SigilTracker.
 */
package me.evlanex.devilSMP;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class SigilRerollerTest extends PluginTest {

    @Test
    void aRollUsesOneShardAndGrantsTheLastShownSigil() {
        Player steve = server.join("Steve", 0, 64, 0);
        steve.setOp(true);
        server.command(steve, "reroller");
        server.command(steve, "reroller");
        assertEquals(2, steve.getInventory().getItem(1).getAmount());

        steve.getInventory().setHeldItemSlot(1);
        server.use(steve);
        assertEquals(1, steve.getInventory().getItem(1).getAmount());
        server.tick(5);
        server.use(steve);
        // A second use 5 ticks in, while the roll runs, spends no shard.
        assertEquals(1, steve.getInventory().getItem(1).getAmount());

        server.tick(116);
        // By tick 121 (5 + 116) the roll has shown 12 titles; index 11 is the final pick.
        assertEquals(12, steve.getTitles().size());
        String ability = ChatColor.stripColor(steve.getTitles().get(11)).replace("'s Sigil", "");
        assertEquals(ability, savedConfig().getString("players." + steve.getUniqueId()));
        assertEquals(List.of(ability + "'s Sigil"), sigils(steve));
        assertEquals("You have rolled: " + ability, last(steve));
        assertEquals(ability, SigilTracker.getLastRolled(steve.getUniqueId()));
    }

    @Test
    void onlyOpsGetAShard() {
        Player steve = server.join("Steve", 0, 64, 0);
        server.command(steve, "reroller");
        assertEquals("Only admins can use this.", last(steve));
        assertFalse(steve.getInventory().contains(Material.ECHO_SHARD));
    }
}
