// Stand-in for Minecraft's client: the local player in its level, options and keys, the screen, the HUD, the client tick, input and drawing a frame.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.network.simple.SimpleChannel;

public class Minecraft {
    /** The GUI-scaled window: 854x480 at GUI scale 2. */
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    /** The packed light of a fully lit place (LightTexture.FULL_BRIGHT): the stand-in has no light levels. */
    private static final int FULL_BRIGHT = 0xF000F0;

    /** A particle emitter following an entity (ParticleEngine.createTrackingEmitter). */
    public record TrackingEmitter(Entity entity, ParticleOptions particle) {}

    private static Minecraft instance;

    /** player */
    public LocalPlayer f_91074_;
    /** level */
    public ClientLevel f_91073_;
    /** font */
    public final Font f_91062_ = new Font();
    /** options */
    public final Options f_91066_ = new Options();
    /** keyboardHandler */
    public final KeyboardHandler f_91068_ = new KeyboardHandler();
    /** screen */
    public Screen f_91080_;

    private final ForgeGui gui = new ForgeGui();
    private final List<Component> chat = new ArrayList<>();
    private final List<TrackingEmitter> particles = new ArrayList<>();
    private EntityRenderDispatcher entityRenderDispatcher;
    private MultiBufferSource.BufferSource bufferSource = new MultiBufferSource.BufferSource();
    private boolean fireOverlayDrawn;
    private boolean shiftDown;

    /** getInstance: null until the stand-in starts its client. */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** Starts the client, loading the mod's CLIENT configs first. */
    public static Minecraft start() {
        ModLoadingContext.get().loadConfigs(ModConfig.Type.CLIENT);
        instance = new Minecraft();
        return instance;
    }

    /** Starts the client playing as the server player: its level mirrored, its packets sent as that player, its menus opened here. */
    public static Minecraft start(ServerPlayer player) {
        Minecraft minecraft = start();
        minecraft.f_91073_ = new ClientLevel(player.m_284548_());
        minecraft.f_91074_ = new LocalPlayer(minecraft.f_91073_, player);
        minecraft.f_91073_.addLocalPlayer(minecraft.f_91074_);
        minecraft.entityRenderDispatcher = new EntityRenderDispatcher();
        SimpleChannel.setClientConnection(() -> player);
        player.menuListener = minecraft::openMenu;
        minecraft.f_91074_.syncFromServer();
        return minecraft;
    }

    /** setScreen: the new screen is opened at the window's size; null returns to the game. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
    }

    /** The server opened a menu for this player: the client makes its own from the menu type and opens the registered screen. */
    private void openMenu(AbstractContainerMenu serverMenu, Component title) {
        AbstractContainerMenu clientMenu = MenuScreens.create(serverMenu.m_6772_(), this, serverMenu.f_38840_, title);
        if (clientMenu != null) serverMenu.copyDataSlotsTo(clientMenu);
    }

    /** One client tick: ClientTickEvent START, the screen's tick or the vanilla key bindings, the player's sync both ways, ClientTickEvent END. */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) {
            f_91080_.tick();
        } else {
            while (f_91066_.f_92092_.consumeClick()) m_91152_(new InventoryScreen(f_91074_));
        }
        f_91074_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        f_91074_.receiveMotion();
    }

    /** A key goes down: to the open screen, else to the key mappings bound to it. */
    public void pressKey(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, shiftDown ? 1 : 0);
        } else {
            KeyMapping.set(keyCode, true);
        }
    }

    public void releaseKey(int keyCode) {
        KeyMapping.set(keyCode, false);
    }

    /** Types the characters into the open screen. */
    public void typeText(String text) {
        for (char c : text.toCharArray()) f_91080_.m_5534_(c, 0);
    }

    public void setShiftDown(boolean down) {
        shiftDown = down;
    }

    public boolean isShiftDown() {
        return shiftDown;
    }

    /** A mouse button goes down over the screen; ScreenEvent.MouseButtonPressed.Pre may take the click first. */
    public void click(double x, double y, int button) {
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(f_91080_, x, y, button))) {
            f_91080_.m_6375_(x, y, button);
        }
    }

    public void drag(double x, double y, int button, double dragX, double dragY) {
        f_91080_.m_7979_(x, y, button, dragX, dragY);
    }

    public void releaseMouse(double x, double y, int button) {
        f_91080_.m_6348_(x, y, button);
    }

    public void scroll(double x, double y, double delta) {
        f_91080_.m_6050_(x, y, delta);
    }

    /** The chat lines shown to the player. */
    public List<Component> chat() {
        return chat;
    }

    /** The particle emitters started on this client. */
    public List<TrackingEmitter> particles() {
        return particles;
    }

    /** The animate packet for an entity: action 4 starts the critical-hit particles on it. */
    public void handleAnimate(Entity entity, int action) {
        if (action == 4) particles.add(new TrackingEmitter(entity, ParticleTypes.f_123797_));
    }

    /** The buffers of the last frame: what the entity renderers drew, per render type. */
    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    /** Whether the last frame drew the fire over the screen. */
    public boolean fireOverlayDrawn() {
        return fireOverlayDrawn;
    }

    /** Draws one frame with the mouse at (mouseX, mouseY): the world, the HUD unless hidden, then the open screen. */
    public GuiGraphics render(int mouseX, int mouseY) {
        GuiGraphics graphics = new GuiGraphics(WIDTH, HEIGHT);
        renderLevel(graphics);
        if (!f_91066_.f_92062_) gui.render(graphics, 0.0f);
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0.0f);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(f_91080_, graphics, mouseX, mouseY));
        }
        return graphics;
    }

    /** The world seen from behind the player, looking north: sky, ground, the entities within 64 blocks through their renderers, then the fire overlay. */
    private void renderLevel(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, WIDTH, HEIGHT * 3 / 4, 0xFF78A7FF);
        graphics.m_280509_(0, HEIGHT * 3 / 4, WIDTH, HEIGHT, 0xFF5D9E3A);
        bufferSource = new MultiBufferSource.BufferSource();
        PoseStack poseStack = new PoseStack();
        for (Entity entity : f_91073_.entitiesForRendering()) {
            if (entity.m_20280_(f_91074_) > 64 * 64) continue;
            entityRenderDispatcher.render(entity, entity.m_20185_() - f_91074_.m_20185_(), entity.m_20186_() - f_91074_.m_20186_(),
                    entity.m_20189_() - f_91074_.m_20189_(), entity.m_146908_(), 0.0f, poseStack, bufferSource, FULL_BRIGHT);
        }
        bufferSource.endBatch(graphics.getImage(), WIDTH / 2, HEIGHT * 3 / 4, 16);
        fireOverlayDrawn = f_91074_.m_6060_()
                && !MinecraftForge.EVENT_BUS.post(new RenderBlockScreenEffectEvent(f_91074_, RenderBlockScreenEffectEvent.OverlayType.FIRE));
        if (fireOverlayDrawn) graphics.m_280509_(0, HEIGHT / 2, WIDTH, HEIGHT, 0x80FF6A00);
    }
}
