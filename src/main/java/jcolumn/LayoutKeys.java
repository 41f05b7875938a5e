package jcolumn;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import veldaren.table.sparse.LayoutOrientation;
import veldaren.frozentable.FrozenTableLocation;
import veldaren.wintab.WintabColorSchemaStyle;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;

import trader.common.tag.Tag;

/**
 * A layout definition: the key a layout is saved under and the ticker (primary) and order
 * (secondary) column ids a new layout of this kind starts with. Definitions register themselves
 * by key, so a saved layout finds its definition with fromKey.
 */
public class LayoutKeys {

    private static final Map<String, LayoutKeys> REGISTRY = new LinkedHashMap<>();

    /** Description, bid and ask sizes and prices, last price and size. */
    private static final int[] BASE_PRIMARY_IDS = { 99 };
    private static final int[] SIMPLE_PRIMARY_IDS = { 99, 4, 5, 7 };
    private static final int[] DEFAULT_PRIMARY_IDS = { 99, 3, 4, 5, 6, 7, 9 };
    private static final int[] ADDITIONAL_PRIMARY_IDS = { 20, 21, 22, 24 };
    private static final int[] ALTERNATE_IDS = { 99, 7, 3080, 22 };
    private static final int[] BASE_SECONDARY_IDS = { 3060, 3055, 3090, 3140, 3130 };

    /** Primary ids of the compact popup layouts. */
    public static final int[] PopupMenuOverlay = SIMPLE_PRIMARY_IDS;

    /** Single optional columns some layouts add. */
    public static final int OptionalTickerColumn = 3080;
    public static final int OptionalPrimaryColumn = 49;
    public static final int ExtraSecondaryColumn = 3210;

    /** Draws plain text cells; shared, as renderers are only used on the event thread. */
    protected static final TableCellRenderer PLAIN_RENDERER = new DefaultColumnRenderer();

    /** The renderer of the order column group's cells in the header layouts. */
    protected static final TableCellRenderer OrderColumnGroup = new DefaultColumnRenderer();

    /** Ids a row-per-field (vertical) layout always shows: the description. */
    protected static final int[] RowFilter = BASE_PRIMARY_IDS;

    /** Order ids of definitions that name none. */
    protected static final int[] DEFAULT_BIDS = BASE_SECONDARY_IDS.clone();

    /** Tertiary ids of definitions that name none. */
    protected static final int[] DefaultTertiaryColumnIds = {};

    /** The ticker columns advanced mode adds to a layout: the additional price columns. */
    protected static final int[] ADVANCED_COLUMNS = ADDITIONAL_PRIMARY_IDS.clone();

    /** The order columns a layout's secondary set is configured with. */
    protected static final int[] SECONDARY_COLUMNS = BASE_SECONDARY_IDS.clone();

    /** The order columns aligned on the right of a ticker layout. */
    protected static final int[] RIGHT_COLUMNS = BASE_SECONDARY_IDS.clone();

    /** The ticker columns offered when the session has feature columns: the market statistics. */
    protected static final int[] FEATURE_COLUMNS = ColumnIds.MARKET_STATISTICS.clone();

    /** The order columns a column group offers first. */
    protected static final int[] LEADING_COLUMNS = BASE_SECONDARY_IDS.clone();

    /** The order columns a sorted layout adds after its secondary ids: the order time (3004). */
    private static final int[] SORTED_SECONDARY_IDS = { 3004 };

    public static final LayoutOrientation DEFAULT_ORIENTATION = LayoutOrientation.HORIZONTAL;

