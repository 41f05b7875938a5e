/*
 * Listens to window activation, deactivation and state-change events across the whole application
 * and hands them to subclasses after a delay. Each qualifying event is stored as the single
 * pending event, overwriting any earlier one. A DesktopHost may substitute a replacement event
 * first. The refresher task, built around this listener, is then scheduled and reads the event
 * back through getPendingEvent. destroy marks the listener dead and unregisters it from the
 * toolkit.
 */
package veldaren.sidecar;

import feature.desktop.DesktopEvent;
import feature.desktop.DesktopHost;
import feature.desktop.DockableWindow;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;

import jutils.thread.DelayedTasks;

import twslaunch.jutils.thread.DelayedTask;
import twslaunch.trader.common.Disposable;

public abstract class SidecarEventListener
  implements AWTEventListener, Disposable {

  /**
   * This field holds only the most recent qualifying event; it is read through the static accessor
   * at the bottom of the class.
   */
  private WindowEvent pendingEvent;

  /**
   * The flag is atomic, so isAlive sees a destroy made from another thread.
   */
  private AtomicBoolean destroyed = new AtomicBoolean(false);

  protected boolean isAlive() {
    return !destroyed.get();
  }

  /**
   * The delayed task is created with a delay of 100 and wraps this listener. It is initialised
   * before the constructor registers with the toolkit.
   */
  private final DelayedTask refresher =
    DelayedTasks.create(100,
      new SidecarHolder2(this));

  protected abstract void handleWindowEvent(WindowEvent e);

  @Override
  public void destroy() {
    destroyed.set(true);
    Toolkit.getDefaultToolkit().removeAWTEventListener(this);
  }

  /**
   * A window counts as active only if the window system says so and, for a JFrame, it is not
   * iconified. For a docked DockableWindow, the dock's active state replaces both checks.
   */
  protected boolean isWindowActive(Window w) {
    boolean b = w.isActive();
    if (w instanceof JFrame) {
      b &= ((JFrame) w).getState() != JFrame.ICONIFIED;
    }
    if (w instanceof DockableWindow) {
      DockableWindow f2 = (DockableWindow) w;
      if (f2.isDocked()) {
        b = f2.getDock().isDockActive();
      }
    }
    return b;
  }

  /**
   * Registration with the default toolkit happens here and is undone only by destroy.
   */
  public SidecarEventListener() {
    Toolkit.getDefaultToolkit().addAWTEventListener(this,
      AWTEvent.WINDOW_EVENT_MASK);
  }

  @Override
  public void eventDispatched(
    AWTEvent event) {
    int id = event.getID();
    if (id == WindowEvent.WINDOW_ACTIVATED ||
        id == WindowEvent.WINDOW_DEACTIVATED) {
      pendingEvent = (WindowEvent) event;
      // The host may return a different event to use instead. If it returns null, the original
      // event is kept.
      if (pendingEvent.getWindow() instanceof DesktopHost) {
        WindowEvent r = ((DesktopHost) pendingEvent.getWindow())
          .dispatchWindowEvent(pendingEvent);
        pendingEvent = r != null ? r : pendingEvent;
      }
      refresher.schedule();
    } else if (id == WindowEvent.WINDOW_STATE_CHANGED) {
      // Of the state-change events, only DesktopEvent instances are passed on; ordinary ones are
      // ignored.
      if (event instanceof DesktopEvent) {
        pendingEvent = (WindowEvent) event;
        refresher.schedule();
      }
    }
  }

  static WindowEvent getPendingEvent(
    SidecarEventListener sidecarEventListener) {
    return sidecarEventListener.pendingEvent;
  }
}
