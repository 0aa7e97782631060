// Stand-in for the mod loader's test launcher: runs JUnit inside the transforming class loader.
package launch;

import org.junit.platform.launcher.LauncherInterceptor;

public final class MixinInterceptor implements LauncherInterceptor {
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(Boot.boot(System.getProperty("floatater.start", "forge")));
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    public void close() {}
}
