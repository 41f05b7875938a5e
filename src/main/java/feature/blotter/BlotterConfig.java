/*
 * Holds the blotter's persisted settings: display and sort flags, receipt-time formats, layout
 * names per window type, and a column manager per layout name. loadSettings syncs the default
 * column manager and every stored layout manager with the user's column settings, fills in the
 * header-click sort choices, and only then sets initialized. applySettings fills in the sort type,
 * email config and receipt-time formats, drops formats the validator rejects, and keeps the
 * selected format valid. The layout-name and column-manager maps are guarded by this object's
 * monitor, and column managers are made lazily per layout, with the first one stored for a name
 * winning.
 */
package feature.blotter;

import feature.blotter.BlotterWindowTracker.BlotterWindowType;
import feature.blotter.export.BlotterExportSettings;
import feature.configure.data_holders.avgprice.BlotterSettingPlugin.SortType;
import feature.formatter.rcpttime.ReceiptTimeFormatValidator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import jclient.ClientContext;

import talrenex.ExecTableColumnCollection;
import talrenex.ExecTableColumnCollection.WinType;
import talrenex.ExecTableColumnMgr;

import pelbetec.HotkeyMgr;

import belvalio.BlotterActionColumnAction;
import belvalio.BlotterColumnActions;
import belvalio.Settings;

import jutils.ArString;
import jutils.StringUtils;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.configuration.data.ConfigKind;
import trader.configuration.data.HotkeysBinding;
import trader.configuration.data.TraderConfig;
import trader.configuration.data.button.ButtonsBinding;
import trader.configuration.data.button.ButtonsMgr;
import trader.constrained.ConstrainedFrameOption;

import twslaunch.jutils.CollectionUtils2;

public class BlotterConfig extends TraderConfig implements DontObfuscate {
    public static final String DATE_FORMAT_24H = "MMM-dd HH:mm:ss";
    public static final String DATE_FORMAT_12H = "MMM-dd hh:mm:ss a";

	private static final Logger LOGGER = LogManager.getLogger(BlotterConfig.class);
	/**
	 * Seeded into m_receiptTimeFormats when none are stored; the 24-hour format comes first, so
	 * applySettings selects it when the chosen format is invalid.
	 */
	private static final String[] RECEIPT_TIME_FORMATS = new String[] { DATE_FORMAT_24H, DATE_FORMAT_12H };


	private boolean m_expandTrades;
	private boolean m_showTicketTradesOnly;
	private boolean m_bringBlotterToFront = false;
	private boolean m_autoExchangeColumn;
	private boolean m_useEmptyAccountManualTickerEntry = true;
	private boolean m_isRapidStkEntryPage = false;
	/**
	 * Stays null until applySettings sets TicketSortType.DEFAULT outside simulated mode.
	 */
	private TicketSortType m_sortType;
	/**
	 * Starts at -1 and holds that until setSortColID stores an id.
	 */
	private int m_sortColID = -1;

	private boolean m_sortDescending = true;

	private boolean m_showFilterInTicketsWindow = true;
	private boolean m_showFilterInIncomingWindow = true;
	private boolean m_leaveSizeEmpty;

	/**
	 * Kept as the enum's int value(); getActionColumnClickAction maps it back with
	 * findActionByValue.
	 */
	private int m_actionColumnClickAction = BlotterActionColumnAction.CREATE_NESTED_ORDER.value();

	/**
	 * Kept as the enum's persisted() int; getColumnDoubleClickAction maps it back with findAction.
	 */
	private int m_columnDoubleClickAction = BlotterColumnActions.DO_NOTHING.persisted();

	/**
	 * The formats offered for receipt times, while m_receiptTimeFormat is the selected one;
	 * applySettings keeps the selected one valid, falling back to the first entry here.
	 */
	private ArString m_receiptTimeFormats;
	private String m_receiptTimeFormat;
	private boolean m_showDateForToday;
	private boolean m_showTransferredTicketsInIncomingTickets = true;
	private boolean m_ticketRevisionFocus = false;
	private boolean m_clearFieldOnFocus = false;
	private boolean m_disableInlineTicketEdit;
	private boolean m_disableInlineCancel;
	private boolean m_useKeyboardForFieldEntry;

	/**
	 * Both header-click choices are replaced in loadSettings when null or UNDEFINED.
	 */
	private SortType m_sortOnHeaderClick;
	private SortType m_sortOnHeaderCtrlClick;
	
