/*
 * Checks the Nyxarion cloak: the user's buff duration and level, Blindness on Bob 3 blocks away
 * but not on Cid at 20, and that a use on cooldown leaves effects alone.
 */
package me.evlanex.devilSMP;

import static org.bukkit.potion.PotionEffectType.BLINDNESS;
import static org.bukkit.potion.PotionEffectType.INVISIBILITY;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class NyxarionAbilityTest extends PluginTest {

    @Test
    void nightHidesTheUserAndBlindsWhoIsNear() {
        Player user = holding("Ann", 14, 0);
        Player near = server.join("Bob", 3, 64, 0);
        Player far = server.join("Cid", 20, 64, 0);

        server.use(user);
        assertEquals(200, user.getPotionEffect(INVISIBILITY).getDuration());
        assertEquals(1, user.getPotionEffect(SPEED).getAmplifier());
        assertEquals(100, near.getPotionEffect(BLINDNESS).getDuration());
        assertTrue(far.getActivePotionEffects().isEmpty());

        server.tick(10);
        server.use(user);
        assertTrue(last(user).startsWith("Ability is on cooldown for"));
        // Ten ticks after the first use Blindness reads 100 - 10 = 90, so the refused use did not
        // reapply it.
        assertEquals(90, near.getPotionEffect(BLINDNESS).getDuration());
    }
}
