/*
 * Tests the mod's ticking and world-changing effects on a TestWorld. Each effect is applied
 * through the shared give helper from CombatEffectsTest, then world.tick advances time before the
 * outcome is read. Most targets come from dummy, which places a zombie at height 64 and starts its
 * read-back value at 1000, so every loss is a plain difference from 1000. Melee bonus effects are
 * read through the MELEE_DAMAGE_PERCENT attribute via melee. Some tests spawn arrows straight into
 * the level, and one sends packets over ModNetwork after pointing SimpleChannel's client
 * connection at a player.
 */
package com.talvevio.attributecore;

import static com.talvevio.attributecore.CombatEffectsTest.give;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.effects.events.ArrowFanImpactHandler;
import com.talvevio.attributecore.entity.BladeSlashEntity;
import com.talvevio.attributecore.entity.RainArrowEntity;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.network.BladeSlashPacket;
import com.talvevio.attributecore.network.ModNetwork;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraftforge.network.simple.SimpleChannel;

/** The effects that tick, move things or change the world, each given as /effect give would. */
class WorldEffectsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own world and no
     * entities or blocks carry over.
     */
    private final TestWorld world = new TestWorld();

    /**
     * Builds a zombie at (x, 64, z), sets one attribute to 0 and another to 1000, then sets its
     * current value to 1000. Tests can then read each loss as a difference from 1000.
     */
    Zombie dummy(double x, double z) {
        Zombie zombie = world.zombie();
        zombie.m_6034_(x, 64.0, z);
        TestWorld.set(zombie, Attributes.f_22284_, 0.0);
        TestWorld.set(zombie, Attributes.f_22276_, 1000.0);
        zombie.m_21153_(1000.0f);
        return zombie;
    }

    /**
     * Reads the player's current MELEE_DAMAGE_PERCENT as a fraction, so 0.10 stands for ten
     * percent.
     */
    double melee(ServerPlayer player) {
        return player.m_21133_(AttributeInit.MELEE_DAMAGE_PERCENT.get());
    }

    @Test
    void damageOverTimeEffectsHurtOnTheirBeat() {
        Zombie bleeding = dummy(5.5, 5.5);
        Zombie frozen = dummy(9.5, 9.5);
        Zombie poisoned = dummy(13.5, 13.5);
        give(bleeding, ModEffects.BLEEDING, 61, 3);
        give(frozen, ModEffects.FROZEN, 81, 2);
        give(poisoned, ModEffects.POISON, 61, 1);
        // After 61 ticks the expected losses are 12 for BLEEDING at amplifier 3, 6 for FROZEN at
        // amplifier 2 and 6 for POISON at amplifier 1.
        world.tick(61);
        assertEquals(988.0f, bleeding.m_21223_(), 1.0e-4);
        assertEquals(994.0f, frozen.m_21223_(), 1.0e-4);
        assertEquals(994.0f, poisoned.m_21223_(), 1.0e-4);
    }

    @Test
    void doomedBurstsForSixteenAroundItsHolderAtTheEnd() {
        Zombie doomed = dummy(5.5, 5.5);
        Zombie beside = dummy(6.5, 5.5);
        // DOOMED runs for 40 ticks. After 39 ticks the neighbour one block away is untouched. The
        // 40th tick ends the effect and takes 16 from both the holder and that neighbour.
        give(doomed, ModEffects.DOOMED, 40, 0);
        world.tick(39);
        assertEquals(1000.0f, beside.m_21223_(), 1.0e-4);
        world.tick(1);
        assertEquals(984.0f, doomed.m_21223_(), 1.0e-4);
        assertEquals(984.0f, beside.m_21223_(), 1.0e-4);
        assertFalse(doomed.m_21023_(ModEffects.DOOMED.get()));
    }

    @Test
    void explosiveVulnerabilityRaisesExplosionDamageOnly() {
        Zombie zombie = dummy(5.5, 5.5);
        give(zombie, ModEffects.EXPLOSIVE_VULNERABILITY, 600, 1);
        // At amplifier 1 an explosion source with no entities takes 14 from a hit of 10. The
        // second, non-explosion hit takes exactly 10, so the extra applies to explosions only.
        zombie.m_6469_(zombie.m_269291_().explosion(null, null), 10.0f);
        assertEquals(986.0f, zombie.m_21223_(), 1.0e-4);
        zombie.f_19802_ = 0;
        zombie.m_6469_(zombie.m_269291_().m_269425_(), 10.0f);
        assertEquals(976.0f, zombie.m_21223_(), 1.0e-4);
    }

    @Test
    void cursedCancelsHealing() {
        ServerPlayer player = world.player();
        player.m_21153_(10.0f);
        give(player, ModEffects.CURSED, 600, 0);
        // With CURSED active, the 5 passed here must change nothing, so the value set just before
        // stays at 10.
        player.m_5634_(5.0f);
        assertEquals(10.0f, player.m_21223_(), 1.0e-4);
    }

    @Test
    void featherStepCancelsFallDamage() {
        // other is the control: it is placed at the same height of 94 without the effect and must
        // end below 20. That shows the drop does hurt, so the holder keeping all 20 is down to
        // FEATHER_STEP.
        ServerPlayer player = world.player();
        ServerPlayer other = world.player();
        give(player, ModEffects.FEATHER_STEP, 600, 0);
        player.m_6034_(0.5, 94.0, 0.5);
        other.m_6034_(3.5, 94.0, 3.5);
        world.tick(80);
        assertEquals(20.0f, player.m_21223_(), 1.0e-4);
        assertTrue(other.m_21223_() < 20.0f);
    }

    @Test
    void hungerEffectsHoldOrDrainFood() {
        ServerPlayer full = world.player();
        ServerPlayer hungry = world.player();
        // full starts at 5 and is held up to 20 by ETERNAL_SATIETY, while hungry drains to 16
        // under RAVENOUS_HUNGER over the same 80 ticks.
        full.m_36324_().m_38705_(5);
        give(full, ModEffects.ETERNAL_SATIETY, 600, 0);
        give(hungry, ModEffects.RAVENOUS_HUNGER, 600, 0);
        world.tick(80);
        assertEquals(20, full.m_36324_().m_38702_());
        assertEquals(16, hungry.m_36324_().m_38702_());
    }

    @Test
    void meleeBonusEffectsFollowThornsWeaponBuffsAndPets() {
        ServerPlayer thorns = world.player();
        // THORNS_POWER is expected to turn a THORNS value of 400 into a 0.10 melee bonus.
        TestWorld.set(thorns, AttributeInit.THORNS, 400.0);
        give(thorns, ModEffects.THORNS_POWER, 600, 0);
        ServerPlayer rampage = world.player();
        // The bonus comes from the item's modifier rather than from the item being a weapon. A
        // plain diamond carrying a +7 ADDITION for the main hand gives RAMPAGE at amplifier 1 an
        // expected 0.14.
        ItemStack sword = new ItemStack(Items.DIAMOND);
        sword.m_41643_(Attributes.f_22281_, new AttributeModifier(UUID.randomUUID(), "test", 7.0, AttributeModifier.Operation.ADDITION), EquipmentSlot.MAINHAND);
        rampage.m_8061_(EquipmentSlot.MAINHAND, sword);
        give(rampage, ModEffects.RAMPAGE, 600, 1);
        // hex carries three other effects besides HEXDRINKER at amplifier 1; the expected 0.18 is
        // for that exact set.
        ServerPlayer hex = world.player();
        give(hex, ModEffects.HEXDRINKER, 600, 1);
        give(hex, ModEffects.RELENTLESS_ASSAULT, 600, 0);
        give(hex, ModEffects.FEATHER_STEP, 600, 0);
        give(hex, ModEffects.TOXIC, 600, 0);
        ServerPlayer master = world.player();
        // master owns four wolves, and PET_MASTERY at amplifier 1 is expected to give 0.36 with
        // them.
        for (int i = 0; i < 4; i++) world.wolfOf(master);
        give(master, ModEffects.PET_MASTERY, 600, 1);
        world.tick(40);
        assertEquals(0.10, melee(thorns), 1.0e-6);
        assertEquals(0.14, melee(rampage), 1.0e-6);
        assertEquals(0.18, melee(hex), 1.0e-6);
        assertEquals(0.36, melee(master), 1.0e-6);
        // Removing an effect must drop its bonus to 0 at once, with no tick in between, so the
        // bonus lives only as long as the effect.
        thorns.m_21195_(ModEffects.THORNS_POWER.get());
        hex.m_21195_(ModEffects.HEXDRINKER.get());
        assertEquals(0.0, melee(thorns), 1.0e-6);
        assertEquals(0.0, melee(hex), 1.0e-6);
    }

    @Test
    void shieldHealingAuraHealsAlliesWhileBlockingWithTheOffhand() {
        ServerPlayer player = world.player();
        ServerPlayer friend = world.player();
        friend.m_21153_(10.0f);
        ItemStack shield = new ItemStack(Items.SHIELD);
        player.m_8061_(EquipmentSlot.OFFHAND, shield);
        // The shield sits in the offhand and is put in use. After 21 ticks the friend, set to 10,
        // is expected at 14 with the aura at amplifier 1.
        give(player, ModEffects.SHIELD_HEALING_AURA, 600, 1);
        player.startUsingItem(shield);
        world.tick(21);
        assertEquals(14.0f, friend.m_21223_(), 1.0e-4);
    }

    @Test
    void frostAndMagmaWalkersPaveAndLetItReturn() {
        ServerPlayer frost = world.player();
        ServerPlayer magma = world.player();
        magma.m_6034_(20.5, 64.0, 20.5);
        BlockPos water = new BlockPos(1, 63, 0);
        BlockPos lava = new BlockPos(21, 63, 20);
        world.level.m_7731_(water, Blocks.f_49990_.m_49966_(), 3);
        world.level.m_7731_(lava, Blocks.f_49991_.m_49966_(), 3);
        give(frost, ModEffects.FROST_WALKER, 600, 0);
        give(magma, ModEffects.MAGMA_WALKER, 600, 0);
        // One tick of FROST_WALKER turns the block at water into f_50126_, and one tick of
        // MAGMA_WALKER turns the block at lava into f_50080_.
        world.tick(1);
        assertTrue(world.level.m_8055_(water).m_60713_(Blocks.f_50126_));
        assertTrue(world.level.m_8055_(lava).m_60713_(Blocks.f_50080_));
        // Once both walkers move far away, water comes back within 45 ticks while lava still holds
        // f_50080_. Lava only returns after 60 more ticks, 105 in all, so the two revert on
        // different timers.
        frost.m_6034_(40.5, 64.0, 40.5);
        magma.m_6034_(60.5, 64.0, 60.5);
        world.tick(45);
        assertTrue(world.level.m_8055_(water).m_60713_(Blocks.f_49990_));
        assertTrue(world.level.m_8055_(lava).m_60713_(Blocks.f_50080_));
        world.tick(60);
        assertTrue(world.level.m_8055_(lava).m_60713_(Blocks.f_49991_));
    }

    @Test
    void buildersFlightGrantsFlightInABeaconAreaOnly() {
        ServerPlayer player = world.player();
        for (int x = -1; x <= 1; x++)
            for (int z = 4; z <= 6; z++) world.level.m_7731_(new BlockPos(x, 63, z), Blocks.IRON_BLOCK.m_49966_(), 3);
        world.level.m_7731_(new BlockPos(0, 64, 5), Blocks.BEACON.m_49966_(), 3);
        world.level.setBlockEntity(new BeaconBlockEntity(new BlockPos(0, 64, 5)));
        give(player, ModEffects.BUILDERS_FLIGHT, 6000, 0);
        world.tick(1);
        assertTrue(player.m_150110_().f_35936_);
        // Level 1 reaches 20 blocks; attacks are refused inside the area.
        Zombie zombie = dummy(1.5, 0.5);
        TestWorld.attack(player, zombie);
        assertEquals(1000.0f, zombie.m_21223_(), 1.0e-4);
        // Moving to x 30.5 puts the player past the 20-block reach, and the flag must clear within
        // 21 ticks.
        player.m_6034_(30.5, 64.0, 0.5);
        world.tick(21);
        assertFalse(player.m_150110_().f_35936_);
    }

    @Test
    void piercingGazeMarksTheEntityItsHolderLooksAt() {
        ServerPlayer player = world.player();
        // looked stands 6 blocks along +z, in the player's line of sight, and aside stands 6
        // blocks along +x. After 2 ticks only looked carries GAZE_MARKED and MobEffects.f_19619_.
        Zombie looked = dummy(0.5, 6.5);
        Zombie aside = dummy(6.5, 0.5);
        // A yaw of 0 looks south, along +z.
        give(player, ModEffects.PIERCING_GAZE, 600, 0);
        world.tick(2);
        assertTrue(looked.m_21023_(ModEffects.GAZE_MARKED.get()));
        assertTrue(looked.m_21023_(MobEffects.f_19619_));
        assertFalse(aside.m_21023_(ModEffects.GAZE_MARKED.get()));
        assertFalse(aside.m_21023_(MobEffects.f_19619_));
    }

    @Test
    void abyssalGraspYanksNearbyPlayersTowardItsHolder() {
        ServerPlayer player = world.player();
        Zombie holder = dummy(5.5, 0.5);
        give(holder, ModEffects.ABYSSAL_GRASP, 161, 1);
        world.tick(2);
        // The holder stands 5 blocks along +x, and after 2 ticks the first velocity component read
        // back must be exactly 2.55. It is positive, toward the holder.
        assertEquals(2.55, player.m_20184_().f_82479_, 1.0e-6);
    }

    @Test
    void voidstepAndDamnationMarkBringHolderAndAttackerTogether() {
        ServerPlayer player = world.player();
        TestWorld.set(player, Attributes.f_22281_, 1.0);
        Zombie voidstep = dummy(20.5, 0.5);
        give(voidstep, ModEffects.VOIDSTEP, 6000, 0);
        // The player strikes the VOIDSTEP holder 20 blocks away. Within 41 ticks the two must be
        // under 4 blocks apart, and a failure prints the holder's position.
        TestWorld.attack(player, voidstep);
        world.tick(41);
        assertTrue(voidstep.m_20270_(player) < 4.0f, "voidstep at " + voidstep.m_20182_());

        ServerPlayer far = world.player();
        far.m_6034_(-30.5, 64.0, 0.5);
        Zombie boss = dummy(-40.5, 0.5);
        // DAMNATION_MARK pulls the attacker instead: far starts 10 blocks from the boss and must
        // be within 2 blocks of it after 301 ticks.
        give(boss, ModEffects.DAMNATION_MARK, 6000, 0);
        TestWorld.attack(far, boss);
        world.tick(301);
        assertTrue(far.m_20270_(boss) < 2.0f, "player at " + far.m_20182_());
        // The same in the nether.
        ServerLevel nether = world.server.m_129880_(Level.f_46429_);
        // far is moved into the nether level and a second boss is built there through
        // CombatEffectsTest.dummy, so the pull is also checked in another dimension.
        far.m_8999_(nether, -30.5, 64.0, 0.5, 0.0f, 0.0f);
        Zombie netherBoss = CombatEffectsTest.dummy(new Zombie(EntityType.ZOMBIE, nether));
        netherBoss.m_6034_(-40.5, 64.0, 0.5);
        nether.m_7967_(netherBoss);
        give(netherBoss, ModEffects.DAMNATION_MARK, 6000, 0);
        TestWorld.attack(far, netherBoss);
        world.tick(301);
        assertTrue(far.m_20270_(netherBoss) < 2.0f, "player at " + far.m_20182_());
    }

    @Test
    void arrowRainPulsesOneDamageEveryThreeTicksAroundTheTarget() {
        ServerPlayer player = world.player();
        Zombie zombie = dummy(4.5, 0.5);
        give(player, ModEffects.ARROW_RAIN, 600, 0);
        Arrow arrow = new Arrow(world.level, player);
        arrow.m_6686_(1.0, 0.0, 0.0, 3.0f, 0.0f);
        world.level.m_7967_(arrow);
        float afterArrow = 0;
        // Ticks one at a time, for up to 10 ticks, until the arrow first lowers the zombie, and
        // records that value. Later losses are then measured from the arrow hit alone.
        for (int i = 0; i < 10 && afterArrow == 0; i++) {
            world.tick(1);
            if (zombie.m_21223_() < 1000.0f) afterArrow = zombie.m_21223_();
        }
        // 3 ticks after the hit a RainArrowEntity must exist. 3 + 58 = 61 ticks later, at one
        // damage every three ticks, that makes 20 pulses and a loss of exactly 20.
        world.tick(3);
        assertTrue(world.level.getAllEntities().stream().anyMatch(e -> e instanceof RainArrowEntity));
        world.tick(58);
        assertEquals(afterArrow - 20.0f, zombie.m_21223_(), 1.0e-4);
    }

    @Test
    void arrowFanAddsThreeArrowsWithPowerDamage() {
        ServerPlayer player = world.player();
        ItemStack bow = new ItemStack(Items.f_42411_);
        bow.m_41663_(Enchantments.f_44988_, 2);
        player.m_8061_(EquipmentSlot.MAINHAND, bow);
        give(player, ModEffects.ARROW_FAN, 600, 0);
        // Spawning one Arrow owned by the player must add three arrows tagged ARROW_FAN_TAG within
        // 5 blocks at once, with no tick. The first reads 2.9 from m_36789_, with the bow
        // enchanted with f_44988_ at level 2.
        world.level.m_7967_(new Arrow(world.level, player));
        List<AbstractArrow> fan = world.level.m_45976_(AbstractArrow.class, player.m_20191_().m_82400_(5.0)).stream()
                .filter(a -> a.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG)).toList();
        assertEquals(3, fan.size());
        assertEquals(2.9, fan.get(0).m_36789_(), 1.0e-4);
        // The 8-tick cooldown holds back a fan on the next shot.
        world.level.m_7967_(new Arrow(world.level, player));
        assertEquals(3, world.level.m_45976_(AbstractArrow.class, player.m_20191_().m_82400_(5.0)).stream()
                .filter(a -> a.m_19880_().contains(ArrowFanImpactHandler.ARROW_FAN_TAG)).count());
    }

    @Test
    void bladeSlashFromTheAttackKeyFliesIntoTheTarget() {
        ServerPlayer player = world.player();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        Zombie zombie = dummy(0.5, 4.5);
        give(player, ModEffects.BLADE_SLASH, 600, 1);
        // With the client connection pointed at player, sendToServer is handled as coming from
        // that player. Two packets in a row still leave just one BladeSlashEntity.
        SimpleChannel.setClientConnection(() -> player);
        ModNetwork.CHANNEL.sendToServer(new BladeSlashPacket());
        ModNetwork.CHANNEL.sendToServer(new BladeSlashPacket());
        assertEquals(1, world.level.getAllEntities().stream().filter(e -> e instanceof BladeSlashEntity).count());
        world.tick(5);
        // After 5 ticks the slash has reached the zombie 4 blocks along +z and taken 9.59, with
        // BLADE_SLASH at amplifier 1 and a diamond sword.
        assertEquals(1000.0f - 9.59f, zombie.m_21223_(), 1.0e-3);
    }

    @Test
    void bladeSlashFromASwordHitAlsoStrikesThatTarget() {
        ServerPlayer player = world.player();
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        Zombie zombie = dummy(0.5, 2.5);
        give(player, ModEffects.BLADE_SLASH, 600, 1);
        TestWorld.attack(player, zombie);
        // Here the slash comes from a melee hit 2 blocks away. The baseline is read after that
        // hit, so the 9.59 counts the slash only.
        float afterSword = zombie.m_21223_();
        world.tick(5);
        assertEquals(afterSword - 9.59f, zombie.m_21223_(), 1.0e-3);
    }

    @Test
    void bladeMasterSendsAFollowUpStrikeWithASword() {
        ServerPlayer player = world.player();
        TestWorld.set(player, Attributes.f_22281_, 10.0);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        Zombie zombie = dummy(1.5, 0.5);
        give(player, ModEffects.BLADE_MASTER, 600, 0);
        world.tick(1);
        float before = zombie.m_21223_();
        for (int i = 0; i < 20; i++) player.m_8119_();
        player.m_5706_(zombie);
        float dealt = before - zombie.m_21223_();
        float sword = (float) player.m_21133_(Attributes.f_22281_);
        // The expected loss is 1.5 times the f_22281_ value read after the strike, which is the
        // hit plus a follow-up worth half of it.
        assertEquals(sword * 1.5f, dealt, 1.0e-3);
    }
}
