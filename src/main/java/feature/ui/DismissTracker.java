/*
 * install adds a toolkit-wide listener for mouse and key events, and handleEvent, which the static
 * dispatch entry runs, processes each event. findTargetComponent keeps only mouse clicks, presses
 * and releases and key presses and releases, and walks up from the event source to the nearest
 * registered component. The SelectionRegistry turns that component's TooltipInfo into selector
 * kinds, which are forwarded to MenuSupport.fireHover under the lastDismissTime throttle, and the
 * event is then consumed through reflection. uninstall removes the listener, restores saved
 * background colours under each registered component and clears the map.
 */
package feature.ui;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.JComponent;

import feature.selector.SelectorKind;
import feature.selector.menu.MenuSupport;
import jutils.StringUtils;

/**
 * Listens to mouse and key events of the whole application. Events on a registered component or
 * one of its descendants are consumed and, at most once every 500 ms, passed on to the menu
 * support.
 */
public class DismissTracker {

  private static final long DISMISS_DELAY_MS = 500L;

  /**
   * AWTEvent.consume is protected, so it is looked up once and made accessible; if that fails, the
   * field stays null, each invokeConsume call throws inside its own catch, and events are left
   * unconsumed.
   */
  private static final Method consumeMethod = findConsumeMethod();

  private final HashMap<JComponent, TooltipInfo> colorsByComponent = new HashMap<>();
  /**
   * Time of the last forwarded hover; it starts at 0, so the first qualifying event passes the
   * throttle.
   */
  private long lastDismissTime;
  private final SelectionRegistry hoverHandler;
  private final AWTEventListener listener = new RendererTooltipGenerator(this);

  public DismissTracker(SelectionRegistry hoverHandler) {
    this.hoverHandler = hoverHandler;
  }

  public void install() {
    // Mask 24 is MOUSE_EVENT_MASK (16) plus KEY_EVENT_MASK (8); motion, wheel and focus events are
    // not delivered.
    Toolkit.getDefaultToolkit().addAWTEventListener(this.listener, 24L);
  }

  public void register(JComponent component, TooltipInfo info) {
    // A component registered twice keeps only its latest info.
    this.colorsByComponent.put(component, info);
  }

  public void uninstall() {
    Toolkit.getDefaultToolkit().removeAWTEventListener(this.listener);
    for (JComponent component : this.colorsByComponent.keySet()) {
      restoreColor(component);
    }

    this.colorsByComponent.clear();
  }

  /**
   * Example: MOUSE_MOVED (503) or KEY_TYPED (400) fails every ID check, leaves matches at 0 and
   * returns null before any parent walk.
   */
  private JComponent findTargetComponent(AWTEvent event) {
    StringUtils[] snapshot = CalendarListener.snapshot();
    int handled = 0;
    int matches = event instanceof MouseEvent ? 1 : 0;
    eventCheck: {
      if (snapshot != null) {
        if (matches != 0) {
          // mouse clicked, pressed or released
          int id = event.getID();
          if (snapshot != null) {
            if (id != 500) {
              id = event.getID();
              if (snapshot != null) {
                if (id != 501) {
                  id = event.getID();
                  if (snapshot != null) {
                    if (id != 502) {
                      id = 0;
                    } else {
                      id = 1;
                    }
                  }
                } else {
                  id = 1;
                }
              }
            } else {
              id = 1;
            }
          }

          handled = id;
          if (snapshot != null) {
            matches = handled;
            break eventCheck;
          }
        }

        matches = event instanceof KeyEvent ? 1 : 0;
      }

      if (snapshot != null) {
        if (matches != 0) {
          // key pressed or released
          int id = event.getID();
          if (snapshot != null) {
            if (id != 401) {
              id = event.getID();
              if (snapshot != null) {
                if (id != 402) {
                  id = 0;
                } else {
                  id = 1;
                }
              }
            } else {
              id = 1;
            }
          }

          handled = id;
        }

        matches = handled;
      }
    }

    if (snapshot != null) {
      if (matches == 0) {
        return null;
      }

      matches = 0;
    }

    int found = matches;
    Component source = (Component)event.getSource();
    int registered;
    // walk up the parents until a registered component is reached
    while (true) {
      // Example: a press on a button inside registered panel P fails the lookup for the button,
      // moves to P, finds it and returns P; reaching a null parent returns null.
      if (source != null) {
        found = this.colorsByComponent.containsKey(source) ? 1 : 0;
        registered = found;
        if (snapshot == null) {
          break;
        }

        if (registered == 0 || snapshot == null) {
          source = source.getParent();
          if (snapshot != null) {
            continue;
          }
        }
      }

      registered = found;
      break;
    }

    if (registered != 0) {
      return (JComponent)source;
    }

    return null;
  }

  private void fireHover(HashSet<SelectorKind> kinds) {
    StringUtils[] snapshot = CalendarListener.snapshot();
    long now = System.currentTimeMillis();
    if (snapshot != null) {
      // Example: after a forward at t=1000, an event at 1400 (difference 400) is dropped without
      // updating the time, while one at 1501 is forwarded and becomes the new reference.
      if (now - this.lastDismissTime <= 500L) {
        return;
      }

      MenuSupport.fireHover(kinds, this.hoverHandler.getComponent());
    }

    this.lastDismissTime = now;
  }

  private void handleEvent(AWTEvent event) {
    StringUtils[] snapshot = CalendarListener.snapshot();
    JComponent target = this.findTargetComponent(event);
    Object value = target;
    if (snapshot != null) {
      if (value == null) {
        return;
      }

      value = this.colorsByComponent.get(target);
    }

    // A component registered with null info triggers no fireHover, but its event is still consumed
    // below.
    TooltipInfo info = (TooltipInfo)value;
    if (info != null) {
      this.fireHover(this.hoverHandler.selectorsFor(info));
    }

    invokeConsume(event);
  }

  private static Method findConsumeMethod() {
    Method method = null;

    try {
      method = AWTEvent.class.getDeclaredMethod("consume");
      method.setAccessible(true);
    } catch (Exception e) {
    }

    return method;
  }

  private static void invokeConsume(AWTEvent event) {
    try {
      consumeMethod.invoke(event);
    } catch (Exception e) {
    }

  }

  /**
   * Recursion goes on only below components that carry an OLD_COLOR property, so a descendant
   * whose ancestor has no saved colour is left unchanged.
   */
  public static void restoreColor(JComponent component) {
    Color oldColor = (Color)component.getClientProperty("OLD_COLOR");
    if (oldColor != null) {
      component.setBackground(oldColor);
      component.putClientProperty("OLD_COLOR", (Object)null);
      Component[] children = component.getComponents();
      int count = children.length;

      for(int index = 0; index < count; ++index) {
        Component child = children[index];
        if (child instanceof JComponent) {
          restoreColor((JComponent)child);
        }
      }
    }

  }

  static void dispatch(DismissTracker tracker, AWTEvent event) {
    tracker.handleEvent(event);
  }

}
