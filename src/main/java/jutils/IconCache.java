package jutils;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Icons loaded from the class path by name, once; missing icons are logged.
 */
public final class IconCache {
  private static final Map<String, Icon> ICONS = new ConcurrentHashMap<>();

  private IconCache() {
  }

  /** Loads the icon in the background so it is ready when shown. */
  public static void preload(String name) {
    if (name != null) {
      StringUtils.runAsync(() -> get(name));
    }
  }

  /** The icon of the resource name (e.g. "images/ok.png"), or null when there is none. */
  public static Icon get(String name) {
    return ICONS.computeIfAbsent(name, n -> {
      URL url = IconCache.class.getClassLoader().getResource(n);
      if (url == null) {
        StringUtils.debug("No icon " + n);
        return new ImageIcon();
      }
      return new ImageIcon(url);
    });
  }
}
