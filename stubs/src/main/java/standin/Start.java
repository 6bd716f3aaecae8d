// Stand-in for the game launcher: boots the stand-in with the mod, starts a server and plays a short example.
package standin;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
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
