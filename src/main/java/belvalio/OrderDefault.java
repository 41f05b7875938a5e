package belvalio;

import java.io.Serializable;
import java.util.Objects;

import jfix.ColumnFilter;
import jfix.OCAType;

import syvivio.OrderType;

import norrivio.Attributes;

/**
 * An order preset: the default values new orders take for a security type, and optionally for
 * one symbol or strategy within it. Presets are kept with the settings and synchronised with
 * the presets stored on the server, so each one records its sync state and revision.
 */
public class OrderDefault implements Serializable
{
  private static final long serialVersionUID = 1L;

  /** Where the preset lives, in the order a preset goes through them. */
  public enum State
  {
    /** Only in this session's settings. */
    LOCAL_ONLY,
    /** Stored on the server too, at the same revision. */
    SYNCED,
    /** Kept but not offered to the user. */
    HIDDEN;

    /** Position in the preset's life: higher states come later. */
    public int stage()
    {
      return ordinal();
    }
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
  private boolean m_simulation;
  private boolean m_aggregateOrder;
  private boolean m_scalper;
  private boolean m_advanced;
  private boolean m_secondary;
  private double m_amount;
  private Double m_valueLimit;
  private double m_sizeIncrement;
  private String m_exchange;
  private String m_account;
  private int m_origin;
  private long m_reminderStamp;
  private OrderType m_orderType = OrderType.NONE;
  private String m_tif;
  private String m_secondTif;
  private String m_thirdTif;
  private String m_startTime;
  private String m_endTime;
  private String m_secondStartTime;
  private String m_secondEndTime;
  private transient OdVisibility m_visibility;
  private AttachedOrderData2 m_attachedOrderData = new AttachedOrderData2();
  private OdPrimaryOrder m_primaryOrder = new OdPrimaryOrder();
  private OdAttachedOrder m_attachedData = new OdAttachedOrder();
  private double m_displaySize = Double.MAX_VALUE;
  private OrderType m_secondaryOrderType = OrderType.NONE;
  private OrderType m_closeTimeInForce = OrderType.NONE;
  private OrderType m_closeExercise = OrderType.NONE;
  private double m_closeMaxQuantity = Double.MAX_VALUE;
  private double m_closeSize = Double.MAX_VALUE;
  private int m_cashQuantity;
  private int m_minSize;
  private boolean m_active = true;
  private boolean m_firstOptionSelected;
  private boolean m_secondOptionSelected;
  private boolean m_thirdOptionSelected;
  private boolean m_iceOptionSelected;
  /** FIX string of the OCA type, so the preset serializes; null when not set. */
  private String m_ocaType;
  private IPriceFormatter m_priceFormatter = IPriceFormatter.DEFAULT;
  /** Unit of the default quantity; null when none was chosen. */
  private trader.order.Unit m_quantityUnit;
  /** The set the preset belongs to; not saved. */
  private transient OrderDefaultSet m_owner;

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

