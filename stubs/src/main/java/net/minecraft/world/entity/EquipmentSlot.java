// Stand-in for Minecraft's EquipmentSlot: the hands and the armor slots.
package net.minecraft.world.entity;

public enum EquipmentSlot { MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD }
