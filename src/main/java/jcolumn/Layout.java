package jcolumn;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.ClientContext;
import jclient.FontChangeListener;
import feature.font.FontRegistry;
import feature.font.FontType;

import veldaren.table.sparse.LayoutOrientation;

import jtable.layout.LayoutTable;

/**
 * A named table layout: the ticker and order columns it shows, its colours and display flags.
 * Observers registered with addLayoutObserver are told of every change made through
 * fireLayoutChanged.
 */
public class Layout implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Where a layout is shown when it belongs to one window kind rather than to its key's tables. */
    public enum LayoutDisplayLocation {
        /** The market scanner window. */
        LOC_SCANNER
    }

    /** Where the layout is shown; null for wherever its key puts it. */
    private LayoutDisplayLocation displayLocation;

    public LayoutDisplayLocation getDisplayLocation() {
        return displayLocation;
    }

    public void setDisplayLocation(LayoutDisplayLocation displayLocation) {
        this.displayLocation = displayLocation;
    }

    /** The tool a layout belongs to. */
    public enum AssociatedTool {
        TOOL_NONE,
        TOOL_BLOTTER,
        TOOL_BLOTTER_TICKETS,
        TOOL_BLOTTER_INCOMING_TICKETS,
        TOOL_CREATE_TICKET
    }

    /** Whether a layout was changed since it was last saved. */
    public static class State implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean modified;
        private boolean loaded;

        /** Whether the layout was read from saved settings. */
        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
        }

        public boolean isModified() {
            return modified;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        public void reset() {
            modified = false;
        }
    }

    /** Which of the layout's columns are enabled, by column id. */
    public static class Settings implements Serializable {
        private static final long serialVersionUID = 1L;
        private final java.util.Set<Integer> disabled = new java.util.HashSet<>();

        public void setEnabled(int columnId, boolean enabled) {
            if (enabled) {
                disabled.remove(columnId);
            } else {
                disabled.add(columnId);
            }
        }

        public boolean isEnabled(int columnId) {
            return !disabled.contains(columnId);
        }

        /** Same as isEnabled: whether the column with the id is switched on. */
        public boolean isFlagSet(int columnId) {
            return isEnabled(columnId);
        }
    }

    /** The options a layout offers in its settings panel. */
    public static class Capabilities implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean header = true;
        private boolean extraOption = true;
        private boolean totalRows = true;
        private boolean accountSelector = true;

        public boolean supportsHeader() {
            return header;
        }

        public boolean supportsExtraOption() {
            return extraOption;
        }

        public boolean supportsTotalRows() {
            return totalRows;
        }

        public void setSupportsHeader(boolean header) {
            this.header = header;
        }

        public void setSupportsExtraOption(boolean extraOption) {
            this.extraOption = extraOption;
        }

        public void setSupportsTotalRows(boolean totalRows) {
            this.totalRows = totalRows;
        }

        /** Whether the settings panel offers the account selector option (for users with several accounts). */
        public boolean supportsAccountSelector() {
            return accountSelector;
        }

        public void setSupportsAccountSelector(boolean accountSelector) {
            this.accountSelector = accountSelector;
        }
    }

    /** Whether changes of order attribute columns count apart from other layout changes. */
    public static class Attributes implements Serializable {
        private static final long serialVersionUID = 1L;
        private boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    /** The layout used where no other is configured. */
    public static final Layout DEFAULT = new Layout("Default");

    /** The plain layout used to draw cells outside any configured table. */
    public static final Layout STANDARD = new Layout("Standard");

    /** Ids of the columns that show the exchange of the bid, ask and last quote. */
    private static final int[] EXCHANGE_COLUMN_IDS = { 11, 12, 1101, 2032 };

    private final int id = NEXT_ID.getAndIncrement();
    private String name;
    private String key;
    private transient LayoutKeys definition;
    private AssociatedTool associatedTool = AssociatedTool.TOOL_NONE;
    private LayoutOrientation orientation;
    private Font font;
    private Font tableFont;
    private int flagBits;
    private int rowHeight;
    private final TickerColumns columns = new TickerColumns();
    private final TickerColumns tickerColumns = new TickerColumns();
    private final OrderColumns orderColumns = new OrderColumns();
    private final Columns availableColumns = new Columns();
    private List<Column> flexibleColumns;
    private final HashMap<String, Color> colors = new HashMap<>();
    private final HashMap<String, Boolean> flags = new HashMap<>();
    private final State state = new State();
    private final Settings settings = new Settings();
    private final Capabilities capabilities = new Capabilities();
    private final Attributes attributes = new Attributes();
    private String headerText;
    private transient LayoutLink link;
    private transient ClientContext context;
    private transient Notifier notifier = new Notifier();
    /** The font listeners of the font groups whose tables show this layout. */
    private transient Map<FontType, FontChangeListener> fontListeners;

    /** Observable that reports each change once per fire. */
    private static final class Notifier extends Observable {
        void fire(Object arg) {
            setChanged();
            notifyObservers(arg);
        }
    }

    public Layout() {
        this(null);
    }

    public Layout(String name) {
        this.name = name;
        columns.setLayout(this);
        tickerColumns.setLayout(this);
        orderColumns.setLayout(this);
    }

    // ---- identity

    /** Distinct for every layout object in this session. */
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String name() {
        return name;
    }

    public String title() {
        return name;
    }

    private LayoutTitle layoutTitle;

    /** The title look this layout was given by its definition; null until one is set. */
    public LayoutTitle getLayoutTitle() {
        return layoutTitle;
    }

    public void setTitle(LayoutTitle title) {
        this.layoutTitle = title;
        changed();
    }

    public String getLayoutName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        changed();
    }

    public void setKey(String key) {
        this.key = key;
        this.definition = null;
    }

    /** The definition the layout was built from, looked up by its key when not set. */
    public LayoutKeys getKey() {
        if (definition == null && key != null) {
            definition = LayoutKeys.fromKey(key);
        }
        return definition;
    }

    /** The options the description column of the portfolio draws its icons with: formatted. */
    public static final ColumnOptions DESCRIPTION = ColumnOptions.FORMATTED;

    public LayoutKeys getLayoutKey() {
        return getKey();
    }

    public LayoutKeys layoutKey() {
        return getKey();
    }

    public LayoutKeys getKeyType() {
        return getKey();
    }

    public LayoutKeys getLayoutKeys() {
        return getKey();
    }

    public LayoutKeys definition() {
        return getKey();
    }

    public LayoutKeys getDefinition() {
        return getKey();
    }

    public LayoutKeys descriptor() {
        return getKey();
    }

    public LayoutKeys getType() {
        return getKey();
    }

    public LayoutKeys getLayoutType() {
        return getKey();
    }

    public LayoutKeys getKind() {
        return getKey();
    }

    /** The definition of the container the layout's table is shown in, as getKey. */
    public LayoutKeys getContainerLayout() {
        return getKey();
    }

    public void setLayoutType(LayoutKeys definition) {
        this.definition = definition;
        this.key = definition == null ? null : definition.getKey();
    }

    public AssociatedTool getAssociatedTool() {
        return associatedTool;
    }

    public void setAssociatedTool(AssociatedTool tool) {
        this.associatedTool = tool;
    }

    public LayoutOrientation getOrientation() {
        return orientation;
    }

    public void setOrientation(LayoutOrientation orientation) {
        this.orientation = orientation;
        changed();
    }

    public Settings getSettings() {
        return settings;
    }

    /** Takes over which columns are enabled from the given settings. */
    public void applySettings(Settings source) {
        if (source == null || source == settings) {
            return;
        }
        settings.disabled.clear();
        settings.disabled.addAll(source.disabled);
        changed();
    }

    public Capabilities getCapabilities() {
        return capabilities;
    }

    public Attributes getAttributes() {
        return attributes;
    }

    public String getHeaderText() {
        return headerText != null ? headerText : name;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
        changed();
    }

    public State state() {
        return state;
    }

    public State getState() {
        return state;
    }

    public boolean hasState() {
        return state.isModified();
    }

    public int getFlags() {
        return flagBits;
    }

    public void setFlags(int flagBits) {
        this.flagBits = flagBits;
    }

    public void addFlag(int flag) {
        flagBits |= flag;
    }

    public LayoutLink getLink() {
        return link;
    }

    public void setLink(LayoutLink link) {
        this.link = link;
    }

    public void setContext(Object context) {
        if (context instanceof ClientContext) {
            this.context = (ClientContext) context;
        }
    }

    public void setClientContext(ClientContext context) {
        this.context = context;
    }

    /** Binds the layout and all its columns to the client. */
    public void initialize(ClientContext context) {
        this.context = context;
        columns.attachLayout(this);
        tickerColumns.attachLayout(this);
        orderColumns.attachLayout(this);
    }

    public void attach(ClientContext context) {
        initialize(context);
    }

    /**
     * Binds the layout and its columns to the client whose settings are to hold it: the running
     * client when there is one, else the client the layout already knows.
     */
    public void attachTo(belvalio.Settings settings) {
        if (settings == null) {
            return;
        }
        initialize(ClientContext.hasInstance() ? ClientContext.getInstance() : getClientContext());
    }

    /** Same as initialize. */
    public void init(ClientContext context) {
        initialize(context);
    }

    /** Same as initialize. */
    public void bind(ClientContext context) {
        initialize(context);
    }

    public ClientContext getClientContext() {
        return context != null ? context : ClientContext.getInstance();
    }

    // ---- columns

    public TickerColumns getColumns() {
        return columns;
    }

    /** The layout's column list, to which columns are added and from which they are removed. */
    public Columns getColumnList() {
        return columns;
    }

    /** The layout's shown columns; the same list as getColumnList. */
    public Columns getColumnSet() {
        return columns;
    }

    /** Whether the layout's columns may be changed: not while they are locked. */
    public boolean isModifiable() {
        return !isFlag("columnsLocked");
    }

    public Columns columns() {
        return columns;
    }

    public Columns columnModel() {
        return columns;
    }

    public Columns getColumnModel() {
        return columns;
    }

    public Columns getVisibleColumns() {
        return columns;
    }

    /** The ids of the columns in the order the view shows them. */
    public List<Integer> getColumnOrder() {
        List<Integer> ids = new ArrayList<>(columns.size());
        for (Column column : columns) {
            ids.add(column.getColumnId());
        }
        return ids;
    }

    public Columns getAvailableColumns() {
        return availableColumns;
    }

    public TickerColumns tickerColumns() {
        return tickerColumns;
    }

    public TickerColumns getTickerColumns() {
        return tickerColumns;
    }

    public OrderColumns orderColumns() {
        return orderColumns;
    }

    public OrderColumns getOrderColumns() {
        return orderColumns;
    }

    public OrderColumns getBlotterColumns() {
        return orderColumns;
    }

    public TickerColumns getFirstColumns() {
        return tickerColumns;
    }

    public OrderColumns getSecondColumns() {
        return orderColumns;
    }

    public Columns getThirdColumns() {
        return columns;
    }

    public Columns getExtraColumns() {
        return availableColumns;
    }

    public List<Column> getFlexibleColumns() {
        return flexibleColumns;
    }

    /** Keeps a copy of the current columns, to be put back by resetFlexibleColumns. */
    public void prepareFlexibleColumns() {
        flexibleColumns = new ArrayList<>(columns);
    }

    public void applyFlexibleColumns(Layout source) {
        List<Column> flex = source.getFlexibleColumns();
        if (flex != null) {
            columns.clear();
            columns.addAll(flex);
            columns.attachLayout(this);
            changed();
        }
    }

    public void resetFlexibleColumns() {
        if (flexibleColumns != null) {
            columns.clear();
            columns.addAll(flexibleColumns);
            flexibleColumns = null;
            changed();
        }
    }

    /** Hides the column with the id, if the layout has it. */
    public void hideColumn(int columnId) {
        Column column = findColumn(columnId);
        if (column != null) {
            column.setDisplayed(false);
            changed();
        }
    }

    /** Stores the width the user gave the column at the table's view index. */
    public void setColumnWidth(LayoutTable table, int viewIndex, int width) {
        recordWidth(table, viewIndex, width);
    }

    /**
     * Saves the layout, with its column widths and settings, as the default of the session's
     * layouts of its name, and tells its listeners of changes not told yet.
     */
    public void save() {
        if (name != null && jclient.ClientContext.hasInstance()) {
            jclient.ClientContext.getInstance().getLayoutService().save(name, this);
        }
        flush();
    }

    /**
     * Sets the table's column widths from the layout. With applyWidths the order columns share
     * orderColumnsWidth in proportion to their widths in the layout; the columns whose ids are in
     * keptIds keep the widths they have unless includeKept.
     */
    public void adjust(javax.swing.JTable table, boolean applyWidths, int orderColumnsWidth, boolean includeKept, java.util.List<Integer> keptIds) {
        if (table == null) {
            return;
        }
        javax.swing.table.TableColumnModel model = table.getColumnModel();
        int count = model.getColumnCount();
        Column[] shown = new Column[count];
        int orderTotal = 0;
        for (int i = 0; i < count; i++) {
            Column column = getColumn(table.convertColumnIndexToModel(i));
            if (column == null || !includeKept && keptIds != null && keptIds.contains(column.getColumnId())) {
                continue;
            }
            shown[i] = column;
            if (applyWidths && isOrderColumn(column)) {
                orderTotal += Math.max(0, column.getWidth());
            }
        }
        for (int i = 0; i < count; i++) {
            Column column = shown[i];
            if (column == null) {
                continue;
            }
            int width = column.getWidth();
            if (applyWidths && orderTotal > 0 && orderColumnsWidth > 0 && isOrderColumn(column)) {
                width = (int) Math.round((double) orderColumnsWidth * Math.max(0, column.getWidth()) / orderTotal);
            }
            if (width > 0) {
                javax.swing.table.TableColumn tableColumn = model.getColumn(i);
                tableColumn.setPreferredWidth(width);
                tableColumn.setWidth(width);
            }
        }
    }

    private boolean isOrderColumn(Column column) {
        Columns orderColumns = getOrderColumns();
        return orderColumns != null && orderColumns.findById(column.getColumnId()) != null;
    }

    /** Stores the width the user gave the column at the view index of any table showing the layout. */
    public void recordWidth(javax.swing.JTable table, int viewIndex, int width) {
        int index = table == null ? viewIndex : table.convertColumnIndexToModel(viewIndex);
        Column column = getColumn(index);
        if (column != null && column.getWidth() != width) {
            column.setWidth(width);
            changed();
        }
    }

    /** Whether the layout shows any exchange column of the bid, ask or last quote. */
    public boolean hasExColumns() {
        for (int columnId : EXCHANGE_COLUMN_IDS) {
            if (findColumn(columnId) != null) {
                return true;
            }
        }
        return false;
    }

    /** The column with the id in any of the layout's lists, or null. */
    public Column findColumn(int id) {
        Column column = columns.findById(id);
        if (column == null) {
            column = tickerColumns.findById(id);
        }
        if (column == null) {
            column = orderColumns.findById(id);
        }
        return column;
    }

    /** The layout's own instance of the column (same id), or the column itself when the layout lacks it. */
    public Column find(Column column) {
        Column stored = column == null ? null : findColumn(column.getColumnId());
        return stored != null ? stored : column;
    }

    public Column findModelColumn(int id) {
        return findColumn(id);
    }

    public Column getColumnById(int id) {
        return findColumn(id);
    }

    public Column getColumn(int index) {
        return index >= 0 && index < columns.size() ? columns.get(index) : null;
    }

    public Column columnAt(int index) {
        return getColumn(index);
    }

    /** The column shown at the index for the row (-1 for none); the layout's columns are the same for every row. */
    public Column getColumn(int index, int row) {
        return getColumn(index);
    }

    /** Keeps the table header in step with the layout; null while no header does. */
    private transient HeaderSync headerSync;

    public HeaderSync getHeaderSync() {
        return headerSync;
    }

    public void setHeaderSync(HeaderSync headerSync) {
        this.headerSync = headerSync;
    }

    public Column getLeftColumn() {
        return getColumn(0);
    }

    public Column getRightColumn() {
        return getColumn(columns.size() - 1);
    }

    public int columnCount() {
        return columns.size();
    }

    /** The index of the shown column with the id; -1 when it is not shown. */
    public int indexOf(int columnId) {
        return columns.indexOfId(columnId);
    }

    public int getColumnCount() {
        return columns.size();
    }

    /** How many leading columns are frozen: the pinned columns at the left of the layout. */
    public int getFrozenColumnCount() {
        int n = 0;
        while (n < columns.size() && getColumn(n) != null && getColumn(n).isPinned()) {
            n++;
        }
        return n;
    }

    /**
     * A column model of the layout's columns for the table, in layout order: a column's model index
     * is its place in the layout and its width the layout's. Columns whose id the filter accepts are
     * left out (null leaves none out). Under a content-sized strategy, which keeps no width the user
     * sets, columns cannot be resized by hand.
     */
    public javax.swing.table.TableColumnModel createColumnModel(javax.swing.JTable table, ColumnIdFilter excluded,
            jtable.layout.ColumnResizeStrategy strategy) {
        javax.swing.table.DefaultTableColumnModel model = new javax.swing.table.DefaultTableColumnModel();
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (column == null || excluded != null && excluded.accepts(column.getColumnId())) {
                continue;
            }
            javax.swing.table.TableColumn tableColumn = new javax.swing.table.TableColumn(i, column.getWidth());
            tableColumn.setIdentifier(column);
            tableColumn.setHeaderValue(column.getHeaderTextFor(table));
            tableColumn.setResizable(strategy == null || !strategy.isSizeToContent());
            model.addColumn(tableColumn);
        }
        return model;
    }

    /** Where a table's view columns start in the layout: after the frozen columns, which a table of their own shows. */
    public int indexOffset() {
        return getFrozenColumnCount();
    }

    public boolean hasColumn(int id) {
        return findColumn(id) != null;
    }

    public boolean containsColumn(int id) {
        return hasColumn(id);
    }

    public boolean isColumnVisible(int id) {
        return columns.findById(id) != null;
    }

    /** Whether the column of the id is left out of the layout. */
    public boolean isHidden(int id) {
        return !isColumnVisible(id);
    }

    public boolean isIndexExcluded(int index) {
        Column column = getColumn(index);
        return column == null || !column.shown();
    }

    public void setColumnVisible(int id, boolean visible) {
        Column column = findColumn(id);
        if (column != null) {
            column.setDisplayed(visible);
            changed();
        }
    }

    public void addColumn(int id) {
        columns.addColumn(id);
        changed();
    }

    /** Inserts the column, shown or hidden, into the columns of the family at the index (at the end when past it). */
    public void addColumn(Column column, jtable.layout.IColumnType type, boolean shown, int index) {
        Columns family = type == jtable.layout.IColumnType.TICKER_COLUMNS ? tickerColumns : orderColumns;
        column.setDisplayed(shown);
        family.add(Math.max(0, Math.min(index, family.size())), column);
        changed();
    }

    /** Shows new columns of the ids, in their order; ids naming no column are skipped, and none at all leaves the shown columns as they are. */
    public void setColumns(int[] ids) {
        Columns shown = new Columns();
        for (int id : ids) {
            Column column = columns.createColumn(id);
            if (column != null) {
                shown.add(column);
            }
        }
        if (!shown.isEmpty()) {
            columns.clear();
            columns.addAll(shown);
            changed();
        }
    }

    /** Inserts new columns of the ids at the index of the shown columns, in their order. */
    public void insertColumns(int index, int[] ids) {
        int at = Math.max(0, Math.min(index, columns.size()));
        for (int id : ids) {
            Column column = columns.createColumn(id);
            if (column != null) {
                columns.add(at++, column);
            }
        }
        changed();
    }

    /** Whether the bid price column (id 4) is shown. */
    public boolean hasBid() {
        return hasColumn(4);
    }

    /** Whether the ask price column (id 5) is shown. */
    public boolean hasAsk() {
        return hasColumn(5);
    }

    public void removeColumn(int id) {
        boolean removed = columns.removeId(id);
        removed |= tickerColumns.removeId(id);
        removed |= orderColumns.removeId(id);
        if (removed) {
            changed();
        }
    }

    /** Gives a column added in place of another the colours of the one it replaces. */
    public void onColumnAdded(Column added, Column replaced) {
        if (added == null) {
            return;
        }
        added.attachLayout(this);
        if (replaced != null) {
            added.setForeground(replaced.isForegroundOverridden() ? replaced.getForeground() : null);
            added.setBackground(replaced.isBackgroundOverridden() ? replaced.getBackground() : null);
        }
        changed();
    }

    public boolean hasRequiredColumns() {
        for (Column column : columns) {
            if (column.isRequired()) {
                return true;
            }
        }
        return false;
    }

    public boolean showsUnderlying() {
        return isUnderlying();
    }

    public boolean hasIndicators() {
        return isFlag("hasIndicators");
    }

    public void hideHeader() {
        setHeaderHidden(true);
    }

    public void removeHeader() {
        setHeaderHidden(true);
    }

    public boolean useColoredValues() {
        return isColoredColumns();
    }

    /**
     * True while the layout's progress bar columns paint their bars in the default bar colours,
     * i.e. unless the layout's "customBarColors" flag is set.
     */
    public boolean useDefaultBarColors() {
        return !isFlag("customBarColors");
    }

    public Color selectedBackground() {
        return getSelectionBackground();
    }

    /** The background colour of the layout's cells, as getBackgroundColor. */
    public Color backgroundColor() {
        return getBackgroundColor();
    }

    public Color background() {
        return getBackgroundColor();
    }

    // ---- fonts

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
        changed();
    }

    /**
     * Widens each column that is narrower than its header text, so every header can be read;
     * wider columns keep their width. The character width follows the layout's font.
     */
    public void pack() {
        int charWidth = font == null ? 7 : Math.max(1, Math.round(font.getSize2D() * 0.6f));
        boolean packed = false;
        for (Column column : columns) {
            int needed = column.getWidthInChars() * charWidth + 2 * charWidth;
            if (column.getWidth() < needed) {
                column.setWidth(needed);
                packed = true;
            }
        }
        if (packed) {
            changed();
        }
    }

    /** Follows the font of the group: the table font takes each size the user sets for it. */
    public synchronized void registerFont(FontType type) {
        if (fontListeners == null) {
            fontListeners = new HashMap<>();
        }
        if (type == null || fontListeners.containsKey(type)) {
            return;
        }
        FontChangeListener listener = this::setTableFont;
        fontListeners.put(type, listener);
        FontRegistry.getInstance().addListener(type, listener);
        setTableFont(FontRegistry.getFont(type));
    }

    /** Stops following the font of the group. */
    public synchronized void unregisterFont(FontType type) {
        FontChangeListener listener = fontListeners == null ? null : fontListeners.remove(type);
        if (listener != null) {
            FontRegistry.getInstance().removeListener(type, listener);
        }
    }

    public Font getTableFont() {
        return tableFont != null ? tableFont : font;
    }

    public void setTableFont(Font font) {
        this.tableFont = font;
        changed();
    }

    // ---- colours

    public void setForeground(Color color) {
        setColor("foregroundColor", color);
    }

    public void setBackground(Color color) {
        setColor("backgroundColor", color);
    }

    /** The foreground the layout sets for its cells instead of the default; null when it sets none. */
    public Color isForegroundOverridden() {
        return colors.get("foregroundColor");
    }

    /** The background the layout sets for its cells instead of the default; null when it sets none. */
    public Color isBackgroundOverridden() {
        return colors.get("backgroundColor");
    }

    /** Paints the component of a column in the colour, unless the column has its own. */
    public void setForegroundColor(Column column, java.awt.Component component, Color color) {
        Column.setForegroundColor(component, column != null && column.isForegroundOverridden() ? column.getForeground() : color);
    }

    public void setBackgroundColor(Column column, java.awt.Component component, Color color) {
        Column.setBackgroundColor(component, column != null && column.isBackgroundOverridden() ? column.getBackground() : color);
    }

    /** Colours the renderer of an order's cell: by default in the layout's own colours, where set. */
    public void applyOrderColors(jclient.Order order, Column column, java.awt.Component renderer) {
        if (isForegroundOverridden() != null) setForegroundColor(column, renderer, getForegroundColor());
        if (isBackgroundOverridden() != null) setBackgroundColor(column, renderer, getBackgroundColor());
    }

    /** The colour theme the layout was built for, as the settings name it; null for the default. */
    private String theme;

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
        changed();
    }

    protected void setColor(String name, Color color) {
        if (color == null) {
            colors.remove(name);
        } else {
            colors.put(name, color);
        }
        changed();
    }

    protected boolean isFlag(String name) {
        return Boolean.TRUE.equals(flags.get(name));
    }

    protected void setFlag(String name, boolean value) {
        flags.put(name, value);
        changed();
    }

    /** Whether the layout is for restricted pages only; copies keep the flag. */
    public boolean isRestricted() {
        return isFlag("restricted");
    }

    public void setRestricted(boolean restricted) {
        setFlag("restricted", restricted);
    }

    /** Whether the layout is offered only where its conditions hold (see LayoutKeys.isAvailable). */
    public boolean isConditional() {
        return isFlag("conditional");
    }

    /** Whether a conditional layout is offered even where its conditions do not hold. */
    public boolean isAlwaysAvailable() {
        return isFlag("alwaysAvailable");
    }

    // ---- copying

    /** Copies the colours, flags and columns of the other layout into this one. */
    public void copyFrom(Layout other) {
        if (other == null || other == this) {
            return;
        }
        colors.clear();
        colors.putAll(other.colors);
        flags.clear();
        flags.putAll(other.flags);
        definition = other.definition;
        associatedTool = other.associatedTool;
        orientation = other.orientation;
        font = other.font;
        tableFont = other.tableFont;
        flagBits = other.flagBits;
        rowHeight = other.rowHeight;
        key = other.key;
        speedSettings = other.speedSettings;
        speedPanelAttributes = other.speedPanelAttributes;
        displayLocation = other.displayLocation;
        theme = other.theme;
        copyColumns(other.columns, columns);
        copyColumns(other.tickerColumns, tickerColumns);
        copyColumns(other.orderColumns, orderColumns);
        changed();
    }

    public void syncFrom(Layout other) {
        copyFrom(other);
    }

    /** Makes this layout a copy of the other: name included. */
    public void cloneFrom(Layout other) throws CloneNotSupportedException {
        if (other == null) {
            throw new CloneNotSupportedException("no source layout");
        }
        name = other.name;
        copyFrom(other);
    }

    private void copyColumns(Columns from, Columns to) {
        to.clear();
        Columns copy = from.copy();
        if (copy != null) {
            to.addAll(copy);
        }
        to.attachLayout(this);
    }

    /** Puts back the columns and settings of the layout's definition; a layout without one is kept. */
    public void reset() {
        LayoutKeys definition = getKey();
        if (definition != null) {
            copyFrom(definition.buildLayout());
            state.setModified(false);
        }
    }

    /** A copy with its own column lists. */
    public Layout copy() {
        Layout copy = new Layout(name);
        copy.copyFrom(this);
        copy.state.setModified(false);
        return copy;
    }

    // ---- observers

    public void addLayoutObserver(Observer observer) {
        notifier().addObserver(observer);
    }

    public void removeLayoutObserver(Observer observer) {
        notifier().deleteObserver(observer);
    }

    public void addObserver(Observer observer) {
        addLayoutObserver(observer);
    }

    public void removeObserver(Observer observer) {
        removeLayoutObserver(observer);
    }

    private transient volatile boolean disposed;

    /** Ends the layout's use: its observers are dropped and pending refreshes of it are skipped. */
    public void dispose() {
        disposed = true;
        release();
        notifier().deleteObservers();
    }

    public boolean isDisposed() {
        return disposed;
    }

    /** Set once the layout's columns got their first data; views set it up only once. */
    private transient volatile boolean configured;

    /** Whether the layout shows its columns in compact form: its definition is a compact one. */
    public boolean isCompact() {
        LayoutKeys definition = getKey();
        return definition != null && definition.isCompact();
    }

    public boolean isConfigured() {
        return configured;
    }

    /** Marks that the layout's columns got their first data. */
    public void markConfigured() {
        configured = true;
    }

    /**
     * Lets go of what the layout holds for a table that was destroyed: it stops following the font
     * groups and drops its observers. Unlike dispose, the layout stays usable for another table.
     */
    public synchronized void release() {
        if (fontListeners != null) {
            for (FontType type : new java.util.ArrayList<>(fontListeners.keySet())) {
                unregisterFont(type);
            }
        }
        notifier().deleteObservers();
    }

    private Notifier notifier() {
        if (notifier == null) {
            notifier = new Notifier();
        }
        return notifier;
    }

    /** Tells the observers the layout changed. */
    public void fireLayoutChanged() {
        notifier().fire(this);
    }

    public void refresh() {
        fireLayoutChanged();
    }

    /** Tells the layout's listeners of column changes not told yet. */
    public void flush() {
        if (state.isModified()) {
            fireLayoutChanged();
        }
    }

    private void changed() {
        state.setModified(true);
        if (notifier != null) {
            notifier.fire(this);
        }
    }

    @Override
    public String toString() {
        return name == null ? "" : name;
    }

    // ---- generated colour and flag accessors

    public Color getBackgroundColor() {
        return colors.get("backgroundColor");
    }

    public Color getForegroundColor() {
        return colors.get("foregroundColor");
    }

    /** The foreground colour of the layout's cells, as getForegroundColor. */
    public Color getForeground() {
        return getForegroundColor();
    }

    /** The background colour of the layout's cells, as getBackgroundColor. */
    public Color getBackground() {
        return getBackgroundColor();
    }

    /** The kind of page the layout is made for, by its definition. */
    public PageKind pageKind() {
        return PageKind.of(getKey());
    }

    public Color getHeaderForeground() {
        return colors.get("headerForeground");
    }

    public Color getHeaderColor() {
        return colors.get("headerColor");
    }

    public Color getHeaderBackground() {
        return colors.get("headerBackground");
    }

    public Color getTickerForeground() {
        return colors.get("tickerForeground");
    }

    public Color getTickerBackground() {
        return colors.get("tickerBackground");
    }

    public Color getRisingForeground() {
        return colors.get("risingForeground");
    }

    public Color getFallingForeground() {
        return colors.get("fallingForeground");
    }

    public Color getAltRisingForeground() {
        return colors.get("altRisingForeground");
    }

    public Color getAltFallingForeground() {
        return colors.get("altFallingForeground");
    }

    public Color getRisingBackground() {
        return colors.get("risingBackground");
    }

    public Color getFallingBackground() {
        return colors.get("fallingBackground");
    }

    public Color getSelectedHighlightColor() {
        return colors.get("selectedHighlightColor");
    }

    public Color getHighlightColor() {
        return colors.get("highlightColor");
    }

    public Color getLockedAskForeground() {
        return colors.get("lockedAskForeground");
    }

    public Color getLockedAskBackground() {
        return colors.get("lockedAskBackground");
    }

    public Color getNormalForeground() {
        return colors.get("normalForeground");
    }

    public Color getNormalBackground() {
        return colors.get("normalBackground");
    }

    public Color getUpBackground() {
        return colors.get("upBackground");
    }

    public Color getUpForeground() {
        return colors.get("upForeground");
    }

    public Color getDownForeground() {
        return colors.get("downForeground");
    }

    public Color getDownBackground() {
        return colors.get("downBackground");
    }

    public Color getUpColor() {
        return colors.get("upColor");
    }

    public Color getDownColor() {
        return colors.get("downColor");
    }

    public Color getHighlightForeground() {
        return colors.get("highlightForeground");
    }

    public Color getHighlightBackground() {
        return colors.get("highlightBackground");
    }

    public Color getUpTickBackground() {
        return colors.get("upTickBackground");
    }

    public Color getUpTickForeground() {
        return colors.get("upTickForeground");
    }

    public Color getDownTickBackground() {
        return colors.get("downTickBackground");
    }

    public Color getDownTickForeground() {
        return colors.get("downTickForeground");
    }

    public Color getBorderColor() {
        return colors.get("borderColor");
    }

    public Color getGridColor() {
        return colors.get("gridColor");
    }

    public Color getSummaryForeground() {
        return colors.get("summaryForeground");
    }

    public Color getSummaryBackground() {
        return colors.get("summaryBackground");
    }

    public Color getFrozenForeground() {
        return colors.get("frozenForeground");
    }

    public Color getFrozenBackground() {
        return colors.get("frozenBackground");
    }

    public Color getDelayedForeground() {
        return colors.get("delayedForeground");
    }

    public Color getDelayedBackground() {
        return colors.get("delayedBackground");
    }

    public Color getHaltedForeground() {
        return colors.get("haltedForeground");
    }

    public Color getHaltedBackground() {
        return colors.get("haltedBackground");
    }

    public Color getNotLiveForeground() {
        return colors.get("notLiveForeground");
    }

    public Color getNotLiveBackground() {
        return colors.get("notLiveBackground");
    }

    public Color getNormalAskForeground() {
        return colors.get("normalAskForeground");
    }

    public Color getNormalAskBackground() {
        return colors.get("normalAskBackground");
    }

    public Color getColorRuleBackground() {
        return colors.get("colorRuleBackground");
    }

    public Color getFlatColor() {
        return colors.get("flatColor");
    }

    public Color getFlatBackground() {
        return colors.get("flatBackground");
    }

    public Color getNeutralColor() {
        return colors.get("neutralColor");
    }

    public Color getNeutralBackground() {
        return colors.get("neutralBackground");
    }

    public Color getAltColor() {
        return colors.get("altColor");
    }

    public Color getAltBackground() {
        return colors.get("altBackground");
    }

    public Color getDefaultColor() {
        return colors.get("defaultColor");
    }

    public Color getDefaultBackground() {
        return colors.get("defaultBackground");
    }

    public Color getChangedBackground() {
        return colors.get("changedBackground");
    }

    public Color getAlertBackground() {
        return colors.get("alertBackground");
    }

    public Color getCellBackground() {
        return colors.get("cellBackground");
    }

    public Color getSelectedBackground() {
        return colors.get("selectedBackground");
    }

    public Color getStripeBackground() {
        return colors.get("stripeBackground");
    }

    public Color getStripeForeground() {
        return colors.get("stripeForeground");
    }

    public Color getSelectionBackground() {
        return colors.get("selectionBackground");
    }

    public Color getSelectionForeground() {
        return colors.get("selectionForeground");
    }

    public Color getRowBackground() {
        return colors.get("rowBackground");
    }

    public Color getRowForeground() {
        return colors.get("rowForeground");
    }

    /** Row height of the tables showing the layout; 0 leaves the table's own height. */
    public int getRowHeight() {
        return rowHeight;
    }

    public void setRowHeight(int height) {
        rowHeight = height;
        changed();
    }

    public void setHeaderBackground(Color color) {
        setColor("headerBackground", color);
    }

    public void setHeaderForeground(Color color) {
        setColor("headerForeground", color);
    }

    public void setGridColor(Color color) {
        setColor("gridColor", color);
    }

    public void setBorderColor(Color color) {
        setColor("borderColor", color);
    }

    public void setStripeBackground(Color color) {
        setColor("stripeBackground", color);
    }

    public void setStripeForeground(Color color) {
        setColor("stripeForeground", color);
    }

    public void setTickerBackground(Color color) {
        setColor("tickerBackground", color);
    }

    public void setTickerForeground(Color color) {
        setColor("tickerForeground", color);
    }

    public void setSelectionBackground(Color color) {
        setColor("selectionBackground", color);
    }

    public void setSelectionForeground(Color color) {
        setColor("selectionForeground", color);
    }

    public void setRowBackground(Color color) {
        setColor("rowBackground", color);
    }

    public void setRowForeground(Color color) {
        setColor("rowForeground", color);
    }

    public static Color getBackground(Layout layout) {
        return layout.colors.get("background");
    }

    public static void setBackground(Layout layout, Color color) {
        layout.setColor("background", color);
    }

    public static Color getForeground(Layout layout) {
        return layout.colors.get("foreground");
    }

    public static void setForeground(Layout layout, Color color) {
        layout.setColor("foreground", color);
    }

    public static Color getFooterColor(Layout layout) {
        return layout.colors.get("footerColor");
    }

    public static void setFooterColor(Layout layout, Color color) {
        layout.setColor("footerColor", color);
    }

    public static Color getDataColor(Layout layout) {
        return layout.colors.get("dataColor");
    }

    public static void setDataColor(Layout layout, Color color) {
        layout.setColor("dataColor", color);
    }

    public static Color getSelectedDataColor(Layout layout) {
        return layout.colors.get("selectedDataColor");
    }

    public static void setSelectedDataColor(Layout layout, Color color) {
        layout.setColor("selectedDataColor", color);
    }

    public static Color getGridColor(Layout layout) {
        return layout.colors.get("gridColor");
    }

    public static void setGridColor(Layout layout, Color color) {
        layout.setColor("gridColor", color);
    }

    public static Color getHighlightColor(Layout layout) {
        return layout.colors.get("highlightColor");
    }

    public static void setHighlightColor(Layout layout, Color color) {
        layout.setColor("highlightColor", color);
    }

    public static Color getFooterBackground(Layout layout) {
        return layout.colors.get("footerBackground");
    }

    public static void setFooterBackground(Layout layout, Color color) {
        layout.setColor("footerBackground", color);
    }

    public static Color getButtonColor(Layout layout) {
        return layout.colors.get("buttonColor");
    }

    public static void setButtonColor(Layout layout, Color color) {
        layout.setColor("buttonColor", color);
    }

    public static Color getSelectionBackground(Layout layout) {
        return layout.colors.get("selectionBackground");
    }

    public static void setSelectionBackground(Layout layout, Color color) {
        layout.setColor("selectionBackground", color);
    }

    public static Color getTickerViewSelectionColor(Layout layout) {
        return layout.colors.get("tickerViewSelectionColor");
    }

    public static void setTickerViewSelectionColor(Layout layout, Color color) {
        layout.setColor("tickerViewSelectionColor", color);
    }

    public static Color getTickerEditSelectionColor(Layout layout) {
        return layout.colors.get("tickerEditSelectionColor");
    }

    public static void setTickerEditSelectionColor(Layout layout, Color color) {
        layout.setColor("tickerEditSelectionColor", color);
    }

    public static Color getPositiveColor(Layout layout) {
        return layout.colors.get("positiveColor");
    }

    public static void setPositiveColor(Layout layout, Color color) {
        layout.setColor("positiveColor", color);
    }

    public static Color getNegativeColor(Layout layout) {
        return layout.colors.get("negativeColor");
    }

    public static void setNegativeColor(Layout layout, Color color) {
        layout.setColor("negativeColor", color);
    }

    public static Color getHumanOrderOrSpecialOrderColor(Layout layout) {
        return layout.colors.get("humanOrderOrSpecialOrderColor");
    }

    public static void setHumanOrderOrSpecialOrderColor(Layout layout, Color color) {
        layout.setColor("humanOrderOrSpecialOrderColor", color);
    }

    public static Color getHumanOrderColor(Layout layout) {
        return layout.colors.get("humanOrderColor");
    }

    public static void setHumanOrderColor(Layout layout, Color color) {
        layout.setColor("humanOrderColor", color);
    }

    public static Color getProfitColor(Layout layout) {
        return layout.colors.get("profitColor");
    }

    public static void setProfitColor(Layout layout, Color color) {
        layout.setColor("profitColor", color);
    }

    public static Color getFlatPositionColor(Layout layout) {
        return layout.colors.get("flatPositionColor");
    }

    public static void setFlatPositionColor(Layout layout, Color color) {
        layout.setColor("flatPositionColor", color);
    }

    public static Color getOrderColor(Layout layout) {
        return layout.colors.get("orderColor");
    }

    public static void setOrderColor(Layout layout, Color color) {
        layout.setColor("orderColor", color);
    }

    public static Color getOrderColorSell(Layout layout) {
        return layout.colors.get("orderColorSell");
    }

    public static void setOrderColorSell(Layout layout, Color color) {
        layout.setColor("orderColorSell", color);
    }

    public static Color getOptionColor(Layout layout) {
        return layout.colors.get("optionColor");
    }

    public static void setOptionColor(Layout layout, Color color) {
        layout.setColor("optionColor", color);
    }

    public static Color getOptionOrderColor(Layout layout) {
        return layout.colors.get("optionOrderColor");
    }

    public static void setOptionOrderColor(Layout layout, Color color) {
        layout.setColor("optionOrderColor", color);
    }

    public static Color getOptionOrderColorSell(Layout layout) {
        return layout.colors.get("optionOrderColorSell");
    }

    public static void setOptionOrderColorSell(Layout layout, Color color) {
        layout.setColor("optionOrderColorSell", color);
    }

    public static Color getSpeedColorA(Layout layout) {
        return layout.colors.get("speedColorA");
    }

    public static void setSpeedColorA(Layout layout, Color color) {
        layout.setColor("speedColorA", color);
    }

    public static Color getSpeedColorB(Layout layout) {
        return layout.colors.get("speedColorB");
    }

    public static void setSpeedColorB(Layout layout, Color color) {
        layout.setColor("speedColorB", color);
    }

    public static Color getSpeedColorC(Layout layout) {
        return layout.colors.get("speedColorC");
    }

    public static void setSpeedColorC(Layout layout, Color color) {
        layout.setColor("speedColorC", color);
    }

    public static Color getSpeedColorD(Layout layout) {
        return layout.colors.get("speedColorD");
    }

    public static void setSpeedColorD(Layout layout, Color color) {
        layout.setColor("speedColorD", color);
    }

    /** Rapid order entry settings kept with the layout; null when the layout has none. */
    private feature.roe.SpeedSettings speedSettings;
    /** The fields of the rapid order entry panel, in the order shown; null when the layout has none. */
    private feature.roe.SpeedPanelAttributeCollection speedPanelAttributes;

    public static feature.roe.SpeedSettings getSpeedSettings(Layout layout) {
        return layout.speedSettings;
    }

    public static void setSpeedSettings(Layout layout, feature.roe.SpeedSettings settings) {
        layout.speedSettings = settings;
    }

    public static feature.roe.SpeedPanelAttributeCollection getSpeedPanelAttributes(Layout layout) {
        return layout.speedPanelAttributes;
    }

    public static void setSpeedPanelAttributes(Layout layout, feature.roe.SpeedPanelAttributeCollection attributes) {
        layout.speedPanelAttributes = attributes;
    }

    /** The width kept free beside the table for its vertical scroll bar: the look and feel's scroll bar width. */
    public static int getReservedSpaceForScrollBar(Layout layout) {
        int width = javax.swing.UIManager.getInt("ScrollBar.width");
        return width > 0 ? width : new javax.swing.JScrollBar(javax.swing.JScrollBar.VERTICAL).getPreferredSize().width;
    }

    public static Color getHeaderForeground(Layout layout) {
        return layout.colors.get("headerForeground");
    }

    public static void setHeaderForeground(Layout layout, Color color) {
        layout.setColor("headerForeground", color);
    }

    public static Color getHeaderColor(Layout layout) {
        return layout.colors.get("headerColor");
    }

    public static void setHeaderColor(Layout layout, Color color) {
        layout.setColor("headerColor", color);
    }

    public static boolean isExpandColumnSelected(Layout layout) {
        return layout.isFlag("expandColumnSelected");
    }

    public static void setExpandColumnSelected(Layout layout, boolean value) {
        layout.setFlag("expandColumnSelected", value);
    }

    public static boolean getShowTradeVolume(Layout layout) {
        return layout.isFlag("showTradeVolume");
    }

    public static void setShowTradeVolume(Layout layout, boolean value) {
        layout.setFlag("showTradeVolume", value);
    }

    /** Whether change columns of the layout figure changes against the user's custom base prices. */
    public static boolean usesCustomBase(Layout layout) {
        return layout.isFlag("customBase");
    }

    public static void setUsesCustomBase(Layout layout, boolean value) {
        layout.setFlag("customBase", value);
    }

    public static boolean getShowBaseVolume(Layout layout) {
        return layout.isFlag("showBaseVolume");
    }

    public static void setShowBaseVolume(Layout layout, boolean value) {
        layout.setFlag("showBaseVolume", value);
    }

    public static boolean getShowSpreadGrid(Layout layout) {
        return layout.isFlag("showSpreadGrid");
    }

    public static void setShowSpreadGrid(Layout layout, boolean value) {
        layout.setFlag("showSpreadGrid", value);
    }

    public static boolean getShowSpreadScale(Layout layout) {
        return layout.isFlag("showSpreadScale");
    }

    public static void setShowSpreadScale(Layout layout, boolean value) {
        layout.setFlag("showSpreadScale", value);
    }

    public static boolean getShowDepthScale(Layout layout) {
        return layout.isFlag("showDepthScale");
    }

    public static void setShowDepthScale(Layout layout, boolean value) {
        layout.setFlag("showDepthScale", value);
    }

    public static boolean isSpeedEnabled(Layout layout) {
        return layout.isFlag("speedEnabled");
    }

    public static void setSpeedEnabled(Layout layout, boolean value) {
        layout.setFlag("speedEnabled", value);
    }

    public static boolean getShowStatusBars(Layout layout) {
        return layout.isFlag("showStatusBars");
    }

    public static void setShowStatusBars(Layout layout, boolean value) {
        layout.setFlag("showStatusBars", value);
    }

    public void setStriped(boolean value) {
        setFlag("striped", value);
    }

    public void setFlat(boolean value) {
        setFlag("flat", value);
    }

    public void setHorizontalLines(boolean value) {
        setFlag("horizontalLines", value);
    }

    public void setVerticalLines(boolean value) {
        setFlag("verticalLines", value);
    }

    public void setColumnsLocked(boolean value) {
        setFlag("columnsLocked", value);
    }

    public void setSortLocked(boolean value) {
        setFlag("sortLocked", value);
    }

    public void setHeaderLocked(boolean value) {
        setFlag("headerLocked", value);
    }

    public void setRowsLocked(boolean value) {
        setFlag("rowsLocked", value);
    }

    public void setAutoResize(boolean value) {
        setFlag("autoResize", value);
    }

    public void setScrollable(boolean value) {
        setFlag("scrollable", value);
    }

    public void setEditable(boolean value) {
        setFlag("editable", value);
    }

    public void setFrozen(boolean value) {
        setFlag("frozen", value);
    }

    public void setTemporary(boolean value) {
        setFlag("temporary", value);
    }

    public void setFillsWidth(boolean value) {
        setFlag("fillsWidth", value);
    }

    public void setHasIndicators(boolean value) {
        setFlag("hasIndicators", value);
    }

    public void setCustomized(boolean value) {
        setFlag("customized", value);
    }

    public void setWrapped(boolean value) {
        setFlag("wrapped", value);
    }

    public void setHeaderHidden(boolean value) {
        setFlag("headerHidden", value);
    }

    public void setExtraOptionEnabled(boolean value) {
        setFlag("extraOptionEnabled", value);
    }

    public void setShowTotalRows(boolean value) {
        setFlag("showTotalRows", value);
    }

    public void setShowAccountSelector(boolean value) {
        setFlag("showAccountSelector", value);
    }

    public void setCustomHeader(boolean value) {
        setFlag("customHeader", value);
    }

    public void setStacked(boolean value) {
        setFlag("stacked", value);
    }

    public void setResizable(boolean value) {
        setFlag("resizable", value);
    }

    public void setSorted(boolean value) {
        setFlag("sorted", value);
    }

    /** Concise layouts show shorter cell texts. */
    public LayoutMode getMode() {
        return isFlag("concise") ? LayoutMode.CONCISE : LayoutMode.NORMAL;
    }

    public boolean isAutoResize() {
        return isFlag("autoResize");
    }

    public boolean isCustomized() {
        return isFlag("customized");
    }

    public boolean isHeaderHidden() {
        return isFlag("headerHidden");
    }

    public boolean isExtraOptionEnabled() {
        return isFlag("extraOptionEnabled");
    }

    public boolean isShowTotalRows() {
        return isFlag("showTotalRows");
    }

    public boolean isShowAccountSelector() {
        return isFlag("showAccountSelector");
    }

    public boolean isColoredColumns() {
        return isFlag("coloredColumns");
    }

    public boolean isLegacy() {
        return isFlag("legacy");
    }

    public boolean isEditing() {
        return isFlag("editing");
    }

    public boolean isCancelling() {
        return isFlag("cancelling");
    }

    public boolean isActive() {
        return isFlag("active");
    }

    public boolean isManaged() {
        return isFlag("managed");
    }

    public boolean isPlainStyle() {
        return isFlag("plainStyle");
    }

    /** Price cells take their highlight from the look and feel's primary text colour. */
    public boolean usesPrimaryText() {
        return isFlag("primaryText");
    }

    public void setUsesPrimaryText(boolean on) {
        setFlag("primaryText", on);
    }

    /** Last price cells show the mid price (mid-price mode). */
    public boolean usesMidPrice() {
        return isFlag("midPrice");
    }

    public void setUsesMidPrice(boolean on) {
        setFlag("midPrice", on);
    }

    // ---- market colours and view flags

    public Color getBidColor() {
        return colors.get("bidColor");
    }

    public void setBidColor(Color color) {
        setColor("bidColor", color);
    }

    public Color getAskColor() {
        return colors.get("askColor");
    }

    public void setAskColor(Color color) {
        setColor("askColor", color);
    }

    public Color getModeColor() {
        return colors.get("modeColor");
    }

    public void setModeColor(Color color) {
        setColor("modeColor", color);
    }

    public Color getRulerColor() {
        return colors.get("rulerColor");
    }

    public void setRulerColor(Color color) {
        setColor("rulerColor", color);
    }

    /** The colour of the table's grid lines; the same as getGridColor. */
    public Color gridColor() {
        return getGridColor();
    }

    /** Whether the columns are laid out right to left, as on the other side of a book. */
    public boolean isMirrored() {
        return isFlag("mirrored");
    }

    public void setMirrored(boolean mirrored) {
        setFlag("mirrored", mirrored);
    }

    /** Whether the rows are shown in reverse order. */
    public boolean isReversed() {
        return isFlag("reversed");
    }

    public void setReversed(boolean reversed) {
        setFlag("reversed", reversed);
    }

    /** Whether column widths are kept by view index rather than model index. */
    public boolean isViewIndexed() {
        return isFlag("viewIndexed");
    }

    public void setViewIndexed(boolean viewIndexed) {
        setFlag("viewIndexed", viewIndexed);
    }

    /** Records that the user sized the columns by hand. */
    public void setUserResized(boolean resized) {
        setFlag("userResized", resized);
    }

    public boolean isUserResized() {
        return isFlag("userResized");
    }

    public boolean isAutoResizing() {
        return isAutoResize();
    }

    /** Enables or disables the column with the id in the layout's settings. */
    public void applyFlag(int columnId, boolean enabled) {
        settings.setEnabled(columnId, enabled);
        changed();
    }

    public boolean isColumnEnabled(int columnId) {
        return settings.isEnabled(columnId);
    }

    /** Whether the layout shows a column of the category. */
    public boolean contains(ColumnCategory category) {
        return columns.hasType(category) || tickerColumns.hasType(category);
    }

    /** Whether the layout shows any column besides the contract description. */
    public boolean hasDataColumns() {
        for (Column column : columns) {
            if (column.getColumnId() != 99) {
                return true;
            }
        }
        return !tickerColumns.isEmpty();
    }

    /** The column after the one at the index, or null at the end. */
    public Column getNextColumn(int index) {
        return columns.getAt(index + 1);
    }

    /** The column before the one at the index, or null at the start. */
    public Column getPreviousColumn(int index) {
        return columns.getAt(index - 1);
    }

    /** Moves the column at the model index to the target index. */
    public void moveColumn(int fromIndex, int toIndex) {
        Column column = columns.getAt(fromIndex);
        if (column != null && fromIndex != toIndex) {
            columns.moveTo(column, toIndex);
            changed();
        }
    }

    /** Moves the first column to where the second one stands. */
    public void relocate(Column from, Column to) {
        int index = to == null ? -1 : columns.indexOf(to);
        if (from != null && index >= 0 && from != to) {
            columns.moveTo(from, index);
            changed();
        }
    }

    public void refreshColumns() {
        refresh();
    }

    /** Whether descriptions of the layout's rows show the ticks detail. */
    public boolean getDescriptionFormat() {
        return isFlag("descriptionTicks");
    }

    public void setDescriptionFormat(boolean ticks) {
        setFlag("descriptionTicks", ticks);
    }

    /** Whether the layout changes the description tags of the column's cells: it does when it shows the ticks detail. */
    public boolean overridesTags(Column column, jclient.TableRow row) {
        return getDescriptionFormat();
    }

    /** The description tags as the layout shows them: with the ticks detail, the directed exchange is added when missing. */
    public java.util.List<jclient.ContractFieldTag> adjustTags(Column column, jclient.TableRow row,
            java.util.List<jclient.ContractFieldTag> tags) {
        if (!getDescriptionFormat() || tags == null || tags.contains(jclient.ContractFieldTag.DIRECTED_EXCHANGE)) {
            return tags;
        }
        java.util.List<jclient.ContractFieldTag> adjusted = new java.util.ArrayList<>(tags);
        adjusted.add(jclient.ContractFieldTag.DIRECTED_EXCHANGE);
        return adjusted;
    }

    public boolean isUnderlyingMandatory() {
        return isFlag("underlyingMandatory");
    }

    public boolean isContractMandatory() {
        return isFlag("contractMandatory");
    }

    public boolean isVolatilityRequired() {
        return isFlag("volatilityRequired");
    }

    public boolean isPreviewMode() {
        return isFlag("previewMode");
    }

    public boolean isDailyLayout() {
        return isFlag("dailyLayout");
    }

    public boolean isSummaryLayout() {
        return isFlag("summaryLayout");
    }

    public boolean isPartitioned() {
        return isFlag("partitioned");
    }

    public boolean isPartitionLayout() {
        return isFlag("partitionLayout");
    }

    public boolean isPerformanceLayout() {
        return isFlag("performanceLayout");
    }

    public boolean isAccountLocked() {
        return isFlag("accountLocked");
    }

    public boolean isTextOnly() {
        return isFlag("textOnly");
    }

    public boolean isStriped() {
        return isFlag("striped");
    }

    public boolean isFlat() {
        return isFlag("flat");
    }

    public boolean isFrozen() {
        return isFlag("frozen");
    }

    public boolean isTemporary() {
        return isFlag("temporary");
    }

    public boolean isEditable() {
        return isFlag("editable");
    }

    public boolean isScrollable() {
        return isFlag("scrollable");
    }

    public boolean isUpperCase() {
        return isFlag("upperCase");
    }

    public boolean isAlternateStatus() {
        return isFlag("alternateStatus");
    }

    public boolean isUnderlying() {
        return isFlag("underlying");
    }

    /**
     * Shows the columns the collection shows, in its order, out of the layout's available columns;
     * a collection that names none of them leaves the shown columns as they are.
     */
    public void setColumns(talrenex.ExecTableColumnCollection collection) {
        if (collection == null) {
            return;
        }
        Columns shown = new Columns();
        for (int i = 0; i < collection.getShownColumnCount(); i++) {
            String name = collection.getShownColumnAt(i).getName();
            for (Column column : availableColumns) {
                if (name != null && (name.equals(column.getIdentifier()) || name.equals(column.getTitle()))) {
                    shown.add(column);
                    break;
                }
            }
        }
        if (!shown.isEmpty()) {
            columns.clear();
            columns.addAll(shown);
            changed();
        }
    }

    /** The settings views of this kind of layout; kinds with their own views set it. */
    private transient feature.configure.data_holders.layout.CalendarHandle calendarHandle;

    /** The settings views of this kind of layout; null while the kind has none of its own. */
    public feature.configure.data_holders.layout.CalendarHandle getCalendarHandle() {
        return calendarHandle;
    }

    public void setCalendarHandle(feature.configure.data_holders.layout.CalendarHandle handle) {
        this.calendarHandle = handle;
    }

    /**
     * Whether showing the column needs the client's layouts updated: a column not yet bound to a
     * layout, whose settings the layouts have not taken in.
     */
    public static boolean requiresUpdate(Column column) {
        return column != null && column.getLayout() == null;
    }

    /** Fills the values this kind of layout needs and did not load; a plain layout has none. */
    protected void applyDefaults() {
    }

    /** Fills the missing default values, as applyDefaults. */
    public void ensureDefaults() {
        applyDefaults();
    }

    /** The price color levels of the layout; a plain layout has none and gives null. */
    public feature.configure.data_holders.colorlist.AbstractColorList<?, ?> getPriceColorLevelList() {
        return null;
    }

    /** The price color levels as a list; empty when the layout has none. */
    @SuppressWarnings("unchecked")
    public <E> List<E> getPriceColorLevels() {
        List<?> levels = getPriceColorLevelList();
        return levels == null ? new ArrayList<E>() : (List<E>) levels;
    }
}
