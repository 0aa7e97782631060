/*
 * Runs console scripts against one game host in the test class loader and returns what the host
 * printed. The first run boots the loader named by the floatater.start property, then caches the
 * host instance and its runLine method by reflection; later runs reuse them, so all tests share
 * one world. Each script line goes to runLine while System.out is redirected into a buffer.
 */
package tests;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

public final class Console {
    private static Object host;
    private static Method runLine;

    private Console() {}

    /**
     * Synchronized because System.out is swapped globally and the host is shared, so concurrent
     * runs would mix their output.
     */
    public static synchronized String run(String script) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            start();
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            for (String line : script.split("\n")) {
                runLine.invoke(host, line);
            }
        } catch (InvocationTargetException e) {
            // Unwraps the reflective wrapper so the test sees the host's own failure as the cause.
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    private static void start() throws ReflectiveOperationException {
        if (host != null) {
            return;
        }
        String start = System.getProperty("floatater.start", "forge");
        String main = switch (start) {
            case "common" -> "example.CommonExample";
            case "fabric" -> "net.fabricmc.loader.FabricStart";
            default -> "net.minecraftforge.fml.loading.ForgeStart";
        };
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        InputStream in = System.in;
        // The loader's main gets an empty standard input, so a read from System.in ends at once
        // instead of waiting on the console.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        try {
            Class.forName(main, true, loader).getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        } finally {
            System.setIn(in);
        }
        Class<?> type = Class.forName((start.equals("fabric") ? "intermediary." : "") + "net.minecraft.host.Host", true, loader);
        host = type.getField("INSTANCE").get(null);
        runLine = type.getMethod("runLine", String.class);
    }
}
