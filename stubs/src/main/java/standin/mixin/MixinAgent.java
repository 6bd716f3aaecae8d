// Stand-in for the mod launcher's Mixin start-up: a java agent that boots Mixin and weaves classes as they load.
package standin.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/** Usage: {@code -javaagent:agent.jar}; the mixin configs are those the mod declares. */
public final class MixinAgent {

    private static final String[] SKIPPED = {
        "java/", "jdk/", "sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/mixin/"
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) {
        System.setProperty("mixin.bootstrapService", StandInBootstrap.class.getName());
        System.setProperty("mixin.service", StandInMixinService.class.getName());
        MixinBootstrap.init();

        for (String config : modManifest().getMainAttributes().getValue("MixinConfigs").split(",")) {
            Mixins.addConfiguration(config.trim());
        }

        // The mod's "client" mixins are applied only when the side is CLIENT; nothing detects it here.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        StandInMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);

        IMixinTransformer transformer = StandInMixinService.transformerFactory().createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || redefined != null || isSkipped(className)) {
                    return null;
                }
                try {
                    byte[] result = transformer.transformClassBytes(className.replace('/', '.'),
                            className.replace('/', '.'), bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM would swallow this and load the class unmixed, so stop here instead.
                    System.err.println("[standin.mixin] failed to transform " + className);
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** The mod's own manifest, beside its mods.toml, where Forge reads the MixinConfigs of a mod jar. */
    private static Manifest modManifest() {
        URL modsToml = ClassLoader.getSystemClassLoader().getResource("META-INF/mods.toml");
        try (InputStream in = new URL(modsToml, "MANIFEST.MF").openStream()) {
            return new Manifest(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the manifest beside " + modsToml, e);
        }
    }

    private static boolean isSkipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
