package belvalio;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Saved state of one window: the factory that makes it, its bounds and state, its link group,
 * the contents it shows and named properties of the window kind.
 */
public class WindowConfiguration implements Serializable, IWindowBoundsConfiguration
{
  private static final long serialVersionUID = 1L;

  /** Gap between the window's components. */
  public enum Spacing
  {
    CLASSIC,
    MODERN
  }

  private String m_factory;
  private final String m_key;
  private String m_title;
  private String m_displayName;
  private String m_primaryName;
  private String m_windowName;
  private String m_tabName;
  private String m_containerName;
  private String m_desktopName;
  private String m_fileName;
  private String m_focusedKey;
  private String m_parentContainer;
  private String m_parentDockId;
  private String m_windowGroupId;
  private int m_x;
  private int m_y;
  private int m_width;
  private int m_height;
  private int m_windowState = Frame.NORMAL;
  private boolean m_visible = true;
  private boolean m_open = true;
  private boolean m_active;
  private boolean m_enabled = true;
  private boolean m_focused;
  private boolean m_hidden;
  private boolean m_restorable = true;
  private boolean m_predefined;
  private boolean m_autoClose;
  private boolean m_overrideContentTitle;
  private boolean m_sidecarWindow;
  /** What a sidecar window is docked to; it holds live windows, so it is not saved. */
  private transient feature.desktop.sidecar.SidecarSpec m_sidecarSpec;
  private transient boolean m_ready;
  private transient trader.common.DesktopConfig m_desktopConfig;
  private WindowGroup m_group = WindowGroup.GROUP_NONE;
  private final List<AbstractContent> m_contents = new ArrayList<>();
  private final Map<Object, Object> m_properties = new LinkedHashMap<>();
  private final Map<String, Object> m_settings = new LinkedHashMap<>();
  /** Configurations of the windows inside this one, by key. */
  private final Map<String, Object> m_children = new LinkedHashMap<>();

  /** A window made by the named factory, stored under the key. */
  public WindowConfiguration(String factory, String key)
  {
    m_factory = factory;
    m_key = key;
  }

  /** A configuration holding only bounds. */
  public static WindowConfiguration of(int x, int y, int width, int height)
  {
    WindowConfiguration conf = new WindowConfiguration(null, null);
    conf.setBounds(new Rectangle(x, y, width, height));
    return conf;
  }

  public String getName()
  {
    return m_factory;
  }

  public String getFactory()
  {
    return m_factory;
  }

  public void setFactory(String factory)
  {
    m_factory = factory;
  }

  public String getKey()
  {
    return m_key;
  }

  /** The configuration's entry in the saved layout: its key with the configuration. */
  public java.util.Map.Entry<String, WindowConfiguration> getEntry()
  {
    return new java.util.AbstractMap.SimpleImmutableEntry<>(m_key, this);
  }

  /** True when the window has a factory to make it again. */
  public boolean isValid()
  {
    return m_factory != null && !m_factory.isEmpty();
  }

  public String getTitle()
  {
    return m_title;
  }

  public void setTitle(String title)
  {
    m_title = title;
  }

  public String getDisplayName()
  {
    return m_displayName != null ? m_displayName : m_title;
  }

  public void setDisplayName(String displayName)
  {
    m_displayName = displayName;
  }

  public String getPrimaryName()
  {
    return m_primaryName;
  }

  public void setPrimaryName(String primaryName)
  {
    m_primaryName = primaryName;
  }

  public String getWindowName()
  {
    return m_windowName;
  }

  public void setWindowName(String windowName)
  {
    m_windowName = windowName;
  }

  public String getTabName()
  {
    return m_tabName;
  }

  public void setTabName(String tabName)
  {
    m_tabName = tabName;
  }

  public String getContainerName()
  {
    return m_containerName;
  }

  public void setContainerName(String containerName)
  {
    m_containerName = containerName;
  }

  public String getDesktopName()
  {
    return m_desktopName;
  }

  public void setDesktopName(String desktopName)
  {
    m_desktopName = desktopName;
  }

  public String getFileName()
  {
    return m_fileName;
  }

  public void setFileName(String fileName)
  {
    m_fileName = fileName;
  }

