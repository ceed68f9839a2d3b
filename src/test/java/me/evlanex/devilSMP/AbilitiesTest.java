/*
 * Fires five sigil abilities through the test server and checks their effects over game ticks.
 * Each test uses holding to give a sneaking player the sigil from one /devilgui slot (10
 * Malzereth, 11 Azgrel, 12 Serkavos, 13 Thamuzel, 16 Gorvul), triggers it with server.use,
 * advances time with server.tick and asserts on health, potion effects, position and chat.
 */
package me.evlanex.devilSMP;

import static org.bukkit.potion.PotionEffectType.SLOWNESS;
import static org.bukkit.potion.PotionEffectType.SLOW_FALLING;
import static org.bukkit.potion.PotionEffectType.STRENGTH;
import static org.bukkit.potion.PotionEffectType.WEAKNESS;
import static org.bukkit.potion.PotionEffectType.WITHER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class AbilitiesTest extends PluginTest {

    @Test
    void malzerethBeamHurtsOnlyWhoStandsInIt() {
        Player user = holding("Ann", 10, 0);
        // Yaw -90 faces +X, direction (1, 0, 0), so Bob at x=10 is on the beam's line and Cid sits
        // 3 blocks to its side.
        user.teleport(new Location(user.getWorld(), 0, 64, 0, -90, 0));
        Player inBeam = server.join("Bob", 10, 64, 0);
        Player beside = server.join("Cid", 10, 64, 3);

        server.use(user);
        server.tick(1);
        assertEquals(18, inBeam.getHealth());
        // The beam deals 2 on the first tick and 2 more within the next 10 ticks; Cid, off the
        // line, stays at 20.
        server.tick(10);
        assertEquals(16, inBeam.getHealth());
        assertEquals(20, beside.getHealth());

        server.use(user);
        assertTrue(last(user).startsWith("Ability is on cooldown for"));
    }

    @Test
    void azgrelSlamsWhoIsNearWhereTheUserLands() {
        Player user = holding("Ann", 11, 0);
        Player near = server.join("Bob", 3, 64, 0);
        Player far = server.join("Cid", 10, 64, 0);

        server.use(user);
        server.tick(1);
        // One tick in, the user is airborne and Bob is unhurt: the slam waits for the landing,
        // which comes within the next 40 ticks.
        assertFalse(user.isOnGround());
        assertEquals(20, near.getHealth());
        server.tick(40);
        assertTrue(user.isOnGround());
        assertEquals(10, near.getHealth());
        assertNotNull(near.getPotionEffect(WEAKNESS));
        assertEquals(20, far.getHealth());
    }

    @Test
    void serkavosLaunchesWhoIsNearAndEmpowersOneHit() {
        Player user = holding("Ann", 12, 0);
        Player bob = server.join("Bob", 3, 64, 0);
        server.use(user);
        server.tick(1);
        assertFalse(bob.isOnGround());
        assertNotNull(bob.getPotionEffect(SLOW_FALLING));

        // A hit cancelled before the listeners run leaves Bob at 20 and does not use up the
        // empowered hit.
        EntityDamageByEntityEvent protectedHit = new EntityDamageByEntityEvent(user, bob, 1);
        protectedHit.setCancelled(true);
        Bukkit.getPluginManager().callEvent(protectedHit);
        assertEquals(20, bob.getHealth());
        bob.setAbsorptionAmount(4);
        server.hit(user, bob);
        // The empowered hit takes 8: all 4 absorption first, then health from 20 to 16; the next
        // hit is a plain 1.
        assertEquals(0, bob.getAbsorptionAmount());
        assertEquals(16, bob.getHealth());
        server.hit(user, bob);
        assertEquals(15, bob.getHealth());

        Player other = holding("Dan", 12, 40);
        Player cid = server.join("Cid", 40, 64, 0);
        server.use(other);
        cid.setAbsorptionAmount(10);
        server.hit(other, cid);
        // Against 10 absorption the same 8 comes from absorption alone, leaving 2 and full health.
        assertEquals(2, cid.getAbsorptionAmount());
        assertEquals(20, cid.getHealth());

        user.getInventory().addItem(new ItemStack(Material.WIND_CHARGE));
        user.getInventory().setHeldItemSlot(1);
        server.use(user);
        server.tick(1);
        // With the wind charge selected in slot 1, one tick after use it shows a 3-tick cooldown.
        assertEquals(3, user.getCooldown(Material.WIND_CHARGE));
    }

    @Test
    void thamuzelVortexWearsDownThenFlingsWhoIsNear() {
        Player user = holding("Ann", 13, 0);
        Player bob = server.join("Bob", 5, 64, 0);

        server.use(user);
        server.tick(1);
        // Bob, 5 blocks off, loses 1 at once and gets three debuffs, then 1 more after 20 ticks;
        // by tick 141 he has been flung up with Slow Falling.
        assertEquals(19, bob.getHealth());
        assertNotNull(bob.getPotionEffect(SLOWNESS));
        assertNotNull(bob.getPotionEffect(WEAKNESS));
        assertNotNull(bob.getPotionEffect(WITHER));
        server.tick(20);
        assertEquals(18, bob.getHealth());
        server.tick(120);
        assertFalse(bob.isOnGround());
        assertNotNull(bob.getPotionEffect(SLOW_FALLING));
    }

    @Test
    void gorvulWeakensThenShattersAndCoolsDown() {
        Player user = holding("Ann", 16, 0);
        Player bob = server.join("Bob", 5, 64, 0);

        server.use(user);
        assertNotNull(user.getPotionEffect(STRENGTH));
        server.tick(1);
        assertNotNull(bob.getPotionEffect(WEAKNESS));
        bob.teleport(bob.getLocation().add(2, 0, 0));
        server.tick(10);
        // Moved to x=7, Bob is back at x=5 ten ticks later.
        assertEquals(5, bob.getLocation().getX());
        server.hit(user, bob);
        assertEquals(17, bob.getHealth());
        server.use(user);
        assertEquals("Gorvul's Sigil is on cooldown.", last(user));

        server.tick(80);
        assertEquals(11, bob.getHealth());
        assertTrue(bob.getLocation().getX() > 5);
        server.tick(1409);
        // 1 + 10 + 80 + 1409 = 1500 ticks since use, 75 seconds, when the ready notice arrives.
        assertEquals("Gorvul's Sigil is ready.", last(user));
    }
}
