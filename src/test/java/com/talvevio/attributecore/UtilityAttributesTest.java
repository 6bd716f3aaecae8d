/*
 * Tests the mod's utility attributes: how long effects last, how fast items are used, how much
 * experience is gained, how fast blocks break, extra jumps sent as a network packet, tamed-wolf
 * speed, the lucky-hit event's cooldown and the config experience multipliers. Each test gets a
 * new world and player from the field initialisers. useTicks reads the use time of an item when
 * use starts. extraJump sets a small downward motion, sends the jump packet and checks whether the
 * motion turned upward. withConfig changes a static config value only while an action runs and
 * puts back the old value even if the action throws.
 */
package com.talvevio.attributecore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import com.talvevio.attributecore.api.event.LuckyHitEvent;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.network.ExtraJumpPacket;
import com.talvevio.attributecore.network.ModNetwork;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.simple.SimpleChannel;

class UtilityAttributesTest {
    private final TestWorld world = new TestWorld();
    private final ServerPlayer player = world.player();

    @Test
    void buffDurationLengthensBeneficialEffectsOnly() {
        // Beneficial effects get 1 + 0.5 of their duration: 200 becomes 300.
        TestWorld.set(player, AttributeInit.BUFF_DURATION, 0.5);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        assertEquals(300, player.m_21124_(MobEffects.f_19603_).m_19557_());
        // Poison is harmful, so buff duration leaves it at 200.
        assertEquals(200, player.m_21124_(MobEffects.f_19614_).m_19557_());
    }

