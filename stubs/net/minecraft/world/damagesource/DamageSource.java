package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

// Stands in for the game's DamageSource: only the entity that caused the damage, or null.
public class DamageSource {
    private final LivingEntity entity;

    public DamageSource(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