    public static final LayoutKeys DEFAULT = new LayoutKeys("Default", false);
    public static final LayoutKeys INSTANCE = DEFAULT;
    public static final LayoutKeys DEFAULT_LAYOUT = DEFAULT;
    public static final LayoutKeys STANDARD = new LayoutKeys("Standard", false);
    public static final LayoutKeys PLAIN = new LayoutKeys("Plain", false);
    public static final LayoutKeys CUSTOM = new LayoutKeys("Custom", true);
    public static final LayoutKeys MINIMAL = new LayoutKeys("Minimal", false);
    public static final LayoutKeys LITE = new LayoutKeys("Lite", false);
    public static final LayoutKeys ORDER = new LayoutKeys("Order", false);
    public static final LayoutKeys SCANNER = new LayoutKeys("Scanner", false);
    public static final LayoutKeys OLD_SCANNER = new LayoutKeys("Old Scanner", true);
    public static final LayoutKeys PERMISSIONS = new LayoutKeys("Permissions", false);
    public static final LayoutKeys INCOMING_TICKETS = new LayoutKeys("Incoming Tickets", false);
    public static final LayoutKeys INCOMING_TICKETS_LAYOUT = INCOMING_TICKETS;
    public static final LayoutKeys TICKETS_LAYOUT = new LayoutKeys("Tickets", false);
    public static final LayoutKeys BLOTTER_LAYOUT = new LayoutKeys("Blotter", false);
    public static final LayoutKeys SHARED_MODELS = new LayoutKeys("Shared Models", false);
    public static final LayoutKeys MODELS = new LayoutKeys("Models", false);
    public static final LayoutKeys PRIMARY_DEPTH = new LayoutKeys("Primary Depth", false);
    public static final LayoutKeys SECONDARY_DEPTH = new LayoutKeys("Secondary Depth", false);
    public static final LayoutKeys IBIS_DEPTH = new LayoutKeys("Ibis Depth", false);
    public static final LayoutKeys PORTFOLIO_DETAILS = new LayoutKeys("Portfolio Details", false);
    public static final LayoutKeys PORTFOLIO_DETAILS_REGULAR = new LayoutKeys("Portfolio Details Regular", false);
    public static final LayoutKeys EXTENDED_COLUMNS = new LayoutKeys("Extended Columns", true);
    public static final LayoutKeys EXTENDED_LAYOUT = EXTENDED_COLUMNS;
    public static final LayoutKeys TRANSFER_REQUESTS = new LayoutKeys("Transfer Requests", false);
    public static final LayoutKeys TIME_SALES = new LayoutKeys("Time Sales", false);
    public static final LayoutKeys SNAPSHOT_POPUP = new LayoutKeys("Snapshot Popup", false);
    public static final LayoutKeys SLB = new LayoutKeys("Slb", false);
    public static final LayoutKeys SCALE_TRADER = new LayoutKeys("Scale Trader", false);
    public static final LayoutKeys REBALANCE = new LayoutKeys("Rebalance", false);
    public static final LayoutKeys PRICE_LINE = new LayoutKeys("Price Line", false);
    public static final LayoutKeys OPTION_SERIES = new LayoutKeys("Option Series", false);
    public static final LayoutKeys OPTION_SELECTOR = new LayoutKeys("Option Selector", false);
    public static final LayoutKeys OPTION_EXERCISE_QUOTE_DETAILS = new LayoutKeys("Option Exercise Quote Details", false);
    public static final LayoutKeys MONITOR = new LayoutKeys("Monitor", false);
    public static final LayoutKeys LINKED_ROWS = new LayoutKeys("Linked Rows", false);
    public static final LayoutKeys LAYOUT_A = new LayoutKeys("Layout A", true);
    public static final LayoutKeys LAYOUT_B = new LayoutKeys("Layout B", true);
    public static final LayoutKeys LAYOUT_C = new LayoutKeys("Layout C", true);
    public static final LayoutKeys LAYOUT_D = new LayoutKeys("Layout D", true);
    public static final LayoutKeys LAYOUT_E = new LayoutKeys("Layout E", true);
    public static final LayoutKeys HotListSelectionListener = new LayoutKeys("Hot List", false);
    public static final LayoutKeys FORCED_LAYOUT = new LayoutKeys("Forced", false);
    public static final LayoutKeys FIRST_COLUMNS = new LayoutKeys("First Columns", false);
    public static final LayoutKeys BUY_SELL_FIRST_COLUMNS = new LayoutKeys("Buy Sell First Columns", false);
    /** The embedded order entry table listing the parameters an order still needs before it is sent. */
    public static final LayoutKeys REQUIRED_PARAMETERS = new LayoutKeys("Required Parameters", false);
    public static final LayoutKeys FA_MODEL_ALLOCATION = new LayoutKeys("FA Model Allocation", false);
    public static final LayoutKeys ENTITLED_COLUMNS = new LayoutKeys("Entitled Columns", false);
    public static final LayoutKeys DEFAULT_SORT = new LayoutKeys("Default Sort", false);
    public static final LayoutKeys DEFAULT_SIDECAR = new LayoutKeys("Default Sidecar", false);
    public static final LayoutKeys ALTERNATE_SIDECAR = new LayoutKeys("Alternate Sidecar", false);
    public static final LayoutKeys ALTERNATE_LAYOUT = new LayoutKeys("Alternate", false);
    public static final LayoutKeys COMBO_ORDER_PANEL = new LayoutKeys("Combo Order Panel", false);
    public static final LayoutKeys BENCHMARKER_PERFORMANCE = new LayoutKeys("Benchmarker Performance", false);
    public static final LayoutKeys BASKET = new LayoutKeys("Basket", false);
    public static final LayoutKeys BASE_LAYOUT = new LayoutKeys("Base", false);
    public static final LayoutKeys ALGO_TRADER_SUMMARY = new LayoutKeys("Algo Trader Summary", false);
    public static final LayoutKeys COLUMN_13_LAYOUT = new LayoutKeys("Column 13", false);

