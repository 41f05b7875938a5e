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
    default void contentChanged(AbstractContent content)
    {
    }

    /** The content has been shown and is ready. */
    default void contentReady()
    {
    }
  }

  /** Switches set by test harnesses; null in normal use. */
  private static volatile String s_sequence;
  private static volatile String s_marker;

  private String m_name;
  /** Row expand state of the content's tables, by table key. */
  private Map<String, ExpandableTableConfiguration> m_expandableTables;
  private transient AbstractContent m_parent;
  private transient List<IContentListener> m_listeners;
  private transient List<java.awt.Component> m_views;
  private transient boolean m_loading;
  private transient boolean m_modified;
  private transient boolean m_disposed;
  private transient boolean m_inactive;
  private transient boolean m_stopped;
  private Rectangle m_bounds;
  /** The content shows short labels. */
  private boolean m_abbreviated;
  /** The content shows its enhanced, richer form. */
  private boolean m_enhanced;
  /** Font the content's window shows its text in; null for the desktop default. */
  private java.awt.Font m_font;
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

  /** The services of the session the content belongs to: the session itself. */
  protected ClientContext services()
  {
    return session();
  }

  /** The registry of the session's open tabs. */
  protected trader.tab.TabManager getTabRegistry()
  {
    return session().getTabRegistry();
  }

  private transient boolean m_pending;

  /** Marks the content as waiting to be shown until what it needs (e.g. the desk tree) is there. */
  public void setPending(boolean pending)
  {
    m_pending = pending;
  }

  public boolean isPending()
  {
    return m_pending;
  }

  /** The title of the content's page: its page name. */
  public String getTitle()
  {
    return getPageName();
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

  /** The name the content's page is shown under: its name. */
  public String getPageName()
  {
    return getName();
  }

  public void setPageName(String name)
  {
    setName(name);
  }

  /** Whether other users see the content too; a content is private unless it says so. */
  public boolean isShared()
  {
    return false;
  }

  /** The name the content gets when it was given none; subclasses name their kind. */
  public String getDefaultName()
  {
    return getClass().getSimpleName();
  }

  /** Whether the content is saved with the layout; contents that can't be restored say no. */
  public boolean isSavable()
  {
    return true;
  }

  /** Whether the content may be torn off into a window of its own. */
  public boolean isDetachable()
  {
    return true;
  }

  /** Releases what the content holds once its view is gone: its live updates stop. */
  public void cleanup()
  {
    stop();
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

  private transient java.util.Set<String> m_flags;

  /** Sets or clears a state flag of the content, e.g. that it has no data to show. */
  public void setFlag(String key, boolean on)
  {
    if (m_flags == null)
    {
      m_flags = new java.util.HashSet<>();
    }
    if (on ? m_flags.add(key) : m_flags.remove(key))
    {
      List<IContentListener> listeners = m_listeners;
      if (listeners != null)
      {
        for (IContentListener l : new java.util.ArrayList<>(listeners))
        {
          l.contentChanged(this);
        }
      }
    }
  }

  public boolean isFlag(String key)
  {
    return m_flags != null && m_flags.contains(key);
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

  /**
   * Opens the content in the container at the index; the base content only becomes active and
   * starts its updates. Contents with a view of their own add its tab to the container.
   */
  public void activate(int index, trader.tab.ActivatableContainer container)
  {
    setInactive(false);
    start();
  }

  /** Takes the state of the tab the content is shown in; the base content takes the tab's title as its name when it has none. */
  public void readFrom(trader.tab.Tab tab)
  {
    if (tab != null && !hasName())
    {
      setName(tab.getTitle());
    }
  }

  /**
   * Takes the current state of the tab before the content is saved; the base content keeps what
   * readFrom takes, subclasses add the state of their own view.
   */
  public void loadFrom(trader.tab.Tab tab)
  {
    readFrom(tab);
  }

  /**
   * Brings a content read from older settings up to the current format before it is saved again;
   * the base content marks itself modified so the migrated state gets written.
   */
  public void migrate()
  {
    m_modified = true;
  }

  /** Prepares a tab made for the content: a named content gives the tab its name. */
  public void initTab(trader.tab.Tab tab)
  {
    if (tab != null && hasName())
    {
      tab.setTitle(getName());
    }
  }

  public boolean isStopped()
  {
    return m_stopped;
  }

  /** Name of the underlying the content shows; null when it has none. */
  private String m_underlying;

  /** The underlying the content shows; contents that hold more than its name narrow the type. */
  public Object getUnderlying()
  {
    return m_underlying;
  }

  public void setUnderlying(String name)
  {
    m_underlying = name;
  }

  /** Binds the content to the tab that shows it: a named content gives the tab its name. */
  public void attachTo(trader.tab.Tab tab)
  {
    m_tab = tab;
    initTab(tab);
  }

  /** Whether the content is bound to no instrument: it has no underlying. */
  public boolean isUnbound()
  {
    return m_underlying == null;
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

  public boolean isAbbreviated()
  {
    return m_abbreviated;
  }

  public void setAbbreviated(boolean abbreviated)
  {
    m_abbreviated = abbreviated;
  }

  public java.awt.Font getFont()
  {
    return m_font;
  }

  /** Keeps the font and marks the content modified so it is saved. */
  public void setFont(java.awt.Font font)
  {
    m_font = font;
    setModified(true);
  }

  public boolean isEnhanced()
  {
    return m_enhanced;
  }

  public void setEnhanced(boolean enhanced)
  {
    m_enhanced = enhanced;
  }

  /** True when the content's window sizes itself to fit what it shows; off by default. */
  public boolean isResizeToFit()
  {
    return false;
  }

  /** Told when a row the content shows changed in the given container; nothing to do by default. */
  public void onRowUpdate(int rowId, trader.tab.ActivatableContainer container)
  {
  }

  /** Told that the window with the id now holds the content; nothing to do by default. */
  public void onWindowChanged(int id, trader.tab.ActivatableContainer container)
  {
  }

  /** Lays the content's settings out on the view that shows it; nothing to do by default. */
  public void applyView(trader.tab.Tab view)
  {
  }

  /** Binds the content to the tab it belongs to. */
  public void setParentTab(trader.tab.Tab parent)
  {
    m_tab = parent;
  }

  /** The file the content reads its input from; kept with the content's parts. */
  public String getInputFile()
  {
    return (String) getContent("inputFile");
  }

  public void setInputFile(String file)
  {
    putContent("inputFile", file);
  }

  /** The file the content writes its output to. */
  public String getOutputFile()
  {
    return (String) getContent("outputFile");
  }

  public void setOutputFile(String file)
  {
    putContent("outputFile", file);
  }

  /** The file the content writes its errors to. */
  public String getErrorFile()
  {
    return (String) getContent("errorFile");
  }

  public void setErrorFile(String file)
  {
    putContent("errorFile", file);
  }

  /** Whether errors are passed over rather than reported. */
  public boolean isSwallowErrors()
  {
    return Boolean.TRUE.equals(getContent("swallowErrors"));
  }

  /** The time zone id the content's times are given in. */
  public void setTimeZone(String timeZone)
  {
    putContent("timeZone", timeZone);
  }

  /** Told of an event of the tab that shows the content; nothing to do by default. */
  public void onEvent(trader.tab.Tab tab)
  {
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

  /** Returns the content's settings to their defaults; the base content forgets its saved bounds. */
  public void resetState()
  {
    m_bounds = null;
    m_modified = true;
  }

  private transient trader.tab.Tab m_tab;
  private transient boolean m_closed;

  /** A deep copy of the content, made by writing it out and reading it back. */
  public AbstractContent copy()
  {
    try
    {
      java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
      try (java.io.ObjectOutputStream out = new java.io.ObjectOutputStream(bytes))
      {
        out.writeObject(this);
      }
      try (java.io.ObjectInputStream in = new java.io.ObjectInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray())))
      {
        return (AbstractContent) in.readObject();
      }
    }
    catch (java.io.IOException | ClassNotFoundException e)
    {
      throw new IllegalStateException("content cannot be copied: " + getClass().getName(), e);
    }
  }

  /** Shows the content in the window on the screen; contents with a window of their own open it there. */
  public void showIn(int screenId, trader.tab.ActivatableContainer window)
  {
    open(screenId, window);
  }

  /** Binds the content to the tab made for it; see attachTo. */
  public void attachTab(trader.tab.Tab tab)
  {
    attachTo(tab);
  }

  /** Prepares a newly made content once its name is set; the base content needs nothing. */
  public void initialize()
  {
  }

  /** Opens the content in the container at the index; see activate. */
  public void open(int index, trader.tab.ActivatableContainer container)
  {
    activate(index, container);
  }

  /** The tab the content is shown in; the content takes its state. */
  public void setTab(trader.tab.Tab tab)
  {
    m_tab = tab;
    readFrom(tab);
  }

  public trader.tab.Tab getTab()
  {
    return m_tab;
  }

  /** Marks the content closed: a closed content stops its updates. */
  public void setClosed(boolean closed)
  {
    m_closed = closed;
    if (closed)
    {
      stop();
    }
  }

  public boolean isClosed()
  {
    return m_closed;
  }

  private int m_comboLimit = -1;

  /** How many recent contracts the content's contract combo lists; -1 lists all. */
  public int getComboSettings()
  {
    return m_comboLimit;
  }

  public void setComboSettings(int limit)
  {
    m_comboLimit = limit;
  }

  /** Gives a new content its default settings: those of a content just reset. */
  public void initDefaults()
  {
    resetState();
  }

  /** Whether the content is the option PDF lab's; plain contents are not. */
  public boolean isOptionPDFLab()
  {
    return false;
  }

  /** Whether the content is kept with the layout when its window closes. */
  public boolean isPersistent()
  {
    return isSavable();
  }

  /** Whether the content's data is ready to show: by default once it is no longer loading. */
  public boolean isReady()
  {
    return !m_loading;
  }

  /** Whether the content can still be shown: not disposed. */
  public boolean isValid()
  {
    return !m_disposed;
  }

  /** Whether the content follows the contract of the windows it is linked with. */
  public boolean isLinkable()
  {
    return true;
  }

  /** Shows or hides the content: an active content runs its updates, an inactive one stops them. */
  public void setActive(boolean active)
  {
    setInactive(!active);
    if (active)
    {
      start();
    }
    else
    {
      stop();
    }
  }

  /** Reloads what the content shows: its listeners are told it changed. */
  public void refresh()
  {
    if (m_listeners != null)
    {
      for (IContentListener listener : m_listeners)
      {
        listener.contentChanged(this);
      }
    }
  }

  /** The last trading date the content shows, as yyyyMMdd: by default today. */
  public String getLastTradingDate()
  {
    return java.time.LocalDate.now().format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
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

  /** Tells the listeners the content is ready; a listener may remove itself meanwhile. */
  protected void fireContentReady()
  {
    if (m_listeners != null)
    {
      for (IContentListener listener : m_listeners)
      {
        listener.contentReady();
      }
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

  /** Shows the view as part of this content. */
  public synchronized void addView(java.awt.Component view)
  {
    if (m_views == null)
    {
      m_views = new CopyOnWriteArrayList<>();
    }
    if (view != null && !m_views.contains(view))
    {
      m_views.add(view);
    }
  }

  private String m_layoutName;

  /** The name of the layout the content's views are shown in; null for the default one. */
  public String getLayoutName()
  {
    return m_layoutName;
  }

  public void setLayoutName(String layoutName)
  {
    m_layoutName = layoutName;
  }

  /** Shows the content again in the window after a layout was loaded: its tabs go into the window. */
  public void restore(int version, trader.tab.ActivatableContainer container)
  {
    if (container == null || m_views == null)
    {
      return;
    }
    for (java.awt.Component view : m_views)
    {
      if (view instanceof trader.tab.Tab)
      {
        container.addTab((trader.tab.Tab) view);
      }
    }
  }

  /** The tab now shows this content: it becomes one of its views. */
  public void attach(trader.tab.Tab tab)
  {
    addView(tab);
  }

  /** A yes/no value of the content kept under a name: the saved state of a check box. */
  public static final class BooleanEntry extends CheckBoxConfiguration
  {
    private static final long serialVersionUID = 1L;

    public boolean getValue()
    {
      return isSelected();
    }

    public void setValue(boolean value)
    {
      setSelected(value);
    }
  }

  /** The named yes/no values of the content; null until the first is made. */
  private Map<String, BooleanEntry> m_entries;

  /** The value kept under the name; null when there is none. */
  public BooleanEntry findEntry(String name)
  {
    return m_entries == null ? null : m_entries.get(name);
  }

  /** The value kept under the name, made (false) when there is none. */
  public BooleanEntry createEntry(String name)
  {
    if (m_entries == null)
    {
      m_entries = new java.util.LinkedHashMap<>();
    }
    return m_entries.computeIfAbsent(name, n -> new BooleanEntry());
  }

  /** Keeps the box's state under its content key; a change marks the content modified. */
  public void store(veldaren.ProviderBackedTag box)
  {
    BooleanEntry entry = createEntry(box.getContentKey());
    if (entry.getValue() != box.isSelected())
    {
      entry.setValue(box.isSelected());
      setModified(true);
    }
  }

  /**
   * Binds the box to the value kept under its content key: the box shows the kept value (or, where
   * none is kept, its state is kept), and each later change of the box is kept.
   */
  public void attach(veldaren.ProviderBackedTag box)
  {
    BooleanEntry entry = findEntry(box.getContentKey());
    if (entry == null)
    {
      createEntry(box.getContentKey()).setValue(box.isSelected());
    }
    else
    {
      box.setSelected(entry.getValue());
    }
    box.addItemListener(e -> store(box));
  }

  /** Keeps whether the section view is unfolded, under the view's key; the content is saved then. */
  public void save(feature.ui.DividerComponent view)
  {
    putContent(view.getKey(), Boolean.valueOf(view.isExpanded()));
    setModified(true);
  }

  public synchronized void removeView(java.awt.Component view)
  {
    if (m_views != null)
    {
      m_views.remove(view);
    }
  }

  /** Makes the table one of this content's views while it is shown; unregister undoes it. */
  public void register(javax.swing.JTable table)
  {
    addView(table);
  }

  public void unregister(javax.swing.JTable table)
  {
    removeView(table);
  }

  /** The views shown as part of this content, in the order they were added. */
  public synchronized List<java.awt.Component> getViews()
  {
    return m_views == null ? java.util.Collections.emptyList() : new java.util.ArrayList<>(m_views);
  }
}
