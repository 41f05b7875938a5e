/*
 * One shared registry owns a single window set; callers track, untrack and check windows through
 * windows().
 */
package twslaunch.jutils;

import java.awt.Window;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The windows the client tracks as its own renderers.
 */
public final class RendererRegistry {
  private static final RendererRegistry INSTANCE = new RendererRegistry();

  private final Windows windows = new Windows();

  private RendererRegistry() {
  }

  public static RendererRegistry getInstance() {
    return INSTANCE;
  }

  public Windows windows() {
    return windows;
  }

  /** The tracked windows. */
  public static final class Windows {
    /**
     * A concurrent key set, so windows may be tracked from any thread; tracking a window twice
     * keeps one entry.
     */
    private final Set<Window> tracked = ConcurrentHashMap.newKeySet();

    public void track(Window w) {
      tracked.add(w);
    }

    public void untrack(Window w) {
      tracked.remove(w);
    }

    public boolean isTracked(Window w) {
      // A null window answers false; the concurrent set would throw on a null lookup.
      return w != null && tracked.contains(w);
    }
  }
}