    private final String key;
    private final boolean removable;
    private transient Layout defaultLayout;

    public LayoutKeys(String key, boolean removable) {
        this.key = key;
        this.removable = removable;
        synchronized (REGISTRY) {
            REGISTRY.putIfAbsent(key, this);
        }
    }

    public String getKey() {
        return key;
    }

    /** Same as getKey. */
    public String key() {
        return key;
    }

    public String getName() {
        return key;
    }

    /** The language tag of the name: the key with blanks as underscores, e.g. Incoming_Tickets. */
    public Tag getTag() {
        return new Tag(key.replace(' ', '_'));
    }

    /** A user-made definition that may be deleted. */
    public boolean isRemovable() {
        return removable;
    }

    public boolean isCustomizable() {
        return removable;
    }

    public boolean isStandard() {
        return !removable;
    }

    public boolean isListed() {
        return true;
    }

    public boolean supportsHiding() {
        return isCustomizable();
    }

    // ---- column ids

    protected int[] primaryColumnIds() {
        return defaultIds();
    }

    /** The ticker ids of definitions that name none. */
    protected int[] defaultIds() {
        return defaultPrimaryColumnIds();
    }

    protected int[] secondaryColumnIds() {
        return baseSecondaryColumnIds();
    }

    protected int[] tertiaryColumnIds() {
        return new int[0];
    }

    protected int[] getPrimaryColumnIds() {
        return getLeftColumns();
    }

    protected int[] getSecondaryColumnIds() {
        return getRightColumns();
    }

    /** The ticker columns, aligned left; the primary ids unless a definition names others. */
    protected int[] getLeftColumns() {
        return primaryColumnIds();
    }

    /** The order columns, aligned right; the secondary ids unless a definition names others. */
    protected int[] getRightColumns() {
        return secondaryColumnIds();
    }

    /** The ticker columns every layout starts with: the description. */
    protected int[] getBaseColumns() {
        return basePrimaryColumnIds();
    }

    /** The order columns every layout starts with. */
    protected int[] getBaseRightColumns() {
        return baseSecondaryColumnIds();
    }

    /** The ticker ids of a sorted layout: the default ones. */
    protected int[] sortedPrimaryColumnIds() {
        return defaultIds();
    }

    /** The order ids a sorted layout adds after its base ones, merged without repeats. */
    protected int[] sortedSecondaryColumnIds() {
        return SORTED_SECONDARY_IDS.clone();
    }

    /** The extra order column some layouts add after the base ones. */
    protected int[] additionalSecondaryColumnIds() {
        return new int[] { ExtraSecondaryColumn };
    }

    /** The ids followed by the extra ids, in order; repeats stay. */
    protected static int[] appendColumns(int[] ids, Integer[] extra) {
        int[] result = Arrays.copyOf(ids, ids.length + extra.length);
        for (int i = 0; i < extra.length; i++) {
            result[ids.length + i] = extra[i];
        }
        return result;
    }

    /** The ids followed by those extra ids they do not hold yet. */
    protected static int[] mergeColumns(int[] ids, Integer[] extra) {
        jutils.IntArrayBuilder builder = new jutils.IntArrayBuilder();
        builder.addAll(ids);
        for (Integer id : extra) {
            if (id != null && !builder.contains(id)) {
                builder.add(id.intValue());
            }
        }
        return builder.toArray();
    }