	private boolean m_filterOnKeyColumnClick;

	// Manual layout saving names for special layouts
	private BlotterLayoutNamesMap m_blotterLayoutNamesMap;

	/**
	 * Layout name to column manager; made empty in loadSettings in live mode when absent, and
	 * filled lazily by getExecTableColumnMgr.
	 */
	private ExecTableColumnMgrMap m_execTableColumnMgrMap;
	/** The trades columns of the blotter as the user set them; every layout's columns follow them. */
	private ExecTableColumnCollection m_columnSettings;
	/**
	 * Transient, so it is rebuilt by getDefaultColumnMgr on first use after loading.
	 */
	private transient ExecTableColumnMgr m_defaultColumnMgr;

	/**
	 * Both chars hold encoding letters of TicketChangeActions actions and are converted only
	 * through getTicketChangeActions and setTicketChangeActions.
	 */
	private char m_ticketUnfilledQuantityChangedAction = 'X';
	private char m_ticketLmtPriceChangedAction = 'X';

	private transient boolean ticketsFlag;
	/**
	 * Set at the end of loadSettings; volatile so a read made outside the monitor sees the write,
	 * and addLayoutName uses it to load settings on demand.
	 */
	private transient volatile boolean initialized;
	private transient BlotterCreateTicketConfig createTicketConfig;
	private BlotterEmailConfig m_blotterEmailConfig;
	/**
	 * Kept as an option id; getConstrainedFrameOption maps it back with REFRESH_TICKET_DETAILS
	 * passed as the fallback.
	 */
	private int m_constainedFrameOption;

	@Override
	public String getTagName() {
		return Tags.FP.tagName();
	}

	@Override
	public boolean isAlwaysEnabled() {
		return false;
	}

	// Getters
	public boolean isExpandTrades() {
		return m_expandTrades;
	}

	@Override
	public boolean isShowTicketTradesOnly() {
		return m_showTicketTradesOnly;
	}

	public boolean isBringBlotterToFront() {
		return m_bringBlotterToFront;
	}

	public boolean isAutoExchangeColumn() {
		return m_autoExchangeColumn;
	}

	public boolean isUseEmptyAccountManualTickerEntry() {
		return m_useEmptyAccountManualTickerEntry;
	}

	public boolean isRapidStkEntryPage() {
		return m_isRapidStkEntryPage;
	}

	public TicketSortType getSortType() {
		return m_sortType;
	}

	public int getSortColID() {
		return m_sortColID;
	}

	public boolean isSortDescending() {
		return m_sortDescending;
	}

	public boolean isShowFilterInTicketsWindow() {
		return m_showFilterInTicketsWindow;
	}

	public boolean isShowFilterInIncomingWindow() {
		return m_showFilterInIncomingWindow;
	}

	public boolean isLeaveSizeEmpty() {
		return m_leaveSizeEmpty;
	}

	public boolean isTicketsFlagSet() {
		return ticketsFlag;
	}

	public BlotterActionColumnAction getActionColumnClickAction() {
		return BlotterActionColumnAction.findActionByValue(m_actionColumnClickAction);
	}

	public BlotterColumnActions getColumnDoubleClickAction() {
		return BlotterColumnActions.findAction(m_columnDoubleClickAction);
	}

	public ArString getReceiptTimeFormats() {
		return m_receiptTimeFormats;
	}

	public String getReceiptTimeFormat() {
		return m_receiptTimeFormat;
	}

	public boolean isShowDateForToday() {
		return m_showDateForToday;
	}

	public boolean isShowTransferredTicketsInIncomingTickets() {
		return m_showTransferredTicketsInIncomingTickets;
	}

    public boolean isTicketRevisionFocus() {
        return m_ticketRevisionFocus;
    }

    public boolean isClearFieldOnFocus() {
        return m_clearFieldOnFocus;
    }

	public boolean isDisableInlineTicketEdit() {
		return m_disableInlineTicketEdit;
	}

	public boolean isDisableInlineCancel() {
		return m_disableInlineCancel;
	}

	public boolean isUseKeyboardForFieldEntry() {
		return m_useKeyboardForFieldEntry;
	}

	public ConstrainedFrameOption getConstrainedFrameOption() {
		return ConstrainedFrameOption.getOption(m_constainedFrameOption, ConstrainedFrameOption.values(), ConstrainedFrameOption.REFRESH_TICKET_DETAILS);
	}

