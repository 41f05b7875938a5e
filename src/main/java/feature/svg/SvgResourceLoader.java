/*
 * Maps an icon name to a resource URL looked up through a reference class, prefixing the folder to
 * relative names and adding ".svg" when the last path segment has no dot.
 */
package feature.svg;

import java.net.URL;

import twslaunch.trader.common.IconLoader;

/**
 * Finds SVG icons under a path beside a class; names without an extension get ".svg".
 */
public class SvgResourceLoader extends IconLoader {

    private final Class<?> refClazz;
    private final String refPath;

    public SvgResourceLoader(Class<?> refClazz, String refPath) {
        this.refClazz = refClazz == null ? SvgResourceLoader.class : refClazz;
        this.refPath = refPath == null ? "" : refPath;
    }

    @Override
    public URL getResource(String iconName) {
        if (iconName == null || iconName.isEmpty()) {
            return null;
        }
        String path = iconName;
        // A leading "/" marks an absolute name, so the folder is skipped.
        if (!path.startsWith("/") && !refPath.isEmpty()) {
            path = refPath.endsWith("/") ? refPath + path : refPath + '/' + path;
        }
        // Only a dot after the last slash counts as an extension: "a.b/up" becomes "a.b/up.svg".
        if (path.lastIndexOf('.') <= path.lastIndexOf('/')) {
            path += ".svg";
        }
        return refClazz.getResource(path);
    }
}