    protected int[] baseSecondaryColumnIds() {
        return BASE_SECONDARY_IDS.clone();
    }

    /** The ids of the definition's columns: its ticker columns, then its order columns, without repeats. */
    public int[] columnKeys() {
        java.util.LinkedHashSet<Integer> ids = new java.util.LinkedHashSet<>();
        for (int id : getPrimaryColumnIds()) {
            ids.add(id);
        }
        for (int id : getSecondaryColumnIds()) {
            ids.add(id);
        }
        int[] result = new int[ids.size()];
        int i = 0;
        for (int id : ids) {
            result[i++] = id;
        }
        return result;
    }

    public int[] defaultColumns() {
        return getPrimaryColumnIds();
    }

    public static int[] basePrimaryColumnIds() {
        return BASE_PRIMARY_IDS.clone();
    }

    /** The order ids of definitions that name none. */
    public static int[] defaultSecondaryColumnIds() {
        return BASE_SECONDARY_IDS.clone();
    }

    public static int[] simplePrimaryColumnIds() {
        return SIMPLE_PRIMARY_IDS.clone();
    }

    public static int[] defaultPrimaryColumnIds() {
        return DEFAULT_PRIMARY_IDS.clone();
    }

    public static int[] additionalPrimaryColumnIds() {
        return ADDITIONAL_PRIMARY_IDS.clone();
    }

    public static int[] alternateIds() {
        return ALTERNATE_IDS.clone();
    }

    /** Called on the ticker columns of a newly built layout. */
    public void customizePrimaryColumns(Columns columns) {
    }

    /** Called on the order columns of a newly built layout. */
    public void customizeSecondaryColumns(Columns columns) {
    }

    /** Adjusts the ticker columns of a new layout; by default they stay as the ids give them. */
    public void adjustColumns(Columns columns) {
    }

    /** Adjusts the order columns of a new layout. */
    public void adjustSecondaryColumns(Columns columns) {
    }

    /** Adds to the main columns of a new layout, after its tertiary ids. */
    public void fillColumns(Columns columns) {
    }

    /** Takes out of the available columns those this definition does not offer. */
    public void clearColumns(Columns columns) {
    }

    // ---- look and behaviour of the layouts built from this definition

    public boolean usesWintabColors() {
        return false;
    }

    public boolean usesWintabFonts() {
        return false;
    }

    public WintabColorSchemaStyle colorSchemaStyle() {
        return usesWintabColors() ? WintabColorSchemaStyle.DEFAULT : null;
    }

    /** The settings key the colour of the given element is stored under. */
    public String colorKey(String key) {
        return this.key + "." + key;
    }