	public SortType getSortOnHeaderClick() { return m_sortOnHeaderClick; }
	public SortType getSortOnHeaderCtrlClick() { return m_sortOnHeaderCtrlClick; }
	public boolean isFilterOnKeyColumnClick() { return m_filterOnKeyColumnClick; }

	// Setters
	@Override
	public void setExpandTrades(boolean expandTrades) {
		m_expandTrades = expandTrades;
	}

	public void setShowTicketTradesOnly(boolean showTradesOnly) {
		m_showTicketTradesOnly = showTradesOnly;
	}

	public void setBringBlotterToFront(boolean bring) {
		m_bringBlotterToFront = bring;
	}

	public void setAutoExchangeColumn(boolean enabled) {
		m_autoExchangeColumn = enabled;
	}

	public void setUseEmptyAccountManualTickerEntry(boolean value) {
		m_useEmptyAccountManualTickerEntry = value;
	}

	public void setRapidStkEntryPage(boolean p) {
		m_isRapidStkEntryPage = p;
	}

	public void setSortType(TicketSortType type) {
		m_sortType = type;
	}

	public void setSortColID(int sortColID) {
		m_sortColID = sortColID;
	}

	public void setSortDescending(boolean descending) {
		m_sortDescending = descending;
	}

	public void setShowFilterInTicketsWindow(boolean showfilter) {
		this.m_showFilterInTicketsWindow = showfilter;
	}

	public void setShowFilterInIncomingWindow(boolean showfilter) {
		this.m_showFilterInIncomingWindow = showfilter;
	}

	public void setLeaveSizeEmpty(boolean leaveSizeEmpty) {
		this.m_leaveSizeEmpty = leaveSizeEmpty;
	}

	public void setActionColumnClickAction(BlotterActionColumnAction action) {
		// action must be non-null, since value() is called on it.
		this.m_actionColumnClickAction = action.value();
	}

	public void setColumnDoubleClickAction(BlotterColumnActions action) {
		m_columnDoubleClickAction = action.persisted();
	}

	public void setReceiptTimeFormats(ArString arString) {
		this.m_receiptTimeFormats = arString;
	}

	/** Shows changed settings, such as the receipt time format, in the open blotters and tables. */
	public void applyConfig() {
		jclient.ClientContext.getInstance().getUiUpdater().refresh();
	}

	@Override
	public void setReceiptTimeFormat(String format) {
		m_receiptTimeFormat = format;
	}

	public void setShowDateForToday(boolean showDateForToday) {
		this.m_showDateForToday = showDateForToday;
	}

	public void setShowTransferredTicketsInIncomingTickets(boolean value) {
		this.m_showTransferredTicketsInIncomingTickets = value;
	}

	public void setTicketRevisionFocus(boolean val) {
	    this.m_ticketRevisionFocus = val;
	}

	public void setClearFieldOnFocus(boolean val) {
	    this.m_clearFieldOnFocus = val;
	}

	public void setDisableInlineTicketEdit(boolean val) {
	    this.m_disableInlineTicketEdit = val;
	}

	public void setDisableInlineCancel(boolean val) {
	    this.m_disableInlineCancel = val;
	}

	public void setUseKeyboardForFieldEntry(boolean value) {
		m_useKeyboardForFieldEntry = value;
	}

	public void setConstrainedFrameOption(ConstrainedFrameOption option) {
		// In live mode a null option becomes REFRESH_TICKET_DETAILS, so option.id() below has an
		// object to read.
		option = TradingMode.isLiveMode() ? (option == null ? ConstrainedFrameOption.REFRESH_TICKET_DETAILS : option) : option;
		m_constainedFrameOption = option.id();
	}

	public void setSortOnHeaderClick(SortType sortType) { this.m_sortOnHeaderClick = sortType; }
	public void setSortOnHeaderCtrlClick(SortType sortType) { this.m_sortOnHeaderCtrlClick = sortType; }
	public void setFilterOnKeyColumnClick(boolean filter) { this.m_filterOnKeyColumnClick = filter; }

	@Override
	protected ButtonsMgr createNullButtonsMgr() {
		return null;
	}

	@Override
	protected ButtonsMgr createBumpButtonsMgr() {
		return new BlotterBumpButtonsMgr();
	}

