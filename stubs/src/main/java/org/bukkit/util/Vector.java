// Stand-in of the Bukkit API for building and running DevilSMP here.
package org.bukkit.util;

/**
 * No equals override, so vectors compare by identity, unlike Bukkit's fuzzy equality.
 */
public class Vector {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() { return x; }

    public double getY() { return y; }

    public double getZ() { return z; }

    public Vector setY(double y) {
        this.y = y;
        return this;
    }

    public Vector clone() { return new Vector(x, y, z); }

    public double length() { return Math.sqrt(x * x + y * y + z * z); }

    public Vector multiply(double factor) {
        x *= factor;
        y *= factor;
        z *= factor;
        return this;
    }

    public Vector normalize() { return multiply(1 / length()); }

    public Vector subtract(Vector other) {
        x -= other.x;
        y -= other.y;
        z -= other.z;
        return this;
    }

    public float angle(Vector other) {
        double cos = (x * other.x + y * other.y + z * other.z) / (length() * other.length());
        return (float) Math.acos(Math.max(-1, Math.min(1, cos)));
    }
}
