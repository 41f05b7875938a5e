package twslaunch.jutils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services of the desktop (window managers and the like), registered at start.
 */
public final class DesktopServiceRegistry {
  private static final DesktopServiceRegistry INSTANCE = new DesktopServiceRegistry();

  private final List<Object> services = new CopyOnWriteArrayList<>();

  private DesktopServiceRegistry() {
  }

  public static DesktopServiceRegistry instance() {
    return INSTANCE;
  }

  public void register(Object service) {
    if (!services.contains(service)) {
      services.add(service);
    }
  }

  /** The registered service of the type, or null. */
  public <T> T find(Class<T> type) {
    for (Object s : services) {
      if (type.isInstance(s)) {
        return type.cast(s);
      }
    }
    return null;
  }
}
