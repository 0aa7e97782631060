package fabric.io.github.jason13official.floatater.platform;

import fabric.io.github.jason13official.floatater.Constants;
import fabric.io.github.jason13official.floatater.platform.services.IPlatformHelper;

import java.util.ServiceLoader;

/**
 * Finds the platform's implementations through {@link ServiceLoader}.
 */
public class Services {

    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    /**
     * Throws when no implementation is listed in META-INF/services, so a missing one fails at
     * start-up and not at the first packet.
     */
    public static <T> T load(final Class<T> clazz) {
        final T loadedService = ServiceLoader.load(clazz, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("Failed to load service for " + clazz.getName()));
        Constants.LOG.debug("Loaded {} for service {}", loadedService, clazz);
        return loadedService;
    }
}
