/*
 * Health starts at 20; kill and outOfWorld go through hurt, which lowers health by setHealth and,
 * once it is 0 or below, calls die, ending in setRemoved.
 */
package net.minecraft.world.entity;

import net.minecraft.world.damagesource.DamageSource;

// Stands in for the game's LivingEntity: health, a removed flag and a position, under the plain
// method names that RuntimePatch matches.
public class LivingEntity {
    private float health = 20;
    private boolean removed;
    private double x;
    private double y;
    private double z;

    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying()) {
            return false;
        }
        actuallyHurt(source, amount);
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    public void actuallyHurt(DamageSource source, float amount) {
        setHealth(getHealth() - amount);
    }

    public void die(DamageSource source) {
        remove();
    }

    public void kill() {
        hurt(new DamageSource(null), Float.MAX_VALUE);
    }

    public void outOfWorld() {
        hurt(new DamageSource(null), 4);
    }

    public void remove() {
        setRemoved();
    }

    public void discard() {
        remove();
    }

    public void setRemoved() {
        removed = true;
    }

    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void teleportToWithTicket(double x, double y, double z) {
        teleportTo(x, y, z);
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    public void setHealth(float health) {
        this.health = health;
    }

    public float getHealth() {
        return health;
    }

    public boolean isRemoved() {
        return removed;
    }

    public double getX() {
        return x;
    }
}
