/*
 * Renders client frames for a server player and checks the vertices each RenderType buffer
 * receives, their average positions and sampled pixels. start builds a fresh server, a player
 * holding a diamond sword and a Minecraft client playing as that player, and fills the fields that
 * give, zombieAt and drawn use, so every test calls start first. drawn renders a frame and returns
 * only the vertices filed under one render type. centre averages those vertices relative to the
 * camera at the player's feet, which turns positions into offsets from the player.
 */
package com.talvevio.attributecore.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder.Vertex;
import com.talvevio.attributecore.config.AttributeCoreConfig;
import com.talvevio.attributecore.entity.RainArrowEntity;
import com.talvevio.attributecore.entity.ShadowAttackEntity;
import com.talvevio.attributecore.init.AttributeInit;
import com.talvevio.attributecore.init.ModEffects;
import com.talvevio.attributecore.init.ModEntities;

import java.util.List;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import standin.Host;

/** The client's drawing jobs: the mod's entity renderers, the Blade Master swords, True Invisibility and the client mixins. */
class RenderTest {
    /**
     * KEY_ATTACK is the code pressed as the attack key, and SKY is the colour a frame pixel reads
     * where nothing is drawn. FIGURE and SWORDS are the render types the player figure and the
     * Blade Master swords are looked up under.
     */
    static final int KEY_ATTACK = -100, SKY = 0xFF78A7FF;
    static final RenderType FIGURE = RenderType.m_110452_(PlayerRenderer.SKIN);
    static final RenderType SWORDS = RenderType.m_110458_(new ResourceLocation("minecraft", "textures/item/iron_sword.png"));

    private MinecraftServer server;
    private ServerPlayer player;
    private Minecraft mc;

    @BeforeAll
    static void boot() {
        Host.boot();
    }

    /** A fresh server with one player holding a sword, and the client playing as that player. */
    private Minecraft start() {
        server = new MinecraftServer(11L);
        player = server.addPlayer("Kai", 0.5, 64.0, 0.5);
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        mc = Minecraft.start(player);
        return mc;
    }

    private void give(MobEffect effect, int amplifier) {
        // The effect lasts 600 ticks, and the client tick that follows lets the client pick it up
        // before the next frame.
        player.m_7292_(new MobEffectInstance(effect, 600, amplifier));
        mc.tick();
    }

    private Zombie zombieAt(double x) {
        Zombie zombie = new Zombie(EntityType.ZOMBIE, player.m_284548_());
        zombie.m_6034_(x, 64.0, 0.5);
        player.m_284548_().m_7967_(zombie);
        return zombie;
    }

    private List<Vertex> drawn(RenderType type) {
        // Renders with the mouse at (0, 0), then reads back only the vertices of the given type.
        mc.render(0, 0);
        return mc.bufferSource().vertices(type);
    }

    /** Where the vertices sit on average, relative to the camera at the player's feet. */
    static Vector3f centre(List<Vertex> vertices) {
        Vector3f sum = new Vector3f();
        vertices.forEach(v -> sum.add(v.position()));
        // Dividing by the count gives NaN components for an empty list, so callers pass only lists
        // whose size was asserted first.
        return sum.div(vertices.size());
    }

    static ResourceLocation texture(String path) {
        return new ResourceLocation("attributecore", "textures/entity/" + path);
    }

    @Test
    void slashArrowAndShadowAttackDrawThroughTheirRenderers() {
        start();
        give(ModEffects.BLADE_SLASH.get(), 0);
        // Pressing attack for one client tick with BLADE_SLASH active is what puts the slash quad
        // into the frame checked below.
        mc.pressKey(KEY_ATTACK);
        mc.tick();
        mc.releaseKey(KEY_ATTACK);
        ServerLevel level = player.m_284548_();
        level.m_7967_(new RainArrowEntity(level, -2.5, 66.0, 0.5));
        ShadowAttackEntity shadow = new ShadowAttackEntity(ModEntities.SHADOW_ATTACK.get(), level);
        shadow.m_6034_(3.5, 65.0, 0.5);
        level.m_7967_(shadow);

        // One slash quad, the arrow's two crossed planes, the shadow's six-sided cube and its flare.
        assertEquals(4, drawn(RenderType.m_110458_(texture("blade_slash.png"))).size());
        assertEquals(8, drawn(RenderType.m_110452_(new ResourceLocation("minecraft", "textures/entity/projectiles/arrow.png"))).size());
        assertEquals(24, drawn(RenderType.m_110436_(texture("shadow/shadow_missile.png"), 0.0f, 0.0f)).size());
        List<Vertex> flare = drawn(RenderType.m_234335_(texture("shadow/shadow_flare.png"), true));
        assertEquals(4, flare.size());
        // The flare's mean sits 3 to the right and 1 up from the camera, which matches the shadow
        // at (3.5, 65) against the player at (0.5, 64).
        assertTrue(centre(flare).equals(new Vector3f(3.0f, 1.0f, 0.0f), 1.0e-4f), centre(flare).toString());
        // The quads reach the frame: the shadow's place, 3 blocks right of the player and 1 up at 16 pixels a block, is no longer sky.
        assertNotEquals(SKY, mc.render(0, 0).getImage().getRGB(Minecraft.WIDTH / 2 + 48, Minecraft.HEIGHT * 3 / 4 - 16));
    }

    @Test
    void bladeMasterSwordsCircleThePlayerAndOneFliesToTheStruckTarget() {
        start();
        give(ModEffects.BLADE_MASTER.get(), 1);
        server.tick();
        mc.tick();
        // Amplifier 1 gives 4 swords (the init packet's count), on a ring 1.2 from the player at height 1.2.
        List<Vertex> swords = drawn(SWORDS);
        assertEquals(16, swords.size());
        // Each sword is four consecutive vertices. Its centre must lie 1.2 from the player
        // horizontally, measured by the hypot of x and z, and 1.2 up.
        for (int i = 0; i < 16; i += 4) {
            Vector3f sword = centre(swords.subList(i, i + 4));
            assertEquals(1.2f, Math.hypot(sword.x, sword.z), 1.0e-4);
            assertEquals(1.2f, sword.y, 1.0e-4);
        }

        Zombie zombie = zombieAt(3.5);
        // Twenty player ticks run before the hit, the same way the melee tests prepare a strike.
        for (int i = 0; i < 20; i++) player.m_8119_();
        player.m_5706_(zombie);
        // Halfway through its strike the sword is at the zombie's middle.
        for (int i = 0; i < 5; i++) mc.tick();
        List<Vertex> striking = drawn(SWORDS);
        // The zombie's middle is x 3 from the camera (3.5 minus 0.5) and half of m_20206_ up.
        Vector3f target = new Vector3f(3.0f, zombie.m_20206_() / 2, 0.0f);
        // Exactly one of the four swords must be at the target, while the others keep their
        // places.
        assertEquals(1, List.of(0, 4, 8, 12).stream().filter(i -> centre(striking.subList(i, i + 4)).equals(target, 1.0e-4f)).count());
    }

    @Test
    void bladeMasterSwordsGoWhenTheSwordIsPutAway() {
        start();
        give(ModEffects.BLADE_MASTER.get(), 0);
        server.tick();
        // Emptying the main hand, then ticking the server and then the client, must remove every
        // sword vertex.
        player.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
        server.tick();
        mc.tick();
        assertTrue(drawn(SWORDS).isEmpty());
    }

    @Test
    void aPlayerWithTrueInvisibilityIsNotDrawn() {
        start();
        // The figure's 4 vertices are the baseline; after TRUE_INVISIBILITY the same type gets
        // none.
        assertEquals(4, drawn(FIGURE).size());
        give(ModEffects.TRUE_INVISIBILITY.get(), 0);
        assertTrue(drawn(FIGURE).isEmpty());
    }

    @Test
    void vanillaCritParticlesShowOnlyWhenTheConfigAllowsVanillaCriticals() {
        start();
        // A base of 1 for CRITICAL_STRIKE_CHANCE makes every hit a critical one, and 20 server
        // ticks run before each hit.
        player.m_21051_(AttributeInit.CRITICAL_STRIKE_CHANCE.get()).m_22100_(1.0);
        Zombie zombie = zombieAt(1.5);
        for (int i = 0; i < 20; i++) server.tick();
        player.m_5706_(zombie);
        // With vanilla criticals off in the config, the mod's critical adds no vanilla particle.
        assertTrue(mc.particles().isEmpty());
        try {
            AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.set(true);
            for (int i = 0; i < 20; i++) server.tick();
            player.m_5706_(zombie);
            assertEquals(List.of(new Minecraft.TrackingEmitter(zombie, ParticleTypes.f_123797_)), mc.particles());
        } finally {
            // The config value is shared by every test, so it is set back to false whether or not
            // the assertion passes.
            AttributeCoreConfig.ALLOW_VANILLA_CRITICALS.set(false);
        }
    }

    @Test
    void aBurningPlayerShowsNoFlamesWithFireResistance() {
        start();
        player.m_7311_(100);
        mc.tick();
        // After m_7311_(100) and one client tick a 4-vertex FLAMES quad is drawn; giving f_19607_
        // must remove it.
        assertEquals(4, drawn(EntityRenderDispatcher.FLAMES).size());
        give(MobEffects.f_19607_, 0);
        assertTrue(drawn(EntityRenderDispatcher.FLAMES).isEmpty());
    }
}
