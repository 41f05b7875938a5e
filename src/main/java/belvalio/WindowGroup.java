package belvalio;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Link group of windows: windows in one group follow each other's selected contract. Groups 1
 * to 7 are the coloured groups the user picks from; more are created on demand. There is one
 * instance per id, so groups compare by identity.
 */
public final class WindowGroup implements Serializable
{
  private static final long serialVersionUID = 1L;

  public static final int NONE_ID = 0;
  public static final int UNKNOWN_ID = -1;
  /** Highest id of the groups the user picks from. */
  public static final int LAST_FIXED_ID = 7;
  public static final int MOSAIC_ID = 8;

  private static final Map<Integer, WindowGroup> GROUPS = new ConcurrentHashMap<>();
  private static final AtomicInteger NEXT_ID = new AtomicInteger(MOSAIC_ID + 1);

  /** Not linked to any other window. */
  public static final WindowGroup GROUP_NONE = forId(NONE_ID);
  /** Group not known yet, as read from settings that name none. */
  public static final WindowGroup GROUP_UNKNOWN = forId(UNKNOWN_ID);
  public static final WindowGroup GROUP_1 = forId(1);
  public static final WindowGroup GROUP_2 = forId(2);
  public static final WindowGroup GROUP_3 = forId(3);
  public static final WindowGroup GROUP_4 = forId(4);
  public static final WindowGroup GROUP_5 = forId(5);
  public static final WindowGroup GROUP_6 = forId(6);
  public static final WindowGroup GROUP_7 = forId(7);
  /** Group the windows of the mosaic layout share unless the user links them otherwise. */
  public static final WindowGroup DEFAULT_MOSAIC_GROUP = forId(MOSAIC_ID);

  private final int m_id;

  private WindowGroup(int id)
  {
    m_id = id;
  }

  /** The group with the id, made on first use. */
  public static WindowGroup forId(int id)
  {
    WindowGroup group = GROUPS.computeIfAbsent(id, WindowGroup::new);
    NEXT_ID.accumulateAndGet(id + 1, Math::max);
    return group;
  }

  public static WindowGroup fromId(int id)
  {
    return forId(id);
  }

  /** A group no window uses yet. */
  public static WindowGroup create()
  {
    return forId(NEXT_ID.getAndIncrement());
  }

  public static WindowGroup newGroup()
  {
    return create();
  }

  /** The open group window that shows the content; null when no window shows it. */
  public static feature.group.GroupFrame groupOf(AbstractContent content)
  {
    for (java.awt.Window w : java.awt.Window.getWindows())
    {
      if (w instanceof feature.group.GroupFrame && w.isDisplayable()
          && ((feature.group.GroupFrame) w).getOrMakeContent() == content)
      {
        return (feature.group.GroupFrame) w;
      }
    }
    return null;
  }

  /** The open group window of the group with the id; null when no window is in that group. */
  public static feature.group.GroupFrame findFrame(int groupId)
  {
    for (java.awt.Window w : java.awt.Window.getWindows())
    {
      if (w instanceof feature.group.GroupFrame && w.isDisplayable())
      {
        WindowGroup group = ((feature.group.GroupFrame) w).getWindowGroup();
        if (group != null && group.getId() == groupId)
        {
          return (feature.group.GroupFrame) w;
        }
      }
    }
    return null;
  }

  /**
   * The content shown in the window: the window itself when it is an activatable container, else
   * its content pane; null for no window.
   */
  public static Object contentOf(java.awt.Window window)
  {
    if (window == null || window instanceof trader.tab.ActivatableContainer)
    {
      return window;
    }
    if (window instanceof javax.swing.RootPaneContainer)
    {
      return ((javax.swing.RootPaneContainer) window).getContentPane();
    }
    return window;
  }

  /** The group window the component sits in; null when it sits in none. */
  public static feature.group.GroupFrame getGroupFrame(java.awt.Component component)
  {
    java.awt.Window window = component instanceof java.awt.Window ? (java.awt.Window) component
        : javax.swing.SwingUtilities.getWindowAncestor(component);
    return window instanceof feature.group.GroupFrame ? (feature.group.GroupFrame) window : null;
  }

  /** The group window the component sits in; see getGroupFrame. */
  public static feature.group.GroupFrame getGroup(java.awt.Component component)
  {
    return getGroupFrame(component);
  }

  /** The window of a group, of any kind, that the component sits in; null when it sits in none. */
  public static feature.group.GroupWindow findWindow(java.awt.Component component)
  {
    java.awt.Window window = component instanceof java.awt.Window ? (java.awt.Window) component
        : javax.swing.SwingUtilities.getWindowAncestor(component);
    return window instanceof feature.group.GroupWindow ? (feature.group.GroupWindow) window : null;
  }

  /** Gives the group window the component sits in a group of its own when it has no valid one. */
  public static void ensureGroup(java.awt.Component component)
  {
    feature.group.GroupFrame frame = getGroupFrame(component);
    if (frame != null && !isValid(frame.getWindowGroup()))
    {
      frame.setWindowGroup(newGroup());
    }
  }

  /** True for a known group, GROUP_NONE included. */
  public static boolean isValid(WindowGroup group)
  {
    return group != null && group.m_id != UNKNOWN_ID;
  }

  /** True for a group that links windows. */
  public static boolean isDefined(WindowGroup group)
  {
    return group != null && group.isGroup();
  }

  public static boolean isGrouped(WindowGroup group)
  {
    return isDefined(group);
  }

  public int getId()
  {
    return m_id;
  }

  public int getIndex()
  {
    return m_id;
  }

  /** The group's name as shown to the user: "Group 3", "Mosaic", "None" or "Unknown". */
  public String getName()
  {
    if (m_id == NONE_ID)
    {
      return "None";
    }
    if (m_id == UNKNOWN_ID)
    {
      return "Unknown";
    }
    return m_id == MOSAIC_ID ? "Mosaic" : "Group " + m_id;
  }

  /** True for a group that links windows: neither GROUP_NONE nor GROUP_UNKNOWN. */
  public boolean isGroup()
  {
    return m_id > NONE_ID;
  }

  public boolean isLinked()
  {
    return isGroup();
  }

  /** True for the groups the user picks by colour. */
  public boolean isFixed()
  {
    return m_id > NONE_ID && m_id <= LAST_FIXED_ID;
  }

  private Object readResolve() throws ObjectStreamException
  {
    return forId(m_id);
  }

  @Override
  public String toString()
  {
    return Integer.toString(m_id);
  }

  /** Same as newGroup. */
  public static WindowGroup g()
  {
    return newGroup();
  }

  /** True for a group that links no windows, so a window may take another's group instead. */
  public boolean c_3()
  {
    return !isGroup();
  }

  /** The group of the group window; GROUP_NONE for a window in none. */
  public static WindowGroup a(java.awt.Window window)
  {
    feature.group.GroupFrame frame = getGroupFrame(window);
    return frame != null && frame.getWindowGroup() != null ? frame.getWindowGroup() : GROUP_NONE;
  }

  /** Same as isGrouped. */
  public static boolean a(WindowGroup group)
  {
    return isGrouped(group);
  }

  /** Same as isGroup: the group links windows. */
  public boolean r()
  {
    return isGroup();
  }
}
