/*
 * Checks the mod's combat effects against concrete numbers: each test builds a player and, where
 * needed, a zombie or a second player through TestWorld, applies effects with give, then reads
 * attribute values, the health lost per hit, client HUD data or the effects left on the target.
 * Tests that read client data call Minecraft.start first, so server packets reach it. Time is
 * driven by world.tick, which lets windows, cooldowns and effect durations run out between hits.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.client.overlays.bloodrage.BloodRageClientData;
import com.talvevio.attributecore.client.overlays.combostrike.ComboStrikeClientData;
import com.talvevio.attributecore.client.overlays.guardianangel.GuardianAngelClientData;
import com.talvevio.attributecore.client.overlays.timerupture.TimeRuptureClientData;
import com.talvevio.attributecore.effects.beneficial.ShadowMarkEffect;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

/** The effects that change a hit or an attacker's numbers, each given as /effect give would. */
class CombatEffectsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own TestWorld.
     */
    private final TestWorld world = new TestWorld();

    /**
     * The amplifier counts from 0, so amplifier 1 is level II; the levels named in the comments
     * below follow this.
     */
    static void give(LivingEntity entity, RegistryObject<MobEffect> effect, int ticks, int amplifier) {
        entity.m_7292_(new MobEffectInstance(effect.get(), ticks, amplifier));
    }

    /** A zombie without armor and with room for many hits. */
    Zombie dummy() {
        return dummy(world.zombie());
    }

    /** The entity without armor and with room for many hits. */
    static <T extends LivingEntity> T dummy(T entity) {
        // With no armor the health lost per hit equals the damage after the mod's changes, which
        // the exact assertions below rely on.
        TestWorld.set(entity, Attributes.f_22284_, 0.0);
        TestWorld.set(entity, Attributes.f_22276_, 1000.0);
        entity.m_21153_(1000.0f);
        return entity;
    }

    ServerPlayer attacker(double damage) {
        ServerPlayer player = world.player();
        // Every damage assertion below starts from this value: 10 in most tests, 8 for the echo
        // and mark tests, 7 and 2 elsewhere.
        TestWorld.set(player, Attributes.f_22281_, damage);
        return player;
    }

    static float hit(ServerPlayer player, LivingEntity target) {
        float before = target.m_21223_();
        // Clearing the same field that EntityUtils.resetHurtResistantTime zeroes lets back-to-back
        // hits land instead of being absorbed by the previous hit's frames.
        target.f_19802_ = 0;
        TestWorld.attack(player, target);
        // Returns the health lost, so any added damage shows as the difference from the attack
        // value that attacker set.
        return before - target.m_21223_();
    }

    @Test
    void relentlessAssaultTwoMultipliesAttackDamageBy114() {
        ServerPlayer player = attacker(10.0);
        give(player, ModEffects.RELENTLESS_ASSAULT, 600, 1);
        // 10 × 1.14 = 11.4.
        assertEquals(11.4, player.m_21133_(Attributes.f_22281_), 1.0e-6);
    }

    @Test
    void armorBreakTiersStackAndEachRunsOutAlone() {
        ServerPlayer player = world.player();
        TestWorld.set(player, Attributes.f_22284_, 20.0);
        give(player, ModEffects.ARMOR_BREAK_III, 600, 0);
        assertEquals(6.0, player.m_21133_(Attributes.f_22284_), 1.0e-6);
        give(player, ModEffects.ARMOR_BREAK_I, 20, 0);
        // The tiers combine: 20 × 0.3 × 0.7 = 4.2.
        assertEquals(4.2, player.m_21133_(Attributes.f_22284_), 1.0e-6);
        // 21 ticks outlast tier I's 20 while tier III's 600 remain, so armor returns to 6.
        world.tick(21);
        assertEquals(6.0, player.m_21133_(Attributes.f_22284_), 1.0e-6);
    }

    @Test
    void bulwarkAndShadowAmbushChangeArmorAndDamage() {
        ServerPlayer player = attacker(10.0);
        TestWorld.set(player, Attributes.f_22284_, 20.0);
        give(player, ModEffects.BULWARK_OF_SOLITUDE, 600, 0);
        assertEquals(21.0, player.m_21133_(Attributes.f_22284_), 1.0e-6);
        // Bulwark is removed first, so the next readings reflect Shadow Ambush alone: level II
        // takes the damage value from 10 to 16 and armor from 20 to 18.
        player.m_21195_(ModEffects.BULWARK_OF_SOLITUDE.get());
        give(player, ModEffects.SHADOW_AMBUSH, 600, 1);
        assertEquals(16.0, player.m_21133_(Attributes.f_22281_), 1.0e-6);
        assertEquals(18.0, player.m_21133_(Attributes.f_22284_), 1.0e-6);
    }

    @Test
    void tauntAuraAddsAggroForcePerLevelAndTakesItBack() {
        ServerPlayer player = world.player();
        give(player, ModEffects.TAUNT_AURA, 600, 2);
        // Amplifier 2 is level III, giving 3, one per level; removal brings it back to 0.
        assertEquals(3.0, player.m_21133_(AttributeInit.AGGRO_FORCE.get()), 1.0e-6);
        player.m_21195_(ModEffects.TAUNT_AURA.get());
        assertEquals(0.0, player.m_21133_(AttributeInit.AGGRO_FORCE.get()), 1.0e-6);
    }

    @Test
    void blessingAndPiercingGazeRaiseHealingAndCritDamage() {
        ServerPlayer player = world.player();
        // Baselines are read first so the checks measure only the added amounts.
        double healing = player.m_21133_(AttributeInit.INCOMING_HEALING.get());
        double crit = player.m_21133_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get());
        give(player, ModEffects.BLESSING_OF_THE_GODDESS, 600, 9);
        give(player, ModEffects.PIERCING_GAZE, 600, 1);
        // Blessing at level 10 adds 0.5, which is 0.05 per stack; Piercing Gaze at level II adds
        // 0.6.
        assertEquals(healing + 0.5, player.m_21133_(AttributeInit.INCOMING_HEALING.get()), 1.0e-6);
        assertEquals(crit + 0.6, player.m_21133_(AttributeInit.CRITICAL_STRIKE_BONUS_DAMAGE.get()), 1.0e-6);
        // Level 25 is capped at 20 stacks.
        give(player, ModEffects.BLESSING_OF_THE_GODDESS, 600, 24);
        // 20 capped stacks × 0.05 = 1.0.
        assertEquals(healing + 1.0, player.m_21133_(AttributeInit.INCOMING_HEALING.get()), 1.0e-6);
    }

    @Test
    void guardiansMightNeedsAShield() {
        ServerPlayer player = attacker(10.0);
        give(player, ModEffects.GUARDIANS_MIGHT, 600, 0);
        world.tick(1);
        // With nothing in the offhand, the value stays at the base 10 after a tick.
        assertEquals(10.0, player.m_21133_(Attributes.f_22281_), 1.0e-6);
        player.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        world.tick(1);
        // With a shield in the offhand, one tick later the value is 12, 20% over base.
        assertEquals(12.0, player.m_21133_(Attributes.f_22281_), 1.0e-6);
    }

    @Test
    void phoenixWingsAddThirtyPercentOfBaseDamagePerLevel() {
        ServerPlayer player = attacker(10.0);
        give(player, ModEffects.PHOENIX_WINGS, 600, 2);
        // Level III adds 3 × 30% × 10 = 9, giving 19, without Fire Resistance yet.
        assertEquals(19.0, player.m_21133_(Attributes.f_22281_), 1.0e-6);
        assertFalse(player.m_21023_(MobEffects.f_19607_));
        // Level 5 and up also gives Fire Resistance.
        give(player, ModEffects.PHOENIX_WINGS, 600, 4);
        assertTrue(player.m_21023_(MobEffects.f_19607_));
        // Its own goes with it; a potion's stays.
        player.m_21195_(ModEffects.PHOENIX_WINGS.get());
        assertFalse(player.m_21023_(MobEffects.f_19607_));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, 3600, 0));
        give(player, ModEffects.PHOENIX_WINGS, 600, 4);
        player.m_21195_(ModEffects.PHOENIX_WINGS.get());
        assertTrue(player.m_21023_(MobEffects.f_19607_));
    }

    @Test
    void comboStrikeTwoBoostsEveryThirdHit() {
        ServerPlayer player = attacker(10.0);
        // Started so that ComboStrikeClientData receives the hit count the server sends.
        Minecraft.start(player);
        Zombie zombie = dummy();
        give(player, ModEffects.COMBO_STRIKE, 600, 1);
        assertEquals(10.0f, hit(player, zombie), 1.0e-4);
        assertEquals(1, ComboStrikeClientData.getCurrentHits());
        assertEquals(10.0f, hit(player, zombie), 1.0e-4);
        // The first two hits deal the plain 10; the third deals 12.8, 28% more, and the HUD count
        // then returns to 0.
        assertEquals(12.8f, hit(player, zombie), 1.0e-4);
        assertEquals(0, ComboStrikeClientData.getCurrentHits());
    }

    @Test
    void infernoOrbFromTheFirstHitBoostsTheSecond() {
        ServerPlayer player = attacker(10.0);
        Zombie zombie = dummy();
        give(player, ModEffects.INFERNO, 600, 0);
        assertEquals(10.0f, hit(player, zombie), 1.0e-4);
        // The first hit deals the plain 10; the second deals 13, 30% more.
        assertEquals(13.0f, hit(player, zombie), 1.0e-4);
    }

    /** 8-damage hits 25 ticks apart, up to 60, until one echoes; what the last one dealt. */
    float hitUntilEcho(ServerPlayer player, Zombie zombie) {
        // Starting at 8 makes the loop run at least once. It stops at the first hit that deals
        // anything other than 8, or after 60 tries; in that case it returns 8 and the caller's
        // assertion fails.
        float dealt = 8.0f;
        for (int i = 0; i < 60 && dealt == 8.0f; i++) {
            world.tick(25);
            dealt = hit(player, zombie);
        }
        return dealt;
    }

    @Test
    void echoImpactAddsHalfAndAFiveExplosiveHit() {
        ServerPlayer player = attacker(8.0);
        Zombie zombie = dummy();
        give(player, ModEffects.ECHO_IMPACT, 6000, 0);
        world.tick(30);
        // 17 = 8 for the hit + 4, half of it, + 5 from the explosive hit.
        assertEquals(17.0f, hitUntilEcho(player, zombie), 1.0e-4);
    }

    @Test
    void echoImpactStillEchoesAfterTheHolderDiesAndRespawns() {
        ServerPlayer player = attacker(8.0);
        Zombie zombie = dummy();
        give(player, ModEffects.ECHO_IMPACT, 6000, 0);
        // The first life lasts longer than the second one will while it hits.
        world.tick(2100);
        assertEquals(17.0f, hitUntilEcho(player, zombie), 1.0e-4);
        // A 1000-damage hit ends the first life before the respawn.
        player.m_6469_(player.m_269291_().m_269264_(), 1000.0f);
        ServerPlayer respawned = world.server.respawn(player);
        // The respawned player is a new entity, so its attack value and the effect are set on it
        // again.
        TestWorld.set(respawned, Attributes.f_22281_, 8.0);
        give(respawned, ModEffects.ECHO_IMPACT, 6000, 0);
        // The new life must produce the same 17 against the same zombie.
        assertEquals(17.0f, hitUntilEcho(respawned, zombie), 1.0e-4);
    }

    @Test
    void shadowMarkMarksAMonsterThatThenTakesMore() {
        ServerPlayer player = attacker(8.0);
        Zombie zombie = dummy();
        give(player, ModEffects.SHADOW_MARK, 600, 1);
        // 100 ticks give the effect time to mark the nearby zombie before any hit.
        world.tick(100);
        assertTrue(ShadowMarkEffect.isMarked(player, zombie));
        // 14 from an 8-damage hit: the mark adds 6, which is 75% more.
        assertEquals(14.0f, hit(player, zombie), 1.0e-4);
    }

    @Test
    void timeRuptureStoresHitsAndBurstsAfterTheWindow() {
        ServerPlayer player = attacker(10.0);
        Minecraft.start(player);
        Zombie zombie = dummy();
        give(player, ModEffects.TIME_RUPTURE, 6000, 1);
        // Three plain hits of 10 store 30 damage.
        for (int i = 0; i < 3; i++) hit(player, zombie);
        assertEquals(3, TimeRuptureClientData.getHitCount());
        world.tick(100);
        assertTrue(TimeRuptureClientData.isBurstReady());
        // The burst adds 8.4, 28% of the 30 stored, to the hit's own 10, and is then spent.
        assertEquals(18.4f, hit(player, zombie), 1.0e-3);
        assertFalse(TimeRuptureClientData.isBurstReady());
        player.m_21195_(ModEffects.TIME_RUPTURE.get());
        // Removing the effect resets the client count to 0.
        assertEquals(0, TimeRuptureClientData.getHitCount());
    }

    @Test
    void timeRuptureKeepsItsStoredHitsWhenGivenAgainForLonger() {
        ServerPlayer player = attacker(7.0);
        Zombie zombie = dummy();
        give(player, ModEffects.TIME_RUPTURE, 600, 0);
        hit(player, zombie);
        hit(player, zombie);
        // Two hits of 7 have stored 14 under a 600-tick effect; a 6000-tick one now replaces it.
        give(player, ModEffects.TIME_RUPTURE, 6000, 0);
        world.tick(100);
        assertEquals(8.96f, hit(player, zombie), 1.0e-3);
    }

    @Test
    void bloodRageStacksToItsCapAndClearsAfterAPause() {
        ServerPlayer player = world.player();
        Minecraft.start(player);
        Zombie zombie = dummy();
        give(player, ModEffects.BLOOD_RAGE, 100, 0);
        // The baseline is read before any stacks, so the later check can scale from it.
        double speed = player.m_21133_(Attributes.f_22283_);
        for (int i = 0; i < 8; i++) {
            hit(player, zombie);
            // A tick passes between hits; eight hits still leave six stacks.
            world.tick(1);
        }
        // Given again, stronger, it keeps them.
        give(player, ModEffects.BLOOD_RAGE, 100, 1);
        assertEquals(6, BloodRageClientData.getStacks());
        // Six stacks at level II scale the value by 1.192, 3.2% a stack.
        assertEquals(speed * 1.192, player.m_21133_(Attributes.f_22283_), 1.0e-6);
        // 100 ticks without a hit clear the stacks and restore the baseline.
        world.tick(100);
        assertEquals(0, BloodRageClientData.getStacks());
        assertEquals(speed, player.m_21133_(Attributes.f_22283_), 1.0e-6);
    }

    @Test
    void guardianAngelTurnsALethalHitIntoPhoenixWingsOncePerCooldown() {
        ServerPlayer player = world.player();
        Minecraft.start(player);
        Zombie zombie = world.zombie();
        give(player, ModEffects.GUARDIAN_ANGEL, 6000, 0);
        world.tick(5);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 30.0f);
        // The 30-damage hit leaves the player at 10 health, and a 600-tick Phoenix Wings is
        // granted.
        assertEquals(10.0f, player.m_21223_(), 1.0e-4);
        assertEquals(600, player.m_21124_(ModEffects.PHOENIX_WINGS.get()).m_19557_());
        // The cooldown ends 600 ticks after the save, read in the same tick, and has been synced
        // to the client.
        assertEquals(world.level.m_46467_() + 600, GuardianAngelClientData.getCooldownExpireGameTime());
        world.tick(20);
        player.m_6469_(player.m_269291_().m_269333_(zombie), 30.0f);
        // 20 ticks later, still inside the cooldown, the same hit is not saved.
        assertTrue(player.m_21224_());
    }

    @Test
    void offensiveMarkersPutTheirEffectOnTheTarget() {
        ServerPlayer player = attacker(2.0);
        ServerPlayer target = dummy(world.player()); // undead zombies refuse Poison
        give(player, ModEffects.TOXIC, 600, 1);
        give(player, ModEffects.WITHERING, 600, 0);
        give(player, ModEffects.INCENDIARY, 600, 0);
        give(player, ModEffects.STARVING, 600, 0);
        give(player, ModEffects.CURSING, 600, 0);
        give(player, ModEffects.BLEEDING_TOUCH, 600, 0);
        give(player, ModEffects.DOOMBRINGER, 600, 0);
        hit(player, target);
        // Toxic at level II passes amplifier 1 on with 120 ticks; the other markers set fixed
        // lengths of 100, 80, 240, 160, 60 and 200 ticks.
        assertEquals(1, target.m_21124_(MobEffects.f_19614_).m_19564_());
        assertEquals(120, target.m_21124_(MobEffects.f_19614_).m_19557_());
        assertEquals(100, target.m_21124_(MobEffects.f_19615_).m_19557_());
        assertEquals(80, target.m_20094_());
        assertEquals(240, target.m_21124_(ModEffects.RAVENOUS_HUNGER.get()).m_19557_());
        assertEquals(160, target.m_21124_(ModEffects.CURSED.get()).m_19557_());
        assertEquals(60, target.m_21124_(ModEffects.BLEEDING.get()).m_19557_());
        assertEquals(200, target.m_21124_(ModEffects.DOOMED.get()).m_19557_());
    }

    @Test
    void onHitEffectsRefreshOnlyWhenNearlyOverAndDoomIsNeverRefreshed() {
        ServerPlayer player = attacker(2.0);
        ServerPlayer target = dummy(world.player()); // undead zombies refuse Poison
        give(player, ModEffects.TOXIC, 6000, 0);
        give(player, ModEffects.DOOMBRINGER, 6000, 0);
        hit(player, target);
        world.tick(50);
        hit(player, target);
        // After 50 ticks, Toxic's effect has 70 of 120 ticks left and Doom has 150 of 200; the
        // second hit refreshes neither.
        assertTrue(target.m_21124_(MobEffects.f_19614_).m_19557_() < 120);
        assertTrue(target.m_21124_(ModEffects.DOOMED.get()).m_19557_() < 200);
        world.tick(50);
        hit(player, target);
        // After 100 ticks only 20 remain, and the third hit restores the full 120.
        assertEquals(120, target.m_21124_(MobEffects.f_19614_).m_19557_());
    }

    @Test
    void trueInvisibilityDropsTargetsAndEndsOnDealingDamage() {
        ServerPlayer player = attacker(2.0);
        Zombie zombie = dummy();
        zombie.m_6710_(player);
        give(player, ModEffects.TRUE_INVISIBILITY, 600, 0);
        // Giving the effect drops the zombie's existing target at once.
        assertNull(zombie.m_5448_());
        assertTrue(player.m_20145_());
        zombie.m_6710_(player);
        // A fresh attempt to target the player is refused while the effect lasts.
        assertNull(zombie.m_5448_());
        hit(player, zombie);
        // Dealing damage ends the effect, and its invisibility state with it.
        assertFalse(player.m_21023_(ModEffects.TRUE_INVISIBILITY.get()));
        assertFalse(player.m_20145_());
    }

    @Test
    void witherAndPoisonResistanceRefuseTheVanillaEffects() {
        ServerPlayer player = world.player();
        give(player, ModEffects.WITHER_RESISTANCE, 600, 0);
        give(player, ModEffects.POISON_RESISTANCE, 600, 0);
        // Adding either vanilla effect returns false, so it is refused outright.
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 0)));
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0)));
        // The mod's own POISON is a separate effect and still applies.
        assertTrue(player.m_7292_(new MobEffectInstance(ModEffects.POISON.get(), 100, 0)));
        assertNotNull(player.m_21124_(ModEffects.POISON.get()));
    }
}
