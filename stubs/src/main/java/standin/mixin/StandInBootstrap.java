// Stand-in for the mod launcher's Mixin bootstrap service: names the stand-in Mixin service.
package standin.mixin;

import org.spongepowered.asm.service.IMixinServiceBootstrap;

public final class StandInBootstrap implements IMixinServiceBootstrap {

    @Override
    public String getName() {
        return StandInMixinService.NAME;
    }

    @Override
    public String getServiceClassName() {
        return StandInMixinService.class.getName();
    }

    @Override
    public void bootstrap() {
    }
}