  /** A preset made from another for a new use, as copy makes it. */
  public static OrderDefault derive(Object context, OrderDefault source, int copyMode, boolean keepState)
  {
    return copy(context, source, copyMode, keepState);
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
    m_simulation = source.m_simulation;
    m_aggregateOrder = source.m_aggregateOrder;
    m_scalper = source.m_scalper;
    m_advanced = source.m_advanced;
    m_secondary = source.m_secondary;
    m_amount = source.m_amount;
    m_valueLimit = source.m_valueLimit;
    m_sizeIncrement = source.m_sizeIncrement;
    m_exchange = source.m_exchange;
    m_account = source.m_account;
    m_origin = source.m_origin;
    m_reminderStamp = source.m_reminderStamp;
    m_orderType = source.m_orderType;
    m_tif = source.m_tif;
    m_secondTif = source.m_secondTif;
    m_thirdTif = source.m_thirdTif;
    m_startTime = source.m_startTime;
    m_endTime = source.m_endTime;
    m_secondStartTime = source.m_secondStartTime;
    m_secondEndTime = source.m_secondEndTime;
    m_attachedOrderData = new AttachedOrderData2(source.getAttachedOrderData());
    m_primaryOrder = new OdPrimaryOrder(source.primaryOrder());
    m_attachedData = new OdAttachedOrder(source.getAttachedData());
    m_displaySize = source.m_displaySize;
    m_secondaryOrderType = source.m_secondaryOrderType;
    m_closeTimeInForce = source.m_closeTimeInForce;
    m_closeExercise = source.m_closeExercise;
    m_closeMaxQuantity = source.m_closeMaxQuantity;
    m_closeSize = source.m_closeSize;
    m_cashQuantity = source.m_cashQuantity;
    m_minSize = source.m_minSize;
    m_active = source.m_active;
    m_firstOptionSelected = source.m_firstOptionSelected;
    m_secondOptionSelected = source.m_secondOptionSelected;
    m_thirdOptionSelected = source.m_thirdOptionSelected;
    m_iceOptionSelected = source.m_iceOptionSelected;
    m_ocaType = source.m_ocaType;
    m_quantityUnit = source.m_quantityUnit;
    m_priceFormatter = source.getPriceFormatter() instanceof PriceFormatRule
        ? ((PriceFormatRule) source.getPriceFormatter()).copy() : source.getPriceFormatter();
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

  /**
   * Sets the state; with touched the preset counts as changed by the user, and with dirty it
   * is to be saved.
   */
  public void setState(State state, boolean touched, boolean dirty)
  {
    m_state = state;
    m_modifiedState = touched ? ModifiedState.TOUCHED_BY_USER : ModifiedState.UNTOUCHED_BY_USER;
    m_dirty = dirty;
  }

  /**
   * Sets the state; with resetModified the preset counts as untouched again. True when the
   * state changed.
   */
  public boolean updateState(State state, boolean resetModified)
  {
    boolean changed = m_state != state;
    m_state = state;
    if (resetModified)
    {
      m_modifiedState = ModifiedState.UNTOUCHED_BY_USER;
      m_dirty = false;
    }
    return changed;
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

  /** True when any option bit is set. */
  public boolean isFlagged()
  {
    return m_flag != 0;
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

  /** True when the preset sorts ahead of others in its list: a pinned preset. */
  public boolean isPriority()
  {
    return m_pinned;
  }

  /** True for a preset of simulated (paper) orders. */
  public boolean isSimulation()
  {
    return m_simulation;
  }

  public void setSimulation(boolean value)
  {
    m_simulation = value;
  }

  /** True when orders made from the preset are grouped into one. */
  public boolean isAggregateOrder()
  {
    return m_aggregateOrder;
  }

  public void setAggregateOrder(boolean value)
  {
    m_aggregateOrder = value;
  }

  /** True for a preset of scalper orders. */
  public boolean isScalper()
  {
    return m_scalper;
  }

  public void setScalper(boolean value)
  {
    m_scalper = value;
  }

  /** True when the preset shows the advanced order fields. */
  public boolean isAdvanced()
  {
    return m_advanced;
  }

  public void setAdvanced(boolean value)
  {
    m_advanced = value;
  }

  /** True for the secondary order of a pair. */
  public boolean isSecondary()
  {
    return m_secondary;
  }

  public void setSecondary(boolean value)
  {
    m_secondary = value;
  }

  /** Default cash amount of orders of the Amount quantity type. */
  public double getAmount()
  {
    return m_amount;
  }

  public void setAmount(double amount)
  {
    m_amount = amount;
  }

  /** Largest order value allowed; null for no limit. */
  public Double getValueLimit()
  {
    return m_valueLimit;
  }

  public void setValueLimit(Double valueLimit)
  {
    m_valueLimit = valueLimit;
  }

  /** Step the size field moves by; 0 for the contract's own step. */
  public double getSizeIncrement()
  {
    return m_sizeIncrement;
  }

  public void setSizeIncrement(double sizeIncrement)
  {
    m_sizeIncrement = sizeIncrement;
  }

  /** Destination exchange of orders made from the preset; null for the default routing. */
  public String getExchange()
  {
    return m_exchange;
  }

  public void setExchange(String exchange)
  {
    m_exchange = exchange;
  }

  /** Account orders made from the preset are for; null for the selected account. */
  public String getAccount()
  {
    return m_account;
  }

  public void setAccount(String account)
  {
    m_account = account;
  }

  /** Code of where the orders originate, as reported with them. */
  public int origin()
  {
    return m_origin;
  }

  public int getOrigin()
  {
    return m_origin;
  }

  public void setOrigin(int origin)
  {
    m_origin = origin;
  }

  /** Time, in seconds, the user was last reminded about the preset. */
  public long getReminderStamp()
  {
    return m_reminderStamp;
  }

  public void setReminderStamp(long reminderStamp)
  {
    m_reminderStamp = reminderStamp;
  }

  /** Order type of orders made from the preset; NONE for the contract's default. */
  public OrderType getOrderType()
  {
    return m_orderType;
  }

  public OrderType orderType()
  {
    return m_orderType;
  }

  public void setOrderType(OrderType orderType)
  {
    m_orderType = orderType != null ? orderType : OrderType.NONE;
  }

  /** Security type the preset is for, as a filter; the same as getColumnFilter. */
  public ColumnFilter getSecType()
  {
    return m_columnFilter;
  }

  /** Which fields the preset panel shows; made on first use. */
  public OdVisibility visibility()
  {
    if (m_visibility == null)
    {
      m_visibility = new OdVisibility();
    }
    return m_visibility;
  }

  public OdVisibility getVisibility()
  {
    return visibility();
  }

  /** The state of each field of the preset: shown, changed or used. */
  public OdVisibility getFieldStates()
  {
    return visibility();
  }

  /** The orders the preset attaches to each order it makes; made on first use. */
  public AttachedOrderData2 getAttachedOrderData()
  {
    if (m_attachedOrderData == null)
    {
      m_attachedOrderData = new AttachedOrderData2();
    }
    return m_attachedOrderData;
  }

  public IAttachedOrderSupport getAttachedOrderSupport()
  {
    return getAttachedOrderData();
  }

  /** The prices and limits the preset gives the order itself; made on first use. */
  public OdPrimaryOrder primaryOrder()
  {
    if (m_primaryOrder == null)
    {
      m_primaryOrder = new OdPrimaryOrder();
    }
    return m_primaryOrder;
  }

  public OdPrimaryOrder getPrimaryOrder()
  {
    return primaryOrder();
  }

  public IAttachedOrderSupport attachedSupport()
  {
    return getAttachedOrderSupport();
  }

  /** The order the preset attaches, as stored with the preset; made on first use. */
  public OdAttachedOrder getAttachedData()
  {
    if (m_attachedData == null)
    {
      m_attachedData = new OdAttachedOrder();
    }
    return m_attachedData;
  }

  public OdAttachedOrder attachedOrderSupport()
  {
    return getAttachedData();
  }

  /** Size shown of the order; Double.MAX_VALUE when the whole order shows. */
  public double displaySize()
  {
    return m_displaySize;
  }

  public double getDisplaySize()
  {
    return m_displaySize;
  }

  public void setDisplaySize(double size)
  {
    m_displaySize = size;
  }

  /** Order type the order changes to, e.g. at the close; NONE for none. */
  public OrderType secondaryOrderType()
  {
    return m_secondaryOrderType;
  }

  public void setSecondaryOrderType(OrderType type)
  {
    m_secondaryOrderType = type == null ? OrderType.NONE : type;
  }

  /** Time in force of the closing order. */
  public OrderType closeTimeInForce()
  {
    return m_closeTimeInForce;
  }

  public void setCloseTimeInForce(OrderType type)
  {
    m_closeTimeInForce = type == null ? OrderType.NONE : type;
  }

  /** Exercise choice of the closing order. */
  public OrderType closeExercise()
  {
    return m_closeExercise;
  }

  public void setCloseExercise(OrderType type)
  {
    m_closeExercise = type == null ? OrderType.NONE : type;
  }

  /** Largest quantity closed at once; Double.MAX_VALUE when not limited. */
  public double closeMaxQuantity()
  {
    return m_closeMaxQuantity;
  }

  public void setCloseMaxQuantity(double quantity)
  {
    m_closeMaxQuantity = quantity;
  }

  /** Size of the closing order; Double.MAX_VALUE when not set. */
  public double closeSize()
  {
    return m_closeSize;
  }

  public void setCloseSize(double size)
  {
    m_closeSize = size;
  }

  /** Cash amount an algo order trades instead of a share quantity; 0 for none. */
  public int getCashQuantity()
  {
    return m_cashQuantity;
  }

  public void setCashQuantity(int quantity)
  {
    m_cashQuantity = quantity;
  }

  /** Smallest size an order of the preset may have. */
  public int getMinSize()
  {
    return m_minSize;
  }

  public void setMinSize(int size)
  {
    m_minSize = size;
  }

  /** False when the preset is kept but not offered. */
  public boolean isActive()
  {
    return m_active;
  }

  public void setActive(boolean active)
  {
    m_active = active;
  }

  public boolean isFirstOptionSelected()
  {
    return m_firstOptionSelected;
  }

  public void setFirstOptionSelected(boolean selected)
  {
    m_firstOptionSelected = selected;
  }

  public boolean isSecondOptionSelected()
  {
    return m_secondOptionSelected;
  }

  public void setSecondOptionSelected(boolean selected)
  {
    m_secondOptionSelected = selected;
  }

  public boolean isThirdOptionSelected()
  {
    return m_thirdOptionSelected;
  }

  public void setThirdOptionSelected(boolean selected)
  {
    m_thirdOptionSelected = selected;
  }

  public boolean isIceOptionSelected()
  {
    return m_iceOptionSelected;
  }

  public void setIceOptionSelected(boolean selected)
  {
    m_iceOptionSelected = selected;
  }

  /** How the other orders of the preset's OCA group react to a fill; null when not set. */
  public OCAType getOcaType()
  {
    return m_ocaType == null ? null : OCAType.fromFixString(m_ocaType);
  }

  public void setOcaType(OCAType type)
  {
    m_ocaType = type == null ? null : type.getFixString();
  }

  /** The default quantity of new orders, as a whole number. */
  public int getQuantity()
  {
    return (int) Math.round(m_defaultSize);
  }

  public void setQuantity(int quantity)
  {
    m_defaultSize = quantity;
  }

  public void setQuantity(long quantity)
  {
    m_defaultSize = quantity;
  }

  /** Sets the default quantity; null leaves it unchanged. */
  public void setQuantity(Integer quantity)
  {
    if (quantity != null)
    {
      m_defaultSize = quantity;
    }
  }

  /** The default quantity with its unit. */
  public trader.order.QuantitySpec quantity()
  {
    return new trader.order.QuantitySpec(m_defaultSize, m_quantityUnit);
  }

  public void setQuantity(trader.order.QuantitySpec quantity)
  {
    if (quantity != null)
    {
      m_defaultSize = quantity.amount();
      m_quantityUnit = quantity.unit();
    }
  }

  public void setQuantityType(DefaultQuantityType type)
  {
    setDefaultQuantityType(type);
  }

  /** True for a preset kept but not offered to the user. */
  public boolean isHidden()
  {
    return m_state == State.HIDDEN;
  }

  public boolean isVisible()
  {
    return !isHidden();
  }

  /** True once the user changed the preset. */
  public boolean isCustomized()
  {
    return m_modifiedState == ModifiedState.TOUCHED_BY_USER;
  }

  /** Sets the name the preset is shown under. */
  public void setDisplayName(String name)
  {
    setPresetName(name);
  }

  /** Ties the preset to the set it belongs to. */
  public void bind(OrderDefaultSet owner)
  {
    m_owner = owner;
  }

  /** The set the preset belongs to; null while not bound. */
  public OrderDefaultSet getOwner()
  {
    return m_owner;
  }

  /** Route of the preset's orders: its exchange. */
  public String getDestination()
  {
    return getExchange();
  }

  public void setDestination(String destination)
  {
    setExchange(destination);
  }

  /** Time in force of the preset's orders. */
  public String getTimeInForce()
  {
    return m_tif;
  }

  /** The second time in force, used where the first does not apply. */
  public String getAlternateTimeInForce()
  {
    return m_secondTif;
  }

  /** Short text naming the preset for logs: type/symbol, name and state. */
  public String describe()
  {
    return m_secTypeName + "/" + m_symbol + " '" + m_presetName + "' " + m_state;
  }

  /**
   * The values that make up the orders the preset makes, leaving out its name, state and
   * bookkeeping; presets with equal snapshots make the same orders.
   */
  public java.util.List<Object> snapshot()
  {
    return java.util.Arrays.asList(m_secTypeName, m_symbol, m_quantityType, m_defaultSize, m_quantityUnit,
        m_sizeIncrement, m_amount, m_valueLimit, m_orderType, m_tif, m_secondTif, m_thirdTif, m_startTime,
        m_endTime, m_secondStartTime, m_secondEndTime, m_exchange, m_account, m_displaySize,
        m_secondaryOrderType, m_closeTimeInForce, m_closeExercise, m_closeMaxQuantity, m_closeSize,
        m_cashQuantity, m_minSize, m_active, m_firstOptionSelected, m_secondOptionSelected,
        m_thirdOptionSelected, m_iceOptionSelected, m_ocaType, getPriceFormatter(), getAttachedOrderData(),
        primaryOrder(), getAttachedData());
  }

  /** What the preset's orders look like within the set: its snapshot. */
  public java.util.List<Object> signature(OrderDefaultSet set)
  {
    return snapshot();
  }

  /** How prices of orders of the preset show; DEFAULT unless the preset has a rule of its own. */
  public IPriceFormatter getPriceFormatter()
  {
    return m_priceFormatter == null ? IPriceFormatter.DEFAULT : m_priceFormatter;
  }

  public void setPriceFormatter(IPriceFormatter formatter)
  {
    m_priceFormatter = formatter == null ? IPriceFormatter.DEFAULT : formatter;
  }

  public String tif()
  {
    return m_tif;
  }

  public String mainTif()
  {
    return m_tif;
  }

  public String secondTif()
  {
    return m_secondTif;
  }

  public String thirdTif()
  {
    return m_thirdTif;
  }

  public String startTime()
  {
    return m_startTime;
  }

  public String endTime()
  {
    return m_endTime;
  }

  /** Time in force of orders made from the preset; null for the default. */
  public String getTif()
  {
    return m_tif;
  }

  public void setTif(String value)
  {
    m_tif = value;
  }

  /** Time in force of the second order of the preset. */
  public String getSecondTif()
  {
    return m_secondTif;
  }

  public void setSecondTif(String value)
  {
    m_secondTif = value;
  }

  /** Time in force of the third order of the preset. */
  public String getThirdTif()
  {
    return m_thirdTif;
  }

  public void setThirdTif(String value)
  {
    m_thirdTif = value;
  }

  /** Time orders made from the preset start working; null for at once. */
  public String getStartTime()
  {
    return m_startTime;
  }

  public void setStartTime(String value)
  {
    m_startTime = value;
  }

  /** Time orders made from the preset stop working; null for no end. */
  public String getEndTime()
  {
    return m_endTime;
  }

  public void setEndTime(String value)
  {
    m_endTime = value;
  }

  /** Start time of the second order. */
  public String getSecondStartTime()
  {
    return m_secondStartTime;
  }

  public void setSecondStartTime(String value)
  {
    m_secondStartTime = value;
  }

  /** End time of the second order. */
  public String getSecondEndTime()
  {
    return m_secondEndTime;
  }

  public void setSecondEndTime(String value)
  {
    m_secondEndTime = value;
  }

  /** True when the preset applies to the security type and symbol. */
  public boolean matches(String secTypeName, String symbol)
  {
    return Objects.equals(m_secTypeName, secTypeName) && (m_symbol == null || m_symbol.equals(symbol));
  }

  /**
   * True when this preset applies to what the other one describes: same security type, and the
   * same symbol unless this preset is for the whole type. STRICT is the only lookup there is.
   */
  public boolean matches(OrderDefault other, OrderDefaultSet.LookupStrategy strategy)
  {
    return other != null && matches(other.m_secTypeName, other.m_symbol);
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
