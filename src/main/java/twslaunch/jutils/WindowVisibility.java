package twslaunch.jutils;

import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that want to know when the application's windows are shown or hidden,
 * for example to keep a list of open windows.
 */
public final class WindowVisibility {

  /** Told when a window is shown or hidden. */
  public interface Listener {
    void visibilityChanged(Window window, boolean visible);
  }

  private static final List<Listener> LISTENERS = new CopyOnWriteArrayList<>();

  private WindowVisibility() {
  }

  public static void addListener(Listener listener) {
    if (listener != null) {
      LISTENERS.add(listener);
    }
  }

  public static void removeListener(Listener listener) {
    LISTENERS.remove(listener);
  }

  /** Tells every listener the window was shown or hidden. */
  public static void notifyVisibility(Window window, boolean visible) {
    for (Listener listener : LISTENERS) {
      listener.visibilityChanged(window, visible);
    }
  }
}
