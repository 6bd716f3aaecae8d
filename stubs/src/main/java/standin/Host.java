// Stand-in for FML's mod loader and Minecraft's bootstrap: loads the mod and runs its start-up as Forge does.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class Host {
    private static final String MOD_DESC = Type.getDescriptor(Mod.class);
    private static final String SUBSCRIBER_DESC = Type.getDescriptor(Mod.EventBusSubscriber.class);

    private static Host booted;

    private final String modId;

    /** Boots the stand-in with the mod loaded, once per JVM, as the game does once per run. */
    public static synchronized Host boot() {
        if (booted == null) booted = new Host();
        return booted;
    }

    private Host() {
        // Minecraft's bootstrap: the vanilla registry entries exist before any mod loads.
        Attributes.bootstrap();
        MobEffects.bootstrap();
        Items.bootstrap();
        DefaultAttributes.hasSupplier(EntityType.f_20532_);

        Map<String, String> modInfo = readModsToml();
        modId = modInfo.get("modId");
        ModList.reset(modId, modInfo.get("displayName"));
        FMLJavaModLoadingContext context = FMLJavaModLoadingContext.reset();
        IEventBus modBus = context.getModEventBus();
        dev.shadowsoffire.attributeslib.AttributesLib.bootstrap(modBus);

        List<String> modClasses = new ArrayList<>();
        List<String> subscribers = new ArrayList<>();
        scanClasses(modClasses, subscribers);
        // Exactly one @Mod class is accepted here, while FML loads a mods.toml that declares
        // several mods, each with its own @Mod class.
        if (modClasses.size() != 1) {
            throw new IllegalStateException("Expected one @Mod class, found " + modClasses);
        }
        construct(modClasses.get(0));
        for (String name : subscribers) subscribe(name, modBus);

        // RegisterEvent is posted only for the registries in ForgeRegistries.ORDER, while Forge
        // fires it for every vanilla and modded registry.
        for (IForgeRegistry<?> registry : ForgeRegistries.ORDER) modBus.post(new RegisterEvent(registry));

        Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers = DefaultAttributes.suppliers();
        modBus.post(new EntityAttributeCreationEvent(suppliers));
        EntityAttributeModificationEvent modification = new EntityAttributeModificationEvent(suppliers);
        modBus.post(modification);
        suppliers.putAll(modification.build());

        // Only common configs load here, while on a physical client FML also loads the mod's
        // client configs.
        context.loadConfigs(ModConfig.Type.COMMON);
        // Listeners and their enqueued work run at once on this thread, while FML runs setup
        // listeners on worker threads and the enqueued work later on the main thread.
        dispatch(modBus, new FMLCommonSetupEvent());
        dispatch(modBus, new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent());
        RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent(modId);
        modBus.post(overlays);
        ForgeGui.setOverlays(overlays.getOrdered());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
    }

    public String modId() {
        return modId;
    }

    private static void dispatch(IEventBus bus, ParallelDispatchEvent event) {
        bus.post(event);
        event.runEnqueuedWork();
    }

    private static Map<String, String> readModsToml() {
        try (InputStream in = Host.class.getClassLoader().getResourceAsStream("META-INF/mods.toml")) {
            if (in == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
            String toml = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return Map.of("modId", value(toml, "modId"), "displayName", value(toml, "displayName"));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read META-INF/mods.toml", e);
        }
    }

    private static String value(String toml, String key) {
        Matcher m = Pattern.compile("(?m)^\\s*" + key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        if (!m.find()) throw new IllegalStateException("mods.toml has no " + key);
        return m.group(1);
    }

    /** Reads every class file of the mod's folder (the one holding mods.toml) with ASM, as FML scans a mod jar, without loading them. */
    private static void scanClasses(List<String> modClasses, List<String> subscribers) {
        Path root;
        try {
            root = Path.of(Host.class.getClassLoader().getResource("META-INF/mods.toml").toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class")).sorted()::iterator) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                reader.accept(new ClassVisitor(Opcodes.ASM9) {
                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        String name = reader.getClassName().replace('/', '.');
                        if (descriptor.equals(MOD_DESC)) modClasses.add(name);
                        if (descriptor.equals(SUBSCRIBER_DESC)) subscribers.add(name);
                        return null;
                    }
                }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot scan " + root, e);
        }
    }

    /** Subscribes a @Mod.EventBusSubscriber class of this mod to the bus it names, on the client dist. */
    private void subscribe(String className, IEventBus modBus) {
        Class<?> type;
        try {
            type = Class.forName(className, false, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
        String target = sub.modid().isEmpty() ? modId : sub.modid();
        // The dist is always taken as client, while FML subscribes a class only when its value
        // includes the physical side that is running.
        if (!target.equals(modId) || !Arrays.asList(sub.value()).contains(Dist.CLIENT)) return;
        (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
    }

    private static void construct(String className) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod class " + className, e);
        }
    }
}