	/**
	 * Final and transient, so each instance makes its own layout setting at construction and it is
	 * never written with the saved fields.
	 */
	private final transient BlotterLayoutSetting m_layoutSetting = new BlotterLayoutSetting();

	/** The layout the blotter's sections are shown in, which its window follows. */
	public BlotterLayoutSetting getLayoutSetting() {
		return m_layoutSetting;
	}

	/** The blotter's buttons, which its buttons section shows and follows. */
	public ButtonsMgr getButtonsSetting() {
		return getButtonsMgr();
	}

	@Override
	protected HotkeyMgr createHotkeyMgr() {
		return new BlotterHotkeyMgr();
	}

	// Constructor
	public BlotterConfig() {
		// Ties this config to the blotter config kind and the blotter window type in the
		// superclass.
		super(ConfigKind.BLOTTER, WinType.BLOTTER);
	}

	@Override
	public void initButtons() {
		// Registers one binding between the buttons manager and this config, and one between the
		// hotkey manager and the hotkey actions.
		addButtonsBinding(new ButtonsBinding(getButtonsMgr(), this));
		addHotkeysBinding(new HotkeysBinding(getHotkeyMgr(), getHotkeyActions()));

	}

	@Override
	public void loadSettings() {
		// The superclass load runs first; every step below works on the fields as it leaves them.
		super.loadSettings();
		boolean liveMode = TradingMode.isLiveMode();

		// getColumnSettings builds default columns when none are stored, so this sync always has a
		// collection to follow.
		getDefaultColumnMgr().syncColumns(getColumnSettings());

		Collection<Map.Entry<String, ExecTableColumnMgr>> entries;
		// The maps are made and the entry view is taken under the lock; the column syncs below run
		// after the lock is released.
		synchronized (this) {
			if (liveMode) {
				if (m_blotterLayoutNamesMap == null)
					m_blotterLayoutNamesMap = new BlotterLayoutNamesMap();
			}

			if (liveMode) {
				if (m_execTableColumnMgrMap == null)
					m_execTableColumnMgrMap = new ExecTableColumnMgrMap();
			}

			entries = m_execTableColumnMgrMap.entrySet();
		}

		for (Map.Entry<String, ExecTableColumnMgr> entry : entries) {
			String key = entry.getKey();
			ExecTableColumnMgr etcm = entry.getValue();

			if (liveMode) {
				if (isTicketDetailsLayout(key)) {
					// The ticket-details layout is synced against its own default columns plus a
					// joined list holding column id 14; every other layout follows the user's
					// column settings directly.
					etcm.syncColumnsWithDefaults(getColumnSettings(), ExecTableColumnCollection.TICKET_DETAILS_DEFAULT_COLUMNS, StringUtils.join(new Integer[] { 14 }));
				} else {
					etcm.syncColumns(getColumnSettings());
				}
			}
		}

		// Sort continuously by default
		if (liveMode) {
			// A null or UNDEFINED value becomes SORT_CONTINUOUSLY; for example, a stored UNDEFINED
			// turns into SORT_CONTINUOUSLY while a stored DO_NOTHING is kept.
			if (m_sortOnHeaderClick == null)
				m_sortOnHeaderClick = SortType.SORT_CONTINUOUSLY;

			if (m_sortOnHeaderClick == SortType.UNDEFINED)
				m_sortOnHeaderClick = SortType.SORT_CONTINUOUSLY;
		} else {
			m_sortOnHeaderClick = SortType.SORT_CONTINUOUSLY;
		}

		// Ctrl-click does nothing by default
		if (liveMode) {
			// Same pattern as above, with DO_NOTHING as the replacement for null or UNDEFINED.
			if (m_sortOnHeaderCtrlClick == null)
				m_sortOnHeaderCtrlClick = SortType.DO_NOTHING;

			if (m_sortOnHeaderCtrlClick == SortType.UNDEFINED)
				m_sortOnHeaderCtrlClick = SortType.DO_NOTHING;
		} else {
			m_sortOnHeaderCtrlClick = SortType.DO_NOTHING;
		}

		// Set last, so addLayoutName treats settings as loaded only once the maps above exist.
		initialized = true;
	}

