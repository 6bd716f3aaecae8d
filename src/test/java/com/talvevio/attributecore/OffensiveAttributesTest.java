/*
 * Tests the mod's offensive attributes on one player and one zombie, both created fresh for each
 * test through TestWorld. spawn sets the zombie's armor to 0 and gives the player an attack
 * attribute of 10, which makes a plain melee hit deal 10. That baseline is what the expected
 * numbers are built from: 10 × 1.15 = 11.5 and 6 × 1.5 = 9. damageTaken gets a hit's damage as the
 * fall in the zombie's health, and meleeHit and arrowHit feed it the two kinds of attack. Tests
 * that change global config, the debug switch or System.err put the old value back in a finally
 * block, because that state is static and would leak into later tests.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.talvevio.attributecore.api.event.CriticalStrikeEvent;
import com.talvevio.attributecore.attributes.events.defense.DefenseDebugState;
import com.talvevio.attributecore.attributes.offensive.WitherDamageHandler;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;

class OffensiveAttributesTest {
    /**
     * A new TestWorld, and so a new server, for each test instance, so attribute values set by one
     * test never reach another.
     */
    private final TestWorld world = new TestWorld();
    private ServerPlayer player;
    private Zombie zombie;

    @BeforeEach
    void spawn() {
        player = world.player();
        zombie = world.zombie();
        // Without armor the custom defense engine leaves the number as the handlers made it.
        TestWorld.set(zombie, Attributes.f_22284_, 0.0);
        TestWorld.set(zombie, Attributes.f_22276_, 100.0);
        // This 10 is the plain melee damage that the percent, crit and defense assertions scale
        // from.
        TestWorld.set(player, Attributes.f_22281_, 10.0);
    }

    /** The damage one hit deals to the zombie, healed and out of its invulnerability frames first. */
    private float damageTaken(Runnable hit) {
        // Health is reset before every measurement, so hits made earlier in the same test don't
        // shrink what is left to lose.
        zombie.m_21153_(100.0f);
        // Zeroing this field lets a second hit in the same test land at once instead of being
        // absorbed.
        zombie.f_19802_ = 0;
        float before = zombie.m_21223_();
        hit.run();
        // Damage is the health difference, so anything that changes the zombie's health during the
        // hit shows up in the result.
        return before - zombie.m_21223_();
    }

    private float meleeHit() {
        return damageTaken(() -> TestWorld.attack(player, zombie));
    }

    /** A 3-block-per-tick arrow of the player into the zombie: 3 × base damage 2 = 6. */
    private float arrowHit() {
        return damageTaken(() -> {
            // The arrow starts 2.5 blocks short of the zombie's x of 1.5, so one tick at 3 blocks
            // per tick carries it into the zombie.
            Arrow arrow = new Arrow(world.level, -1.0, 65.0, 0.5);
            arrow.m_5602_(player);
            arrow.m_20334_(3.0, 0.0, 0.0);
            world.level.m_7967_(arrow);
            // One server tick moves the arrow and resolves its hit inside the measured window.
            world.tick(1);
        });
    }

    @Test
    void lifeStealHealsAQuarterOfTheDamageOnce() {
        TestWorld.set(player, AttributeInit.LIFE_STEAL, 0.25);
        TestWorld.set(player, Attributes.f_22281_, 8.0);
        player.m_21153_(10.0f);
        TestWorld.attack(player, zombie);
        // 8 damage × 0.25 life steal heals 2, so 10 becomes 12; a second heal would give 14.
        assertEquals(12.0f, player.m_21223_(), 1.0e-4);
        // Against armor the heal follows the damage the armor let through.
        TestWorld.set(zombie, Attributes.f_22284_, 10.0);
        player.m_21153_(10.0f);
        // Java evaluates the arguments left to right, so meleeHit runs and heals the player before
        // player health is read on the right.
        assertEquals(10.0f + 0.25f * meleeHit(), player.m_21223_(), 1.0e-4);
    }

    @Test
    void lifeOnHitHealsHalfAPointPerPoint() {
        TestWorld.set(player, AttributeInit.LIFE_ON_HIT, 1.0);
        player.m_21153_(10.0f);
        TestWorld.attack(player, zombie);
        // One point of life on hit heals 0.5, so 10 becomes 10.5.
        assertEquals(10.5f, player.m_21223_(), 1.0e-4);
    }

    @Test
    void healOnKillHealsWhenThePlayerKills() {
        TestWorld.set(player, AttributeInit.HEAL_ON_KILL, 3.0);
        // An attack of 300 kills the zombie in one blow, which is what triggers the kill heal.
        TestWorld.set(player, Attributes.f_22281_, 300.0);
        player.m_21153_(10.0f);
        TestWorld.attack(player, zombie);
        assertTrue(zombie.isDead());
        // 10 + 3 from heal on kill; life steal is 0, so nothing else heals.
        assertEquals(13.0f, player.m_21223_(), 1.0e-4);
    }

    @Test
    void aggroForceTakesTheMobFromAWeakerPlayer() {
        ServerPlayer weaker = world.player();
        TestWorld.set(weaker, AttributeInit.AGGRO_FORCE, 2.0);
        TestWorld.set(player, AttributeInit.AGGRO_FORCE, 8.0);
        TestWorld.attack(weaker, zombie);
        // With no earlier target, even the weaker force of 2 gets the zombie's aggro.
        assertSame(weaker, zombie.m_5448_());
        TestWorld.attack(player, zombie);
        // A force of 8 beats the current holder's 2, so the zombie switches target.
        assertSame(player, zombie.m_5448_());
        // The weaker player cannot take it back.
        TestWorld.attack(weaker, zombie);
        assertSame(player, zombie.m_5448_());
    }

    @Test
    void armorScoreAgainstPierceScalesTheHit() {
        TestWorld.set(zombie, AttributeInit.ARMOR_SCORE, 2000.0);
        TestWorld.set(player, AttributeInit.PIERCE, 500.0);
        // 2000 armor score against 500 pierce lets 8.25 of the 10 through, a 17.5 % cut.
        assertEquals(8.25f, meleeHit(), 1.0e-3);
        // Pierce just below the armor already lets the whole hit through; reaching it cuts nothing.
        TestWorld.set(player, AttributeInit.PIERCE, 1999.0);
        assertEquals(10.0f, meleeHit(), 1.0e-3);
        TestWorld.set(player, AttributeInit.PIERCE, 2000.0);
        assertEquals(10.0f, meleeHit(), 1.0e-3);
    }

    @Test
    void explosiveDamageAddsThenMultiplies() {
        TestWorld.set(player, AttributeInit.EXPLOSIVE_DAMAGE, 4.0);
        TestWorld.set(player, AttributeInit.EXPLOSIVE_PERCENT, 0.5);
        // (10 + 4 flat) × 1.5 = 21; multiplying before adding would give 19.
        assertEquals(21.0f, damageTaken(() -> zombie.m_6469_(world.level.m_269111_().explosion(null, player), 10.0f)), 1.0e-3);
    }

    @Test
    void witherDamageAppliesToTheEffectThroughTheStoredAttacker() {
        TestWorld.set(player, AttributeInit.WITHER_DAMAGE, 2.0);
        TestWorld.set(player, AttributeInit.WITHER_PERCENT, 0.5);
        // The player is passed as the attacker, so the wither ticks later use the player's wither
        // attributes even though no hit happens.
        WitherDamageHandler.applyWither(zombie, player, new MobEffectInstance(MobEffects.f_19615_, 100, 0), 1.0);
        // The effect deals 1 every 40 ticks: (1 + 2) × 1.5.
        assertEquals(4.5f, damageTaken(() -> world.tick(21)), 1.0e-3);
    }

    @Test
    void damagePercentsOfEachKind() {
        TestWorld.set(player, AttributeInit.MELEE_DAMAGE_PERCENT, 0.15);
        // 10 × (1 + 0.15) = 11.5.
        assertEquals(11.5f, meleeHit(), 1.0e-3);
        // The melee percent is cleared so it cannot affect the arrow and magic checks below.
        TestWorld.set(player, AttributeInit.MELEE_DAMAGE_PERCENT, 0.0);

        TestWorld.set(player, AttributeInit.RANGED_DAMAGE_PERCENT, 0.5);
        // The arrow's 6 × 1.5 = 9.
        assertEquals(9.0f, arrowHit(), 1.0e-3);

        TestWorld.set(player, AttributeInit.MAGIC_DAMAGE_PERCENT, 0.3);
        // 10 × 1.3 = 13; the ranged percent of 0.5 is still set, so this also shows it has no
        // effect on magic damage.
        assertEquals(13.0f, damageTaken(() -> zombie.m_6469_(world.level.m_269111_().m_269104_(player, player), 10.0f)), 1.0e-3);
    }

    @Test
    void physicalDamagePercentCountsMeleeAndArrowsButNotMagic() {
        TestWorld.set(player, AttributeInit.PHYSICAL_DAMAGE_PERCENT, 0.2);
        // 10 × 1.2 = 12.
        assertEquals(12.0f, meleeHit(), 1.0e-3);
        // 6 × 1.2 = 7.2.
        assertEquals(7.2f, arrowHit(), 1.0e-3);
        // Magic damage stays at 5, so physical percent skips it.
        assertEquals(5.0f, damageTaken(() -> zombie.m_6469_(world.level.m_269111_().m_269104_(player, player), 5.0f)), 1.0e-3);
    }

    @Test
    void tamedDamageRaisesTheOwnersWolfsBite() {
        Wolf wolf = world.wolfOf(player);
        TestWorld.set(wolf, Attributes.f_22281_, 5.0);
        TestWorld.set(player, AttributeInit.TAMED_DAMAGE, 0.4);
        // 5 × (1 + 0.4) = 7; the bonus comes from the owner's attribute, not the wolf's.
        assertEquals(7.0f, damageTaken(() -> wolf.m_7327_(zombie)), 1.0e-3);
    }

    @Test
    void buffAbsorptionCopiesTheTargetsFirstBuff() {
        // 400 ticks at amplifier 1, so the copy's duration and level can be checked separately.
        zombie.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 400, 1));
        TestWorld.set(player, AttributeInit.BUFF_ABSORPTION_CHANCE, 1.0);
        TestWorld.attack(player, zombie);
        MobEffectInstance stolen = player.m_21124_(MobEffects.f_19603_);
        // The copy gets a quarter of the 400 ticks.
        assertEquals(100, stolen.m_19557_());
        // The amplifier is copied unchanged.
        assertEquals(1, stolen.m_19564_());
    }

    @Test
    void debuffTransferCopiesTheAttackersFirstDebuff() {
        ServerPlayer target = world.player(); // undead zombies refuse Poison
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400, 0));
        TestWorld.set(player, AttributeInit.DEBUFF_TRANSFER_CHANCE, 1.0);
        TestWorld.attack(player, target);
        // The copy gets half of the 400 ticks.
        assertEquals(200, target.m_21124_(MobEffects.f_19614_).m_19557_());
        // At chance 0 nothing moves.
        ServerPlayer other = world.player();
        TestWorld.set(player, AttributeInit.DEBUFF_TRANSFER_CHANCE, 0.0);
        TestWorld.attack(player, other);
        // Chance 0 is a hard no, and a fresh player is used so no effect from the first transfer
        // can be present.
        assertFalse(other.m_21023_(MobEffects.f_19614_));
    }

    @Test
    void drawSpeedShortensTheBowDraw() {
        TestWorld.set(player, AttributeInit.DRAW_SPEED, 1.0);
        ItemStack bow = new ItemStack(Items.f_42411_);
        player.startUsingItem(bow);
        // The remaining use time at the start of the draw, before any tick.
        int before = player.m_21212_();
        player.m_8119_();
        // One tick of use plus one extra tick per point of draw speed.
        assertEquals(before - 2, player.m_21212_());
    }

    @Test
    void additionalArrowsDuplicateTheShotAtTheirChance() {
        TestWorld.set(player, AttributeInit.ADDITIONAL_ARROWS_CHANCE, 1.0);
        TestWorld.set(player, AttributeInit.ADDITIONAL_ARROWS, 2.0);
        Arrow arrow = new Arrow(world.level, player);
        arrow.m_37251_(player, 0.0f, 0.0f, 0.0f, 3.0f, 0.0f);
        world.level.m_7967_(arrow);
        // The original arrow plus 2 extras gives 3 in the box around the player.
        assertEquals(3, world.level.m_45976_(Arrow.class, player.m_20191_().m_82400_(5.0)).size());
        // At half chance each of 40 fresh archers rolls its own random: some shots double, not all.
        for (int i = 0; i < 40; i++) {
            // Each archer is a new player at the same spawn point, so every shot lands in the same
            // 5-block box as the first.
            ServerPlayer archer = world.player();
            TestWorld.set(archer, AttributeInit.ADDITIONAL_ARROWS_CHANCE, 0.5);
            Arrow shot = new Arrow(world.level, archer);
            shot.m_37251_(archer, 0.0f, 0.0f, 0.0f, 3.0f, 0.0f);
            world.level.m_7967_(shot);
        }
        // The 3 arrows from the first shot and the 40 original shots are taken off, which leaves
        // only the extra arrows.
        int doubled = world.level.m_45976_(Arrow.class, player.m_20191_().m_82400_(5.0)).size() - 3 - 40;
        // With 40 independent rolls at 0.5, the chance of none or all doubling is 2 in 2^40, so
        // the check fails only in very rare runs.
        assertTrue(doubled > 0 && doubled < 40, doubled + " of 40 doubled");
    }

    @Test
    void criticalStrikeMultipliesMeleeAndArrowHitsAndPostsTheEvent() {
        List<CriticalStrikeEvent> posted = new ArrayList<>();
        // The listener goes on the global bus and stays registered, so events from other tests may
        // also be collected.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, CriticalStrikeEvent.class, posted::add);
        TestWorld.set(player, AttributeInit.CRITICAL_STRIKE_CHANCE, 1.0);
        // The bonus damage defaults to 0.5.
        assertEquals(15.0f, meleeHit(), 1.0e-3);
        // 6 × 1.5 = 9.
        assertEquals(9.0f, arrowHit(), 1.0e-3);
        // Counting only this player's events leaves out any events posted by other tests' players.
        assertEquals(2, posted.stream().filter(e -> e.getAttacker() == player).count());
        // The last event is the arrow's, which came from the chance roll, not a forced crit.
        assertFalse(posted.get(posted.size() - 1).isForcedCrit());
    }

    @Test
    void piercingGazeForcesACritOnAGazeMarkedTarget() {
        List<CriticalStrikeEvent> posted = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, CriticalStrikeEvent.class, posted::add);
        player.m_7292_(new MobEffectInstance(ModEffects.PIERCING_GAZE.get(), 200, 0));
        // Piercing Gaze alone does not force a crit, because crit chance is 0 here, so the hit
        // stays at 10.
        assertEquals(10.0f, meleeHit(), 1.0e-3);
        zombie.m_7292_(new MobEffectInstance(ModEffects.GAZE_MARKED.get(), 200, 0));
        // Only with the target marked does the gaze force a crit; the exact multiplier is left
        // unchecked.
        assertTrue(meleeHit() > 10.0f);
        assertTrue(posted.get(posted.size() - 1).isForcedCrit());
    }

    @Test
    void vanillaFallingCritIsDeniedUnlessTheConfigAllowsIt() {
        // By default the falling crit is refused and the hit stays at 10.
        assertEquals(10.0f, damageTaken(this::fallingHit), 1.0e-3);
        try {
            AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.set(true);
            // With vanilla criticals allowed, the same falling hit deals 10 × 1.5 = 15.
            assertEquals(15.0f, damageTaken(this::fallingHit), 1.0e-3);
        } finally {
            // The config is static, so it is reset even if the assertion throws.
            AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.set(false);
        }
    }

    private void fallingHit() {
        // Ten ticks charge the attack fully, as TestWorld.attack does.
        for (int i = 0; i < 10; i++) player.m_8119_();
        // This line and the next put the player in the falling state the test name refers to, just
        // before the attack.
        player.m_6853_(false);
        player.f_19789_ = 1.0f;
        player.m_5706_(zombie);
    }

    @Test
    void customDefenseSwitchesBetweenTheEngineAndTheVanillaFormula() {
        TestWorld.set(player, Attributes.f_22284_, 20.0);
        TestWorld.set(player, Attributes.f_22285_, 8.0);
        TestWorld.set(zombie, Attributes.f_22281_, 10.0);
        try {
            DefenseDebugState.setCustomDefenseEnabled(true);
            float health = player.m_21223_();
            zombie.m_7327_(player);
            // DefenseEngine: defense 20 + 8 × 8 = 84, mitigation 84 / (84 + 10).
            assertEquals(10.0f * (1.0f - 84.0f / 94.0f), health - player.m_21223_(), 1.0e-3);

            DefenseDebugState.setCustomDefenseEnabled(false);
            // The player's damage-immunity field is reset so the second zombie hit lands right
            // after the first.
            player.f_19802_ = 0;
            health = player.m_21223_();
            zombie.m_7327_(player);
            // Vanilla: armor 20 - 10 / (2 + 8 / 4) = 17.5, so 10 × (1 - 17.5 / 25).
            assertEquals(3.0f, health - player.m_21223_(), 1.0e-3);
        } finally {
            // Custom defense is switched back on, which the other tests expect, even if an
            // assertion failed.
            DefenseDebugState.setCustomDefenseEnabled(true);
        }
    }

    @Test
    void customDefenseCountsResistanceOnce() {
        TestWorld.set(zombie, Attributes.f_22281_, 10.0);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 600, 0));
        float health = player.m_21223_();
        zombie.m_7327_(player);
        // DefenseEngine alone: no armor, Resistance I takes 20 %.
        assertEquals(8.0f, health - player.m_21223_(), 1.0e-3);
    }

    @Test
    void debugModeLogsTheDefenseLinesOfAHit() {
        // With debug mode off, no defense lines with the "[DEF-" prefix are written.
        assertFalse(logOf(this::meleeHit).contains("[DEF-"));
        try {
            AttributeCoreConfig.DEBUG_MODE.set(true);
            assertTrue(logOf(this::meleeHit).contains("[DEF-HIT]"));
        } finally {
            AttributeCoreConfig.DEBUG_MODE.set(false);
        }
    }

    /** What the mod logs (to System.err) while the hit runs. */
    private static String logOf(Runnable hit) {
        // The original stream is kept so it can be restored.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush sends each println straight to the buffer, so log.toString sees it once the
        // hit is done.
        System.setErr(new PrintStream(log, true));
        try {
            hit.run();
        } finally {
            // Restored in finally, so a hit that throws does not leave System.err redirected for
            // the rest of the run.
            System.setErr(err);
        }
        return log.toString();
    }
}
