package belvalio;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.AppContext;
import jclient.ClientContext;

/**
 * Saved state of what a window shows. Contents are written to the settings with their window
 * and restored with it; listeners hear when a content changes so the settings get saved.
 */
public abstract class AbstractContent implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Told when a content's state changes. */
  public interface IContentListener
  {
    void contentChanged(AbstractContent content);
  }

  /** Switches set by test harnesses; null in normal use. */
  private static volatile String s_sequence;
  private static volatile String s_marker;

  private String m_name;
  /** Row expand state of the content's tables, by table key. */
  private Map<String, ExpandableTableConfiguration> m_expandableTables;
  private transient AbstractContent m_parent;
  private transient List<IContentListener> m_listeners;
  private transient boolean m_loading;
  private transient boolean m_modified;
  private transient boolean m_disposed;
  private transient boolean m_inactive;
  private transient boolean m_stopped;
  private Rectangle m_bounds;
  /** Contents of parts of the window, by part key. */
  private Map<String, Object> m_parts;

  public static String getSequence()
  {
    return s_sequence;
  }

  public static String marker()
  {
    return s_marker;
  }

  public static void setSwitches(String sequence, String marker)
  {
    s_sequence = sequence;
    s_marker = marker;
  }

  /** Shows the saved values in each component. */
  public static void loadAll(List<? extends ISettingsAware> components)
  {
    for (ISettingsAware c : components)
    {
      c.applySettings();
    }
  }

  /** Saves each component's values. */
  public static void saveAll(List<? extends ISettingsAware> components)
  {
    for (ISettingsAware c : components)
    {
      c.scrapeSettings();
    }
  }

  public static void activateAll(List<? extends ISettingsAware> components)
  {
    loadAll(components);
  }

  public static void deactivateAll(List<? extends ISettingsAware> components)
  {
    saveAll(components);
  }

  /** How the content is copied with its window; see ContentCopySettings. */
  public abstract ContentCopySettings getCopySettings();

  /** The application the content belongs to. */
  protected AppContext control()
  {
    return AppContext.getInstance();
  }

  /** The session the content belongs to. */
  protected ClientContext session()
  {
    return ClientContext.getInstance();
  }

  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    m_name = name;
  }

  public boolean hasName()
  {
    return m_name != null && !m_name.isEmpty();
  }

  /** Bounds of the window the content was last shown in; null when none were saved. */
  public Rectangle getBounds()
  {
    return m_bounds != null ? new Rectangle(m_bounds) : null;
  }

  public void setBounds(Rectangle bounds)
  {
    m_bounds = bounds != null ? new Rectangle(bounds) : null;
  }

  public boolean hasBounds()
  {
    return m_bounds != null && m_bounds.width > 0 && m_bounds.height > 0;
  }

  /** True while the content's window shows an overlay instead of the content. */
  public boolean isInactive()
  {
    return m_inactive;
  }

  public void setInactive(boolean inactive)
  {
    m_inactive = inactive;
  }

  /** Stops the content's live updates; subclasses that hold subscriptions end them. */
  public void stop()
  {
    m_stopped = true;
  }

  /** Starts the content's updates again and tells the listeners, so its views refresh. */
  public void start()
  {
    m_stopped = false;
    if (m_listeners != null)
    {
      for (IContentListener listener : m_listeners)
      {
        listener.contentChanged(this);
      }
    }
  }

  public boolean isStopped()
  {
    return m_stopped;
  }

  /** The content of a part of the window, stored under the key; null when there is none. */
  public Object getContent(String key)
  {
    return m_parts != null ? m_parts.get(key) : null;
  }

  public void putContent(String key, Object content)
  {
    if (m_parts == null)
    {
      m_parts = new HashMap<>();
    }
    m_parts.put(key, content);
  }

  /** Row expand state of the table with the key, made when there is none. */
  public ExpandableTableConfiguration getExpandableTable(String key)
  {
    if (m_expandableTables == null)
    {
      m_expandableTables = new HashMap<>();
    }
    return m_expandableTables.computeIfAbsent(key, k -> new ExpandableTableConfiguration());
  }

  /** The content this one is nested in; null for a window's own content. */
  public AbstractContent getParent()
  {
    return m_parent;
  }

  public void setParent(AbstractContent parent)
  {
    m_parent = parent;
  }

  /** Kind of tabbed window the content is shown in. */
  public BladeTabsType getBladeTabsType()
  {
    return BladeTabsType.UNKNOWN;
  }

  /** True for a content that is not saved with its window. */
  public boolean isTransient()
  {
    return false;
  }

  public boolean isLoading()
  {
    return m_loading;
  }

  /** Called before the content's state is read from the settings. */
  public void beforeLoad()
  {
    m_loading = true;
  }

  /** Called once the content's state was read from the settings. */
  public void afterLoad()
  {
    m_loading = false;
    m_modified = false;
  }

  /** Called when the window showing the content has restored it. */
  public void onLoaded()
  {
    m_loading = false;
  }

  public boolean isModified()
  {
    return m_modified;
  }

  public void setModified(boolean modified)
  {
    m_modified = modified;
  }

  public boolean isDisposed()
  {
    return m_disposed;
  }

  /** Drops the listeners; the content is not used after this. */
  public void dispose()
  {
    m_disposed = true;
    if (m_listeners != null)
    {
      m_listeners.clear();
    }
  }

  public void destroy()
  {
    dispose();
  }

  /** Empties the content; subclasses drop what they hold and call this. */
  public void clear()
  {
    m_modified = true;
  }

  /** Returns the content to the state of a new window; by default the same as clear. */
  public void reset()
  {
    clear();
  }

  /** True when the content holds nothing worth saving: here, when it has no name. */
  public boolean isEmpty()
  {
    return !hasName();
  }

  public void addContentListener(IContentListener listener)
  {
    if (m_listeners == null)
    {
      m_listeners = new CopyOnWriteArrayList<>();
    }
    if (!m_listeners.contains(listener))
    {
      m_listeners.add(listener);
    }
  }

  public void removeContentListener(IContentListener listener)
  {
    if (m_listeners != null)
    {
      m_listeners.remove(listener);
    }
  }

  /** Marks the content modified and tells the listeners, except while it is being loaded. */
  public void notifyChanged()
  {
    if (m_loading)
    {
      return;
    }
    m_modified = true;
    if (m_listeners != null)
    {
      for (IContentListener listener : m_listeners)
      {
        listener.contentChanged(this);
      }
    }
    if (m_parent != null)
    {
      m_parent.notifyChanged();
    }
  }

  @Override
  public String toString()
  {
    return "name [" + m_name + "] modified [" + m_modified + "]";
  }
}
