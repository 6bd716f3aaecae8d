// Stand-in for the mod launcher's Mixin service: serves classes and resources from the JVM's class path.
package standin.mixin;

import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

public final class StandInMixinService extends MixinServiceAbstract {

    static final String NAME = "StandIn";

    private static IMixinTransformerFactory transformerFactory;
    private static IConsumer<Phase> phaseSetter;

    private final StandInClassSource classSource = new StandInClassSource();

    static IMixinTransformerFactory transformerFactory() {
        return Objects.requireNonNull(transformerFactory, "Mixin offered no transformer factory");
    }

    static void gotoPhase(Phase phase) {
        Objects.requireNonNull(phaseSetter, "Mixin wired no phase setter").accept(phase);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public boolean isValid() {
        // Always valid, with no check for a launcher, whereas the mod launcher's Mixin service is
        // valid only when its launcher classes load.
        return true;
    }

    @Override
    public void offer(IMixinInternal internal) {
        super.offer(internal);
        if (internal instanceof IMixinTransformerFactory factory) {
            transformerFactory = factory;
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void wire(Phase phase, IConsumer<Phase> setter) {
        super.wire(phase, setter);
        phaseSetter = setter;
    }

    @Override
    public IClassProvider getClassProvider() {
        return classSource;
    }

    @Override
    public IClassBytecodeProvider getBytecodeProvider() {
        return classSource;
    }

    @Override
    public ITransformerProvider getTransformerProvider() {
        return null;
    }

    @Override
    public IClassTracker getClassTracker() {
        return null;
    }

    @Override
    public IMixinAuditTrail getAuditTrail() {
        return null;
    }

    @Override
    public Collection<String> getPlatformAgents() {
        return List.of();
    }

    @Override
    public IContainerHandle getPrimaryContainer() {
        return new ContainerHandleVirtual(NAME);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        return classSource.loader().getResourceAsStream(name);
    }

    @Override
    protected ILogger createLogger(String name) {
        return new LoggerAdapterConsole(name);
    }
}
