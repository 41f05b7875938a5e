package veldaren.wintab.grid;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import veldaren.wintab.WintabWindow;
import veldaren.wintab.WintabWorkspaceUnused;

/**
 * Grid state of one window: whether its view is enabled, the view mode it is shown in, and the
 * handler refreshed when the workspace changes. One controller exists per window; listeners hear
 * about every change.
 */
public class WintabGridController {

  private static final Map<WintabWindow, WintabGridController> CONTROLLERS = new WeakHashMap<>();

  private final CopyOnWriteArrayList<ChangeListener> listeners = new CopyOnWriteArrayList<>();
  private boolean enabled = true;
  private WintabViewMode viewMode = WintabViewMode.FULL;
  private WintabWorkspaceUnused eventHandler;

  /** The controller of the window, created on first use. */
  public static synchronized WintabGridController of(WintabWindow window) {
    return CONTROLLERS.computeIfAbsent(window, w -> new WintabGridController());
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    if (this.enabled != enabled) {
      this.enabled = enabled;
      fireChanged();
    }
  }

  public WintabViewMode getViewMode() {
    return viewMode;
  }

  public void setViewMode(WintabViewMode viewMode) {
    if (viewMode != null && this.viewMode != viewMode) {
      this.viewMode = viewMode;
      fireChanged();
    }
  }

  /** Handler refreshed with the workspace, or null. */
  public WintabWorkspaceUnused getEventHandler() {
    return eventHandler;
  }

  public void setEventHandler(WintabWorkspaceUnused eventHandler) {
    this.eventHandler = eventHandler;
  }

  public void addChangeListener(ChangeListener listener) {
    listeners.addIfAbsent(listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listeners.remove(listener);
  }

  private void fireChanged() {
    ChangeEvent e = new ChangeEvent(this);
    for (ChangeListener l : listeners) {
      l.stateChanged(e);
    }
  }
}
