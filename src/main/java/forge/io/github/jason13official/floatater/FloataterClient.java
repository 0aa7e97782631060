package forge.io.github.jason13official.floatater;

public class FloataterClient {
    /**
     * Called only from FloataterClientForge, which is only created on the client dist.
     */
    public static void init() {
        // Write client init code here.
        Constants.LOG.info("This line is printed by Floatater's client initialization in Common!");
    }
}