	@Override
	public void applySettings(ClientContext context, Settings settings) {
		// Read once before the superclass call and used for every branch below.
		boolean simulated = TradingMode.isSimulated();
		super.applySettings(context, settings);

		if (!simulated) {
			if (m_sortType == null) {
				m_sortType = TicketSortType.DEFAULT;
			}
		}

		synchronized (this) {
			// The email config is made when absent and then init() runs on each apply.
			BlotterEmailConfig config = m_blotterEmailConfig;
			if (!simulated) {
				if (config == null) {
					m_blotterEmailConfig = new BlotterEmailConfig();
				}
				config = m_blotterEmailConfig;
			}
			config.init();
		}

		synchronized (this) {
			// With no stored formats, both built-in formats are seeded; otherwise the list is
			// filtered, rejected formats are gathered into a fresh list, and they are logged.
			List<String> removedFormats = m_receiptTimeFormats;
			if (!simulated && m_receiptTimeFormats == null) {
	            m_receiptTimeFormats = new ArString();   
	            m_receiptTimeFormats.addAll(Arrays.asList(RECEIPT_TIME_FORMATS));
			} else {
				if (!simulated) {
					removedFormats = new ArrayList<>();
				}
				final List<String> removedFinalFormats = removedFormats;
				// addIfValidFormat returns false for a rejected format, which both drops it and
				// records it; for example, a stored list holding the 24-hour format and one
				// rejected format keeps only the 24-hour format and logs the other.
				m_receiptTimeFormats = m_receiptTimeFormats.stream().filter(p -> addIfValidFormat(removedFinalFormats, p))
						.collect(Collectors.toCollection(ArString::new));
				// not supported in simulated mode
				if (simulated) {
					throw new IllegalMonitorStateException();
				}
				// Logging happens only when at least one format was dropped.
				if (removedFinalFormats.size() > 0) {
					LOGGER.info("Invalid receipt time formats were removed from settings: " + removedFinalFormats.stream().collect(Collectors.joining(", ")));
				}
			}
		}

		synchronized (this) {
            // A null or rejected selection falls back to the first remaining format, or to
            // DATE_FORMAT_24H when filtering left the list empty.
            if (m_receiptTimeFormat == null || !ReceiptTimeFormatValidator.isValid(m_receiptTimeFormat)) {
            	m_receiptTimeFormat = m_receiptTimeFormats.size() <= 0 ? DATE_FORMAT_24H : m_receiptTimeFormats.get(0);
            }
		}
		// One-time migration: if keyboard entry was in use, field entry by keyboard is switched
		// on, then the flag is marked migrated so later applies leave the user's choice alone.
		if (!getContext().getSettings().getUpgradeHistory().isKeyboardEntryMigrated()) {
			if (getContext().getSettings().getUpgradeHistory().isKeyboardEntryUsed()) {
				m_useKeyboardForFieldEntry = true;
			}
			getContext().getSettings().getUpgradeHistory().setKeyboardEntryMigrated(true);
		}
	}

	/**
	 * In live mode, settings are loaded first if loadSettings has not finished, so the names map
	 * exists; a name list is made per window type on first use. No duplicate check is made here,
	 * so callers can use containsLayoutName first.
	 */
	public synchronized void addLayoutName(String name, BlotterWindowType key) {
		boolean liveMode = TradingMode.isLiveMode();
		if (liveMode) {
			if (!initialized) {
				loadSettings();
			}

			// Keyed by the enum constant's name(), so names stored under a renamed constant are no
			// longer found.
			ArString names = m_blotterLayoutNamesMap.get(key.name());
			if (liveMode) {
				if (names == null) {
	                names = new ArString();
	                m_blotterLayoutNamesMap.put(key.name(), names);
				}
			}
			names.add(name);
		} else {
			// layout names are only kept in live mode
			throw new ClassCastException();
		}
	}

	/**
	 * Returns false when the window type has no names or an empty list, otherwise the result of
	 * removing the name; this relies on m_blotterLayoutNamesMap being non-null.
	 */
	public synchronized boolean removeLayoutName(String name, BlotterWindowType key) {
		boolean simulated = TradingMode.isSimulated();
		ArString names = m_blotterLayoutNamesMap.get(key.name());
		boolean res = CollectionUtils2.isEmpty(names);
		if (!simulated) {
			if (res) {
				return false;
			}
			res = names.remove(name);
		}
		return res;
	}

	public synchronized boolean containsLayoutNameAny(String name) {
		// Searches the names of every window type with an exact, case-sensitive match via
		// isSameString.
		return m_blotterLayoutNamesMap.values().stream().flatMap(BlotterConfig::streamOf)
				.anyMatch(p -> isSameString(name, p));
	}

