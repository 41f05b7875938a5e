package belvalio;

import java.io.Serializable;
import java.util.Objects;

import jfix.ColumnFilter;

import norrivio.Attributes;

/**
 * An order preset: the default values new orders take for a security type, and optionally for
 * one symbol or strategy within it. Presets are kept with the settings and synchronised with
 * the presets stored on the server, so each one records its sync state and revision.
 */
public class OrderDefault implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Where the preset lives. */
  public enum State
  {
    /** Only in this session's settings. */
    LOCAL_ONLY,
    /** Stored on the server too, at the same revision. */
    SYNCED,
    /** Kept but not offered to the user. */
    HIDDEN
  }

  /** Whether the user changed the preset. */
  public enum ModifiedState
  {
    /** Not yet created in the settings. */
    NON_EXISTENT,
    UNTOUCHED_BY_USER,
    TOUCHED_BY_USER
  }

  /** What the default quantity of new orders is. */
  public enum DefaultQuantityType
  {
    /** A number of shares or contracts. */
    Shares,
    /** A cash amount. */
    Amount,
    /** The whole position available. */
    AllAvailableSize,
    /** No default; the user enters it. */
    Empty
  }

  /** Default sizes offered for the preset size choices, by index. */
  private static final double[] DEFAULT_SIZES = { 100, 1, 1000, 25000, 10 };

  private String m_secTypeName;
  private String m_symbol;
  private String m_key;
  private String m_presetName;
  private String m_remoteKey = "";
  private ColumnFilter m_columnFilter;
  private Attributes m_attributes;
  private State m_state = State.LOCAL_ONLY;
  private ModifiedState m_modifiedState = ModifiedState.NON_EXISTENT;
  private DefaultQuantityType m_quantityType = DefaultQuantityType.Shares;
  private double m_defaultSize;
  private int m_revision;
  private int m_flag;
  private int m_copyMode;
  private boolean m_strategy;
  private boolean m_locked;
  private boolean m_obsolete;
  private boolean m_pinned;
  private transient boolean m_dirty;

  /** The preset of a security type, as named by the filter. */
  public OrderDefault(ColumnFilter filter)
  {
    this(filter != null ? filter.getSecTypeName() : null, null, null, null);
    m_columnFilter = filter;
  }

  /** The preset of a symbol, or of the whole security type when symbol is null. */
  public OrderDefault(String secTypeName, String symbol, Attributes attributes)
  {
    this(secTypeName, symbol, null, attributes);
  }

  public OrderDefault(String secTypeName, String symbol, String key, Attributes attributes)
  {
    m_secTypeName = secTypeName;
    m_symbol = symbol;
    m_key = key;
    m_attributes = attributes;
    m_columnFilter = secTypeName != null ? ColumnFilter.fromString(secTypeName, false) : null;
  }

  /** A copy of the preset, state and revision included. */
  public OrderDefault(OrderDefault source)
  {
    copyFrom(source);
  }

  /** A copy made for another session or window; the copy mode is recorded with it. */
  public static OrderDefault copy(Object context, OrderDefault source, int copyMode, boolean keepState)
  {
    OrderDefault copy = new OrderDefault(source);
    copy.m_copyMode = copyMode;
    if (!keepState)
    {
      copy.m_state = State.LOCAL_ONLY;
      copy.m_remoteKey = "";
      copy.m_revision = 0;
    }
    return copy;
  }

  /** A copy of the preset for one symbol, not yet saved anywhere. */
  public static OrderDefault copyForSymbol(OrderDefault source, String symbol)
  {
    OrderDefault copy = new OrderDefault(source);
    copy.m_symbol = symbol;
    copy.m_key = null;
    copy.m_presetName = null;
    copy.m_state = State.LOCAL_ONLY;
    copy.m_modifiedState = ModifiedState.NON_EXISTENT;
    copy.m_remoteKey = "";
    copy.m_revision = 0;
    return copy;
  }

  /** The default size offered at the index of the size choices; 0 past the last. */
  public static double sizeForIndex(int index)
  {
    return index >= 0 && index < DEFAULT_SIZES.length ? DEFAULT_SIZES[index] : 0;
  }

  /** Takes all values of the other preset. */
  public void copyFrom(OrderDefault source)
  {
    m_secTypeName = source.m_secTypeName;
    m_symbol = source.m_symbol;
    m_key = source.m_key;
    m_presetName = source.m_presetName;
    m_remoteKey = source.m_remoteKey;
    m_columnFilter = source.m_columnFilter;
    m_attributes = source.m_attributes;
    m_state = source.m_state;
    m_modifiedState = source.m_modifiedState;
    m_quantityType = source.m_quantityType;
    m_defaultSize = source.m_defaultSize;
    m_revision = source.m_revision;
    m_flag = source.m_flag;
    m_copyMode = source.m_copyMode;
    m_strategy = source.m_strategy;
    m_locked = source.m_locked;
    m_obsolete = source.m_obsolete;
    m_pinned = source.m_pinned;
  }

  public OrderDefault duplicate()
  {
    return new OrderDefault(this);
  }

  public OrderDefault copy()
  {
    return duplicate();
  }

  public String getSecTypeName()
  {
    return m_secTypeName;
  }

  /** Symbol the preset is for; null for a security type preset. */
  public String getSymbol()
  {
    return m_symbol;
  }

  public void setSymbol(String symbol)
  {
    m_symbol = symbol;
  }

  /** The symbol, or the security type for a security type preset. */
  public String getName()
  {
    return m_symbol != null ? m_symbol : m_secTypeName;
  }

  /** Key the preset is stored under; the type and name when none was given. */
  public String getKey()
  {
    return m_key != null ? m_key : m_secTypeName + "/" + getName();
  }

  public void setKey(String key)
  {
    m_key = key;
  }

  /** Name the user gave the preset; the preset's own name when none was given. */
  public String getPresetName()
  {
    return m_presetName != null ? m_presetName : getName();
  }

  public void setPresetName(String presetName)
  {
    m_presetName = presetName;
  }

  /** Key of the copy stored on the server; empty for a preset never saved there. */
  public String getRemoteKey()
  {
    return m_remoteKey;
  }

  public void setRemoteKey(String remoteKey)
  {
    m_remoteKey = remoteKey != null ? remoteKey : "";
  }

  public ColumnFilter getColumnFilter()
  {
    return m_columnFilter;
  }

  public ColumnFilter columnFilter()
  {
    return m_columnFilter;
  }

  public ColumnFilter filter()
  {
    return m_columnFilter;
  }

  public ColumnFilter getFilter()
  {
    return m_columnFilter;
  }

  public void setColumnFilter(ColumnFilter filter)
  {
    m_columnFilter = filter;
  }

  public Attributes getAttributes()
  {
    return m_attributes;
  }

  public Attributes attributes()
  {
    return m_attributes;
  }

  public void setAttributes(Attributes attributes)
  {
    m_attributes = attributes;
    touch();
  }

  public State getState()
  {
    return m_state;
  }

  public void setState(State state)
  {
    m_state = state;
  }

  /** Sets the state; with resetModified the preset counts as untouched again. */
  public void updateState(State state, boolean resetModified)
  {
    m_state = state;
    if (resetModified)
    {
      m_modifiedState = ModifiedState.UNTOUCHED_BY_USER;
      m_dirty = false;
    }
  }

  public ModifiedState getModifiedState()
  {
    return m_modifiedState;
  }

  public void setModifiedState(ModifiedState modifiedState)
  {
    m_modifiedState = modifiedState;
  }

  /** Records a change by the user: modified, and to be saved. */
  public void touch()
  {
    m_modifiedState = ModifiedState.TOUCHED_BY_USER;
    m_dirty = true;
  }

  /** True when the preset changed since it was last saved. */
  public boolean isDirty()
  {
    return m_dirty;
  }

  public void setDirty(boolean dirty)
  {
    m_dirty = dirty;
  }

  public int getRevision()
  {
    return m_revision;
  }

  public void setRevision(int revision)
  {
    m_revision = revision;
  }

  /** Option bits the preset passes to presets made from it. */
  public int getFlag()
  {
    return m_flag;
  }

  public void setFlag(int flag)
  {
    m_flag = flag;
  }

  public int getCopyMode()
  {
    return m_copyMode;
  }

  public DefaultQuantityType getQuantityType()
  {
    return m_quantityType;
  }

  public DefaultQuantityType getDefaultQuantityType()
  {
    return m_quantityType;
  }

  public void setDefaultQuantityType(DefaultQuantityType type)
  {
    m_quantityType = type != null ? type : DefaultQuantityType.Shares;
    touch();
  }

  /** Default size of new orders, in the unit of the quantity type. */
  public double getDefaultSize()
  {
    return m_defaultSize;
  }

  public void setDefaultSize(double size)
  {
    m_defaultSize = size;
    touch();
  }

  /** True for the preset of a combo strategy rather than of a symbol. */
  public boolean isStrategy()
  {
    return m_strategy;
  }

  public void setStrategy(boolean strategy)
  {
    m_strategy = strategy;
  }

  /** True when the user may not change the preset. */
  public boolean isLocked()
  {
    return m_locked;
  }

  public void setLocked(boolean locked)
  {
    m_locked = locked;
  }

  /** True for a preset the application no longer offers. */
  public boolean isObsolete()
  {
    return m_obsolete;
  }

  public void setObsolete(boolean obsolete)
  {
    m_obsolete = obsolete;
  }

  /** True when the preset stays at the top of its list. */
  public boolean isPinned()
  {
    return m_pinned;
  }

  public void setPinned(boolean pinned)
  {
    m_pinned = pinned;
  }

  /** True when the preset applies to the security type and symbol. */
  public boolean matches(String secTypeName, String symbol)
  {
    return Objects.equals(m_secTypeName, secTypeName) && (m_symbol == null || m_symbol.equals(symbol));
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
    {
      return true;
    }
    if (!(o instanceof OrderDefault))
    {
      return false;
    }
    OrderDefault other = (OrderDefault) o;
    return Objects.equals(m_secTypeName, other.m_secTypeName) && Objects.equals(m_symbol, other.m_symbol) && Objects.equals(getKey(), other.getKey());
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(m_secTypeName, m_symbol, getKey());
  }

  @Override
  public String toString()
  {
    return "OrderDefault [" + getKey() + "] state [" + m_state + "] revision [" + m_revision + "]";
  }
}
