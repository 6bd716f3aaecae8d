/*
 * Keeps one ClientBladeMaster per player UUID on the client. The public methods create, forward
 * attacks to and drop entries; the post-render hook draws each entry after its player, creating a
 * default one when none exists; the end-of-tick hook advances every entry, then prunes those whose
 * player is missing, fails m_6084_ or lacks BLADE_MASTER. The ConcurrentHashMap lets puts and
 * removes interleave with these passes without a ConcurrentModificationException.
 */
package com.talvevio.attributecore.client.blademaster;

import com.talvevio.attributecore.init.ModEffects;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.SwordItem;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "attributecore", value = Dist.CLIENT)
public class BladeMasterClientHandler {

    private static final Map<UUID, ClientBladeMaster> players = new ConcurrentHashMap<>();

    /* =========================
       PLAYER STATE
       ========================= */

    public static void initPlayer(UUID playerId, int swordCount) {
        Minecraft mc = Minecraft.m_91087_();
        // With no level the UUID can't be resolved, so the init is dropped and the render fallback
        // may later create an entry with count 3.
        if (mc.f_91073_ == null) return;

        Player player = mc.f_91073_.m_46003_(playerId);
        if (player != null) {
            // Replaces any existing entry, discarding its state.
            players.put(playerId, new ClientBladeMaster(player, swordCount));
        }
    }

    public static void triggerAttack(UUID playerId, int swordIndex,
                                     double targetX, double targetY, double targetZ) {
        // Ignored when the player has no entry yet.
        ClientBladeMaster visual = players.get(playerId);
        if (visual != null) {
            visual.triggerAttack(swordIndex, targetX, targetY, targetZ);
        }
    }

    public static void removePlayer(UUID playerId) {
        players.remove(playerId);
    }

    // Does nothing
public static void register() {}

    /* =========================
       RENDER
       ========================= */

    @SubscribeEvent
    public static void onRenderPlayer(RenderPlayerEvent.Post event) {
        Player player = event.getEntity();

        ClientBladeMaster visual = players.get(player.m_20148_());
        if (visual == null && hasEffect(player) && player.m_21205_().m_41720_() instanceof SwordItem) {
            // Fallback count when no init arrived for this player; as on the server, only with a
            // sword in the main hand.
            visual = new ClientBladeMaster(player, 3);
            players.put(player.m_20148_(), visual);
        }

        if (visual == null) return;

        // Keep reference fresh
        visual.updatePlayerRef(player);

        visual.render(
                event.getPoseStack(),
                event.getMultiBufferSource(),
                event.getPartialTick()
        );
    }

    /* =========================
       TICK
       ========================= */

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        // Ticks before pruning, so every entry still present gets this tick even if it is removed
        // right after.
        players.values().forEach(ClientBladeMaster::tick);

        // Cleanup dead / missing players and those without the effect
        players.entrySet().removeIf(entry -> {
            // With no level loaded every entry is removed.
            if (Minecraft.m_91087_().f_91073_ == null) return true;
            Player p = Minecraft.m_91087_().f_91073_
                    .m_46003_(entry.getKey());
            return p == null || !p.m_6084_() || !hasEffect(p);
        });
    }

    /* =========================
       HELPERS
       ========================= */

    private static boolean hasEffect(Player player) {
        return player.m_21023_( ModEffects.BLADE_MASTER.get());
    }
}
