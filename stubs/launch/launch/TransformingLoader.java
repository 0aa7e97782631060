// Stand-in for the mod loader's transforming class loader.
package launch;

import java.io.IOException;
import java.io.InputStream;

final class TransformingLoader extends ClassLoader {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.",
        "org.objectweb.asm.", "com.llamalad7.mixinextras.", "com.google.", "launch.", "org.junit.", "org.opentest4j.",
        "org.apiguardian."};

    static {
        registerAsParallelCapable();
    }

    private final LaunchService service;

    TransformingLoader(ClassLoader parent, LaunchService service) {
        super("floatater", parent);
        this.service = service;
    }

    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        for (String prefix : PARENT_FIRST) {
            if (name.startsWith(prefix)) return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) c = define(name);
            if (resolve) resolveClass(c);
            return c;
        }
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        byte[] bytes;
        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
            bytes = in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        byte[] out = service.transformer().transformClassBytes(name, name, bytes);
        if (out == null) return super.loadClass(name, false);
        return defineClass(name, out, 0, out.length);
    }
}