  public String getFocusedKey()
  {
    return m_focusedKey;
  }

  public void setFocusedKey(String focusedKey)
  {
    m_focusedKey = focusedKey;
  }

  /** Name of the container window this window is placed in; null for a top window. */
  public String getParentContainer()
  {
    return m_parentContainer;
  }

  public void setContainer(String container)
  {
    m_parentContainer = container;
  }

  /** Id of the dock the window is docked to; null when it floats. */
  public String getParentDockId()
  {
    return m_parentDockId;
  }

  public void setParentDockId(String parentDockId)
  {
    m_parentDockId = parentDockId;
  }

  /** Id the window's link group is saved under in its container; null for none. */
  public String getWindowGroupId()
  {
    return m_windowGroupId;
  }

  public void setWindowGroupId(String windowGroupId)
  {
    m_windowGroupId = windowGroupId;
  }

  /** The configuration of a window inside this one; null when there is none. */
  public Object getChild(String key)
  {
    return m_children.get(key);
  }

  /** The configurations of the windows inside this one, by key; a read-only view. */
  public Map<String, Object> getChildren()
  {
    return java.util.Collections.unmodifiableMap(m_children);
  }

  public void putChild(String key, Object child)
  {
    if (child == null)
    {
      m_children.remove(key);
    }
    else
    {
      m_children.put(key, child);
    }
  }

  /** Keeps the state of a tab pane of the window (its tab count and selection) under the key. */
  public void putTabPane(String key, TabPaneConfiguration pane)
  {
    putChild(key, pane);
  }

  /** The tab pane kept under the key; null when there is none. */
  public TabPaneConfiguration getTabPane(String key)
  {
    Object pane = getChild(key);
    return pane instanceof TabPaneConfiguration ? (TabPaneConfiguration) pane : null;
  }

  @Override
  public Rectangle getBounds()
  {
    return new Rectangle(m_x, m_y, m_width, m_height);
  }

  @Override
  public void setBounds(Rectangle bounds)
  {
    m_x = bounds.x;
    m_y = bounds.y;
    m_width = bounds.width;
    m_height = bounds.height;
  }

  /** True once bounds were stored. */
  public boolean hasBounds()
  {
    return m_width > 0 && m_height > 0;
  }

  public int getX()
  {
    return m_x;
  }

  public void setX(int x)
  {
    m_x = x;
  }

  public int getY()
  {
    return m_y;
  }

  public void setY(int y)
  {
    m_y = y;
  }

  public int getWidth()
  {
    return m_width;
  }

  public void setWidth(int width)
  {
    m_width = width;
  }

  public int getHeight()
  {
    return m_height;
  }

  public void setHeight(int height)
  {
    m_height = height;
  }

  /** The frame state, as Frame.NORMAL, Frame.ICONIFIED or Frame.MAXIMIZED_BOTH. */
  public int getWindowState()
  {
    return m_windowState;
  }

  public void setWindowState(int windowState)
  {
    m_windowState = windowState;
  }

  public boolean isVisible()
  {
    return m_visible;
  }

  public void setVisible(boolean visible)
  {
    m_visible = visible;
  }

  public boolean isOpen()
  {
    return m_open;
  }

  public void setOpen(boolean open)
  {
    m_open = open;
  }

  public boolean isActive()
  {
    return m_active;
  }

