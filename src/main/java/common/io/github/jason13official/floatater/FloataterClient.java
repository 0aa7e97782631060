/*
 * Logs one message when client-side initialization runs in common code.
 */
package common.io.github.jason13official.floatater;

public class FloataterClient
{
	public static void init()
	{
		Constants.LOG.info("This line is printed by Floatater's client initialization in Common!");
	}
}
