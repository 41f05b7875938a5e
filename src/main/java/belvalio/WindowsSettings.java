package belvalio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/** The saved windows of a desktop or tab: their configurations and which one is the main one. */
public class WindowsSettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  private final List<WindowConfiguration> m_windows = new ArrayList<>();
  private final List<WindowConfiguration> m_onDesktop = new ArrayList<>();
  private WindowConfiguration m_mainWindow;
  private boolean m_restoreGroups = true;
  /** Settings of the quote details window; made on first use, not kept with the saved windows. */
  private transient trader.quotedetails.QuoteDetailsConfig m_quoteDetailsConfig;
  /** Settings of the market scanner window; made on first use, not kept with the saved windows. */
  private transient ScannerSettings m_marketScannerSettings;

  /**
   * A copy of the object and everything it refers to, made by serializing it. The object
   * graph must be serializable.
   */
  public static Object deepCopy(Object source)
  {
    if (source == null)
    {
      return null;
    }
    try
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ObjectOutputStream out = new ObjectOutputStream(bytes))
      {
        out.writeObject(source);
      }
      try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())))
      {
        return in.readObject();
      }
    }
    catch (IOException | ClassNotFoundException e)
    {
      throw new IllegalArgumentException("cannot copy " + source.getClass().getName(), e);
    }
  }

  /**
   * Copies the fields the target's class declares, up its class chain, from the source; the
   * source must be of the target's class or a subclass. Static, final and transient fields are
   * left alone. Returns the target.
   */
  public static <T> T copy(T source, T target)
  {
    copyInto(source, target);
    return target;
  }

  /** Copies a content's state into another content of its class or a superclass. */
  public static <T extends AbstractContent> T copyContent(AbstractContent source, T target)
  {
    copyInto(source, target);
    return target;
  }

  private static void copyInto(Object source, Object target)
  {
    Class<?> type = target.getClass();
    while (type != null && type != Object.class)
    {
      if (type.isInstance(source))
      {
        copyDeclared(type, source, target);
      }
      type = type.getSuperclass();
    }
  }

  private static void copyDeclared(Class<?> type, Object source, Object target)
  {
    for (Field field : type.getDeclaredFields())
    {
      int mod = field.getModifiers();
      if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || Modifier.isTransient(mod))
      {
        continue;
      }
      try
      {
        field.setAccessible(true);
        field.set(target, field.get(source));
      }
      catch (ReflectiveOperationException | RuntimeException e)
      {
        throw new IllegalStateException("cannot copy field " + field, e);
      }
    }
  }

  /** True when the windows get their link groups back when these settings are restored. */
  public boolean isRestoreGroups()
  {
    return m_restoreGroups;
  }

  public void setRestoreGroups(boolean restoreGroups)
  {
    m_restoreGroups = restoreGroups;
  }

  public synchronized ScannerSettings getMarketScannerSettings()
  {
    if (m_marketScannerSettings == null)
    {
      m_marketScannerSettings = new ScannerSettings();
    }
    return m_marketScannerSettings;
  }

  public synchronized trader.quotedetails.QuoteDetailsConfig getQuoteDetailsConfig()
  {
    if (m_quoteDetailsConfig == null)
    {
      m_quoteDetailsConfig = new trader.quotedetails.QuoteDetailsConfig();
    }
    return m_quoteDetailsConfig;
  }

  public Collection<WindowConfiguration> getWindowConfigurations()
  {
    return Collections.unmodifiableList(m_windows);
  }

  /** Adds the window and places it on the desktop. */
  public void addWindow(WindowConfiguration window)
  {
    if (window != null && !m_windows.contains(window))
    {
      m_windows.add(window);
      m_onDesktop.add(window);
    }
  }

  public void add(WindowConfiguration window)
  {
    addWindow(window);
  }

  public boolean removeWindowConfiguration(WindowConfiguration window)
  {
    if (window == m_mainWindow)
    {
      m_mainWindow = null;
    }
    return m_windows.remove(window);
  }

  /** Takes the window off the desktop; its configuration is kept. */
  public boolean removeFromDesktop(WindowConfiguration window)
  {
    return m_onDesktop.remove(window);
  }

  public boolean isOnDesktop(WindowConfiguration window)
  {
    return m_onDesktop.contains(window);
  }

  public WindowConfiguration getMainWindow()
  {
    return m_mainWindow;
  }

  /** Makes the window the main one, adding it when it is not there yet. */
  public void setMainWindow(WindowConfiguration window)
  {
    addWindow(window);
    m_mainWindow = window;
  }

  /** Key of the main window; null when there is none. */
  public String getMainWindowId()
  {
    return m_mainWindow != null ? m_mainWindow.getKey() : null;
  }

  /**
   * Takes the other settings' windows. With replace, windows with the same key are replaced;
   * otherwise only windows with new keys are added.
   */
  public void merge(WindowsSettings other, boolean replace)
  {
    for (WindowConfiguration window : other.m_windows)
    {
      WindowConfiguration existing = find(window.getKey());
      if (existing == null)
      {
        addWindow(window);
      }
      else if (replace)
      {
        int at = m_windows.indexOf(existing);
        m_windows.set(at, window);
        int desk = m_onDesktop.indexOf(existing);
        if (desk >= 0)
        {
          m_onDesktop.set(desk, window);
        }
        if (existing == m_mainWindow)
        {
          m_mainWindow = window;
        }
      }
    }
    if (m_mainWindow == null && other.m_mainWindow != null)
    {
      WindowConfiguration held = find(other.m_mainWindow.getKey());
      m_mainWindow = held != null ? held : other.m_mainWindow;
    }
  }

  /** The window with the key, made by the factory and added when there is none yet. */
  public synchronized WindowConfiguration get(String factory, String key)
  {
    WindowConfiguration window = find(key);
    if (window == null)
    {
      window = new WindowConfiguration(factory, key);
      add(window);
    }
    return window;
  }

  /** The settings of the window with the key, made and added when there are none yet. */
  public WindowConfiguration getWindowConfiguration(String key) { return get(key, key); }

  /** The window with the key, as find; null when there is none. */
  public WindowConfiguration findConfiguration(String key) { return find(key); }

  /** The window with the key; null when there is none. */
  public WindowConfiguration find(String key)
  {
    if (key == null)
    {
      return null;
    }
    for (WindowConfiguration window : m_windows)
    {
      if (key.equals(window.getKey()))
      {
        return window;
      }
    }
    return null;
  }

  /**
   * Forgets what was saved for the window with the key, so it opens with its defaults next time;
   * false when nothing was saved for it.
   */
  public boolean resetWindow(String key)
  {
    WindowConfiguration window = find(key);
    if (window == null)
    {
      return false;
    }
    removeFromDesktop(window);
    return removeWindowConfiguration(window);
  }

  /** Same as addWindow. */
  public void a(WindowConfiguration window)
  {
    addWindow(window);
  }

  /** Adds the window without placing it on the desktop. */
  public void b(WindowConfiguration window)
  {
    if (window != null && !m_windows.contains(window))
    {
      m_windows.add(window);
    }
  }

  private transient trader.faModelAllocation.FaModelAllocationConfig m_faModelAllocationConfig;

  /** The settings of the FA model allocation window, made on first use. */
  public synchronized trader.faModelAllocation.FaModelAllocationConfig getFaModelAllocationConfig()
  {
    if (m_faModelAllocationConfig == null)
    {
      m_faModelAllocationConfig = new trader.faModelAllocation.FaModelAllocationConfig();
    }
    return m_faModelAllocationConfig;
  }
}
