/*
 * Loads ImageIcons from classpath resource paths and keeps each one in a static map, so repeated
 * requests for a path return the same ImageIcon instance. The constants name the icon resources
 * under the package's icons folder, and loadModelNavigatorIcon is a shortcut for one of them.
 */
package com.ib.nia.omed.util;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Convenience class for getting at an icon via its resource name. Also caches it for future use.
 */

public class IconLoader {

    // ensure there are no instances of this class -- it's all about the static members !
    private IconLoader() {
    }


    /**
     * Keyed by the resource path passed to loadIcon; entries are never removed.
     */
    private static final Map<String, ImageIcon> iconCache = new HashMap<>();

    /**
     * Paths are relative to the classpath root with no leading slash, as ClassLoader.getResource
     * expects.
     */
    public static final String MODEL_NAVIGATOR_ICON = "com/ib/nia/omed/icons/model_navigator.gif";
    public static final String COLLAPSE_ICON = "com/ib/nia/omed/icons/collapse.gif";
    public static final String EXPAND_ICON = "com/ib/nia/omed/icons/expand.gif";
    public static final String CLOSE_ICON = "com/ib/nia/omed/icons/close.gif";
    public static final String FOLDER_ICON = "com/ib/nia/omed/icons/folder.gif";
    public static final String ADD_ICON = "com/ib/nia/omed/icons/Add24.gif";
    public static final String ADD_CASH_ICON = "com/ib/nia/omed/icons/AddCash24.gif";
    public static final String SAVE_ICON = "com/ib/nia/omed/icons/Save24.gif";
    public static final String UNDO_ICON = "com/ib/nia/omed/icons/Undo24.gif";
    public static final String DELETE_ICON = "com/ib/nia/omed/icons/Delete24.gif";
    public static final String REMOVE_ICON = "com/ib/nia/omed/icons/Remove16.gif";
    public static final String ICON_ADD = "com/ib/nia/omed/icons/icon_add.gif";
    public static final String ICON_DELETE = "com/ib/nia/omed/icons/icon_delete.gif";


    public static ImageIcon loadIcon(String iconName) {

        ImageIcon result = iconCache.get(iconName);

        if (result == null) {

            // Only the first request for a path reaches the class loader; later requests are
            // served from the cache.
            URL iconURL = IconLoader.class.getClassLoader().getResource(iconName);

            result = new ImageIcon(iconURL);

            iconCache.put(iconName, result);
        }

        return result;
    }


    public static ImageIcon loadModelNavigatorIcon() {
        return loadIcon(MODEL_NAVIGATOR_ICON);
    }

}
