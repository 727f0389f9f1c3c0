package net.mcreator.chaosmobs.runtime;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ChaosWitherGod {
    // Held weakly so that an unloaded entity is not kept, and synchronized because the game calls
    // in from more than one thread.
    private static final Set<Object> ACTIVE = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    // Reports whether the entity is marked active.
    public static boolean isActive(Object entity) {
        return ACTIVE.contains(entity);
    }

    // Marks the entity active, or unmarks it.
    public static void setActive(Object entity, boolean active) {
        if (active) {
            ACTIVE.add(entity);
        } else {
            ACTIVE.remove(entity);
        }
    }

    // Lets damage through to an active entity only when a player caused it.
    public static boolean shouldAllowDamage(LivingEntity entity, DamageSource source) {
        return source.getEntity() instanceof Player;
    }

    // Returns the health to set: unchanged for an entity that is not active, and never lower than
    // the current health for an active one, so that it can be healed but not lowered.
    public static float safeSetHealth(LivingEntity entity, float health) {
        if (!isActive(entity)) {
            return health;
        }
        return Math.max(health, entity.getHealth());
    }
}
