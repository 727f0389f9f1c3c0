package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

// Stands in for the game's Player, a living entity like any other here.
public class Player extends LivingEntity {
}
