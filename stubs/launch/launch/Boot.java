// Stand-in for the mod loader's Mixin bootstrap (launcher part).
package launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.MixinService;

public final class Boot {
    private static String booted;
    private static ClassLoader loader;

    private Boot() {}

    public static synchronized ClassLoader boot(String start) {
        if (loader != null) {
            if (!booted.equals(start)) throw new IllegalStateException("already booted as " + booted + ", not " + start);
            return loader;
        }
        String config = switch (start) {
            case "common" -> null;
            case "forge" -> "floatater.forge.mixins.json";
            case "fabric" -> "floatater.fabric.mixins.json";
            default -> throw new IllegalArgumentException("unknown start: " + start);
        };
        MixinBootstrap.init();
        LaunchService service = (LaunchService) MixinService.getService();
        service.transformer();
        MixinExtrasBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        if (config != null) Mixins.addConfiguration(config);
        service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        service.loader = new TransformingLoader(Boot.class.getClassLoader(), service);
        booted = start;
        loader = service.loader;
        return loader;
    }
}
