// Stand-in for the game launcher: boots the stand-in with the mod, starts a server and plays a short example.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class Start {
    public static void main(String[] args) {
        Host host = Host.boot();
        System.out.println("Loaded mod: " + host.modId());
        printOwn("attributes", ForgeRegistries.ATTRIBUTES, host.modId());
        printOwn("items", ForgeRegistries.ITEMS, host.modId());
        printOwn("menu types", ForgeRegistries.MENU_TYPES, host.modId());

        MinecraftServer server = new MinecraftServer(0L);
        ServerPlayer player = server.addPlayer("Steve", 0.0, 64.0, 0.0);
        for (int i = 0; i < 20; i++) server.tick();

        CommandSourceStack op = new CommandSourceStack(server, player, 4);
        type(server, op, "/acdefense status");
        type(server, op, "/acdefense off");
        type(server, op, "/acdefense status");
        type(server, op, "/acdefense on");
        type(server, op, "/attributecore reloadDisplay");

        // The client plays as Steve with a diamond helmet and sword: K opens the attribute screen, drawn and saved as a PNG.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        player.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.DIAMOND_SWORD));
        server.tick();
        Minecraft client = Minecraft.start(player);
        client.pressKey(75);
        client.tick();
        client.releaseKey(75);
        GuiGraphics frame = client.render(0, 0);
        File png = new File("run/attribute_screen.png");
        try {
            png.getParentFile().mkdirs();
            frame.saveAsPng(png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.out.println("K opened " + client.f_91080_.getClass().getSimpleName() + ", saved as " + png);
        System.out.println("Drawn: " + String.join(" | ", frame.getStrings()));
    }

    private static <V> void printOwn(String what, IForgeRegistry<V> registry, String modId) {
        var own = registry.getValues().stream().map(registry::getKey).filter(id -> id.m_135827_().equals(modId)).toList();
        System.out.println("Registered " + own.size() + " " + what + ": " + own.stream().map(ResourceLocation::toString).toList());
    }

    private static void type(MinecraftServer server, CommandSourceStack source, String command) {
        int successes = source.getSuccesses().size();
        int failures = source.getFailures().size();
        server.m_129892_().performPrefixedCommand(source, command);
        System.out.println("> " + command);
        source.getSuccesses().stream().skip(successes).forEach(c -> System.out.println("  " + c.getString()));
        source.getFailures().stream().skip(failures).forEach(c -> System.out.println("  [failed] " + c.getString()));
    }
}
