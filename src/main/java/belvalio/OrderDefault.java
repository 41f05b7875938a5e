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

  /** How a click in a market depth book sizes the order. */
  public enum SizeType
  {
    /** The preset's own size, getSize(). */
    FIXED,
    /** The size quoted over the preset's getWidth() book levels. */
    QUOTE,
    /** The top-of-book size of the clicked side. */
    TOP_OF_BOOK
  }

  private SizeType m_sizeType = SizeType.FIXED;
  private boolean m_auto;
  private int m_width = 1;

  /** How a book click sizes the order; FIXED when not set. */
  public SizeType getSizeType()
  {
    return m_sizeType == null ? SizeType.FIXED : m_sizeType;
  }

  public void setSizeType(SizeType sizeType)
  {
    m_sizeType = sizeType;
  }

  /** True when a book click keeps the clicked row's own size instead of the size type's rule. */
  public boolean isAuto()
  {
    return m_auto;
  }

  public void setAuto(boolean auto)
  {
    m_auto = auto;
  }

  /** The number of book levels a QUOTE-sized order sums; at least 1. */
  public int getWidth()
  {
    return Math.max(1, m_width);
  }

  public void setWidth(int width)
  {
    m_width = width;
  }

  /** Default sizes offered for the preset size choices, by index. */
  private static final double[] DEFAULT_SIZES = { 100, 1, 1000, 25000, 10 };

  private String m_secTypeName;
  private String m_symbol;
  private String m_key;
  private String m_presetName;
  private String m_algoStrategy;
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

  /** Values the order rules resolve and copy between presets. */
  private int m_count;
  private int m_index;
  private int m_limit;
  private int m_optionAccount;
  private int m_orderCount;
  private int m_percent;
  private double m_sizeScale;
  private double m_sizeValue;
  private double m_relativeOffset;
  private double m_relativeOffsetSecondary;
  private double m_relativeOffsetTertiary;
  private double m_relativeOffsetQuaternary;
  private double m_sharesQuantity;
  private double m_trailingAmount;
  private double m_ratio;
  private double m_offset;
  private Double m_pegMidOffset = 0.0;
  private boolean m_algoFlag;
  private boolean m_sharedFlag;
  private boolean m_sizeEnabled = true;
  private boolean m_toggle;
  private boolean m_booleanValue;
  private boolean m_booleanFlag;
  private boolean m_attachedFlag;
  private boolean m_fixed;
  private Boolean m_algo = Boolean.FALSE;
  private OrderType m_orderTypeReference = OrderType.NONE;
  private OrderType m_orderTypeSecondary = OrderType.NONE;
  private OrderType m_orderTypeTertiary = OrderType.NONE;
  private String m_aValue;
  private String m_asValue;
  private String m_cValue;
  private String m_pValue;
  private String m_yValue;
  private String m_zValue;
  private String m_clearingAttrib;
  private String m_enteredTif;
  private String m_filledTif;
  private String m_groupTif;
  private String m_heldTif;
  private String m_expireDate;
  private String m_expireDateTime;
  private String m_goodAfterTime;
  private String m_goodAfterTimeValue;
  private String m_gatedValue;
  private String m_qualifier;
  private String m_notes;
  private String m_handle;
  private String m_settingField;
  private String m_nonAlgoSetting;
  private String m_nonAlgo;
  private String m_level;
  private String m_list;
  private String m_mask;
  private String m_mode;
  private String m_object;
  private String m_priority;
  private String m_span;
  private String m_window;
  private String m_sizeText;
  /** Clearing of the preset's orders, kept as firm and intention so the preset serialises; both null for none. */
  private String m_clearingFirm;
  private String m_clearingIntention;
  private String m_clearingAccount;
  /** Favourite algo settings of the preset; null until favourites are first saved. */
  private AlgorithmFavoritesSettings m_algorithmFavoritesSettings;
  private jutils.Quantity m_defaultPrice = jutils.Quantity.UNSET;
  private jutils.Quantity m_defaultOrderQuantity = jutils.Quantity.UNSET;
  private int m_manualOrderTimeCode;
  private long m_manualOrderTimeTimestamp;
  private int m_manualOrderCancelTimeCode;
  private long m_manualOrderCancelTimeTimestamp;
  private int m_faManualOrderTimeCode;
  private long m_faManualOrderTimeTimestamp;
  private int m_faManualOrderCancelTimeCode;
  private long m_faManualOrderCancelTimeTimestamp;
  private int m_solicitedOrderPresetCode;
  private long m_solicitedOrderPresetTimestamp;
  private String m_seqName;
  private String m_uid;
  /** Product filter text of the preset's tree node, with its account and type filter flags. */
  private String m_filterText;
  /** Name patterns that narrow the product group of the filter text; ';' separated. */
  private String m_patternList;
  private boolean m_accountFilter;
  private boolean m_filterType;
  /** Face value as stored (in thousands unless shown short); null for none. */
  private String m_faceValue;
  private boolean m_toggleSelected;
  private boolean m_presetCheckEnabled = true;
  private int m_secondSize = Integer.MAX_VALUE;
  private int m_tipSize = Integer.MAX_VALUE;
  private double m_sizeLimit = Double.MAX_VALUE;
  private double m_aggregateSize = Double.MAX_VALUE;
  private String m_multipliers;
  private FaceValueSettings m_faceValueSettings = new FaceValueSettings();
  private boolean m_outsideRth;
  private boolean m_noPeg;
  private Double m_referencePrice;
  private talnozo.Fraction m_sizeFraction = talnozo.Fraction.NONE;
  private AlgoExchangeSettings m_algoExchangeSettings = new AlgoExchangeSettings();
  private int m_numericSetting;
  private String m_optionalValue;
  private String m_referenceValue;
  private String m_simpleValue;
  private boolean m_supportsBooleanFlag;
  private String m_companionValue;
  private int m_companionValueMode;
  private String m_pairedValue;
  private int m_pairedValueMode;
  private OdFixFields m_fixFields = new OdFixFields();
  /** Selector the preset's own feature turns on; null when it needs none. */
  private feature.selector.SelectorKind m_selectorKind;
  /** Conditions the preset's orders wait for before they are sent. */
  private java.util.List<String> m_conditions = new java.util.ArrayList<>();
  private boolean m_conditionsEnabled = true;
  private Double m_range;
  private String m_currency;
  private String m_valueText;
  private String m_deskSize;
  private String m_ticketSize;
  private int m_deskQuantity;
  private int m_ticketQuantity;
  private double m_deskLimit = Double.MAX_VALUE;
  private double m_ticketLimit = Double.MAX_VALUE;
  private String m_deskCurrency;
  private String m_ticketCurrency;
  private Double m_deskRange;
  private Double m_ticketRange;
  private int m_ticketMode;
  private int m_deskMode;
  private int m_ticketCount = 1;
  private int m_deskCount = 1;
  private String m_priceLimit = "";
  private String m_tickLimit = "";
  private String m_volumeLimit = "";
  private String m_percentLimit = "";
  private String m_deskText;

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
  /**
   * The date field the presets of the contract's orders fill: the settlement date for bonds and
   * currencies, the date for derivatives, the time of day for the rest; null for no contract.
   * The text is the field tag's, so callers may compare it with that tag's text.
   */
  public static String getCategory(jclient.Contract2 contract)
  {
    if (contract == null)
    {
      return null;
    }
    if (contract.isBond() || contract.isForex())
    {
      return trader.common.tag.Tags.SETTLE_FIELD.text();
    }
    return contract.isDerivative() ? trader.common.tag.Tags.DATE_FIELD.text() : trader.common.tag.Tags.TIME_FIELD.text();
  }

  public static int sizeForIndex(int index)
  {
    return index >= 0 && index < DEFAULT_SIZES.length ? (int) DEFAULT_SIZES[index] : 0;
  }

  /** Takes all values of the other preset. */
  public void copyFrom(OrderDefault source)
  {
    m_secTypeName = source.m_secTypeName;
    m_symbol = source.m_symbol;
    m_key = source.m_key;
    m_presetName = source.m_presetName;
    m_algoStrategy = source.m_algoStrategy;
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
    m_count = source.m_count;
    m_index = source.m_index;
    m_limit = source.m_limit;
    m_optionAccount = source.m_optionAccount;
    m_orderCount = source.m_orderCount;
    m_percent = source.m_percent;
    m_sizeScale = source.m_sizeScale;
    m_sizeValue = source.m_sizeValue;
    m_relativeOffset = source.m_relativeOffset;
    m_relativeOffsetSecondary = source.m_relativeOffsetSecondary;
    m_relativeOffsetTertiary = source.m_relativeOffsetTertiary;
    m_relativeOffsetQuaternary = source.m_relativeOffsetQuaternary;
    m_sharesQuantity = source.m_sharesQuantity;
    m_trailingAmount = source.m_trailingAmount;
    m_ratio = source.m_ratio;
    m_offset = source.m_offset;
    m_pegMidOffset = source.m_pegMidOffset;
    m_algoFlag = source.m_algoFlag;
    m_sharedFlag = source.m_sharedFlag;
    m_sizeEnabled = source.m_sizeEnabled;
    m_toggle = source.m_toggle;
    m_booleanValue = source.m_booleanValue;
    m_booleanFlag = source.m_booleanFlag;
    m_attachedFlag = source.m_attachedFlag;
    m_fixed = source.m_fixed;
    m_algo = source.m_algo;
    m_orderTypeReference = source.m_orderTypeReference;
    m_orderTypeSecondary = source.m_orderTypeSecondary;
    m_orderTypeTertiary = source.m_orderTypeTertiary;
    m_aValue = source.m_aValue;
    m_asValue = source.m_asValue;
    m_cValue = source.m_cValue;
    m_pValue = source.m_pValue;
    m_yValue = source.m_yValue;
    m_zValue = source.m_zValue;
    m_clearingAttrib = source.m_clearingAttrib;
    m_enteredTif = source.m_enteredTif;
    m_filledTif = source.m_filledTif;
    m_groupTif = source.m_groupTif;
    m_heldTif = source.m_heldTif;
    m_expireDate = source.m_expireDate;
    m_expireDateTime = source.m_expireDateTime;
    m_goodAfterTime = source.m_goodAfterTime;
    m_goodAfterTimeValue = source.m_goodAfterTimeValue;
    m_gatedValue = source.m_gatedValue;
    m_qualifier = source.m_qualifier;
    m_notes = source.m_notes;
    m_handle = source.m_handle;
    m_settingField = source.m_settingField;
    m_nonAlgoSetting = source.m_nonAlgoSetting;
    m_nonAlgo = source.m_nonAlgo;
    m_level = source.m_level;
    m_list = source.m_list;
    m_mask = source.m_mask;
    m_mode = source.m_mode;
    m_object = source.m_object;
    m_priority = source.m_priority;
    m_span = source.m_span;
    m_window = source.m_window;
    m_sizeText = source.m_sizeText;
    m_clearingFirm = source.m_clearingFirm;
    m_clearingIntention = source.m_clearingIntention;
    m_clearingAccount = source.m_clearingAccount;
    if (source.m_algorithmFavoritesSettings != null)
    {
      m_algorithmFavoritesSettings = new AlgorithmFavoritesSettings();
      m_algorithmFavoritesSettings.mergeFrom(source.m_algorithmFavoritesSettings);
    }
    m_defaultPrice = source.m_defaultPrice;
    m_defaultOrderQuantity = source.m_defaultOrderQuantity;
    m_manualOrderTimeCode = source.m_manualOrderTimeCode;
    m_manualOrderTimeTimestamp = source.m_manualOrderTimeTimestamp;
    m_manualOrderCancelTimeCode = source.m_manualOrderCancelTimeCode;
    m_manualOrderCancelTimeTimestamp = source.m_manualOrderCancelTimeTimestamp;
    m_faManualOrderTimeCode = source.m_faManualOrderTimeCode;
    m_faManualOrderTimeTimestamp = source.m_faManualOrderTimeTimestamp;
    m_faManualOrderCancelTimeCode = source.m_faManualOrderCancelTimeCode;
    m_faManualOrderCancelTimeTimestamp = source.m_faManualOrderCancelTimeTimestamp;
    m_solicitedOrderPresetCode = source.m_solicitedOrderPresetCode;
    m_solicitedOrderPresetTimestamp = source.m_solicitedOrderPresetTimestamp;
    m_seqName = source.m_seqName;
    m_uid = source.m_uid;
    m_filterText = source.m_filterText;
    m_patternList = source.m_patternList;
    m_accountFilter = source.m_accountFilter;
    m_filterType = source.m_filterType;
    m_faceValue = source.m_faceValue;
    m_toggleSelected = source.m_toggleSelected;
    m_presetCheckEnabled = source.m_presetCheckEnabled;
    m_secondSize = source.m_secondSize;
    m_tipSize = source.m_tipSize;
    m_sizeLimit = source.m_sizeLimit;
    m_aggregateSize = source.m_aggregateSize;
    m_multipliers = source.m_multipliers;
    m_faceValueSettings = new FaceValueSettings(source.m_faceValueSettings);
    m_outsideRth = source.m_outsideRth;
    m_noPeg = source.m_noPeg;
    m_referencePrice = source.m_referencePrice;
    m_sizeFraction = source.m_sizeFraction;
    m_algoExchangeSettings = new AlgoExchangeSettings();
    m_algoExchangeSettings.copyFrom(source.m_algoExchangeSettings);
    m_sleeve.getSleeveSettings().setSleeveCode(source.m_sleeve.getSleeveSettings().getSleeveCode());
    m_numericSetting = source.m_numericSetting;
    m_optionalValue = source.m_optionalValue;
    m_referenceValue = source.m_referenceValue;
    m_simpleValue = source.m_simpleValue;
    m_supportsBooleanFlag = source.m_supportsBooleanFlag;
    m_companionValue = source.m_companionValue;
    m_companionValueMode = source.m_companionValueMode;
    m_pairedValue = source.m_pairedValue;
    m_pairedValueMode = source.m_pairedValueMode;
    m_fixFields = new OdFixFields(source.m_fixFields);
    m_selectorKind = source.m_selectorKind;
    m_conditions = new java.util.ArrayList<>(source.m_conditions);
    m_conditionsEnabled = source.m_conditionsEnabled;
    m_range = source.m_range;
    m_currency = source.m_currency;
    m_valueText = source.m_valueText;
    m_deskSize = source.m_deskSize;
    m_ticketSize = source.m_ticketSize;
    m_deskQuantity = source.m_deskQuantity;
    m_ticketQuantity = source.m_ticketQuantity;
    m_deskLimit = source.m_deskLimit;
    m_ticketLimit = source.m_ticketLimit;
    m_deskCurrency = source.m_deskCurrency;
    m_ticketCurrency = source.m_ticketCurrency;
    m_deskRange = source.m_deskRange;
    m_ticketRange = source.m_ticketRange;
    m_ticketMode = source.m_ticketMode;
    m_deskMode = source.m_deskMode;
    m_ticketCount = source.m_ticketCount;
    m_deskCount = source.m_deskCount;
    m_priceLimit = source.m_priceLimit;
    m_tickLimit = source.m_tickLimit;
    m_volumeLimit = source.m_volumeLimit;
    m_percentLimit = source.m_percentLimit;
    m_deskText = source.m_deskText;
    m_sizeType = source.m_sizeType;
    m_auto = source.m_auto;
    m_width = source.m_width;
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

  /** The settings the preset applies: its attributes, as getAttributes. */
  public Attributes getSettings()
  {
    return getAttributes();
  }

  /** The key orders keep to apply this preset again. */
  public NamedDefaultKey getNamedKey()
  {
    return new NamedDefaultKey(this);
  }

  /** The request that stores the preset on the server. */
  public jfix.OrderPresetRequest getRequest()
  {
    return new jfix.OrderPresetRequest(jfix.FixOrderPresetRequest.PresetMessageType.ADD, this);
  }

  /** The preset of the session's preset set with the given preset name; null when there is none. */
  public static OrderDefault findByName(String presetName)
  {
    jclient.ClientContext context = jclient.ClientContext.getInstance();
    return context == null || context.getSettings() == null ? null : context.getSettings().orderDefaults().findByName(presetName);
  }

  /** Name the user gave the preset; the preset's own name when none was given. */
  /** The algo strategy orders of the preset start with; null when the preset names none. */
  public String getAlgoStrategy()
  {
    return m_algoStrategy;
  }

  public void setAlgoStrategy(String strategy)
  {
    m_algoStrategy = strategy;
  }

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

  /** The preset as the server names it (tag 8168): its key. */
  public String getSelector()
  {
    return getKey();
  }

  /** The preset's own settings as the server keeps them (tag 8169): name and revision. */
  public String getAttributesText()
  {
    return "name=" + getPresetName() + ";rev=" + m_revision;
  }

  /** The preset's order values as FIX fields: type, symbol, size, time in force, exchange, account. */
  public String getBody()
  {
    StringBuilder out = new StringBuilder();
    jfix.FixComponent.putField(out, 167, m_secTypeName);
    jfix.FixComponent.putField(out, 55, m_symbol);
    jfix.FixComponent.putField(out, 38, m_defaultSize);
    jfix.FixComponent.putField(out, 59, m_tif);
    jfix.FixComponent.putField(out, 100, m_exchange);
    jfix.FixComponent.putField(out, 1, m_account);
    return out.toString();
  }

  /** The preset a server message describes, read back from the fields getSelector, getAttributesText and getBody give; null without a selector. */
  public static OrderDefault fromString(String fields)
  {
    String selector = null, attribs = null, secType = null, symbol = null;
    Double size = null;
    String tif = null, exchange = null, account = null;
    jfix.FieldIterator it = new jfix.FieldIterator(fields == null ? "" : fields);
    while (it.hasNext())
    {
      jfix.FixField f = it.next();
      switch (f.getTag())
      {
        case 8168: selector = f.getString(); break;
        case 8169: attribs = f.getString(); break;
        case 167: secType = f.getString(); break;
        case 55: symbol = f.getString(); break;
        case 38: size = f.getDouble(); break;
        case 59: tif = f.getString(); break;
        case 100: exchange = f.getString(); break;
        case 1: account = f.getString(); break;
        default: break;
      }
    }
    if (selector == null || selector.isEmpty())
    {
      return null;
    }
    OrderDefault preset = new OrderDefault(secType, symbol, selector, new Attributes());
    if (size != null)
    {
      preset.setDefaultSize(size);
    }
    preset.m_tif = tif;
    preset.m_exchange = exchange;
    preset.m_account = account;
    for (String part : (attribs == null ? "" : attribs).split(";"))
    {
      int eq = part.indexOf('=');
      String name = eq < 0 ? part : part.substring(0, eq);
      String value = eq < 0 ? "" : part.substring(eq + 1);
      if ("name".equals(name) && !value.isEmpty())
      {
        preset.setPresetName(value);
      }
      else if ("rev".equals(name) && value.matches("-?\\d+"))
      {
        preset.setRevision(Integer.parseInt(value));
      }
    }
    return preset;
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

  /** The MiFID parties the preset names, read from its attributes. */
  public OdMifid getMifid()
  {
    return new OdMifid(m_attributes);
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

  /** True when the preset is protected from the user's changes: a locked preset. */
  public boolean isProtected()
  {
    return isLocked();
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

  /** The account values of the preset: the preset itself holds them. */
  public OrderDefault getAccountDefaults()
  {
    return this;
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

  /** Whether the preset may be used: it is offered and not outdated. */
  public boolean isAllowed()
  {
    return m_active && !m_obsolete;
  }

  public boolean isUsable()
  {
    return isAllowed();
  }

  /** Whether orders keep the destination chosen on the ticket: the preset routes nowhere of its own. */
  public boolean keepsDestination()
  {
    return m_exchange == null || m_exchange.trim().isEmpty();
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

  /** The option choices of the preset. */
  public Options getOptions()
  {
    return new Options(m_firstOptionSelected, m_secondOptionSelected, m_thirdOptionSelected, m_iceOptionSelected);
  }

  /** The option choices of a preset; default when none is selected. */
  public record Options(boolean first, boolean second, boolean third, boolean ice)
  {
    public boolean isDefault()
    {
      return !first && !second && !third && !ice;
    }
  }

  /** The FIX fields the preset sets on its orders. */
  public OdFixFields getFixFields()
  {
    return m_fixFields;
  }

  public feature.selector.SelectorKind getSelectorKind()
  {
    return m_selectorKind;
  }

  public void setSelectorKind(feature.selector.SelectorKind kind)
  {
    m_selectorKind = kind;
  }

  /** The preset's order conditions. */
  public Conditions getConditions()
  {
    return new Conditions();
  }

  /** View of the preset's order conditions; active when there are some and they are enabled. */
  public class Conditions
  {
    public boolean isActive()
    {
      return m_conditionsEnabled && !m_conditions.isEmpty();
    }

    public java.util.List<String> getItems()
    {
      return java.util.Collections.unmodifiableList(m_conditions);
    }

    public void add(String condition)
    {
      m_conditions.add(condition);
      touch();
    }

    public void clear()
    {
      m_conditions.clear();
      touch();
    }

    public void setEnabled(boolean enabled)
    {
      m_conditionsEnabled = enabled;
      touch();
    }
  }

  /** The price format rules the preset carries: its formatter when that is a rule of its own. */
  public java.util.List<PriceFormatRule> getRules()
  {
    return getPriceFormatter() instanceof PriceFormatRule
        ? java.util.Collections.singletonList((PriceFormatRule) getPriceFormatter())
        : java.util.Collections.emptyList();
  }

  /** Whether the preset carries price format rules of its own. */
  public boolean hasRules()
  {
    return !getRules().isEmpty();
  }

  /** Whether the preset is stored on the server and carries a price format of its own there. */
  public boolean hasRemoteRules()
  {
    return !m_remoteKey.isEmpty() && !getPriceFormatter().isDefault();
  }

  /** Prepares a preset just added to the tree: created in the settings, untouched, to be saved. */
  public void initialize()
  {
    if (m_modifiedState == ModifiedState.NON_EXISTENT)
    {
      m_modifiedState = ModifiedState.UNTOUCHED_BY_USER;
    }
    if (m_quantityType == null)
    {
      m_quantityType = DefaultQuantityType.Shares;
    }
    m_dirty = true;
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

  /** Number of orders the preset places. */
  public int getCount()
  {
    return m_count;
  }

  public void setCount(int value)
  {
    m_count = value;
  }

  /** Position of the preset within its list. */
  public int getIndex()
  {
    return m_index;
  }

  public void setIndex(int value)
  {
    m_index = value;
  }

  /** Upper limit the preset's orders keep to. */
  public int getLimit()
  {
    return m_limit;
  }

  public void setLimit(int value)
  {
    m_limit = value;
  }

  /** Account choice used for option orders. */
  public int getOptionAccount()
  {
    return m_optionAccount;
  }

  public void setOptionAccount(int value)
  {
    m_optionAccount = value;
  }

  /** Number of component orders. */
  public int getOrderCount()
  {
    return m_orderCount;
  }

  public void setOrderCount(int value)
  {
    m_orderCount = value;
  }

  /** Percentage value of the preset. */
  public int getPercent()
  {
    return m_percent;
  }

  public void setPercent(int value)
  {
    m_percent = value;
  }

  /** Factor the default size is scaled by. */
  public double getSizeScale()
  {
    return m_sizeScale;
  }

  public void setSizeScale(double value)
  {
    m_sizeScale = value;
  }

  /** Default size as a decimal value. */
  public double getSizeValue()
  {
    return m_sizeValue;
  }

  public void setSizeValue(double value)
  {
    m_sizeValue = value;
  }

  /** Offset of the price from the reference price. */
  public double getRelativeOffset()
  {
    return m_relativeOffset;
  }

  public void setRelativeOffset(double value)
  {
    m_relativeOffset = value;
  }

  /** Relative offset of the second order. */
  public double relativeOffsetSecondary()
  {
    return m_relativeOffsetSecondary;
  }

  public void setRelativeOffsetSecondary(double value)
  {
    m_relativeOffsetSecondary = value;
  }

  /** Relative offset of the third order. */
  public double relativeOffsetTertiary()
  {
    return m_relativeOffsetTertiary;
  }

  public void setRelativeOffsetTertiary(double value)
  {
    m_relativeOffsetTertiary = value;
  }

  /** Relative offset of the fourth order. */
  public double relativeOffsetQuaternary()
  {
    return m_relativeOffsetQuaternary;
  }

  public void setRelativeOffsetQuaternary(double value)
  {
    m_relativeOffsetQuaternary = value;
  }

  /** Default quantity in shares. */
  public double getSharesQuantity()
  {
    return m_sharesQuantity;
  }

  public void setSharesQuantity(double value)
  {
    m_sharesQuantity = value;
  }

  /** Trailing amount of trailing orders. */
  public double getTrailingAmount()
  {
    return m_trailingAmount;
  }

  public void setTrailingAmount(double value)
  {
    m_trailingAmount = value;
  }

  /** Ratio between the preset's orders. */
  public double getRatio()
  {
    return m_ratio;
  }

  public void setRatio(double value)
  {
    m_ratio = value;
  }

  /** Price offset of the preset's orders. */
  public double getOffset()
  {
    return m_offset;
  }

  public void setOffset(double value)
  {
    m_offset = value;
  }

  /** Offset from the midpoint of pegged orders. */
  public Double getPegMidOffset()
  {
    return m_pegMidOffset;
  }

  public void setPegMidOffset(Double value)
  {
    m_pegMidOffset = value;
  }

  /** True when the preset's orders go to an algo. */
  public boolean isAlgoFlag()
  {
    return m_algoFlag;
  }

  public void setAlgoFlag(boolean value)
  {
    m_algoFlag = value;
  }

  /** True when the preset is shared between accounts. */
  public boolean isSharedFlag()
  {
    return m_sharedFlag;
  }

  public void setSharedFlag(boolean value)
  {
    m_sharedFlag = value;
  }

  /** True when the size field of the preset may be edited. */
  public boolean isSizeEnabled()
  {
    return m_sizeEnabled;
  }

  public void setSizeEnabled(boolean value)
  {
    m_sizeEnabled = value;
  }

  /** True when the preset's toggle option is on. */
  public boolean isToggle()
  {
    return m_toggle;
  }

  public void setToggle(boolean value)
  {
    m_toggle = value;
  }

  /** Yes/no value of the preset. */
  public boolean isBooleanValue()
  {
    return m_booleanValue;
  }

  public void setBooleanValue(boolean value)
  {
    m_booleanValue = value;
  }

  /** The preset's own yes/no flag. */
  public boolean booleanFlag()
  {
    return m_booleanFlag;
  }

  public void setBooleanFlag(boolean value)
  {
    m_booleanFlag = value;
  }

  /** True when orders get their attached orders. */
  public boolean getAttachedFlag()
  {
    return m_attachedFlag;
  }

  public void setAttachedFlag(boolean value)
  {
    m_attachedFlag = value;
  }

  /** True when the preset's values are fixed and take no resolved values. */
  public boolean isFixed()
  {
    return m_fixed;
  }

  public void setFixed(boolean value)
  {
    m_fixed = value;
  }

  /** True when the preset routes to an algo. */
  public Boolean getAlgo()
  {
    return m_algo;
  }

  public void setAlgo(Boolean value)
  {
    m_algo = value;
  }

  /** Order type the relative offsets refer to. */
  public OrderType orderTypeReference()
  {
    return m_orderTypeReference;
  }

  public void setOrderTypeReference(OrderType value)
  {
    m_orderTypeReference = value;
  }

  /** Order type of the second order. */
  public OrderType orderTypeSecondary()
  {
    return m_orderTypeSecondary;
  }

  public void setOrderTypeSecondary(OrderType value)
  {
    m_orderTypeSecondary = value;
  }

  /** Order type of the third order. */
  public OrderType orderTypeTertiary()
  {
    return m_orderTypeTertiary;
  }

  public void setOrderTypeTertiary(OrderType value)
  {
    m_orderTypeTertiary = value;
  }

  /** Value A of the preset. */
  public String getAValue()
  {
    return m_aValue;
  }

  public void setAValue(String value)
  {
    m_aValue = value;
  }

  /** Value AS of the preset. */
  public String getAsValue()
  {
    return m_asValue;
  }

  public void setAsValue(String value)
  {
    m_asValue = value;
  }

  /** Value C of the preset. */
  public String getCValue()
  {
    return m_cValue;
  }

  public void setCValue(String value)
  {
    m_cValue = value;
  }

  /** Value P of the preset. */
  public String getPValue()
  {
    return m_pValue;
  }

  public void setPValue(String value)
  {
    m_pValue = value;
  }

  /** Value Y of the preset. */
  public String getYValue()
  {
    return m_yValue;
  }

  public void setYValue(String value)
  {
    m_yValue = value;
  }

  /** Value Z of the preset. */
  public String getZValue()
  {
    return m_zValue;
  }

  public void setZValue(String value)
  {
    m_zValue = value;
  }

  /** Clearing attribute of the preset's orders. */
  public String getClearingAttrib()
  {
    return m_clearingAttrib;
  }

  public void setClearingAttrib(String value)
  {
    m_clearingAttrib = value;
  }

  /** Time in force of entered orders. */
  public String getEnteredTif()
  {
    return m_enteredTif;
  }

  public void setEnteredTif(String value)
  {
    m_enteredTif = value;
  }

  /** Time in force of the rest of partly filled orders. */
  public String getFilledTif()
  {
    return m_filledTif;
  }

  public void setFilledTif(String value)
  {
    m_filledTif = value;
  }

  /** Time in force of grouped orders. */
  public String getGroupTif()
  {
    return m_groupTif;
  }

  public void setGroupTif(String value)
  {
    m_groupTif = value;
  }

  /** Time in force of held orders. */
  public String getHeldTif()
  {
    return m_heldTif;
  }

  public void setHeldTif(String value)
  {
    m_heldTif = value;
  }

  /** Date the preset's orders expire. */
  public String getExpireDate()
  {
    return m_expireDate;
  }

  public void setExpireDate(String value)
  {
    m_expireDate = value;
  }

  /** Date and time the preset's orders expire. */
  public String getExpireDateTime()
  {
    return m_expireDateTime;
  }

  public void setExpireDateTime(String value)
  {
    m_expireDateTime = value;
  }

  /** Good-after-time choice of the preset. */
  public String getGoodAfterTime()
  {
    return m_goodAfterTime;
  }

  public void setGoodAfterTime(String value)
  {
    m_goodAfterTime = value;
  }

  /** Time the preset's orders become good after. */
  public String getGoodAfterTimeValue()
  {
    return m_goodAfterTimeValue;
  }

  public void setGoodAfterTimeValue(String value)
  {
    m_goodAfterTimeValue = value;
  }

  /** Value of the gated option. */
  public String getGatedValue()
  {
    return m_gatedValue;
  }

  public void setGatedValue(String value)
  {
    m_gatedValue = value;
  }

  /** Qualifier of the preset's orders. */
  public String getQualifier()
  {
    return m_qualifier;
  }

  public void setQualifier(String value)
  {
    m_qualifier = value;
  }

  /** Notes of the preset. */
  public String getNotes()
  {
    return m_notes;
  }

  public void setNotes(String value)
  {
    m_notes = value;
  }

  /** Handling instruction of the preset's orders. */
  public String getHandle()
  {
    return m_handle;
  }

  public void setHandle(String value)
  {
    m_handle = value;
  }

  /** Free setting value of the preset. */
  public String getSettingField()
  {
    return m_settingField;
  }

  public void setSettingField(String value)
  {
    m_settingField = value;
  }

  /** Setting of non-algo orders. */
  public String getNonAlgoSetting()
  {
    return m_nonAlgoSetting;
  }

  public void setNonAlgoSetting(String value)
  {
    m_nonAlgoSetting = value;
  }

  /** Non-algo choice of the preset. */
  public String getNonAlgo()
  {
    return m_nonAlgo;
  }

  public void setNonAlgo(String value)
  {
    m_nonAlgo = value;
  }

  /** Level value of scalper presets. */
  public String getLevel()
  {
    return m_level;
  }

  public void setLevel(String value)
  {
    m_level = value;
  }

  /** List value of scalper presets. */
  public String getList()
  {
    return m_list;
  }

  public void setList(String value)
  {
    m_list = value;
  }

  /** Mask value of advanced presets. */
  public String getMask()
  {
    return m_mask;
  }

  public void setMask(String value)
  {
    m_mask = value;
  }

  /** Mode value of scalper presets. */
  public String getMode()
  {
    return m_mode;
  }

  public void setMode(String value)
  {
    m_mode = value;
  }

  /** Object value of the preset. */
  public String getObject()
  {
    return m_object;
  }

  public void setObject(String value)
  {
    m_object = value;
  }

  /** Priority value of the preset's orders. */
  public String getPriority()
  {
    return m_priority;
  }

  public void setPriority(String value)
  {
    m_priority = value;
  }

  /** Span value of the preset. */
  public String getSpan()
  {
    return m_span;
  }

  public void setSpan(String value)
  {
    m_span = value;
  }

  /** Window value of advanced presets. */
  public String getWindow()
  {
    return m_window;
  }

  public void setWindow(String value)
  {
    m_window = value;
  }

  /** Default size as the user typed it. */
  public String getSizeText()
  {
    return m_sizeText;
  }

  public void setSizeText(String value)
  {
    m_sizeText = value;
  }

  /** Numeric setting of the preset. */
  public int getNumericSetting()
  {
    return m_numericSetting;
  }

  public void setNumericSetting(int value)
  {
    m_numericSetting = value;
  }

  /** Optional value of the preset. */
  public String getOptionalValue()
  {
    return m_optionalValue;
  }

  public void setOptionalValue(String value)
  {
    m_optionalValue = value;
  }

  /** Reference value of the preset. */
  public String getReferenceValue()
  {
    return m_referenceValue;
  }

  public void setReferenceValue(String value)
  {
    m_referenceValue = value;
  }

  /** Simple value of the preset. */
  public String getSimpleValue()
  {
    return m_simpleValue;
  }

  public void setSimpleValue(String value)
  {
    m_simpleValue = value;
  }

  /** True when the preset's type offers the yes/no flag. */
  public boolean supportsBooleanFlag()
  {
    return m_supportsBooleanFlag;
  }

  public void setSupportsBooleanFlag(boolean value)
  {
    m_supportsBooleanFlag = value;
  }

  /** Companion value and the mode it is given in. */
  public String getCompanionValue()
  {
    return m_companionValue;
  }

  public int getCompanionValueMode()
  {
    return m_companionValueMode;
  }

  public void setCompanionValue(String value, int mode)
  {
    m_companionValue = value;
    m_companionValueMode = mode;
  }

  /** Paired value and the mode it is given in. */
  public String getPairedValue()
  {
    return m_pairedValue;
  }

  public int getPairedValueMode()
  {
    return m_pairedValueMode;
  }

  public void setPairedValue(String value, int mode)
  {
    m_pairedValue = value;
    m_pairedValueMode = mode;
  }

  /** True while the preset lives only in this session's settings, so its own values count. */
  public boolean usesLocal()
  {
    return m_state == State.LOCAL_ONLY;
  }

  private final OrderSleeve m_sleeve = new OrderSleeve();

  /** The sleeve the preset's orders go to. */
  public OrderSleeve getSleeve()
  {
    return m_sleeve;
  }

  /** True when the preset's orders go to a sleeve through an algo. */
  public boolean usesSleeveAlgo()
  {
    return m_sleeve.getSleeveSettings().hasSleeve() && m_algoFlag;
  }

  /** True when the preset's orders go to a sleeve with an algo strategy chosen. */
  public boolean usesSleeveStrategy()
  {
    return m_sleeve.getSleeveSettings().hasSleeve() && Boolean.TRUE.equals(m_algo);
  }

  /** The price adjustment against the bid as text; empty when none is set. */
  public String adjustValue()
  {
    double adjust = primaryOrder().bidAdjust();
    return adjust == Double.MAX_VALUE ? "" : String.valueOf(adjust);
  }

  /** The settings of the preset's extra option section. */
  public OdPrimaryOrder extraSettings()
  {
    return primaryOrder();
  }

  /** The settings of the parent order the attached orders hang on. */
  public OdPrimaryOrder parentSettings()
  {
    return primaryOrder();
  }

  /** Algo exchange and the algo parameter presets of the preset's orders. */
  public AlgoExchangeSettings getAlgoExchangeSettings()
  {
    return m_algoExchangeSettings;
  }

  /** The algo the preset's orders go to, as its exchange settings. */
  public AlgoExchangeSettings algo()
  {
    return m_algoExchangeSettings != null ? m_algoExchangeSettings : new AlgoExchangeSettings();
  }

  /** True when the extra option is set on the preset's primary order, whose section shows it instead. */
  public boolean hidesExtraOption()
  {
    return extraSettings().extraOption();
  }

  public void setAlgoExchangeSettings(AlgoExchangeSettings settings)
  {
    m_algoExchangeSettings = settings != null ? settings : new AlgoExchangeSettings();
  }

  public AlgoExchangeSettings getAlgoSettings()
  {
    return m_algoExchangeSettings;
  }

  /** The algo parameter presets, kept with the algo exchange settings. */
  public feature.configure.order.algo.AlgoAttributePresetMap getAlgoParams()
  {
    return m_algoExchangeSettings.getAlgoAttributeMap();
  }

  /** The bracket (attached order) settings of the preset. */
  public AttachedOrderData2 getBracketData()
  {
    return getAttachedOrderData();
  }

  /** True when the preset's orders may fill outside regular trading hours. */
  public boolean outsideRth()
  {
    return m_outsideRth;
  }

  public void setOutsideRth(boolean value)
  {
    m_outsideRth = value;
  }

  /** True when the preset's orders use the alternate (secondary) order type. */
  public boolean usesAlternateType()
  {
    return hasSecondaryFields();
  }

  /** True when the preset's orders are not pegged. */
  public boolean noPeg()
  {
    return m_noPeg;
  }

  public void setNoPeg(boolean value)
  {
    m_noPeg = value;
  }

  /** Reference price of the preset's orders; null when none is set. */
  public Double getReferencePrice()
  {
    return m_referencePrice;
  }

  public void setReferencePrice(Double price)
  {
    m_referencePrice = price;
  }

  /** Smallest fraction the default size may have; Fraction.NONE for whole sizes only. */
  public talnozo.Fraction getSizeFraction()
  {
    return m_sizeFraction;
  }

  public void setSizeFraction(talnozo.Fraction fraction)
  {
    m_sizeFraction = fraction != null ? fraction : talnozo.Fraction.NONE;
  }

  /** True when the size may be given as a cash amount: the default quantity is an amount. */
  public boolean isCashQuantityAllowed()
  {
    return m_quantityType == DefaultQuantityType.Amount;
  }

  /** The default size as set, for contracts whose default size is not converted. */
  public double getFixedSize()
  {
    return m_defaultSize;
  }

  /** True when an algo is chosen for the preset's orders. */
  public boolean isAlgoSelected()
  {
    return Boolean.TRUE.equals(m_algo) || m_algoFlag;
  }

  /** How the preset's orders are routed. */
  public Routing getRouting()
  {
    return new Routing();
  }

  /** The routing of the preset's orders: whether they go to an algo. */
  public final class Routing
  {
    /** The exchange the preset's orders are routed to; null for the default routing. */
    public String getExchange()
    {
      return OrderDefault.this.getExchange();
    }

    public AlgoRouting getAlgoRouting()
    {
      return new AlgoRouting();
    }
  }

  /** Whether the preset's orders are routed to an algo: one is chosen or an algo exchange is set. */
  public final class AlgoRouting
  {
    public boolean isAlgoRouted()
    {
      AlgoExchangeSettings settings = getAlgoExchangeSettings();
      return isAlgoSelected() || ( settings != null && settings.getAlgoExchange() != null && !settings.getAlgoExchange().isEmpty() );
    }
  }

  /** True when the algo section, with its cash quantity, is shown: an algo is chosen or a cash quantity set. */
  public boolean isAlgoSectionVisible()
  {
    return isAlgoSelected() || m_cashQuantity > 0;
  }

  /** True when the preset shows the extended (advanced) order fields. */
  public boolean hasExtendedFields()
  {
    return m_advanced;
  }

  /** True when the preset's first order option is chosen. */
  public boolean hasPrimaryOption()
  {
    return m_firstOptionSelected;
  }

  /** True when the preset carries a secondary order: its order type is set. */
  public boolean hasSecondaryFields()
  {
    return m_secondaryOrderType != null && m_secondaryOrderType != OrderType.NONE;
  }

  /** True when the size may be given in fractions. */
  public boolean isFractionalQuantityAllowed()
  {
    return m_sizeFraction != talnozo.Fraction.NONE;
  }

  /** True when the size the user typed has a fractional part. */
  public boolean hasFractionalSize()
  {
    return hasNumericSize() && m_sizeText != null && !m_sizeText.trim().isEmpty()
        && Double.parseDouble(m_sizeText.trim()) != Math.rint(Double.parseDouble(m_sizeText.trim()));
  }

  /** True unless the size the user typed is text that is not a number. */
  public boolean hasNumericSize()
  {
    if (m_sizeText == null || m_sizeText.trim().isEmpty())
    {
      return true;
    }
    try
    {
      Double.parseDouble(m_sizeText.trim());
      return true;
    }
    catch (NumberFormatException e)
    {
      return false;
    }
  }

  /** Name of the size unit: shares for stocks, contracts otherwise. */
  public String sharesLabel()
  {
    return "STK".equals(m_secTypeName) ? trader.common.tag.Tags.SHARES.text() : trader.common.tag.Tags.CONTRACTS.text();
  }

  public OCAType ocaType()
  {
    return getOcaType();
  }

  public String secondStartTime()
  {
    return m_secondStartTime;
  }

  public String secondEndTime()
  {
    return m_secondEndTime;
  }

  /** Sets the main time in force. */
  public void setMainTif(String value)
  {
    setTif(value);
  }

  /** The face values of the preset's orders. */
  public FaceValueSettings getFaceValueSettings()
  {
    return m_faceValueSettings;
  }

  /** The scale sizes of the preset, kept with its attached order settings. */
  public AttachedOrderData2 getScaleSettings()
  {
    return getAttachedOrderData();
  }

  /** Size of the second order; Integer.MAX_VALUE while not set. */
  public int getSecondSize()
  {
    return m_secondSize;
  }

  public void setSecondSize(int value)
  {
    m_secondSize = value;
  }

  /** Size shown of fractional orders; Integer.MAX_VALUE while not set. */
  public int getTipSize()
  {
    return m_tipSize;
  }

  public void setTipSize(int value)
  {
    m_tipSize = value;
  }

  /** Largest size orders made from the preset may have; Double.MAX_VALUE for no limit. */
  public double getSizeLimit()
  {
    return m_sizeLimit;
  }

  public void setSizeLimit(double value)
  {
    m_sizeLimit = value;
  }

  /** The size limit as a whole number; Integer.MAX_VALUE for no limit. */
  public int getMaxQuantity()
  {
    return m_sizeLimit >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) m_sizeLimit;
  }

  /** Size of the aggregate order; Double.MAX_VALUE while not set. */
  public double getAggregateSize()
  {
    return m_aggregateSize;
  }

  public void setAggregateSize(double value)
  {
    m_aggregateSize = value;
  }

  /** Size multipliers offered, as a comma separated list. */
  public String getMultipliers()
  {
    return m_multipliers;
  }

  public void setMultipliers(String value)
  {
    m_multipliers = value;
  }

  /** Reporting default code of the manual order time. */
  public int getManualOrderTimeCode()
  {
    return m_manualOrderTimeCode;
  }

  public void setManualOrderTimeCode(int value)
  {
    m_manualOrderTimeCode = value;
  }

  /** When the manual order time reporting default was set; 0 while never set. */
  public long getManualOrderTimeTimestamp()
  {
    return m_manualOrderTimeTimestamp;
  }

  public void setManualOrderTimeTimestamp(long value)
  {
    m_manualOrderTimeTimestamp = value;
  }

  /** Reporting default code of the manual order cancel time. */
  public int getManualOrderCancelTimeCode()
  {
    return m_manualOrderCancelTimeCode;
  }

  public void setManualOrderCancelTimeCode(int value)
  {
    m_manualOrderCancelTimeCode = value;
  }

  /** When the manual order cancel time reporting default was set; 0 while never set. */
  public long getManualOrderCancelTimeTimestamp()
  {
    return m_manualOrderCancelTimeTimestamp;
  }

  public void setManualOrderCancelTimeTimestamp(long value)
  {
    m_manualOrderCancelTimeTimestamp = value;
  }

  /** Reporting default code of the advisor manual order time. */
  public int getFaManualOrderTimeCode()
  {
    return m_faManualOrderTimeCode;
  }

  public void setFaManualOrderTimeCode(int value)
  {
    m_faManualOrderTimeCode = value;
  }

  /** When the advisor manual order time reporting default was set; 0 while never set. */
  public long getFaManualOrderTimeTimestamp()
  {
    return m_faManualOrderTimeTimestamp;
  }

  public void setFaManualOrderTimeTimestamp(long value)
  {
    m_faManualOrderTimeTimestamp = value;
  }

  /** Reporting default code of the advisor manual order cancel time. */
  public int getFaManualOrderCancelTimeCode()
  {
    return m_faManualOrderCancelTimeCode;
  }

  public void setFaManualOrderCancelTimeCode(int value)
  {
    m_faManualOrderCancelTimeCode = value;
  }

  /** When the advisor manual order cancel time reporting default was set; 0 while never set. */
  public long getFaManualOrderCancelTimeTimestamp()
  {
    return m_faManualOrderCancelTimeTimestamp;
  }

  public void setFaManualOrderCancelTimeTimestamp(long value)
  {
    m_faManualOrderCancelTimeTimestamp = value;
  }

  /** Reporting default code of the solicited order. */
  public int getSolicitedOrderPresetCode()
  {
    return m_solicitedOrderPresetCode;
  }

  public void setSolicitedOrderPresetCode(int value)
  {
    m_solicitedOrderPresetCode = value;
  }

  /** When the solicited order reporting default was set; 0 while never set. */
  public long getSolicitedOrderPresetTimestamp()
  {
    return m_solicitedOrderPresetTimestamp;
  }

  public void setSolicitedOrderPresetTimestamp(long value)
  {
    m_solicitedOrderPresetTimestamp = value;
  }

  /** Name of the preset within its sequence of copies. */
  public String getSeqName()
  {
    return m_seqName;
  }

  public void setSeqName(String value)
  {
    m_seqName = value;
  }

  /** Unique id of the preset. */
  public String getUid()
  {
    return m_uid;
  }

  public void setUid(String value)
  {
    m_uid = value;
  }

  /**
   * Code of the product group the preset is for: the first group whose type name is the preset's
   * filter text and whose security types hold the preset's; the filter text itself when it names
   * no such group.
   */
  public String getGroupCode()
  {
    if (m_filterText == null)
    {
      return null;
    }
    for (feature.productuniverse.ProductGroup group : feature.productuniverse.permuniv.ProductGroupFilter.getAll())
    {
      if (m_filterText.equals(group.getTypeName())
          && (m_columnFilter == null || group.getColumnFilters().contains(m_columnFilter)))
      {
        return group.getCode();
      }
    }
    return m_filterText;
  }

  /**
   * Text naming what the preset's orders are for: its symbol, with the security type when full;
   * "" for a preset of a whole security type.
   */
  public String getDescription(boolean full)
  {
    if (m_symbol == null || m_symbol.isEmpty())
    {
      return "";
    }
    return full && m_secTypeName != null ? m_symbol + " " + m_secTypeName : m_symbol;
  }

  /** Product filter text the preset's node matches. */
  public String getFilterText()
  {
    return m_filterText;
  }

  public void setFilterText(String value)
  {
    m_filterText = value;
  }

  /** Name patterns that narrow the product group the preset's filter text names; empty for none. */
  public jutils.ArString getPatternList()
  {
    return jutils.ArString.parse(m_patternList);
  }

  public void setPatternList(java.util.Collection<String> patterns)
  {
    m_patternList = patterns == null || patterns.isEmpty() ? null : new jutils.ArString(patterns).toString();
  }

  /** True when the preset filters by account. */
  public boolean isAccountFilter()
  {
    return m_accountFilter;
  }

  public void setAccountFilter(boolean value)
  {
    m_accountFilter = value;
  }

  /** True when the preset is a filter-type node rather than a plain preset. */
  public boolean isFilterType()
  {
    return m_filterType;
  }

  public void setFilterType(boolean value)
  {
    m_filterType = value;
  }

  /** Face value of the preset's orders; null for none. */
  public String getFaceValue()
  {
    return m_faceValue;
  }

  public void setFaceValue(String value)
  {
    m_faceValue = value;
  }

  /** The preset's own settings: whether dependency checks apply to it. */
  public OrderDefault getPresetSettings()
  {
    return this;
  }

  /** Whether the fields of this preset are checked against their dependencies. */
  public boolean isPresetCheckEnabled()
  {
    return m_presetCheckEnabled;
  }

  public void setPresetCheckEnabled(boolean value)
  {
    m_presetCheckEnabled = value;
  }

  /** The settings of the order itself. */
  public OdPrimaryOrder getOrderSettings()
  {
    return primaryOrder();
  }

  /** The settings of the order the preset attaches. */
  public OdAttachedOrder getAttachedSettings()
  {
    return getAttachedData();
  }

  /** The preset's order type, its secondary type and its attached order's type, as settings. */
  public syvivio.OrderAttribute getPrimaryAttribute()
  {
    return getOrderType();
  }

  public syvivio.OrderAttribute getSecondaryAttribute()
  {
    return secondaryOrderType();
  }

  public syvivio.OrderAttribute getTertiaryAttribute()
  {
    return getAttachedData().getOrderType();
  }

  /** True when the preset's toggle check box is selected. */
  public boolean isToggleSelected()
  {
    return m_toggleSelected;
  }

  public void setToggleSelected(boolean value)
  {
    m_toggleSelected = value;
  }

  /** Default price of orders made from the preset, exactly as entered; UNSET while none. */
  public jutils.Quantity getDefaultPrice()
  {
    return m_defaultPrice;
  }

  /** Sets the default price; the exact form is kept, the double only stands in when it is missing. */
  public void setDefaultPrice(double price, jutils.Quantity exact)
  {
    m_defaultPrice = exact != null ? exact : jutils.Quantity.parse(Double.toString(price));
  }

  /** Default quantity of orders made from the preset, exactly as entered; UNSET while none. */
  public jutils.Quantity getDefaultQuantity()
  {
    return m_defaultOrderQuantity;
  }

  public void setDefaultQuantity(double quantity, jutils.Quantity exact)
  {
    m_defaultOrderQuantity = exact != null ? exact : jutils.Quantity.parse(Double.toString(quantity));
  }

  public AlgorithmFavoritesSettings getAlgorithmFavoritesSettings()
  {
    return m_algorithmFavoritesSettings;
  }

  public void setAlgorithmFavoritesSettings(AlgorithmFavoritesSettings settings)
  {
    m_algorithmFavoritesSettings = settings;
  }

  /** Clearing of the preset's orders; null when the preset sets none. */
  public norrivio.attribs.Clearing getClearing()
  {
    return m_clearingFirm == null && m_clearingIntention == null ? null
        : norrivio.attribs.Clearing.getOrCreate(m_clearingFirm, m_clearingIntention);
  }

  public void setClearing(norrivio.attribs.Clearing clearing)
  {
    m_clearingFirm = clearing == null ? null : clearing.getFirm();
    m_clearingIntention = clearing == null ? null : clearing.getIntention();
  }

  /** Code of the clearing account of the preset's orders; null for none. */
  public String getClearingAccount()
  {
    return m_clearingAccount;
  }

  public void setClearingAccount(String account)
  {
    m_clearingAccount = account;
  }

  /** Code of the preset's order type, as order type lists and filters name it; null for none. */
  public String orderTypeName()
  {
    return m_orderType == null ? null : m_orderType.code();
  }

  public double relativeOffset()
  {
    return m_relativeOffset;
  }

  /** The strategy flag as the strategy rule reads it. */
  public boolean getStrategy()
  {
    return m_strategy;
  }

  /** True for a preset switched off: its values take no part in resolving. */
  public boolean isDisabled()
  {
    return !m_active;
  }

  /** Default size as a whole number; Integer.MAX_VALUE when it exceeds that. */
  public int getSize()
  {
    return m_defaultSize >= Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) m_defaultSize;
  }

  public void setSize(int size)
  {
    m_defaultSize = size;
  }

  /** Name of the preset's filter, which tells which fields its panel shows; null for none. */
  public String getKind()
  {
    return m_columnFilter == null ? null : m_columnFilter.toString();
  }

  /** Index of the default size choice of the preset's security type, see sizeForIndex. */
  public int getDefaultsIndex()
  {
    String secType = m_secTypeName == null ? "" : m_secTypeName;
    switch (secType)
    {
      case "STK":
        return 0;
      case "OPT":
      case "FOP":
      case "FUT":
        return 1;
      case "BOND":
        return 2;
      case "CASH":
        return 3;
      default:
        return 4;
    }
  }

  /** True when the preset's panel shows the size alone: no percent, limit or quantity row. */
  public boolean isSizeOnly()
  {
    OdVisibility visibility = getVisibility();
    return !visibility.getPercentRow().isVisible() && !visibility.getLimitRow().isVisible() && !visibility.getQuantityRow().isVisible();
  }

  /** True when the size of the preset's orders comes from an allocation: the session's account is managed. */
  public boolean requiresAllocation()
  {
    jclient.ClientContext context = jclient.ClientContext.getInstance();
    return context != null && context.getActiveAccount().isManaged();
  }

  public void setFlag(boolean flag)
  {
    m_flag = flag ? 1 : 0;
  }

  /** Sets the limit from a price; null clears it. */
  public void setLimit(Double limit)
  {
    m_limit = limit == null ? Integer.MAX_VALUE : (int) Math.round(limit);
  }

  /** Sets the percent from its text; empty clears it. */
  public void setPercent(String percent)
  {
    m_percent = percent == null || percent.trim().isEmpty() ? 0 : (int) Math.round(Double.parseDouble(percent.trim()));
  }

  /** Sets the default size from its text; empty clears it. */
  public void setSize(String size)
  {
    m_defaultSize = parseSize(size);
  }

  /** The size text as a whole number; 0 when empty or not a number. */
  public int parseSize(String size)
  {
    if (size == null || size.trim().isEmpty())
    {
      return 0;
    }
    try
    {
      return (int) Double.parseDouble(size.trim().replace(",", ""));
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  /** Price range of the preset's orders in percent; null while not set. */
  public Double getRange()
  {
    return m_range;
  }

  public void setRange(Double range)
  {
    m_range = range;
  }

  /** Currency of the preset's limit; null for the contract's own. */
  public String getCurrency()
  {
    return m_currency;
  }

  public void setCurrency(String currency)
  {
    m_currency = currency;
  }

  /** Order value of the preset as entered; null while not set. */
  public String getValue()
  {
    return m_valueText;
  }

  public void setValue(String value)
  {
    m_valueText = value;
  }

  /** The preset's value limit in the currency; fails when none is set or the currency differs. */
  public double getTotalLimit(String currency) throws jclient.BrokerException
  {
    if (m_valueLimit == null)
    {
      throw new jclient.BrokerException("no value limit set for " + getKey());
    }
    if (currency != null && m_currency != null && !currency.equals(m_currency))
    {
      throw new jclient.BrokerException("value limit is in " + m_currency + ", not " + currency);
    }
    return m_valueLimit;
  }

  /** Value of an order at the limit price and the default size; the value limit when no price is given. */
  public double computeTotal(Double limit, String currency, String totalCurrency) throws jclient.BrokerException
  {
    if (limit == null)
    {
      return getTotalLimit(totalCurrency);
    }
    if (currency != null && totalCurrency != null && !currency.equals(totalCurrency))
    {
      throw new jclient.BrokerException("no rate from " + currency + " to " + totalCurrency);
    }
    return limit * Math.max(1, getSize() == Integer.MAX_VALUE ? 1 : getSize());
  }

  /** Values the desk routes blotter and the tickets blotter keep apart from the preset's own. */
  public String getDeskSize()
  {
    return m_deskSize;
  }

  public void setDeskSize(String value)
  {
    m_deskSize = value;
  }

  public String getTicketSize()
  {
    return m_ticketSize;
  }

  public void setTicketSize(String value)
  {
    m_ticketSize = value;
  }

  public int getDeskQuantity()
  {
    return m_deskQuantity;
  }

  public void setDeskQuantity(int value)
  {
    m_deskQuantity = value;
  }

  public int getTicketQuantity()
  {
    return m_ticketQuantity;
  }

  public void setTicketQuantity(int value)
  {
    m_ticketQuantity = value;
  }

  /** Desk and ticket limits; Double.MAX_VALUE while not set. */
  public double getDeskLimit()
  {
    return m_deskLimit;
  }

  public void setDeskLimit(double value)
  {
    m_deskLimit = value;
  }

  public double getTicketLimit()
  {
    return m_ticketLimit;
  }

  public void setTicketLimit(double value)
  {
    m_ticketLimit = value;
  }

  public String getDeskCurrency()
  {
    return m_deskCurrency;
  }

  public void setDeskCurrency(String value)
  {
    m_deskCurrency = value;
  }

  public String getTicketCurrency()
  {
    return m_ticketCurrency;
  }

  public void setTicketCurrency(String value)
  {
    m_ticketCurrency = value;
  }

  public Double getDeskRange()
  {
    return m_deskRange;
  }

  public void setDeskRange(Double value)
  {
    m_deskRange = value;
  }

  /** Option chosen in the tickets and desk routes blotter panes: 0 a count of orders, 1 the blotter's own values. */
  public int getTicketMode()
  {
    return m_ticketMode;
  }

  public void setTicketMode(int value)
  {
    m_ticketMode = value;
  }

  public int getDeskMode()
  {
    return m_deskMode;
  }

  public void setDeskMode(int value)
  {
    m_deskMode = value;
  }

  /** Number of orders the tickets and desk routes blotters split into under the count option. */
  public int getTicketCount()
  {
    return m_ticketCount;
  }

  public void setTicketCount(int value)
  {
    m_ticketCount = value;
  }

  public int getDeskCount()
  {
    return m_deskCount;
  }

  public void setDeskCount(int value)
  {
    m_deskCount = value;
  }

  public Double getTicketRange()
  {
    return m_ticketRange;
  }

  public void setTicketRange(Double value)
  {
    m_ticketRange = value;
  }

  /** The algo settings of the preset's orders. */
  public AlgoExchangeSettings algoSettings()
  {
    return getAlgoExchangeSettings();
  }

  /** True when the size is not entered: the order takes all the available size. */
  public boolean isSizeHidden()
  {
    return m_quantityType == DefaultQuantityType.AllAvailableSize;
  }

  /** True for security types traded by count of contracts only, never by cash amount. */
  public boolean isSharesOnly()
  {
    String secType = m_secTypeName == null ? "" : m_secTypeName;
    return secType.equals("OPT") || secType.equals("FOP") || secType.equals("FUT") || secType.equals("WAR");
  }

  /** Limits of the desk routes blotter, as entered; empty while not set. */
  public String getPriceLimit()
  {
    return m_priceLimit;
  }

  public void setPriceLimit(String value)
  {
    m_priceLimit = value == null ? "" : value;
  }

  public String getTickLimit()
  {
    return m_tickLimit;
  }

  public void setTickLimit(String value)
  {
    m_tickLimit = value == null ? "" : value;
  }

  public String getVolumeLimit()
  {
    return m_volumeLimit;
  }

  public void setVolumeLimit(String value)
  {
    m_volumeLimit = value == null ? "" : value;
  }

  public String getPercentLimit()
  {
    return m_percentLimit;
  }

  public void setPercentLimit(String value)
  {
    m_percentLimit = value == null ? "" : value;
  }

  /** The desk routes chosen: their count under the count option. */
  public int getSelectedDesks()
  {
    return m_deskCount;
  }

  /** Text naming the desk routes chosen; null while none. */
  public String getDeskText()
  {
    return m_deskText;
  }

  public void setDeskText(String value)
  {
    m_deskText = value;
  }

  /** The desk routes option as flags: 1 while the blotter's own values are used, else 0. */
  public int getDeskFlags()
  {
    return m_deskMode;
  }

  /** The limits a preset starts with: those of its set's root preset, or none. */
  private OrderDefault limitsSource()
  {
    OrderDefault root = m_owner != null && m_owner.getRoot() != null ? m_owner.getRoot().getPreset() : null;
    return root != null && root != this ? root : null;
  }

  public double getDefaultSizeLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getSizeLimit() : Double.MAX_VALUE;
  }

  public Double getDefaultValueLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getValueLimit() : null;
  }

  public String getDefaultPriceLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getPriceLimit() : "";
  }

  public String getDefaultTickLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getTickLimit() : "";
  }

  public String getDefaultVolumeLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getVolumeLimit() : "";
  }

  public String getDefaultPercentLimit()
  {
    OrderDefault source = limitsSource();
    return source != null ? source.getPercentLimit() : "";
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

  /** The price settings of the preset: its primary order's prices, as primaryOrder. */
  public OdPrimaryOrder priceSettings()
  {
    return primaryOrder();
  }
}