	public synchronized boolean containsLayoutName(String name, BlotterWindowType key) {
		boolean liveMode = TradingMode.isLiveMode();
		boolean res = false;
		// In live mode an absent map or an absent or empty list yields false.
		ArString names = liveMode ? m_blotterLayoutNamesMap != null ? m_blotterLayoutNamesMap.get(key.name()) : null : (ArString) (Object) m_blotterLayoutNamesMap;
		res = liveMode ? !CollectionUtils2.isEmpty(names) ? names.contains(name) : false : CollectionUtils2.isEmpty(names);
		return res;
	}

	public synchronized List<String> getLayoutNames(BlotterWindowType key) {
		boolean liveMode = TradingMode.isLiveMode();
		List<String> result = null;
		ArString namesOriginal = liveMode ? m_blotterLayoutNamesMap != null ? m_blotterLayoutNamesMap.get(key.name()) : null : (ArString) (Object) m_blotterLayoutNamesMap;
		// In live mode callers get a copy, so changing it does not touch the stored names, or an
		// immutable empty list when there are none.
		result = liveMode ? CollectionUtils2.isEmpty(namesOriginal) ? Collections.emptyList() : new ArrayList<>(namesOriginal) : namesOriginal;
		return result;
	}

	public ExecTableColumnMgr getExecTableColumnMgr(String layoutName) {
		boolean liveMode = TradingMode.isLiveMode();
		ExecTableColumnMgr mgr = null;
		// The lookup is made under the lock, while making and syncing a new manager runs outside
		// it.
		synchronized (this) {
			mgr = liveMode ? m_execTableColumnMgrMap != null ? m_execTableColumnMgrMap.get(layoutName) : null : (ExecTableColumnMgr) (Object) m_execTableColumnMgrMap;
		}
		
		if (liveMode) {
			if (mgr == null) {
				mgr = createExecTableColumnMgr();
				// The trade-log layout follows the user's columns, then has TRADE_LOG_COLUMNS
				// applied on top.
				if ("TRADE_LOG_LAYOUT".equals(layoutName)) {
					mgr.syncColumns(getColumnSettings());
					mgr.getColumns().apply(ExecTableColumnCollection.TRADE_LOG_COLUMNS);
				} else if (isTicketDetailsLayout(layoutName)) {
					// Ticket details are synced with their own defaults and column id 14, then
					// TICKET_DETAILS_COLUMNS are applied.
					mgr.syncColumnsWithDefaults(getColumnSettings(), ExecTableColumnCollection.TICKET_DETAILS_DEFAULT_COLUMNS, StringUtils.join(new Integer[] { 14 }));
					mgr.getColumns().apply(ExecTableColumnCollection.TICKET_DETAILS_COLUMNS);
				} else {
					mgr.syncColumns(getColumnSettings());
				}
			}
		} else {
			mgr.syncColumns(getColumnSettings());
		}
		
		// Runs on every call for the ticket-details layout, including when the manager came from
		// the map, and sets column 16's default value to the DEFAULT_VALUE tag's display name.
		if (isTicketDetailsLayout(layoutName)) {
			Map<Integer, String> colValMap = new HashMap<>();
			colValMap.put(16, Tags.DEFAULT_VALUE.displayName());
			mgr.getColumns().applyDefaultValues(colValMap);
		}
		// If another manager was stored for this name in the meantime, that stored one is returned
		// and the one made here is dropped.
		return putExecTableColumnMgr(layoutName, mgr);
	}

	/** The trades columns the user chose for the blotter; the defaults until chosen. */
	public synchronized ExecTableColumnCollection getColumnSettings() {
		// A temporary default manager supplies the columns, which are taken before it is
		// destroyed.
		if (m_columnSettings == null) {
			ExecTableColumnMgr defaults = createExecTableColumnMgr();
			m_columnSettings = defaults.getColumns();
			defaults.destroy();
		}
		return m_columnSettings;
	}

	public synchronized void setColumnSettings(ExecTableColumnCollection columns) {
		m_columnSettings = columns;
	}

	/** The columns manager of the blotter's own trades table. */
	/** The settings of the create-ticket view, made on first use. */
	public synchronized BlotterCreateTicketConfig getCreateTicketConfig() {
		if (createTicketConfig == null)
			createTicketConfig = new BlotterCreateTicketConfig();
		return createTicketConfig;
	}

