// Stand-in for the game launcher: boots the stand-in with the mod, starts a server and plays a short example.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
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
        ServerPlayer player = server.addPlayer("Steve", 0.5, 64.0, 0.5);
        Zombie zombie = new Zombie(EntityType.ZOMBIE, server.m_129783_());
        zombie.m_6034_(1.5, 64.0, 0.5);
        server.m_129783_().m_7967_(zombie);

        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        sword.m_41643_(Attributes.f_22281_, modifier("Sword damage", 6.0), EquipmentSlot.MAINHAND);
        sword.m_41643_(attribute(host, "life_steal"), modifier("Sword life steal", 0.25), EquipmentSlot.MAINHAND);
        sword.m_41643_(attribute(host, "critical_strike_chance"), modifier("Sword critical chance", 1.0), EquipmentSlot.MAINHAND);
        player.m_8061_(EquipmentSlot.MAINHAND, sword);
        player.m_21153_(12.0f);
        for (int i = 0; i < 20; i++) server.tick();

        System.out.printf("Steve (health %.1f, attack damage %.1f) hits a zombie (health %.1f, armor %.1f)%n",
                player.m_21223_(), player.m_21133_(Attributes.f_22281_), zombie.m_21223_(), zombie.m_21133_(Attributes.f_22284_));
        player.m_5706_(zombie);
        for (int i = 0; i < 20; i++) server.tick();
        System.out.printf("After the hit and 20 ticks: zombie health %.2f, Steve's health %.2f (life steal)%n",
                zombie.m_21223_(), player.m_21223_());

        CommandSourceStack op = new CommandSourceStack(server, player, 4);
        type(server, op, "/acdefense status");
        type(server, op, "/acdefense off");
        type(server, op, "/acdefense status");
        type(server, op, "/acdefense on");
        type(server, op, "/attributecore reloadDisplay");

        // The client plays as Steve, now with a diamond helmet too: K opens the attribute screen, drawn and saved as a PNG.
        player.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.DIAMOND_HELMET));
        server.tick();
        Minecraft client = Minecraft.start(player);
        client.pressKey(GLFW.GLFW_KEY_K);
        client.tick();
        client.releaseKey(GLFW.GLFW_KEY_K);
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

        server.removePlayer(player);
        System.out.println("Steve left the game");
        server.stop();
        System.out.println("Server stopped");
    }

    private static Attribute attribute(Host host, String name) {
        return ForgeRegistries.ATTRIBUTES.getValue(new ResourceLocation(host.modId(), name));
    }

    private static AttributeModifier modifier(String name, double amount) {
        return new AttributeModifier(UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)), name, amount, AttributeModifier.Operation.ADDITION);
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
