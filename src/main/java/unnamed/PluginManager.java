/*
 * Loads plugin objects from installed packages that share this app's uid. init builds the single
 * instance, and its constructor scans those packages. For each matching APK it loads the class
 * named package plus ".TrafficPlugin", constructs it with the Context and stores it under its
 * plugin key. A package that fails at any step is printed and skipped.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import dalvik.system.PathClassLoader;

import java.util.HashMap;

public final class PluginManager {
    public static PluginManager instance;
    private Context context;
    private HashMap plugins;

    private PluginManager(final Context context) {
        plugins = new HashMap();
        this.context = context;
        loadPlugins();
    }

    private void loadPlugins() {
        final PackageManager manager = context.getPackageManager();
        String packages[] = manager.getPackagesForUid(android.os.Process.myUid());
        for (int i = 0; i < packages.length; i++) {
            final String packageName = packages[i];
            // indexOf matches the fixed text anywhere in the package name, not only as a prefix.
            if (packageName.indexOf("com.evteria.traffic.plugin") >= 0) {
                String sourcePath;
                try {
                    sourcePath = context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                // Parenting the loader to this class's loader makes the plugin's TrafficPlugin
                // resolve to the same class, so the cast below succeeds.
                final PathClassLoader classLoader = new PathClassLoader(sourcePath, getClass().getClassLoader());
                try {
                	final String pluginClassName = packageName + ".TrafficPlugin";
                    // getConstructor finds only a public constructor that takes exactly one
                    // Context.
                    final TrafficPlugin plugin = (TrafficPlugin)Class.forName(pluginClassName, true, classLoader).getConstructor(new Class[] { Context.class }).newInstance(new Object[] { context });
                    // When two plugins have the same key, only the one loaded later stays in the
                    // map.
                    plugins.put(plugin.getPluginKey(), plugin);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Each call replaces instance with a fresh scan. instance is null until the first call.
     */
    public static void init(final Context context) {
        instance = new PluginManager(context);
    }
}
