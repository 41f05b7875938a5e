package belvalio;

import java.io.Serializable;

/**
 * Whether a window content is copied when its window or tab is duplicated or kept as a closed
 * tab, and which factory makes the window again.
 */
public final class ContentCopySettings implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Content that is never copied. */
  public static final ContentCopySettings DO_NOT_COPY = new ContentCopySettings(null, false, false);

  /** The source that makes a window for the content again. */
  public static final class Factory implements Serializable
  {
    private static final long serialVersionUID = 1L;
    private final transient Object m_source;
    private final String m_name;

    Factory(Object source)
    {
      m_source = source;
      m_name = source.getClass().getSimpleName();
    }

    /** Name the window factory is registered by: the simple name of its class. */
    public String getName()
    {
      return m_name;
    }

    public Object getSource()
    {
      return m_source;
    }
  }

  private final Factory m_factory;
  private final boolean m_enabled;
  private final boolean m_global;

  private ContentCopySettings(Object factory, boolean enabled, boolean global)
  {
    m_factory = factory != null ? new Factory(factory) : null;
    m_enabled = enabled && factory != null;
    m_global = global;
  }

  /** Copied with the window the factory makes; not copied without a factory. */
  public static ContentCopySettings create(Object factory)
  {
    return factory == null ? DO_NOT_COPY : new ContentCopySettings(factory, true, false);
  }

  public static ContentCopySettings create(Object factory, boolean enabled)
  {
    return new ContentCopySettings(factory, enabled, false);
  }

  public static ContentCopySettings create(Object factory, boolean enabled, boolean global)
  {
    return new ContentCopySettings(factory, enabled, global);
  }

  /** Copied with the window the factory makes. */
  public static ContentCopySettings from(Object factory)
  {
    return new ContentCopySettings(factory, true, false);
  }

  /** Same as from. */
  public static ContentCopySettings of(Object factory)
  {
    return from(factory);
  }

  public static ContentCopySettings of(Object factory, boolean global)
  {
    return new ContentCopySettings(factory, true, global);
  }

  public static ContentCopySettings forFeature(Object feature)
  {
    return new ContentCopySettings(feature, true, false);
  }

  /** Null when the content has no factory. */
  public Factory getFactory()
  {
    return m_factory;
  }

  public boolean isEnabled()
  {
    return m_enabled;
  }

  /** True when the copy is shared by all windows rather than owned by one. */
  public boolean isGlobal()
  {
    return m_global;
  }
}
