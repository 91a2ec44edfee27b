/*
 * Base type that loaded plugins extend; PluginManager stores each one under the value of its
 * pluginKey.
 */
package unnamed;

public abstract class TrafficPlugin
{
    protected String pluginKey;
    
    public final String getPluginKey() {
    	return this.pluginKey;
    }
}
