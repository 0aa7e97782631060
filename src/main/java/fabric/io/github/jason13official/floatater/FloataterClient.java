/*
 * Shared client initialization, called from the Fabric client entrypoint; it only logs.
 */
package fabric.io.github.jason13official.floatater;

public class FloataterClient {
    public static void init() {
        Constants.LOG.info("This line is printed by Floatater's client initialization in Common!");
    }
}
