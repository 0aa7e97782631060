// Stand-in for the mod loader's launcher entry point.
package launch;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws Throwable {
        String start = args.length > 0 ? args[0] : "";
        String main = switch (start) {
            case "common" -> "example.CommonExample";
            case "forge" -> "net.minecraftforge.fml.loading.ForgeStart";
            case "fabric" -> "net.fabricmc.loader.FabricStart";
            default -> throw new IllegalArgumentException("usage: launch.Main common|forge|fabric");
        };
        ClassLoader loader = Boot.boot(start);
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName(main, true, loader).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
