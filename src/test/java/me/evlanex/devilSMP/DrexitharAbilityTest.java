/*
 * Checks the Drexithar pull: its effect amplifiers, its 8-block reach, the distance of a one-tick
 * pull and that a use on cooldown changes nothing.
 */
package me.evlanex.devilSMP;

import static org.bukkit.potion.PotionEffectType.RESISTANCE;
import static org.bukkit.potion.PotionEffectType.SLOWNESS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class DrexitharAbilityTest extends PluginTest {

    @Test
    void chainsPullWhoIsNearTowardTheUser() {
        Player user = holding("Ann", 15, 0);
        Player near = server.join("Bob", 3, 64, 0);
        Player far = server.join("Cid", 20, 64, 0);

        server.use(user);
        assertEquals(1, user.getPotionEffect(RESISTANCE).getAmplifier());
        assertEquals(2, near.getPotionEffect(SLOWNESS).getAmplifier());
        server.tick(1);
        // Bob at x=3 gets velocity (-1.5, 0.4, 0) toward the user at x=0, so one tick moves him to
        // 1.5.
        assertEquals(1.5, near.getLocation().getX(), 1e-9);
        assertEquals(20, far.getLocation().getX());
        assertTrue(far.getActivePotionEffects().isEmpty());

        server.use(user);
        assertTrue(last(user).startsWith("Ability is on cooldown for"));
        // 60 ticks minus the one tick passed: the refused use did not reapply Slowness.
        assertEquals(59, near.getPotionEffect(SLOWNESS).getDuration());
    }
}