    public boolean isGrouped() {
        return false;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isMovable() {
        return isCustomizable();
    }

    public boolean isExpandable() {
        return isGrouped();
    }

    public boolean isCompact() {
        return false;
    }

    public boolean getTooltip() {
        return true;
    }

    public boolean getSecondaryText() {
        return true;
    }

    public WintabColorSchemaStyle getStyle() {
        return colorSchemaStyle();
    }

    public WintabColorSchemaStyle getColorSchemaStyle() {
        return colorSchemaStyle();
    }

    public boolean isCollapsed() {
        return false;
    }

    /** The side the frozen columns of this definition's layouts stand on; null when none are frozen. */
    public FrozenTableLocation getFrozenLocation() {
        return null;
    }

    public boolean isUserEditable() {
        return isCustomizable();
    }

    public boolean isCopyable() {
        return true;
    }

    public boolean isShared() {
        return false;
    }

    public boolean isSortable() {
        return true;
    }

    public boolean isSearchable() {
        return false;
    }

    public boolean isSplittable() {
        return false;
    }

    public boolean isFixedWidth() {
        return false;
    }

    public boolean isResizable() {
        return !isFixedWidth();
    }

    /** Rows of new layouts sort ascending unless a definition says descending. */
    public boolean isAscending() {
        return !isDescending();
    }

    public boolean isDescending() {
        return false;
    }

    public boolean showsHeader() {
        return true;
    }

    public boolean showsGrid() {
        return true;
    }

    public boolean usesStickyHeader() {
        return false;
    }

    public boolean usesSingleRow() {
        return false;
    }

    public boolean hasSummaryRow() {
        return false;
    }

    public boolean allowsDrag() {
        return isMovable();
    }

    public boolean allowsReorder() {
        return allowsDrag();
    }

    public boolean allowsResize() {
        return isResizable();
    }

    public boolean allowsSelection() {
        return isSelectable();
    }

    public boolean allowsHide() {
        return supportsHiding();
    }

    /** Whether a stored layout may be put under this definition: only one of this definition. */
    public boolean acceptsLayout(Layout layout) {
        return layout != null && layout.getKey() == this;
    }

    /** A column this definition always keeps in place. */
    public boolean isLockedColumn(int columnId) {
        return false;
    }

    /** A column this definition never shows. */
    public boolean isHiddenColumn(int columnId) {
        return false;
    }

    public boolean isVisibleColumn(int columnId) {
        return !isHiddenColumn(columnId);
    }

    /** The settings key of a title element, e.g. suffix ".font" gives "Default.font". */
    public String titleFor(String suffix) {
        return key + suffix;
    }

    /** The renderer of the cells of this definition's layouts: plain text unless a definition brings its own. */
    public TableCellRenderer getCellRenderer() {
        return PLAIN_RENDERER;
    }

    /** The renderer of the header rows' cells; the cell renderer unless a definition brings its own. */
    public TableCellRenderer getRenderer() {
        return getCellRenderer();
    }

    /** The title look of this definition's layouts, read under its title keys. */
    public LayoutTitle getTitle() {
        return new LayoutTitle(this);
    }

    /** The settings key a layout of the given name is saved under. */
    public String getLayoutKey(String name) {
        return key + "." + name;
    }

    /** The header text of a column in a layout of this definition. */
    public String headerText(JComponent component, Column column) {
        return column.getHeaderText();
    }

    public String formatCell(JComponent component, Column column) {
        return headerText(component, column);
    }

    public String columnTitle(JComponent component, Column column) {
        return headerText(component, column);
    }

    /** The client the layouts of this definition are built for. */
    protected ClientContext context() {
        return ClientContext.getInstance();
    }

    protected ClientContext getContext() {
        return context();
    }

    /** The layouts the user saved, by name. */
    protected LayoutList getLayouts() {
        return context().getLayouts();
    }

    /** Same as getLayouts. */
    protected LayoutList layouts() {
        return getLayouts();
    }

    /** The session's layout managers, which find a saved layout by name. */
    protected jtable.layout.LayoutService getLayoutManager() {
        return context().getLayoutManager();
    }

    /** Hooks run on the columns of a new layout: configure first, then init. */
    public void configureColumns(Columns columns) {
    }

    public void initColumns(Columns columns) {
    }

    /** Adds the ticker columns a layout of this kind offers, after initColumns. */
    public void configurePrimaryColumns(Columns columns) {
    }

    /** Adds the order columns a layout of this kind offers, after the ticker ones. */
    public void configureSecondaryColumns(Columns columns) {
    }

    // ---- layouts

    /** A new layout with this definition's columns. */
    public Layout buildLayout() {
        Layout layout = createLayout(key);
        layout.setLayoutType(this);
        configureColumns(layout.getColumns());
        for (int id : getPrimaryColumnIds()) {
            layout.tickerColumns().addColumn(id);
        }
        for (int id : getSecondaryColumnIds()) {
            layout.orderColumns().addColumn(id);
        }
        for (int id : tertiaryColumnIds()) {
            layout.getColumns().addColumn(id);
        }
        fillColumns(layout.getColumns());
        adjustColumns(layout.tickerColumns());
        adjustSecondaryColumns(layout.orderColumns());
        clearColumns(layout.getAvailableColumns());
        initColumns(layout.getAvailableColumns());
        configurePrimaryColumns(layout.getAvailableColumns());
        configureSecondaryColumns(layout.getAvailableColumns());
        customizePrimaryColumns(layout.tickerColumns());
        customizeSecondaryColumns(layout.orderColumns());
        // The layout shows its ticker columns, then its order columns.
        layout.getColumns().addAll(layout.tickerColumns());
        layout.getColumns().addAll(layout.orderColumns());
        layout.state().setModified(false);
        return layout;
    }

    public Layout createLayout() {
        return buildLayout();
    }

    /** Same as buildLayout: a new layout with this definition's columns. */
    public Layout create() {
        return buildLayout();
    }

    /** The columns a new layout of this definition shows. */
    public Columns createColumns() {
        return buildLayout().getColumns();
    }

    /** Every column a layout of this definition offers for adding. */
    public Columns getColumns() {
        return buildLayout().getAvailableColumns();
    }

    /** The empty layout a definition fills; definitions with their own layout class override it. */
    protected Layout createLayout(String name) {
        return new Layout(name);
    }

    /** A layout of this definition read back from its saved name. */
    protected Layout parseLayout(String encoded) {
        Layout layout = createLayout(encoded);
        layout.setLayoutType(this);
        return layout;
    }

    /** This definition's layout with the alternate ticker columns. */
    public Layout buildAlternativeLayout() {
        Layout layout = buildLayout();
        // The shown columns take the alternate ticker columns in place of the default ones, still
        // followed by the order columns.
        layout.getColumns().removeAll(layout.tickerColumns());
        layout.getColumns().removeAll(layout.orderColumns());
        layout.tickerColumns().clear();
        layout.tickerColumns().addColumns(alternateIds());
        layout.getColumns().addAll(layout.tickerColumns());
        layout.getColumns().addAll(layout.orderColumns());
        layout.state().setModified(false);
        return layout;
    }

    public Layout createHeaderLayout() {
        return buildHeaderLayout();
    }

    /** A layout whose columns keep their full width. */
    public Layout createWideLayout() {
        return createLayout();
    }

    /** The layout put back from saved settings before its stored columns are applied. */
    public Layout restoreLayout() {
        return createLayout();
    }

    /** The layout of the header rows: this definition's layout without striping. */
    public Layout buildHeaderLayout() {
        Layout layout = createLayout();
        layout.setStriped(false);
        return layout;
    }

    /** The shared layout of this definition, built on first use; callers copy it to change it. */
    public synchronized Layout getLayout() {
        if (defaultLayout == null) {
            defaultLayout = buildLayout();
        }
        return defaultLayout;
    }

    public Layout defaultLayout() {
        return getLayout();
    }

    public Layout getDefaultLayout() {
        return getLayout();
    }

    public Layout layout() {
        return getLayout();
    }

    public Layout toLayout() {
        return createLayout();
    }

    /** A layout of this kind with no columns yet. */
    public Layout createBlankLayout() {
        Layout layout = new Layout(key);
        layout.setLayoutType(this);
        layout.state().setModified(false);
        return layout;
    }

    /** The definition new layouts are built from: this one. */
    public LayoutKeys templateLayout() {
        return this;
    }

    public LayoutKeys getDefinition() {
        return this;
    }

    /** True when the key is this definition's key. */
    public boolean equals(String key) {
        return this.key.equals(key);
    }

    // ---- lookup

    public static LayoutKeys fromKey(String key) {
        synchronized (REGISTRY) {
            return REGISTRY.get(key);
        }
    }

    public static LayoutKeys forName(String name) {
        LayoutKeys keys = fromKey(name);
        return keys != null ? keys : DEFAULT;
    }

    /** True when the layout was built from a definition that may not be deleted. */
    public static boolean isProtected(Layout layout) {
        LayoutKeys keys = layout == null ? null : layout.getKey();
        return keys != null && !keys.isRemovable();
    }

    /** True when the layout's definition is known and listed. */
    public static boolean isAvailable(Layout layout) {
        LayoutKeys keys = layout == null ? null : layout.getKey();
        return keys != null && keys.isListed();
    }

    // ---- id array helpers

    public static int[] append(int[] ids, int id) {
        int[] result = Arrays.copyOf(ids, ids.length + 1);
        result[ids.length] = id;
        return result;
    }

    public static int[] concat(int[] first, int[] second) {
        int[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /** The ids without the excluded ones, in their order. */
    public static int[] exclude(int[] ids, int... excluded) {
        return Arrays.stream(ids).filter(id -> Arrays.stream(excluded).noneMatch(x -> x == id)).toArray();
    }

    @Override
    public String toString() {
        return key;
    }
}
