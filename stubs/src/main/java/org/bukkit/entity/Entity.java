// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uniqueId;
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private double groundY;
    private boolean onGround = true;

    public Entity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location.clone();
        groundY = location.getY();
    }

    public UUID getUniqueId() { return uniqueId; }

    public Location getLocation() { return location.clone(); }

    public World getWorld() { return location.getWorld(); }

    public boolean isOnGround() { return onGround; }

    public void setVelocity(Vector velocity) { this.velocity = velocity.clone(); }

    public boolean teleport(Location location) {
        this.location = location.clone();
        if (onGround) groundY = location.getY();
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = getWorld().getNearbyEntities(location, x, y, z);
        nearby.remove(this);
        return nearby;
    }

    /**
     * Not in Bukkit: a grounded entity without upward speed stays put, and flight has 0.08 gravity
     * a tick with no drag or collisions.
     */
    public void tick() {
        if (onGround && velocity.getY() <= 0) return;
        onGround = false;
        location.add(velocity);
        velocity.setY(velocity.getY() - 0.08);
        if (location.getY() <= groundY) {
            location.setY(groundY);
            velocity = new Vector(0, 0, 0);
            onGround = true;
        }
    }
}
