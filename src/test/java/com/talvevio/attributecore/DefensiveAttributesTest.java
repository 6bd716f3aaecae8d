/*
 * Checks each defensive attribute by setting it on a player or mob, landing a hit or heal, and
 * comparing the health left with hand-worked numbers from a start of 20. JUnit builds a fresh
 * outer instance for every test, so each one gets its own TestWorld and player. Jobs covers what
 * each attribute does, Rules the cases a handler must skip, and Priorities the order in which
 * handlers combine on a single hit. Client-side values are read through ClientShieldData once
 * Minecraft.start(player) has run.
 */
package com.talvevio.attributecore;

import static com.talvevio.attributecore.TestWorld.attack;
import static com.talvevio.attributecore.TestWorld.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.talvevio.attributecore.attributes.defensive.ShieldHandler;
import com.talvevio.attributecore.client.ClientShieldData;
import com.talvevio.attributecore.init.AttributeInit;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

class DefensiveAttributesTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player();

    /** A zombie without armor that hits for the given damage. */
    private Zombie zombie(double attackDamage) {
        Zombie zombie = world.zombie();
        set(zombie, Attributes.f_22284_, 0.0);
        set(zombie, Attributes.f_22281_, attackDamage);
        return zombie;
    }

    private DamageSources sources() {
        return player.m_269291_();
    }

    /**
     * Applies the hit and returns the victim's health afterwards, so a cancelled or dodged hit
     * simply reads as unchanged.
     */
    private static float hurt(LivingEntity victim, DamageSource source, float amount) {
        victim.m_6469_(source, amount);
        return victim.m_21223_();
    }

    /**
     * Reads the pool from the player's server-side persistent data, not the client copy, so it
     * works in tests that never start a client.
     */
    private double shieldLeft() {
        return ShieldHandler.getCurrentShield(player, player.getPersistentData(), ShieldHandler.getMaxShield(player));
    }

    /** Holds a shield in the off hand and raises it until it blocks. */
    private void raiseShield() {
        ItemStack shield = new ItemStack(Items.SHIELD);
        player.m_8061_(EquipmentSlot.OFFHAND, shield);
        player.startUsingItem(shield);
        // Five ticks of use put the shield inside the parry window;
        // aBlockAfterTheParryWindowReflectsNothing adds 41 more ticks to leave it.
        world.tick(5);
    }

    @Nested
    class Jobs {
        @Test
        void maxHealthPercentAddsWholeHeartsAndKeepsHealthInProportion() {
            set(player, AttributeInit.MAX_HEALTH_PERCENT, 0.25);
            world.tick(1);
            // A 0.25 bonus on a base of 20 is 5 points, raised to 6 so the max is a whole 3
            // hearts: 26.
            assertEquals(26.0f, player.m_21233_());
            assertEquals(20.0f, player.m_21223_(), "a higher max never raises health");
            player.m_21153_(13.0f);
            set(player, AttributeInit.MAX_HEALTH_PERCENT, 0.0);
            world.tick(20);
            assertEquals(20.0f, player.m_21233_());
            // Health 13 of 26 keeps its one-half share when the max falls back to 20, giving 10.
            assertEquals(10.0f, player.m_21223_(), 1.0e-4);
            // The bonus is saved with the player, so leaving and joining again keeps the health above the base.
            set(player, AttributeInit.MAX_HEALTH_PERCENT, 0.25);
            world.tick(20);
            player.m_21153_(26.0f);
            world.server.removePlayer(player);
            ServerPlayer again = world.server.addPlayer(player.m_7755_().getString(), 0.5, 64.0, 0.5);
            assertEquals(26.0f, again.m_21223_());
        }

        @Test
        void stealthShortensTheFollowRangeByItsBlocks() {
            Zombie zombie = world.zombie();
            set(zombie, Attributes.f_22277_, 16.0);
            set(player, AttributeInit.STEALTH, 10.0);
            zombie.m_6710_(player);
            zombie.m_6034_(5.5, 64.0, 0.5);
            world.tick(5);
            assertSame(player, zombie.m_5448_(), "5 blocks is within 16 - 10");
            zombie.m_6034_(7.5, 64.0, 0.5);
            world.tick(5);
            // Seven blocks away is past the 6 blocks left after stealth, so the zombie drops its
            // target.
            assertNull(zombie.m_5448_());
        }

        @Test
        void thornsReflectAShareOfTheAttributeAsThornsDamage() {
            Zombie zombie = zombie(10.0);
            set(player, AttributeInit.THORNS, 40.0);
            zombie.m_7327_(player);
            assertEquals(10.0f, player.m_21223_());
            // 40 thorns return 2 damage, 5 percent of the attribute, while the player still takes
            // the full 10.
            assertEquals(18.0f, zombie.m_21223_());
        }

        @Test
        void thornsResistanceScalesTheReflectedDamage() {
            Zombie zombie = zombie(1.0);
            set(player, AttributeInit.THORNS, 160.0);
            set(zombie, AttributeInit.THORNS_RESISTANCE, 0.75);
            zombie.m_7327_(player);
            // The reflection does not depend on the 1-damage hit: 160 thorns give 8, and 0.75
            // resistance cuts that to 2, so the zombie ends at 18.
            assertEquals(18.0f, zombie.m_21223_(), 1.0e-4);
        }

        @Test
        void aShieldRaisedWithinTheParryWindowReflectsTheBlockedDamage() {
            Zombie zombie = zombie(10.0);
            set(player, AttributeInit.REFLECT_DAMAGE, 0.5);
            raiseShield();
            zombie.m_7327_(player);
            assertEquals(20.0f, player.m_21223_());
            // The blocked hit of 10 costs the player nothing, and half of it, 5, goes back to the
            // zombie.
            assertEquals(15.0f, zombie.m_21223_());
        }

        @Test
        void damageReductionScalesEveryHit() {
            set(player, AttributeInit.DAMAGE_REDUCTION, 0.2);
            // A 0.2 reduction turns 10 into 8, leaving 12.
            assertEquals(12.0f, hurt(player, sources().m_269264_(), 10.0f), 1.0e-4);
        }

        @Test
        void incomingHealingScalesHealing() {
            set(player, AttributeInit.INCOMING_HEALING, 0.5);
            player.m_21153_(10.0f);
            player.m_5634_(4.0f);
            // The heal of 4 is scaled by 1.5 to 6, so 10 becomes 16.
            assertEquals(16.0f, player.m_21223_());
        }

        @Test
        void evasionBeyondTheAttackersAccuracyDodges() {
            ServerPlayer attacker = world.player();
            set(attacker, Attributes.f_22281_, 4.0);
            set(attacker, AttributeInit.ACCURACY, 0.5);
            set(player, AttributeInit.EVASION, 1.5);
            attack(attacker, player);
            assertEquals(20.0f, player.m_21223_(), "chance 1.5 - 0.5 always dodges");
            world.tick(10);
            set(attacker, AttributeInit.ACCURACY, 1.5);
            attack(attacker, player);
            // With accuracy at 1.5 the dodge chance is 0 or less, so the full 4 lands.
            assertEquals(16.0f, player.m_21223_());
        }

        @Test
        void theShieldPoolCancelsAnAbsorbedHitSyncsAndRegeneratesAfter120QuietTicks() {
            Minecraft.start(player);
            set(player, AttributeInit.SHIELD, 10.0);
            world.tick(1); // game time 0 reads as "never hit"
            zombie(4.0).m_7327_(player);
            assertEquals(20.0f, player.m_21223_());
            // The hit of 4 is taken wholly from the pool of 10, which the client now shows as 6 of
            // 10.
            assertEquals(6.0, ClientShieldData.getCurrentShield());
            assertEquals(10.0, ClientShieldData.getMaxShield());
            set(world.player(), AttributeInit.SHIELD, 25.0); // another player's sync goes to its own client
            world.tick(119);
            assertEquals(6.0, ClientShieldData.getCurrentShield());
            world.tick(21);
            // Nothing came back during the first 119 ticks after the hit; by tick 140 one point
            // has returned.
            assertEquals(7.0, ClientShieldData.getCurrentShield());
        }

        @Test
        void aHitAboveTheShieldPoolLetsTheRestThrough() {
            set(player, AttributeInit.SHIELD, 10.0);
            zombie(14.0).m_7327_(player);
            // The pool absorbs 10 of the 14, the other 4 reach health, and the client copy reads
            // 0.
            assertEquals(16.0f, player.m_21223_());
            assertEquals(0.0, ClientShieldData.getCurrentShield());
        }

        @Test
        void explosiveResistanceScalesExplosions() {
            set(player, AttributeInit.EXPLOSIVE_RESISTANCE, 0.4);
            // A 0.4 resistance cuts 10 to 6 even though this explosion has no causing entity.
            assertEquals(14.0f, hurt(player, sources().explosion(null, null), 10.0f), 1.0e-4);
        }

        @Test
        void witherResistanceScalesWitherDamage() {
            set(player, AttributeInit.WITHER_RESISTANCE, 0.4);
            // The same 0.4 cut applies: 10 becomes 6.
            assertEquals(14.0f, hurt(player, sources().wither(), 10.0f), 1.0e-4);
        }

        @Test
        void meleeDamageReductionScalesMeleeHits() {
            set(player, AttributeInit.MELEE_DAMAGE_REDUCTION, 0.3);
            zombie(10.0).m_7327_(player);
            // 10 melee damage reduced by 0.3 is 7, leaving 13.
            assertEquals(13.0f, player.m_21223_(), 1.0e-4);
        }

        @Test
        void physicalDamageReductionScalesMeleeHits() {
            set(player, AttributeInit.PHYSICAL_DAMAGE_REDUCTION, 0.25);
            zombie(8.0).m_7327_(player);
            // 8 reduced by 0.25 is 6, leaving 14.
            assertEquals(14.0f, player.m_21223_(), 1.0e-4);
        }

        @Test
        void rangedDamageReductionScalesProjectileHits() {
            Zombie shooter = world.zombie();
            set(player, AttributeInit.RANGED_DAMAGE_REDUCTION, 0.4);
            assertEquals(14.0f, hurt(player, sources().m_269418_(new Arrow(world.level, shooter), shooter), 10.0f), 1.0e-4);
            // A wither skull is a projectile too, whatever its damage type.
            Holder<DamageType> skull = world.level.m_9598_().m_175515_(Registries.f_268580_).m_246971_(DamageTypes.f_268641_);
            player.f_19802_ = 0;
            // Starting from 14, the skull's 10 is cut to 6 as well, leaving 8.
            assertEquals(8.0f, hurt(player, new DamageSource(skull, new Arrow(world.level, shooter), shooter), 10.0f), 1.0e-4);
        }

        @Test
        void magicDamageReductionScalesMagic() {
            set(player, AttributeInit.MAGIC_DAMAGE_REDUCTION, 0.25);
            // 8 reduced by 0.25 is 6, leaving 14.
            assertEquals(14.0f, hurt(player, sources().m_269425_(), 8.0f), 1.0e-4);
        }

        @Test
        void tamedResistanceOfTheOwnerShieldsTheCompanion() {
            Wolf wolf = world.wolfOf(player);
            set(player, AttributeInit.TAMED_RESISTANCE, 0.3);
            // The resistance sits on the owner, not the wolf, and still cuts the wolf's 10 to 7.
            zombie(10.0).m_7327_(wolf);
            assertEquals(13.0f, wolf.m_21223_(), 1.0e-4);
        }

        @Test
        void criticalStrikeResistanceLowersTheChance() {
            Zombie zombie = zombie(0.0);
            set(player, Attributes.f_22281_, 10.0);
            set(player, AttributeInit.CRITICAL_STRIKE_CHANCE, 1.0);
            set(zombie, AttributeInit.CRITICAL_STRIKE_RESISTANCE, 1.0);
            attack(player, zombie);
            // Chance 1.0 against resistance 1.0 leaves no crit, so only the plain 10 lands.
            assertEquals(10.0f, zombie.m_21223_(), 1.0e-4);
        }

        @Test
        void criticalStrikeDamageReductionLowersTheBonus() {
            Zombie zombie = zombie(0.0);
            set(player, Attributes.f_22281_, 10.0);
            set(player, AttributeInit.CRITICAL_STRIKE_CHANCE, 1.0);
            set(zombie, AttributeInit.CRITICAL_STRIKE_DAMAGE_REDUCTION, 0.4);
            attack(player, zombie);
            // Without the reduction the bonus would be the full 0.5 and the zombie would end at 5.
            assertEquals(7.0f, zombie.m_21223_(), 1.0e-4, "10 x (1 + 0.5 x 0.6)");
        }
    }

    @Nested
    class Rules {
        @Test
        void thornsDamageTriggersNeitherThornsNorLifeSteal() {
            ServerPlayer attacker = world.player();
            set(attacker, Attributes.f_22281_, 10.0);
            set(attacker, AttributeInit.THORNS, 400.0);
            set(player, AttributeInit.THORNS, 40.0);
            set(player, AttributeInit.LIFE_STEAL, 1.0);
            player.m_21153_(15.0f);
            attack(attacker, player);
            // The attacker loses only the 2 that the player's 40 thorns reflect.
            assertEquals(18.0f, attacker.m_21223_());
            assertEquals(5.0f, player.m_21223_(), "no 20 reflected back, no 2 stolen");
        }

        @Test
        void aBlockAfterTheParryWindowReflectsNothing() {
            Zombie zombie = zombie(10.0);
            set(player, AttributeInit.REFLECT_DAMAGE, 0.5);
            raiseShield();
            // Another 41 ticks, 46 in all since raising, is past the parry window while the shield
            // still blocks.
            world.tick(41);
            zombie.m_7327_(player);
            assertEquals(20.0f, player.m_21223_(), "still blocked");
            assertEquals(20.0f, zombie.m_21223_());
        }

        @Test
        void onlyPlayersDodgeAndOnlyHitsFromEntities() {
            Zombie zombie = zombie(0.0);
            set(zombie, AttributeInit.EVASION, 10.0);
            set(player, Attributes.f_22281_, 5.0);
            attack(player, zombie);
            // Evasion on a zombie is ignored: the full 5 lands.
            assertEquals(15.0f, zombie.m_21223_());
            set(player, AttributeInit.EVASION, 10.0);
            // The player's evasion does not help against a hit with no attacking entity.
            assertEquals(15.0f, hurt(player, sources().m_269264_(), 5.0f));
        }

        @Test
        void negativeResistancesAndReductionsAreIgnored() {
            set(player, AttributeInit.EXPLOSIVE_RESISTANCE, -0.5);
            set(player, AttributeInit.DAMAGE_REDUCTION, -0.5);
            // Both negatives count as 0, so the 10 is not raised.
            assertEquals(10.0f, hurt(player, sources().explosion(null, null), 10.0f), 1.0e-4);
        }

        @Test
        void fullTamedResistanceCancelsTheHit() {
            Wolf wolf = world.wolfOf(player);
            set(player, AttributeInit.TAMED_RESISTANCE, 1.0);
            zombie(10.0).m_7327_(wolf);
            // A 1.0 reduction takes the hit to 0 and the wolf stays at 20.
            assertEquals(20.0f, wolf.m_21223_());
        }

        @Test
        void rangedAndMagicHitsAreNeitherMeleeNorPhysical() {
            Zombie zombie = world.zombie();
            set(player, AttributeInit.MELEE_DAMAGE_REDUCTION, 0.5);
            set(player, AttributeInit.PHYSICAL_DAMAGE_REDUCTION, 0.5);
            // Neither 0.5 reduction touches the arrow, so all 4 lands.
            assertEquals(16.0f, hurt(player, sources().m_269418_(new Arrow(world.level, zombie), zombie), 4.0f));
            world.tick(20);
            assertEquals(12.0f, hurt(player, sources().m_269104_(zombie, zombie), 8.0f), "magic: melee halves it, physical not");
        }

    }

    @Nested
    class Priorities {
        @Test
        void theShieldPoolAbsorbsBeforeDamageReductionAtLowest() {
            set(player, AttributeInit.SHIELD, 10.0);
            set(player, AttributeInit.DAMAGE_REDUCTION, 0.5);
            zombie(14.0).m_7327_(player);
            // Were the reduction applied first, 7 would be left for the pool to soak and the
            // player would read 20.
            assertEquals(18.0f, player.m_21223_(), 1.0e-4, "14 - 10 absorbed = 4, halved");
        }

        @Test
        void aDodgeAtHighLeavesTheShieldPoolUntouched() {
            set(player, AttributeInit.SHIELD, 10.0);
            set(player, AttributeInit.EVASION, 1.0);
            zombie(4.0).m_7327_(player);
            // The dodge resolves before the pool, so the pool keeps all 10.
            assertEquals(10.0, shieldLeft());
        }

        @Test
        void reductionsOfOneKindCompoundWithTheGeneralOne() {
            set(player, AttributeInit.MELEE_DAMAGE_REDUCTION, 0.2);
            set(player, AttributeInit.DAMAGE_REDUCTION, 0.5);
            zombie(10.0).m_7327_(player);
            // The two multiply, 10 x 0.8 x 0.5 = 4, leaving 16; added together they would leave
            // 17.
            assertEquals(16.0f, player.m_21223_(), 1.0e-4);
        }
    }
}
