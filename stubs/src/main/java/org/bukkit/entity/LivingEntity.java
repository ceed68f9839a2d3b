// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.entity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {
    private double health = 20;
    private double absorption;
    private final Map<PotionEffectType, PotionEffect> effects = new EnumMap<>(PotionEffectType.class);

    public LivingEntity(UUID uniqueId, Location location) { super(uniqueId, location); }

    public double getHealth() { return health; }

    public void setHealth(double health) {
        // Bukkit rejects health above the entity's maximum health attribute; this stub uses a
        // fixed cap of 20 instead.
        if (health < 0 || health > 20) throw new IllegalArgumentException("Health must be between 0 and 20, but was " + health);
        this.health = health;
    }

    public double getAbsorptionAmount() { return absorption; }

    public void setAbsorptionAmount(double amount) { absorption = amount; }

    public void damage(double amount) {
        double absorbed = Math.min(absorption, amount);
        absorption -= absorbed;
        health = Math.max(0, health - (amount - absorbed));
    }

    public void damage(double amount, Entity source) {
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(source, this, amount);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) damage(event.getDamage());
    }

    public boolean isValid() { return health > 0; }

    /**
     * Does nothing here; in Bukkit it sets how long the entity stays immune to further damage.
     */
    public void setNoDamageTicks(int ticks) { }

    public boolean addPotionEffect(PotionEffect effect) {
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) { return effects.get(type); }

    public Collection<PotionEffect> getActivePotionEffects() { return effects.values(); }

    public Location getEyeLocation() { return getLocation().add(0, 1.62, 0); }

    @Override
    public void tick() {
        super.tick();
        effects.replaceAll((type, effect) -> new PotionEffect(type, effect.getDuration() - 1, effect.getAmplifier()));
        effects.values().removeIf(effect -> effect.getDuration() <= 0);
    }
}