    @Test
    void debuffDurationOfTheLastAttackerLengthensHarmfulEffects() {
        ServerPlayer target = world.player(); // undead zombies refuse Poison
        TestWorld.set(player, AttributeInit.DEBUFF_DURATION, 0.2);
        // The hit makes the player the target's last attacker, whose attribute then applies.
        TestWorld.attack(player, target);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 0));
        // 100 × (1 + 0.2) = 120.
        assertEquals(120, target.m_21124_(MobEffects.f_19614_).m_19557_());
        // Two mobs that hurt each other can still be collected once the world lets them go.
        WeakReference<Zombie> gone = mutualAttackers();
        // Calls GC up to 50 times, stopping early once the reference is cleared, because one call
        // does not guarantee a collection.
        for (int i = 0; i < 50 && gone.get() != null; i++) System.gc();
        assertNull(gone.get());
    }

    /**
     * Created in a separate method so no local in the test still holds the zombies once it
     * returns, and only the weak reference is left.
     */
    private WeakReference<Zombie> mutualAttackers() {
        Zombie first = world.zombie();
        Zombie second = world.zombie();
        // Each zombie damages the other, so each holds the other as its attacker, which is the
        // reference loop under test.
        first.m_6469_(first.m_269291_().m_269333_(second), 1.0f);
        second.m_6469_(second.m_269291_().m_269333_(first), 1.0f);
        // These calls on both zombies and the tick after them leave the world holding neither.
        first.m_146870_();
        second.m_146870_();
        world.tick(1);
        return new WeakReference<>(first);
    }

    @Test
    void curseResistanceShortensHarmfulEffectsOnly() {
        TestWorld.set(player, AttributeInit.CURSE_RESISTANCE, 0.25);
        player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 0));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 200, 0));
        // Harmful effects lose a quarter: 200 becomes 150; Speed stays at 200.
        assertEquals(150, player.m_21124_(MobEffects.f_19614_).m_19557_());
        assertEquals(200, player.m_21124_(MobEffects.f_19603_).m_19557_());
    }

    @Test
    void eatingSpeedShortensFoodButNotDrinks() {
        TestWorld.set(player, AttributeInit.EATING_SPEED, 0.6);
        // 32 ticks / (1 + 0.6) = 20.
        assertEquals(20, useTicks(Items.APPLE));
        // A potion is a drink, so eating speed leaves its 32 ticks alone.
        assertEquals(32, useTicks(Items.POTION));
    }

    @Test
    void consumableUseSpeedShortensDrinksButNotFood() {
        TestWorld.set(player, AttributeInit.CONSUMABLE_USE_SPEED, 1.0);
        // 32 ticks / (1 + 1.0) = 16.
        assertEquals(16, useTicks(Items.POTION));
        assertEquals(32, useTicks(Items.APPLE));
    }

    @Test
    void experienceBonusRaisesAPickedUpOrb() {
        TestWorld.set(player, AttributeInit.EXPERIENCE_BONUS, 0.5);
        // The orb spawns on the player, so it is picked up on the first tick: 10 × 1.5 = 15.
        world.level.m_7967_(new ExperienceOrb(world.level, 0.5, 64.0, 0.5, 10));
        world.tick(1);
        assertEquals(15, player.getTotalExperience());
        // Three merged orbs of 10, picked up one a tick, give 15 each.
        ExperienceOrb merged = new ExperienceOrb(world.level, 0.5, 64.0, 0.5, 10);
        merged.count = 3;
        world.level.m_7967_(merged);
        // One orb is picked up per tick, so three ticks collect all three: 15 + 3 × 15 = 60.
        world.tick(3);
        assertEquals(60, player.getTotalExperience());
    }

    @Test
    void speedMiningScalesTheBreakSpeed() {
        TestWorld.set(player, AttributeInit.SPEED_MINING, 0.25);
        // The unscaled speed of 1 raised by 25 % gives 1.25.
        assertEquals(1.25f, player.getDigSpeed(Blocks.STONE.m_49966_()), 1.0e-6);
    }

    @Test
    void extraJumpsAreLimitedAndComeBackOnLanding() {
        // Packets sent from the client go to this player on the server.
        SimpleChannel.setClientConnection(() -> player);
        TestWorld.set(player, AttributeInit.EXTRA_JUMPS, 2.0);
        // Starting high keeps the player in the air for the jumps below.
        player.m_6034_(0.5, 80.0, 0.5);
        world.tick(1);
        assertTrue(extraJump());
        assertTrue(extraJump());
        // Only 2 extra jumps were set, so the third is refused.
        assertFalse(extraJump());
        // 60 ticks are enough to fall back to the ground.
        world.tick(60);
        assertTrue(player.m_20096_());
        // Landing gives the jumps back but does not allow one on the ground.
        assertFalse(extraJump());
        player.m_6034_(0.5, 80.0, 0.5);
        world.tick(1);
        // After landing, a new fall has its extra jumps again.
        assertTrue(extraJump());
    }

    @Test
    void tamedSpeedRaisesTheOwnedWolfsSpeed() {
        Wolf wolf = world.wolfOf(player);
        double base = wolf.m_21133_(Attributes.f_22279_);
        TestWorld.set(player, AttributeInit.TAMED_SPEED, 0.5);
        // The ticks give the mod time to apply the owner's new value to the wolf.
        world.tick(40);
        // 0.5 tamed speed makes the wolf 1.5 times as fast.
        assertEquals(base * 1.5, wolf.m_21133_(Attributes.f_22279_), 1.0e-9);
        TestWorld.set(player, AttributeInit.TAMED_SPEED, 0.0);
        world.tick(40);
        // At 0 the bonus is removed again, not just left at its last value.
        assertEquals(base, wolf.m_21133_(Attributes.f_22279_), 1.0e-9);
    }

    @Test
    void luckyHitPostsItsEventWithAHundredTickCooldown() {
        List<LuckyHitEvent> events = new ArrayList<>();
        // The bus is global, so only this player's events are kept.
        MinecraftForge.EVENT_BUS.addListener((Consumer<LuckyHitEvent>) e -> { if (e.getPlayer() == player) events.add(e); });
        Zombie zombie = world.zombie();
        TestWorld.set(player, AttributeInit.LUCKY_HIT, 1.0);
        // Waiting 100 ticks first means no cooldown is still running at the first attack.
        world.tick(100);
        TestWorld.attack(player, zombie);
        assertEquals(1, events.size());
        assertEquals(zombie, events.get(0).getTarget());
        world.tick(20);
        TestWorld.attack(player, zombie);
        // 20 ticks after the first event the cooldown is still running, so chance 1.0 posts
        // nothing.
        assertEquals(1, events.size());
        world.tick(80);
        TestWorld.attack(player, zombie);
        // 100 ticks after the first event the cooldown is over and the event is posted again.
        assertEquals(2, events.size());
    }

    @Test
    void miningXpMultiplierScalesABrokenBlocksXpOnce() {
        BlockPos pos = new BlockPos(0, 64, 1);
        world.level.m_7731_(pos, Blocks.SCULK_CATALYST.m_49966_(), 3);
        // The multiplier is set only while the block is being broken and is restored right after.
        withConfig(AttributeCoreConfig.MINING_XP_MULTIPLIER, 2.0, () -> player.breakBlock(pos));
        // One tick lets the dropped experience reach the player.
        world.tick(1);
        // The block is replaced by air, and the XP matches a single doubling; doubling twice would
        // give more.
        assertEquals(10, player.getTotalExperience());
        assertEquals(Blocks.AIR.m_49966_(), world.level.m_8055_(pos));
    }

    @Test
    void mobXpMultiplierScalesAKilledZombiesXpOnce() {
        Zombie zombie = world.zombie();
        TestWorld.set(player, Attributes.f_22281_, 100.0);
        // An attack of 100 kills the zombie in one hit while the multiplier is set.
        withConfig(AttributeCoreConfig.MOB_XP_MULTIPLIER, 2.0, () -> TestWorld.attack(player, zombie));
        world.tick(1);
        assertEquals(10, player.getTotalExperience());
    }

    @Test
    void grindstoneXpMultiplierScalesTheTakenXpOnce() {
        withConfig(AttributeCoreConfig.GRINDSTONE_XP_MULTIPLIER, 1.5, () -> player.takeFromGrindstone(6));
        world.tick(1);
        // 6 × 1.5 = 9, applied only once.
        assertEquals(9, player.getTotalExperience());
    }

    private int useTicks(net.minecraft.world.item.Item item) {
        player.startUsingItem(new ItemStack(item));
        // Read right after use starts, so this is the full use time for the item.
        int ticks = player.m_21212_();
        player.m_5810_();
        return ticks;
    }

    /** Sends the jump key press of a falling player; true when the server gave the jump. */
    private boolean extraJump() {
        // A small downward motion sets up the falling state the packet needs and gives a baseline
        // the result is compared to.
        player.m_20334_(0.0, -0.1, 0.0);
        ModNetwork.CHANNEL.sendToServer(new ExtraJumpPacket());
        // Any motion above 0.4 can only come from a jump the server granted, since it was -0.1
        // just before.
        return player.m_20184_().f_82480_ > 0.4;
    }

    private static void withConfig(ForgeConfigSpec.DoubleValue value, double setting, Runnable action) {
        // The current value is saved, so the action runs with the setting and the config goes back
        // to its old value afterwards.
        double before = value.get();
        value.set(setting);
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action does not leave the static config changed
            // for later tests.
            value.set(before);
        }
    }
}