  public void setActive(boolean active)
  {
    m_active = active;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  public void setEnabled(boolean enabled)
  {
    m_enabled = enabled;
  }

  public boolean isFocused()
  {
    return m_focused;
  }

  public void setFocused(boolean focused)
  {
    m_focused = focused;
  }

  public boolean isHidden()
  {
    return m_hidden;
  }

  public void setHidden(boolean hidden)
  {
    m_hidden = hidden;
  }

  public boolean isRestorable()
  {
    return m_restorable;
  }

  public void setRestorable(boolean restorable)
  {
    m_restorable = restorable;
  }

  /** True when the window is opened again at start: restorable, enabled and left open. */
  public boolean shouldRestore()
  {
    return m_restorable && m_enabled && m_open;
  }

  public boolean isPredefined()
  {
    return m_predefined;
  }

  public void setPredefined(boolean predefined)
  {
    m_predefined = predefined;
  }

  public boolean isAutoClose()
  {
    return m_autoClose;
  }

  /** Whether the window closes by itself when its owner closes. */
  public void setAutoClose(boolean autoClose)
  {
    m_autoClose = autoClose;
  }

  public boolean isOverrideContentTitle()
  {
    return m_overrideContentTitle;
  }

  /** Whether the window shows its own title rather than its content's. */
  public void setOverrideContentTitle(boolean overrideContentTitle)
  {
    m_overrideContentTitle = overrideContentTitle;
  }

  /** What the sidecar window is docked to; null for other windows. */
  public feature.desktop.sidecar.SidecarSpec getSidecarSpec()
  {
    return m_sidecarSpec;
  }

  public void setSidecarSpec(feature.desktop.sidecar.SidecarSpec sidecarSpec)
  {
    m_sidecarSpec = sidecarSpec;
  }

  public boolean isSidecarWindow()
  {
    return m_sidecarWindow;
  }

  public void setSidecarWindow(boolean sidecarWindow)
  {
    m_sidecarWindow = sidecarWindow;
  }

  public boolean isReady()
  {
    return m_ready;
  }

  /** Set once the window was built from this configuration. */
  public void setReady(boolean ready)
  {
    m_ready = ready;
  }

  public WindowGroup getGroup()
  {
    return m_group;
  }

  public void setGroup(WindowGroup group)
  {
    m_group = group != null ? group : WindowGroup.GROUP_NONE;
  }

  public WindowGroup getWindowGroup()
  {
    return getGroup();
  }

  public void setWindowGroup(WindowGroup group)
  {
    setGroup(group);
  }

  public int getContentCount()
  {
    return m_contents.size();
  }

  public AbstractContent getContent(int index)
  {
    return m_contents.get(index);
  }

  /** The first content; null for a window without one. */
  public AbstractContent getContent()
  {
    return m_contents.isEmpty() ? null : m_contents.get(0);
  }

  /**
   * The first content of the class; when the window has none, a new one is made with the
   * class's no-argument constructor and added.
   */
  public <T extends AbstractContent> T getContent(Class<T> type)
  {
    for (AbstractContent content : m_contents)
    {
      if (type.isInstance(content))
      {
        return type.cast(content);
      }
    }
    try
    {
      T content = type.getDeclaredConstructor().newInstance();
      m_contents.add(content);
      return content;
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("cannot make content " + type.getName(), e);
    }
  }

  /** Makes the content the window's only one. */
  public void setContent(AbstractContent content)
  {
    m_contents.clear();
    if (content != null)
    {
      m_contents.add(content);
    }
  }

  public void addContent(AbstractContent content)
  {
    if (content != null)
    {
      m_contents.add(content);
    }
  }

  public boolean removeContent(AbstractContent content)
  {
    return m_contents.remove(content);
  }

  /** How the window sits on the desktop: its window type and whether it floats or resizes. */
  public trader.common.DesktopConfig getDesktopConfig()
  {
    return m_desktopConfig;
  }

  public void setDesktopConfig(trader.common.DesktopConfig desktopConfig)
  {
    m_desktopConfig = desktopConfig;
  }

  /** The selection the window was opened from: its tab host and link group; not saved. */
  private transient pelbetec.selection.SelectionContext m_selectionContext;

  public pelbetec.selection.SelectionContext getSelectionContext()
  {
    return m_selectionContext;
  }

  public void setSelectionContext(pelbetec.selection.SelectionContext selectionContext)
  {
    m_selectionContext = selectionContext;
  }

  /** Told with the desktop a window floated out of; null while the window cannot float. */
  private transient Callback<feature.desktop.DesktopConfiguration> m_floatHandler;

  /** Lets the window float out of its desktop; the handler is told each time it does. */
  public void setFloatHandler(trader.common.DesktopConfig desktopConfig,
      Callback<feature.desktop.DesktopConfiguration> handler)
  {
    setDesktopConfig(desktopConfig);
    if (desktopConfig != null)
    {
      desktopConfig.setFloatingEnabled(handler != null);
    }
    m_floatHandler = handler;
  }

  /**
   * Applies the configuration to the window open under its desktop config: whether it is enabled,
   * its stored bounds and its window state.
   */
  public void apply()
  {
    trader.common.DesktopConfig config = m_desktopConfig;
    if (config == null)
    {
      return;
    }
    config.setEnabled(m_enabled);
    java.awt.Window window = config.getWindow();
    if (window == null)
    {
      return;
    }
    if (hasBounds())
    {
      window.setBounds(getBounds());
    }
    if (window instanceof Frame)
    {
      ((Frame) window).setExtendedState(m_windowState);
    }
  }

  /** A copy of the window's contents, in tab order. */
  public ListOfContents getContents()
  {
    ListOfContents contents = new ListOfContents();
    contents.addAll(m_contents);
    return contents;
  }

  public Object getProperty(Object key)
  {
    return m_properties.get(key);
  }

  public void setProperty(Object key, Object value)
  {
    if (value == null)
    {
      m_properties.remove(key);
    }
    else
    {
      m_properties.put(key, value);
    }
  }

  public Object removeProperty(Object key)
  {
    return m_properties.remove(key);
  }

  /** A setting of the window kind, stored with the window; null removes it. */
  public void putSetting(String name, Object value)
  {
    if (value == null)
    {
      m_settings.remove(name);
    }
    else
    {
      m_settings.put(name, value);
    }
  }

  /** Same as putSetting: stores the setting; null removes it. */
  public void setValue(String name, Object value)
  {
    putSetting(name, value);
  }

  public Object getValue(String name)
  {
    return m_settings.get(name);
  }

  public Object getSetting(String name)
  {
    return getValue(name);
  }

  @Override
  public String toString()
  {
    return "WindowConfiguration factory [" + m_factory + "] key [" + m_key + "] contents [" + m_contents.size() + "]";
  }

  private Spacing m_spacing = Spacing.CLASSIC;

  /** The gap the window's components are laid out with. */
  public Spacing getSpacing()
  {
    return m_spacing;
  }

  public void a(Spacing spacing)
  {
    m_spacing = spacing != null ? spacing : Spacing.CLASSIC;
  }

  /** Same as getBounds. */
  public Rectangle a()
  {
    return getBounds();
  }

  /** Same as setBounds. */
  public void b(Rectangle bounds)
  {
    setBounds(bounds);
  }

  /** Same as setX. */
  public void a(int x)
  {
    setX(x);
  }

  /** Same as setY. */
  public void b(int y)
  {
    setY(y);
  }

  /** Same as setWidth. */
  public void c(int width)
  {
    setWidth(width);
  }

  /** Same as setHeight. */
  public void d(int height)
  {
    setHeight(height);
  }

  /** Same as setOpen. */
  public void a(boolean open)
  {
    setOpen(open);
  }

  /** Same as setAutoClose: the window closes with the container it is laid out in. */
  public void e(boolean autoClose)
  {
    setAutoClose(autoClose);
  }

  /** Same as setOverrideContentTitle. */
  public void f(boolean overrideContentTitle)
  {
    setOverrideContentTitle(overrideContentTitle);
  }

  /** Same as setFocusedKey: the key of the container the window opens in. */
  public void h_3(String focusedKey)
  {
    setFocusedKey(focusedKey);
  }

  /** Same as setGroup. */
  public void a(WindowGroup group)
  {
    setGroup(group);
  }

  /** Same as setContent. */
  public void a(AbstractContent content)
  {
    setContent(content);
  }

  /** Same as getContent. */
  public AbstractContent Q()
  {
    return getContent();
  }

  /** Same as setDesktopConfig. */
  public void a(trader.common.DesktopConfig desktopConfig)
  {
    setDesktopConfig(desktopConfig);
  }

  /** Same as setFloatHandler. */
  public void a(trader.common.DesktopConfig desktopConfig, Callback<feature.desktop.DesktopConfiguration> handler)
  {
    setFloatHandler(desktopConfig, handler);
  }

  /** Binds the window to the desktop slot, the handler told each time it floats out, as setFloatHandler. */
  public void bind(trader.common.DesktopConfig desktopConfig, Callback<feature.desktop.DesktopConfiguration> handler)
  {
    setFloatHandler(desktopConfig, handler);
  }
}
