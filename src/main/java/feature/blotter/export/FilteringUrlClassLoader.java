/*
 * Loads classes whose names start with one of five listed package prefixes from this loader's own
 * URLs before any delegation. It caches each class it defines itself. Any failure on that local
 * path is logged, and the lookup falls back to the standard parent-delegating loadClass.
 */
package feature.blotter.export;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Class loader that loads the classes of a list of packages itself before delegating to the parent.
 **/
public final class FilteringUrlClassLoader extends URLClassLoader
{
    /**
     * Packages whose classes are looked up by this loader first.
     */
    private static final List<String> parentFirstPackages = new ArrayList<>(Arrays.asList(
      "org.apache.avalon.framework",
      "org.apache.batik",
      "org.apache.commons.io",
      "org.apache.fop",
      "org.apache.xmlgraphics"
    ));

    /**
     * Holds the classes this loader has defined itself. It is read and written only under the
     * per-name class loading lock.
     */
    private final Map<String, Class<?>> classCache = new HashMap<>();

    public FilteringUrlClassLoader(URL[] urls, ClassLoader parent)
    {
        super(urls, parent);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        // Any Throwable from the local lookup is swallowed, including ClassNotFoundException when
        // the URLs do not contain the class.
        try {
            if (this.isParentFirstPackage(name)) {
                Class<?> loaded = this.loadClassLocally(name, resolve);
                if (loaded != null) {
                    return loaded;
                }
            }
        } catch (Throwable t) {
            ZipFileClassLoader.getLogger().info("CustomURLClassLoader.loadClass: exception for name: " + name + "; exception: " + t.toString());
            // ignore
        }
        // Names outside the listed prefixes, and failed local lookups, take the normal path:
        // already-loaded check, then parent, then findClass.
        return super.loadClass(name, resolve);
    }

    private Class<?> loadClassLocally(String name, boolean resolve) throws ClassNotFoundException
    {
        synchronized (getClassLoadingLock(name)) {
            Class<?> result = classCache.get(name);
            if (null == result) {
                // The cache keeps findClass from defining the same name a second time, which would
                // throw a LinkageError.
                result = findClass(name);
                classCache.put(name, result);
            }
            if (resolve) {
                resolveClass(result);
            }
            return result;
        }
    }

    private boolean isParentFirstPackage(String name)
    {
        // This is a plain string prefix test on the fully qualified class name.
        return parentFirstPackages.stream().anyMatch(p -> name.startsWith(p));
    }

}