	/**
	 * Made on first call and kept; loadSettings syncs it with the user's column settings.
	 */
	public synchronized ExecTableColumnMgr getDefaultColumnMgr() {
		if (m_defaultColumnMgr == null) {
			m_defaultColumnMgr = createExecTableColumnMgr();
		}
		return m_defaultColumnMgr;
	}

	/** A columns manager of blotter trades with the default columns. */
	protected ExecTableColumnMgr createExecTableColumnMgr() {
		// Each call builds a new, independent collection holding the blotter window's default
		// columns.
		ExecTableColumnMgr mgr = new ExecTableColumnMgr(new ExecTableColumnCollection());
		mgr.initWithDefaults(WinType.BLOTTER);
		return mgr;
	}

	private static boolean isTicketDetailsLayout(String layoutName) {
		// Compares against the literal, so a null layoutName simply gives false.
		return "TICKET_DETAILS_LAYOUT".equals(layoutName);
	}

	public ExecTableColumnMgr putExecTableColumnMgr(String layoutName, ExecTableColumnMgr mgr) {
		boolean liveMode = TradingMode.isLiveMode();
		// In live mode the manager is stored only if the name has none yet; the existing manager
		// wins, and when the map is null the given manager is returned without being stored.
		ExecTableColumnMgr original = liveMode ? m_execTableColumnMgrMap != null ? m_execTableColumnMgrMap.putIfAbsent(layoutName, mgr) : null : (ExecTableColumnMgr) (Object) m_execTableColumnMgrMap;
		return liveMode ? original != null ? original : mgr : original;
	}

	@Override
    public synchronized void removeExecTableColumnMgr(final String layoutName) {
		// Needs m_execTableColumnMgrMap to be non-null, as made by loadSettings in live mode.
		m_execTableColumnMgrMap.remove(layoutName);
	}

	public synchronized BlotterEmailConfig getBlotterEmailConfig() {
		boolean simulated = TradingMode.isSimulated();
		// Same lazy creation as in applySettings, but without calling init() on the new config.
		BlotterEmailConfig config = m_blotterEmailConfig;
		if (!simulated) {
			if (config == null) {
				m_blotterEmailConfig = new BlotterEmailConfig();
			}
			config = m_blotterEmailConfig;
		}
		return config;
	}

	private BlotterExportSettings m_blotterExportSettings;

	/** The settings of the last blotter export, made on first request. */
	public synchronized BlotterExportSettings getBlotterExportSettings() {
		if (m_blotterExportSettings == null) {
			m_blotterExportSettings = new BlotterExportSettings();
		}
		return m_blotterExportSettings;
	}

	private BlotterIncomingTicketsConfig m_incomingTicketsConfig;

	/** The accept settings of incoming tickets, made on first request. */
	public synchronized BlotterIncomingTicketsConfig incomingTicketAccept() {
		if (m_incomingTicketsConfig == null) {
			m_incomingTicketsConfig = new BlotterIncomingTicketsConfig();
		}
		return m_incomingTicketsConfig;
	}

	public TicketChangeActions getTicketChangeActions() {
		// Builds a new object from the stored letters on each call, so changes to it take effect
		// only when passed back through setTicketChangeActions.
		return new TicketChangeActions(m_ticketUnfilledQuantityChangedAction, m_ticketLmtPriceChangedAction);
	}

	public void setTicketChangeActions(TicketChangeActions actions) {
		// Both actions must be non-null, since encodingLetter() is called on each.
		this.m_ticketUnfilledQuantityChangedAction = actions.getUnfilledQuantityAction().encodingLetter();
		this.m_ticketLmtPriceChangedAction = actions.getLmtPriceAction().encodingLetter();
	}

	private static boolean isSameString(String name, String p) {
		// p must be non-null; a null name never matches.
		return p.equals(name);
	}

	private static Stream<String> streamOf(ArString names) {
		return names.stream();
	}

	// Collects invalid formats into the list in live mode
	private static boolean addIfValidFormat(List<String> list, String p) {
		// Returns true to keep a format; in live mode a format the validator rejects is added to
		// list and false is returned, so list collects the rejected formats despite the method's
		// name.
		boolean liveMode = TradingMode.isLiveMode();
		boolean valid = ReceiptTimeFormatValidator.isValid(p);
		if (liveMode) {
			if (!valid) {
				list.add(p);
				return false;
			}
			valid = true;
		}
		return valid;
	}
}
