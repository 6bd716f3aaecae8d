/*
 * Exercises the remaining attribute handlers, one per test, each on a fresh TestWorld: Golden
 * Guard charges, area healing, bonus damage from max health and from effects, arrow and poison
 * bonuses, and aggro pulling. Each test sets attributes through TestWorld.set, runs hits or ticks,
 * and compares health, target or client-side charge counts with worked numbers.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.talvevio.attributecore.client.overlays.goldenguard.GoldenGuardClientData;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.util.ModDamageSources;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class LegacyHandlersTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player();

    /** A zombie without armor, so the damage it takes is the damage dealt. */
    private Zombie target() {
        Zombie zombie = world.zombie();
        TestWorld.set(zombie, Attributes.f_22284_, 0.0);
        return zombie;
    }

    @Test
    void goldenGuardChargesBlockEntityHitsAndRegenerateOutOfCombat() {
        Minecraft.start(player);
        Zombie zombie = world.zombie();
        TestWorld.set(player, AttributeInit.GOLDEN_GUARD, 2.7);
        // An attribute of 2.7 shows as 2 charges once 100 ticks have run.
        world.tick(100);
        assertEquals(2, GoldenGuardClientData.getCurrentCharges());
        assertEquals(2, GoldenGuardClientData.getMaxCharges());

        player.m_6469_(player.m_269291_().fall(), 3.0f);
        // Fall damage has no attacking entity, so it lands in full and spends no charge.
        assertEquals(17.0f, player.m_21223_());
        assertEquals(2, GoldenGuardClientData.getCurrentCharges());
        world.tick(10);

        zombie.m_7327_(player);
        zombie.m_7327_(player);
        assertEquals(17.0f, player.m_21223_());
        // Each zombie hit uses one charge and is blocked, so two hits leave health at 17 and no
        // charges.
        assertEquals(0, GoldenGuardClientData.getCurrentCharges());
        zombie.m_7327_(player);
        // With no charge left, the zombie's 3 lands.
        assertEquals(14.0f, player.m_21223_());

        world.tick(169);
        assertEquals(0, GoldenGuardClientData.getCurrentCharges());
        world.tick(1);
        // The first charge returns on the 170th tick after the last hit, not on the 169th.
        assertEquals(1, GoldenGuardClientData.getCurrentCharges());
        assertEquals(0.0f, player.m_6103_());
    }

    @Test
    void areaHealingHealsNearbyPlayersAndTamedPetsOnly() {
        ServerPlayer ally = world.player();
        Wolf pet = world.wolfOf(ally);
        Zombie zombie = world.zombie();
        ally.m_21153_(10.0f);
        pet.m_21153_(10.0f);
        zombie.m_21153_(10.0f);
        TestWorld.set(player, AttributeInit.AOE_HEALING, 1.5);
        world.tick(20);
        // The ally and its tamed wolf each gain 3 over 20 ticks; the hostile zombie gains nothing,
        // and the full-health player stays at 20.
        assertEquals(13.0f, ally.m_21223_());
        assertEquals(13.0f, pet.m_21223_());
        assertEquals(10.0f, zombie.m_21223_());
        assertEquals(20.0f, player.m_21223_());
    }

    @Test
    void maxHpDamageAddsAShareOfTheAttackersMaxHealth() {
        Zombie zombie = target();
        TestWorld.set(player, Attributes.f_22281_, 5.0);
        TestWorld.set(player, AttributeInit.MAX_HP_DAMAGE, 0.05);
        TestWorld.attack(player, zombie);
        // 5 base plus 0.05 of the attacker's 20 max health is 6, leaving 14.
        assertEquals(14.0f, zombie.m_21223_(), 1.0e-4);
    }

    @Test
    void damageScalingAddsPerOwnBuffAndPerTargetDebuffUpToForty() {
        ServerPlayer target = world.player(); // undead zombies refuse Poison
        TestWorld.set(player, Attributes.f_22281_, 5.0);
        TestWorld.set(player, AttributeInit.DAMAGE_PER_POSITIVE_EFFECT, 1.5);
        TestWorld.set(player, AttributeInit.DAMAGE_VS_DEBUFFED_TARGET, 2.0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 600, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 600, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600, 0));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 600, 0));
        TestWorld.attack(player, target);
        // 5 + 1.5 x 2 own buffs + 2.0 x 2 target debuffs = 12, leaving 8.
        assertEquals(8.0f, target.m_21223_(), 1.0e-4);

        Zombie big = target();
        TestWorld.set(big, Attributes.f_22276_, 100.0);
        big.m_21153_(100.0f);
        TestWorld.set(player, AttributeInit.DAMAGE_PER_POSITIVE_EFFECT, 30.0);
        TestWorld.attack(player, big);
        // 30 x 2 buffs would add 60, but the bonus stops at 40, so 45 lands on the 100-health
        // zombie.
        assertEquals(55.0f, big.m_21223_(), 1.0e-4);
    }

    @Test
    void arrowDamageAddsToAPlayersArrow() {
        Zombie zombie = target();
        TestWorld.set(player, AttributeInit.ARROW_DAMAGE, 1.5);
        player.m_146922_(-90.0f);
        ItemStack bow = new ItemStack(Items.f_42411_);
        player.m_8061_(EquipmentSlot.MAINHAND, bow);
        player.startUsingItem(bow);
        for (int i = 0; i < 10; i++) player.m_8119_();
        player.m_21253_();
        world.tick(2);
        // The 4.5 the zombie loses includes the 1.5 bonus.
        assertEquals(15.5f, zombie.m_21223_(), 1.0e-4);
    }

    @Test
    void poisonDamageAddsToPoisonCausedByAPlayer() {
        Zombie zombie = target();
        TestWorld.set(player, AttributeInit.POISON_DAMAGE, 1.5);
        ResourceKey<net.minecraft.world.damagesource.DamageType> poison =
                ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("attributecore_test", "poison"));
        zombie.m_6469_(ModDamageSources.source(world.level, poison, player), 4.0f);
        // A poison-type source caused by a player gets the 1.5 bonus: 4 becomes 5.5.
        assertEquals(14.5f, zombie.m_21223_(), 1.0e-4);

        Zombie other = target();
        other.m_6469_(other.m_269291_().m_269104_(player, player), 4.0f);
        // A source of another type, though caused by the player, gets no bonus.
        assertEquals(16.0f, other.m_21223_(), 1.0e-4);

        // The Poison effect's own tick counts as the player's who poisoned through Toxic.
        ServerPlayer poisoned = world.player(); // undead zombies refuse Poison
        player.m_7292_(new MobEffectInstance(ModEffects.TOXIC.get(), 600, 0));
        TestWorld.attack(player, poisoned);
        float afterHit = poisoned.m_21223_();
        world.tick(25);
        // Comparing with the health right after the hit leaves the hit's own damage out, so the
        // 2.5 is the poison alone.
        assertEquals(afterHit - 2.5f, poisoned.m_21223_(), 1.0e-4);
    }

    @Test
    void aggroForcePullsANearbyMobOffAnotherPlayer() {
        ServerPlayer other = world.player();
        Zombie zombie = world.zombie();
        zombie.m_6034_(0.5, 64.0, 3.5);
        zombie.m_6710_(other);
        TestWorld.set(player, AttributeInit.AGGRO_FORCE, 6.0);
        world.tick(5);
        // Placed 3 blocks away along z and aimed at another player, the zombie switches to the
        // player with AGGRO_FORCE within 5 ticks.
        assertSame(player, zombie.m_5448_());
    }
}
