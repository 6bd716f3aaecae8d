// Stand-in for Minecraft's DamageType: a kind of damage, as its data file defines it.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {}
