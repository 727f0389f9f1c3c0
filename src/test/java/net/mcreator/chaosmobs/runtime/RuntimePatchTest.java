/*
 * Checks, on the LivingEntity that PatchedRunner loads through Example, how an entity marked in
 * ChaosWitherGod is expected to behave, and that an unmarked one keeps the stub's plain behaviour.
 * Each test makes its own entity, so the static set of active entities carries nothing that
 * another test relies on.
 */
package net.mcreator.chaosmobs.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Without this runner the plain stub would be used, and the first assertion on an active entity
 * would fail, since the stub's hurt returns true for any source.
 */
@RunWith(PatchedRunner.class)
public class RuntimePatchTest {
    private static LivingEntity active() {
        LivingEntity entity = new LivingEntity();
        ChaosWitherGod.setActive(entity, true);
        return entity;
    }

    @Test
    public void activeEntityIsHurtOnlyByPlayersAndLosesNoHealth() {
        LivingEntity entity = active();
        assertFalse(entity.hurt(new DamageSource(null), 5));
        assertTrue(entity.hurt(new DamageSource(new Player()), 5));
        entity.actuallyHurt(new DamageSource(null), 5);
        // The player's hit at the line above returned true, yet health is expected to stay 20: for
        // an active entity safeSetHealth turns 20 - 5 = 15 into max(15, 20) = 20.
        assertEquals(20, entity.getHealth(), 0);
    }

    @Test
    public void activeEntityCannotBeKilledRemovedOrTeleported() {
        LivingEntity entity = active();
        entity.die(new DamageSource(null));
        entity.kill();
        entity.outOfWorld();
        entity.remove();
        entity.discard();
        entity.setRemoved();
        entity.teleportTo(10, 0, 0);
        entity.teleportToWithTicket(10, 0, 0);
        assertFalse(entity.isRemoved());
        assertEquals(20, entity.getHealth(), 0);
        assertEquals(0, entity.getX(), 0);
    }

    @Test
    public void activeEntityIsReportedAliveAndItsHealthOnlyRises() {
        LivingEntity entity = new LivingEntity();
        entity.setHealth(0);
        assertTrue(entity.isDeadOrDying());
        ChaosWitherGod.setActive(entity, true);
        // Health is still 0 here, so only the marking changes the answer.
        assertFalse(entity.isDeadOrDying());
        entity.setHealth(30);
        entity.setHealth(10);
        // 10 is below the current 30, so the lower value is refused while the entity is marked.
        assertEquals(30, entity.getHealth(), 0);
        ChaosWitherGod.setActive(entity, false);
        entity.setHealth(10);
        assertEquals(10, entity.getHealth(), 0);
    }

    @Test
    public void ordinaryEntityIsUnchanged() {
        LivingEntity entity = new LivingEntity();
        assertTrue(entity.hurt(new DamageSource(null), 5));
        // Starting health 20 minus the 5 just dealt.
        assertEquals(15, entity.getHealth(), 0);
        entity.teleportTo(10, 0, 0);
        assertEquals(10, entity.getX(), 0);
        entity.kill();
        assertTrue(entity.isRemoved());
    }
}
