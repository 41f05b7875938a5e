package jcolumn;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.LabelledRow;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.record.MarketDataUnit;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import twslaunch.jutils.LineWriter;

import jfix.ColumnFilter;

import jtable.basic.CellContext;
import jtable.basic.RenderMode;
import jtable.basic.IColumn;
import jtable.basic.TextRenderer;
import jtable.basic.TickDot;

import trader.common.ValidationException;
import trader.common.tag.Tag;

/**
 * Base of every table column: its id, width, category, header texts, colours and the layout it
 * is shown in. Subclasses supply the cell value and may override rendering, editing and mouse
 * handling.
 */
public abstract class Column implements IColumn<Object, CellContext<Object>>, IdentifiedColumn, Serializable, Comparable<Column>, Cloneable {

    private static final long serialVersionUID = 1L;

    /** Set with -Djcolumn.debug=true; turns the extra checks of the columns off. */
    private static final boolean DEBUG = Boolean.getBoolean("jcolumn.debug");

    /** The insertion policy of columns that keep their sort-index position. */
    public static final AwayConnectionListener defaultPolicy = columns -> -1;

    protected transient Layout layout;
    private int columnId;
    private final int location;
    private final ColumnCategory category;

    protected int m_width;
    protected int m_alignment = SwingConstants.LEFT;
    protected String headerText;
    protected String identifier;
    protected String headerToolTip;
    protected transient TableCellEditor cellEditor;
    /** The editor a column builds for its cells when it is initialized, apart from the per-edit cell editor. */
    protected transient TableCellEditor columnEditor;
    /** The name the column is listed under in layouts; the header text while none is set. */
    private String layoutName;
    private transient boolean editorCreated;
    private transient Tag tooltipTag;
    /** Ids of the tables whose layout holds this column. */
    private transient Set<Integer> layoutTables;
    private Color foreground;
    private Color background;
    private int borderWidth;
    private int maxSymbolWidth;
    private String secondaryText;
    private int previousWidth;
    /** The tick dot style of plain cells. */
    protected static final TickDot defaultTickDot = TickDot.DEFAULT;
    private int sortIndex;
    private int sortPriority;
    private int sortDepth = 1;
    private long uniqueId;
    private boolean renderEnabled = true;
    private boolean displayed = true;
    private boolean prohibitDynamicColors;

    private int defaultWidth;

    /** The width the column starts with and goes back to on a reset. */
    public int defaultWidth() {
        return defaultWidth;
    }

    /** Sets the width the column starts with and goes back to on a reset; the column takes it now. */
    public void setDefaultWidth(int width) {
        this.defaultWidth = width;
        this.m_width = width;
    }

    /** The narrowest the column may be made: a quarter of its default width, at least 10. */
    public int getMinimumWidth() {
        return Math.max(10, defaultWidth / 4);
    }

    /** The session the columns work for; the same as getContext. */
    public static ClientContext getClient() {
        return getContext();
    }

    protected Column(int columnId, int width, ColumnCategory category) {
        this.columnId = columnId;
        this.location = columnId;
        this.m_width = width;
        this.defaultWidth = width;
        this.category = category == null ? ColumnSpecs.NONE : category;
        this.sortIndex = columnId;
    }

    protected Column(int columnId, ColumnCategory category) {
        this(columnId, 75, category);
    }

    // ---- mode flags shared by all columns

    public static boolean isDebugMode() {
        return DEBUG;
    }

    public static boolean isReleaseMode() {
        return !DEBUG;
    }

    public static boolean isRelease() {
        return !DEBUG;
    }

    public static boolean isVerified() {
        return !DEBUG;
    }

    public static boolean isGuardEnabled() {
        return !DEBUG;
    }

    public static boolean isGuarded() {
        return isGuardEnabled();
    }

    public static boolean isUnguarded() {
        return !isGuardEnabled();
    }

    public static boolean isNormalMode() {
        return !DEBUG;
    }

    public static boolean isUncheckedMode() {
        return DEBUG;
    }

    public static boolean isPrimaryPath() {
        return ClientContext.isPrimaryFlow();
    }

    public static boolean isSecondaryPath() {
        return ClientContext.isAlternateFlow();
    }

    public static boolean isNormalFlow() {
        return ClientContext.isNormalFlow();
    }

    public static boolean isAlternateFlow() {
        return ClientContext.isAlternateFlow();
    }

    /** Whether the column shows delayed market data; market price columns do. */
    public boolean allowsDelayed() {
        return false;
    }

    /** Whether the column's cells take the highlight colours of a marked market state; size columns do. */
    public boolean isHighlightable() {
        return false;
    }

    /** True for a row that carries a real contract, the only kind with market data. */
    public static boolean isSpecialRecord(TableRow row) {
        return row != null && !Contract2.isNull(row.getContract());
    }

    public static ClientContext getContext() {
        return ClientContext.getInstance();
    }

    // ---- colour helpers for renderer components

    public static void setBackgroundColor(Component component, Color color) {
        if (component != null && color != null) {
            component.setBackground(color);
        }
    }

    public static void setForegroundColor(Component component, Color color) {
        if (component != null && color != null) {
            component.setForeground(color);
        }
    }

    public static void setCellBackground(Component component, Color color) {
        setBackgroundColor(component, color);
    }

    public static void setCellForeground(Component component, Color color) {
        setForegroundColor(component, color);
    }

    public static void applyPrimaryColor(Component component, Color color) {
        setForegroundColor(component, color);
    }

    public static void applySecondaryColor(Component component, Color color) {
        setBackgroundColor(component, color);
    }

    /** Width of one average character in the component's font. */
    public static int measureCharWidth(Component component) {
        FontMetrics fm = component.getFontMetrics(component.getFont());
        return fm == null ? 7 : Math.max(1, fm.charWidth('0'));
    }

    public static int charWidth(Component component) {
        return measureCharWidth(component);
    }

    /** Bounds of the table cell the mouse event is over, or null when it is not over a cell. */
    public static Rectangle getCellRect(MouseEvent e) {
        if (!(e.getSource() instanceof JTable)) {
            return null;
        }
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int col = table.columnAtPoint(e.getPoint());
        return row < 0 || col < 0 ? null : table.getCellRect(row, col, false);
    }

    // ---- identity

    /** The id layouts find the column by. */
    public int key() {
        return getColumnId();
    }

    /** Told, for each table, whether the column is in that table's layout. */
    public synchronized void onLayoutChanged(int tableId, boolean inLayout) {
        if (layoutTables == null) {
            layoutTables = new HashSet<>();
        }
        if (inLayout) {
            layoutTables.add(tableId);
        } else {
            layoutTables.remove(tableId);
        }
    }

    @Override
    public int getColumnId() {
        return columnId;
    }

    @Override
    public int getId() {
        return columnId;
    }

    /** The id of the tag the column shows: its column id. */
    public int getTagId() {
        return columnId;
    }

    public int id() {
        return getColumnId();
    }

    public int columnId() {
        return columnId;
    }

    /** Sets the id the column registers under, for columns whose id is fixed after construction. */
    public void setColId(int columnId) {
        this.columnId = columnId;
    }

    /** Id telling apart several columns of one column id, such as separators; the id by default. */
    public long getUniqueId() {
        return uniqueId != 0 ? uniqueId : columnId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    /** Adds this column to the list; columns that must not be shared add a new instance. */
    public void addToColumns(Columns columns) {
        columns.add(this);
    }

    public int getLocation() {
        return location;
    }

    public ColumnCategory getKey() {
        return category;
    }

    public ColumnCategory getCategory() {
        return category;
    }

    /** Lets the column add its own options to its options panel; the panel is kept as it is by default. */
    public JPanel customizePanel(JPanel panel) {
        return panel;
    }

    /** The specs of the column's category: the groups it is listed under. */
    public ColumnSpec[] getGroups() {
        return category == null ? new ColumnSpec[0] : category.getSpecs();
    }

    public int getSortIndex() {
        return sortIndex;
    }

    /** Rank of the column among the columns of its layout; by default where it sorts. */
    public int getPriority() {
        return sortIndex;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    /** The column's place among the keys its table sorts by, 1 for the first; 0 when it does not sort. */
    public int getSortPriority() {
        return sortPriority;
    }

    public void setSortPriority(int sortPriority) {
        this.sortPriority = Math.max(0, sortPriority);
    }

    /** How many sort keys the table's header marks; keys past it are named in the cell tooltips. */
    public int getSortDepth() {
        return sortDepth;
    }

    public void setSortDepth(int sortDepth) {
        this.sortDepth = Math.max(0, sortDepth);
    }

    /** Sets where the column sorts among the others; the same as setSortIndex. */
    public void setSortOrder(int sortOrder) {
        setSortIndex(sortOrder);
    }

    public AwayConnectionListener getDefaultStyle() {
        return defaultPolicy;
    }

    /** Ascending unless a column sorts its largest values first. */
    public boolean isDefaultAscending() {
        return true;
    }

    @Override
    public int compareTo(Column other) {
        return Integer.compare(getSortIndex(), other.getSortIndex());
    }

    /**
     * A copy of this column, made through its no-argument constructor, with its id, width,
     * alignment, colours, header texts and layout (the column options dialog edits such a copy; a
     * class made for several ids, like the change column, gets its id back here).
     */
    public Column copy() {
        try {
            java.lang.reflect.Constructor<? extends Column> c = getClass().getDeclaredConstructor();
            c.setAccessible(true);
            Column copy = c.newInstance();
            copy.columnId = columnId;
            copy.copyFrom(this);
            copy.layout = layout;
            return copy;
        } catch (ReflectiveOperationException e) {
            jutils.StringUtils.logError("Cannot copy column " + columnId + ": " + e);
            return null;
        }
    }

    /** Takes the other column's width, alignment, colours and header texts. */
    public void copyFrom(Column source) {
        if (source == null || source == this) {
            return;
        }
        m_width = source.m_width;
        m_alignment = source.m_alignment;
        foreground = source.foreground;
        background = source.background;
        headerText = source.headerText;
        identifier = source.identifier;
        headerToolTip = source.headerToolTip;
    }

    public Column duplicate() {
        return copy();
    }

    /** A field-by-field copy of this column, with its width, colours and texts. */
    @Override
    protected Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // cannot happen: columns are Cloneable
            throw new IllegalStateException(e);
        }
    }

    // ---- layout

    /** Binds the column to its layout and sets up its header texts. */
    public void initialize(ClientContext context, Layout layout, int id) {
        this.layout = layout;
    }

    /** Sets the column up to render cells of the layout with the given alignment. */
    public void initRenderer(ClientContext context, Layout layout, int alignment) {
        initialize(context, layout, getColumnId());
        setAlignment(alignment);
    }

    public void init(ClientContext context, Layout layout, int id) {
        initialize(context, layout, id);
    }

    public void configure(ClientContext context, Layout layout, int id) {
        initialize(context, layout, id);
    }

    /** Puts the column back to its default width and colours for the session and shows it on the component. */
    public void configure(ClientContext context, JComponent component) {
        setWidth(defaultWidth);
        foreground = null;
        background = null;
        initialize(context, layout, columnId);
        apply(component, true);
    }

    /** Gives the component this column's colours and, when asked, lays it out and repaints it again. */
    public Component apply(Component component, boolean refresh) {
        if (component != null) {
            applyTo(component);
            if (refresh) {
                component.revalidate();
                component.repaint();
            }
        }
        return component;
    }

    /** Told when the column is taken off its layout; columns that registered listeners remove them here. */
    public void onColumnRemoval() {
    }

    public void attachLayout(Layout layout) {
        this.layout = layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
    }

    public Layout getLayout() {
        return layout;
    }

    /** The layout that shows this column. */
    public Layout getColumnLayout() {
        return layout;
    }

    public ApplicationMode requiredMode() {
        return null;
    }

    public boolean isAvailable() {
        return true;
    }

    public boolean isUnavailable() {
        return !isAvailable();
    }

    /** Whether the cells take the layout's styling (fonts and colours); plain icon columns do not. */
    public boolean isStyled() {
        return true;
    }

    /** Whether the column is shown in a new layout before the user picks columns. */
    public boolean isVisibleByDefault() {
        return true;
    }

    @Override
    public boolean isRequired() {
        return false;
    }

    /** Whether the column takes a share of extra table width. */
    public boolean isStretchable() {
        return this instanceof StretchableColumnMarker;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isResizable() {
        return true;
    }

    public boolean isLegacyMode() {
        return layout != null && layout.isLegacy();
    }

    @Override
    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    @Override
    public boolean shown() {
        return displayed;
    }

    // ---- size and alignment

    public int getWidth() {
        return m_width;
    }

    public void setWidth(int width) {
        this.m_width = width;
    }

    public void setColumnWidth(int width) {
        setWidth(width);
    }

    /** Takes the width of the other column; a null column leaves the width as is. */
    public void copyWidth(Column other) {
        if (other != null) {
            setWidth(other.getWidth());
        }
    }

    @Override
    public int getPreferredWidth() {
        return m_width;
    }

    public void setPreferredWidth(int width) {
        setWidth(width);
    }

    /** True when the other column of the same id has another width. */
    public boolean hasWidthChange(Column other) {
        return other == null || other.getWidth() != getWidth();
    }

    public int getAlignment() {
        return m_alignment;
    }

    /**
     * The row's market data record for the unit, read in the row's own view with the row's
     * keep-alive preference; null for rows without a valid contract. Ticker columns read it so.
     */
    public jclient.record.MarketDataRecord getRecord(TableRow row, MarketDataUnit unit) {
        Contract2 contract = row != null ? row.getContract() : null;
        if (Contract2.isBlank(contract)) {
            return null;
        }
        jclient.record.MarketDataRecord record = contract.getMarketData()
                .withKeepAlive(TickerColumn.getKeepAlivePreference(row)).getDataRecord(row.getTopView());
        return record == null ? null : record.forUnit(unit);
    }

    public void setAlignment(int alignment) {
        this.m_alignment = alignment;
    }

    public int getMaxSymbolWidth() {
        return maxSymbolWidth;
    }

    public void setMaxSymbolWidth(int maxSymbolWidth) {
        this.maxSymbolWidth = maxSymbolWidth;
    }

    public int width() {
        return getWidth();
    }

    /** The width the column had before the last resize; 0 when none is known. */
    public int getPreviousWidth() {
        return previousWidth;
    }

    public void setPreviousWidth(int width) {
        this.previousWidth = width;
    }

    /** The smallest width of the column in characters: its header text's length. */
    public int getWidthInChars() {
        return getHeaderText().length();
    }

    /** The column's place in the layout's ordering; the same as getLocation. */
    public int getPosition() {
        return getLocation();
    }

    /** Widens the symbol width to the text the renderer shows for the cell, when that is wider. */
    public void updateMaxSymbolWidth(Object cellValue, Component renderer) {
        if (!(renderer instanceof JLabel) || renderer.getFont() == null) {
            return;
        }
        String text = ((JLabel) renderer).getText();
        if (text == null || text.isEmpty()) {
            return;
        }
        FontMetrics metrics = renderer.getFontMetrics(renderer.getFont());
        int width = metrics.stringWidth(text);
        if (width > maxSymbolWidth) {
            setMaxSymbolWidth(width);
        }
    }

    /** The second line of the column's description, such as its tooltip in the column list. */
    public String getSecondaryText() {
        return secondaryText;
    }

    public void setSecondaryText(String text) {
        this.secondaryText = text;
    }

    // ---- header texts

    @Override
    public String getHeaderText() {
        return headerText == null ? "" : headerText;
    }

    public String getHeaderText(CellContext context) {
        return getHeaderText();
    }

    /** The header text shown in the given component; the plain header text unless overridden. */
    public String getHeaderTextFor(JComponent owner) {
        return getHeaderText();
    }

    /** Same as setHeaderText. */
    public void setHeader(String header) {
        setHeaderText(header);
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    /** Sets the header text. */
    public void setLabel(String label) {
        setHeaderText(label);
    }

    /** Sets the header text to the tag's text. */
    public void setLabel(Tag tag) {
        setHeaderText(tag == null ? null : tag.getText());
    }

    /** The text the column's header shows in the context. */
    public String getText(CellContext context) {
        return getHeaderText(context);
    }

    public String getDisplayName() {
        return getHeaderText();
    }

    public void setDisplayName(String name) {
        setHeaderText(name);
    }

    /** The title of the column in the context: its identifier, or its header text without one. */
    public String getColumnTitle(CellContext context) {
        String id = getIdentifier(context);
        return id == null || id.isEmpty() ? getHeaderText(context) : id;
    }

    /** Sets the title the column is listed under to the tag's text. */
    public void setTitle(Tag tag) {
        setIdentifier(tag);
    }

    /** Sets the title the column is listed under. */
    public void setTitle(String title) {
        setIdentifier(title);
    }

    private String shortTitle;

    /** The short title is what the column header shows where there is little room. */
    public void setShortTitle(String title) {
        this.shortTitle = title;
        if (headerText == null) {
            setHeaderText(title);
        }
    }

    public String getShortTitle() {
        return shortTitle != null ? shortTitle : getHeaderText();
    }

    /** The description of the column, shown as the second line in the column list. */
    public void setDescription(String description) {
        setSecondaryText(description);
    }

    public String getDescription() {
        return getSecondaryText();
    }

    /** The key the column's number format options are kept under: its id. */
    public int getFormatId() {
        return getColumnId();
    }

    /** Whether a cell of the row that shows delayed data tells the user so. */
    public CellDelayDataNotifyRule getCellDelayDataNotifyRule(Object row) {
        return getDelayNotifyRule(row);
    }

    /** The value the cell of the row holds: the column's value as formatValue gives it, unless a subclass says otherwise. */
    public Object getCellValue(OrderRow row) {
        return cellValue(row);
    }

    /** The value the cell of the order row holds; by default as formatValue gives it. */
    public Object cellValue(OrderRow row) {
        return formatValue(row);
    }

    /** Aligns the column's cells; as setAlignment. */
    public void setCellAlignment(int alignment) {
        setAlignment(alignment);
    }

    /** The row's value as the cell shows it; the display value unless a column formats it itself. */
    public Object formatValue(OrderRow row) {
        return getDisplayValue(row);
    }

    /** The value the cell of a table row holds; an order row gives its order cell value. */
    public Object getCellValue(TableRow row) {
        return row instanceof OrderRow ? getCellValue((OrderRow) row) : getDisplayValue(row);
    }

    public String getIdentifier(CellContext context) {
        return identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setIdentifier(Tag tag) {
        setIdentifier(tag == null ? null : tag.getText());
    }

    public void setIdentifierTag(Tag tag) {
        setIdentifier(tag);
    }

    /** Same as setTooltipTag. */
    public void setToolTipTag(Tag tag) {
        setTooltipTag(tag);
    }

    public void setTooltipTag(Tag tag) {
        this.tooltipTag = tag;
    }

    public void setTipTag(Tag tag) {
        setTooltipTag(tag);
    }

    public void setTag(Tag tag) {
        setTooltipTag(tag);
    }

    /** The feature-registry entry that switches this column on; NONE for columns always offered. */
    public SelectorKind getSelectorKind() {
        return SelectorCategory.NONE;
    }

    /** The same entry as getSelectorKind, under the name column lists ask for; columns override either. */
    public SelectorKind getSelector() {
        return getSelectorKind();
    }

    /** Writes one line describing the column, for layout dumps. */
    public void dumpInfo(LineWriter sink) {
        sink.writeLine("  id=" + getColumnId() + " header=" + getHeaderText() + " width=" + getWidth()
                + " class=" + getClass().getSimpleName());
    }

    public Tag getTag() {
        return tooltipTag;
    }

    /** Tag the column's help text comes from; the tooltip tag unless a column names another. */
    public Tag getDefaultTag() {
        return tooltipTag;
    }

    /** Help text of the column: its default tag's text, else its identifier. */
    public String getHelpText() {
        Tag tag = getDefaultTag();
        return tag != null ? tag.getText() : getIdentifier();
    }

    /** The text a tooltip of the column shows: its header tooltip when set, else its help text. */
    public String getRenderedText() {
        String tip = getTooltip();
        return tip != null ? tip : getHelpText();
    }

    public void setTooltip(String text) {
        this.headerToolTip = text;
    }

    /** The header tooltip text set on the column; null when none is set. */
    public String getTooltip() {
        return headerToolTip;
    }

    /** Takes the header tooltip from the tag. */
    public void setTooltip(Tag tag) {
        setTooltipTag(tag);
        setTooltip(tag == null ? null : tag.getText());
    }

    public void setToolTip(String text) {
        setTooltip(text);
    }

    public void setHeaderToolTip(String text) {
        setTooltip(text);
    }

    /** Header tooltip, as headerToolTip gives it. */
    public String getHeaderTooltip(CellContext context) {
        return headerToolTip(context);
    }

    /** Header tooltip: the tag's text when one is set, else the tooltip text, else the header. */
    public String headerToolTip(CellContext context) {
        if (tooltipTag != null) {
            return tooltipTag.getText();
        }
        if (headerToolTip != null) {
            return headerToolTip;
        }
        String id = getIdentifier(context);
        return id != null ? id : getHeaderText();
    }

    /** The column's tooltip for the header: the tooltip tag's text when one is set. */
    public String getToolTipText(CellContext context) {
        return getHeaderToolTipText(context);
    }

    public String getHeaderToolTipText(CellContext context) {
        return getHeaderTooltip(context);
    }

    @Override
    public String getTooltip(CellContext<Object> context) {
        return getHeaderTooltip(context);
    }

    // ---- colours

    public Color getForeground() {
        if (foreground != null) {
            return foreground;
        }
        return layout == null ? null : layout.getForegroundColor();
    }

    public Color getBackground() {
        if (background != null) {
            return background;
        }
        return layout == null ? null : layout.getBackgroundColor();
    }

    public void setForeground(Color color) {
        this.foreground = color;
    }

    public void setBackground(Color color) {
        this.background = color;
    }

    private transient Color ownBackground;
    private transient boolean summaryBackground;

    /** Picks the column's background for the row: summary rows are set apart, others get the column's own back. */
    protected void resolveBackground(Object row) {
        boolean summary = row instanceof TableRow && ((TableRow) row).isSummaryRow();
        if (summary && !summaryBackground) {
            ownBackground = background;
            background = jutils.ColorPalette.ACCOUNT_BACKGROUND;
            summaryBackground = true;
        } else if (!summary && summaryBackground) {
            background = ownBackground;
            summaryBackground = false;
        }
    }

    /** The account a row's values belong to; NONE for rows of no account. */
    protected jalrotor.def.AccountSpec getAccountOf(Object row) {
        return row instanceof TableRow ? ((TableRow) row).getAccountSpec() : jalrotor.def.AccountSpec.NONE;
    }

    /** Tells whether a contract's market data may not be shown for an account. */
    protected MarketDataChecker getMarketDataChecker() {
        return new MarketDataChecker(getContext());
    }

    /** Same as setForeground(): the colour of the cell text. */
    public void setTextColor(Color color) {
        setForeground(color);
    }

    public void setForeground2(Color color) {
        setForeground(color);
    }

    /** Columns move freely in their layout unless a subclass pins them in place. */
    public boolean isPinned() {
        return false;
    }

    /** Sub-indices of the column's cells that the layout hides; none unless a subclass hides some. */
    public int[] getHiddenIndices() {
        return new int[0];
    }

    /** Colour the column's cells are outlined in: the layout's border colour. */
    public Color getBorderColor() {
        return layout == null ? null : layout.getBorderColor();
    }

    /** The font the column's cells draw with, given the table's font; the same font unless a subclass styles it. */
    public java.awt.Font applyFont(java.awt.Font font) {
        return font;
    }

    /** Width of the border the column's cells draw. */
    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int width) {
        this.borderWidth = width;
    }

    /** Gives the component this column's colours; an unset colour leaves the component's own. */
    public void applyTo(Component component) {
        setForegroundColor(component, getForeground());
        setBackgroundColor(component, getBackground());
    }

    public boolean isForegroundOverridden() {
        return foreground != null;
    }

    public boolean isBackgroundOverridden() {
        return background != null;
    }

    /** Clearing the flag drops the column's own foreground, so the layout's is used again. */
    public void setForegroundOverridden(boolean overridden) {
        if (!overridden) {
            foreground = null;
        }
    }

    public void setBackgroundOverridden(boolean overridden) {
        if (!overridden) {
            background = null;
        }
    }

    /** True when the options dialog offers colours: the defaults come from the column's layout. */
    public boolean hasColorSettings() {
        return layout != null;
    }

    /** Whether the user may give the column colours of its own; off unless a column allows it. */
    public boolean isColorConfigurable() {
        return false;
    }

    /** The dialog that edits the column's colours, shown over the given component. */
    public ColumnOptionsDialog<? extends Column> createRenderer(Component parent, boolean hideUpdateColors) {
        return new ColumnOptionsDialog<>(parent, this, hideUpdateColors);
    }

    /** Set when the user switched the column's own colours off: cells keep their renderer's. */
    private boolean colorsDisabled;

    public boolean isDisabled() {
        return colorsDisabled;
    }

    public void setDisabled(boolean disabled) {
        this.colorsDisabled = disabled;
    }

    /** Whether the colour dialog offers the column's extra action besides the colour ones. */
    public boolean hasExtraAction() {
        return false;
    }

    /**
     * Called when the options dialog is confirmed. Columns with their own options panel take its
     * values here; the layout is told, so its tables show the change.
     */
    public void onCustomPanelOK() {
        if (layout != null) {
            layout.fireLayoutChanged();
        }
    }

    public Color getHeaderForeground() {
        return layout == null ? null : layout.getHeaderForeground();
    }

    public Color getHeaderBackground() {
        return layout == null ? null : layout.getHeaderColor();
    }

    /** Whether cells paint with the header colours instead of the table's own. */
    public boolean needsForegroundPaint() {
        return layout != null && layout.isColoredColumns() && getHeaderForeground() != null;
    }

    public boolean needsBackgroundPaint() {
        return layout != null && layout.isColoredColumns() && getHeaderBackground() != null;
    }

    /** Paints the component in the column's colours. */
    public void applyColors(Component component) {
        setForegroundColor(component, getForeground());
        setBackgroundColor(component, getBackground());
    }

    /**
     * Colours a cell by the layout's rules for the record it shows (an order, or a row's market
     * data); a selected cell keeps the table's selection colours.
     */
    public void applyColoringRules(Object record, Component component, Layout layout, boolean selected) {
        if (selected || layout == null || component == null) {
            return;
        }
        if (record instanceof jclient.Order) {
            layout.applyOrderColors((jclient.Order) record, this, component);
            return;
        }
        if (layout.isForegroundOverridden() != null) layout.setForegroundColor(this, component, layout.getForegroundColor());
        if (layout.isBackgroundOverridden() != null) layout.setBackgroundColor(this, component, layout.getBackgroundColor());
    }

    public void applyColors2(Component component) {
        applyColors(component);
    }

    public void applyDefaultColors(Component component) {
        applyColors(component);
    }

    public boolean isProhibitDynamicColors() {
        return prohibitDynamicColors;
    }

    public void setProhibitDynamicColors(boolean prohibit) {
        this.prohibitDynamicColors = prohibit;
    }

    public CellColoringRule getCellColoringRule(Object row) {
        return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    @Override
    public CellColoringRule getColoringRule(Object row) {
        return getCellColoringRule(row);
    }

    public CellDelayDataNotifyRule getDelayNotifyRule(Object row) {
        return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    // ---- values

    /** The raw value of the row's cell, as extractValue reads it from the row. */
    public Object getValue(OrderRow row) {
        return extractValue(row);
    }

    /** The row's cell value before any formatting. */
    protected Object getRawValue(TableRow row) {
        return extractValue(row);
    }

    /** The text an editor of the row's cell starts from: the cell's value as text; null for none. */
    public Object getEditorValue(TableRow row) {
        Object value = getRawValue(row);
        return value == null ? null : value.toString();
    }

    public Object getValue(Object row) {
        if (row instanceof OrderRow) {
            return getValue((OrderRow) row);
        }
        return row instanceof TableRow ? extractValue((TableRow) row) : null;
    }

    public Object extractValue(OrderRow row) {
        return extractValue((TableRow) row);
    }

    /** Reads the cell value from the row; the base column has none. */
    public Object extractValue(TableRow row) {
        return null;
    }

    /** The market data units a column subscribes to, as an unmodifiable list. */
    protected static List<MarketDataUnit> listOf(MarketDataUnit... units) {
        return Collections.unmodifiableList(Arrays.asList(units.clone()));
    }

    protected static List<MarketDataUnit> toUnitList(MarketDataUnit[] units) {
        return listOf(units);
    }

    protected static List<MarketDataUnit> asUnitList(MarketDataUnit[] units) {
        return listOf(units);
    }

    protected static List<MarketDataUnit> unitList(MarketDataUnit... units) {
        return listOf(units);
    }

    protected static List<MarketDataUnit> unitsOf(MarketDataUnit... units) {
        return listOf(units);
    }

    /** Same as listOf: the market data units as an unmodifiable list. */
    protected static List<MarketDataUnit> asList(MarketDataUnit... units) {
        return listOf(units);
    }

    protected static List<MarketDataUnit> createUnitList(MarketDataUnit[] units) {
        return listOf(units);
    }

    protected static List<MarketDataUnit> toList(MarketDataUnit[] units) {
        return listOf(units);
    }

    /** The value a table reads for the cell: the row's cell value, which ends at extractValue unless a column overrides a name on the way. */
    @Override
    public Object getCellValue(CellContext<Object> context, Object row) {
        return row instanceof TableRow ? getCellValue((TableRow) row) : getValue(row);
    }

    /** Trimmed text of a value, empty for null. */
    public static String toTrimmedString(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    /** Same as toTrimmedString. */
    protected String getTrimmedText(Object value) {
        return toTrimmedString(value);
    }

    public InstrumentState getInstrumentState(TableRow row) {
        if (row == null) {
            return null;
        }
        Contract2 contract = row.getContract();
        return Contract2.isNull(contract) ? null : contract.getMarketData();
    }

    /** Whether the column concerns the row at all; as isApplicable. */
    public boolean isRelevant(OrderRow row) {
        return isApplicable(row);
    }

    /** Whether the column has a value for the row at all. */
    public boolean isApplicable(OrderRow row) {
        return row != null;
    }

    /** isApplicable for any kind of row: order rows as isApplicable(OrderRow), others when present. */
    public boolean isApplicable(TableRow row) {
        return row instanceof OrderRow ? isApplicable((OrderRow) row) : row != null;
    }

    /** Whether the column's value does not apply to the row; the opposite of isApplicable unless a column decides it itself. */
    public boolean isNotApplicable(OrderRow row) {
        return !isApplicable(row);
    }

    /** isNotApplicable for any kind of row: order rows as isNotApplicable(OrderRow), others when missing. */
    public boolean isNotApplicable(TableRow row) {
        return row instanceof OrderRow ? isNotApplicable((OrderRow) row) : row == null;
    }

    /** Whether the column shows a value for the row; the same as isApplicable. */
    public boolean isVisibleFor(OrderRow row) {
        return isApplicable(row);
    }

    /** Whether the column shows a value for any kind of row: order rows as isVisibleFor, others when present. */
    public boolean isVisibleFor2(TableRow row) {
        return row instanceof OrderRow ? isVisibleFor((OrderRow) row) : row != null;
    }

    /** Whether the column takes the value for the row: only where it shows a value for the row. */
    public boolean isVisibleFor(Object value, TableRow row) {
        return isVisibleFor2(row);
    }

    /** Same as isVisibleFor(value, row): whether an edited value is taken for the row. */
    public boolean acceptsValue(Object value, TableRow row) {
        return isVisibleFor(value, row);
    }

    public boolean isEnabledFor(OrderRow row) {
        return isApplicable(row);
    }

    /** Whether the column is enabled for the row's order; as isApplicable unless a column narrows it. */
    public boolean isEnabledForOrder(OrderRow row) {
        return isApplicable(row);
    }

    /** Whether the row is taken in by the column; the same as isApplicable unless a column narrows it. */
    public boolean isIncluded(OrderRow row) {
        return isApplicable(row);
    }

    /** Whether the column has a value for the row: rows that carry an order. */
    public boolean hasValue(OrderRow row) {
        return row != null && row.getOrder() != null;
    }

    /** The row's own tooltip for the cell: its explanation (getTooltipText), else null. */
    public String getRowTooltip(OrderRow row) {
        return getTooltipText(row);
    }

    /** Whether the row's order is marked as a block order: it holds the block order attribute. */
    public boolean hasBlockFlag(TableRow row) {
        jclient.Order order = row == null ? null : row.getOrder();
        return order != null && order.getAttributes().contains(norrivio.attribs.BlockOrder.class);
    }

    /** Whether the row shows a block order; columns may ask for more than the block flag. */
    public boolean isBlockOrder(TableRow row) {
        return hasBlockFlag(row);
    }

    public boolean isSortable() {
        return true;
    }

    /** Whether the column's values add up to a meaningful total. */
    public boolean isSummable() {
        return false;
    }

    public String getTitle() {
        return getHeaderText();
    }

    /** The market data types the column's values come from; its generic ticks unless a column names its own. */
    public torlerel.Sentinel[] getDataTypes() {
        return getGenericTicks();
    }

    /** The message shown to a user who opens the column without access to its data; none by default. */
    public feature.messages.Message2 getMessageType() {
        return null;
    }

    /** A second line under the column's name in the column lists; none by default. */
    public String getSubtitle() {
        return null;
    }

    /** The title the header shows; its header text, which may hold html. */
    public String getHeaderTitle() {
        return getHeaderText();
    }

    /** Orders two rows by the column's values: numbers by size, other values by their text. */
    public int compareRows(LabelledRow o1, LabelledRow o2, jcolumn.sort.SortDirection direction) {
        Object v1 = o1 instanceof TableRow ? getValue(o1) : null;
        Object v2 = o2 instanceof TableRow ? getValue(o2) : null;
        int result;
        if (v1 == null || v2 == null) {
            result = v1 == v2 ? 0 : (v1 == null ? 1 : -1);
            return result;
        }
        if (v1 instanceof Number && v2 instanceof Number) {
            result = Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
        } else {
            result = String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
        }
        return direction == null ? result : direction.result(result);
    }

    /** Orders rows for sorting by the column's values: numbers by size, other values by their text, missing values last. */
    public java.util.Comparator<OrderRow> getComparator(jcolumn.sort.SortContext context) {
        return (r1, r2) -> {
            Object v1 = getValue(r1), v2 = getValue(r2);
            if (v1 == null || v2 == null) {
                return v1 == v2 ? 0 : (v1 == null ? 1 : -1);
            }
            if (v1 instanceof Number && v2 instanceof Number) {
                return Double.compare(((Number) v1).doubleValue(), ((Number) v2).doubleValue());
            }
            return String.CASE_INSENSITIVE_ORDER.compare(v1.toString(), v2.toString());
        };
    }

    public InstrumentState getState(OrderRow row) {
        return getInstrumentState(row);
    }

    /** getState for any kind of row: the market data of its contract. */
    public InstrumentState getState(TableRow row) {
        return getInstrumentState(row);
    }

    public InstrumentState instrumentOf(OrderRow row) {
        return getInstrumentState(row);
    }

    /** Ids of the columns this column shows for the row: its own id. */
    public java.util.Collection<Integer> getColumnIds(OrderRow row) {
        return Collections.singleton(getColumnId());
    }

    /** The text shown for the value in the column; columns that decorate their text override this. */
    public String formatText(String text, IColumn column, Object value) {
        return text;
    }

    /** Where the listed columns of the option this column shows sit; null for columns of no option. */
    private transient veldaren.table.ListedColumnPositions optionContract;

    /** The listed columns of the column's option, whose dividers are drawn across them; null when none. */
    public veldaren.table.ListedColumnPositions getOptionContract() {
        return optionContract;
    }

    public void setOptionContract(veldaren.table.ListedColumnPositions optionContract) {
        this.optionContract = optionContract;
    }

    /** Extra width the column needs beyond its header text; none unless a column asks for it. */
    public int getExtraWidth() {
        return 0;
    }

    /** The selector category the column is listed under; the same as getSelectorKind. */
    public SelectorKind getSelectorType() {
        return getSelectorKind();
    }

    /** Whether the column leaves the row out of its values and totals: excluded rows are. */
    public boolean isExcluded(TableRow row) {
        return row == null || row.isExcluded();
    }

    /** Whether the row's cell may be edited: rows that are excluded or whose order is read-only may not. */
    public boolean canEdit(CellContext context, TableRow row) {
        return !isExcluded(row) && (row.getOrder() == null || !row.getOrder().isReadOnly());
    }

    /** The editor kind the column's cells use in the context: the page grid's. */
    public trader.order.EditorType editorTypeFor(CellContext context) {
        return trader.order.EditorType.PAGE_GRID;
    }

    /**
     * Whether the row's cell matches the filter: its value's text contains the filter's text,
     * ignoring case. Rows the model finds no order for match only an empty filter.
     */
    public boolean matchesFilter(Object filter, OrderRow row, jcolumn.model.ColumnModel2 model) {
        String text = filter == null ? "" : filter.toString().trim().toLowerCase();
        if (text.isEmpty()) {
            return true;
        }
        if (row == null || (model != null && model.resolveData(row) == null)) {
            return false;
        }
        Object value = getValue(row);
        return value != null && value.toString().toLowerCase().contains(text);
    }

    public boolean supportsFiltering() {
        return false;
    }

    public boolean acceptsFilter(ColumnFilter filter) {
        return filter != null && supportsFiltering();
    }

    public boolean acceptsRecord(ColumnFilter filter) {
        return acceptsFilter(filter);
    }

    /** The security types the column has data for; every type unless a column names its own. */
    public SupportedTypes getSupportedTypes() {
        return SupportedTypes.ALL;
    }

    /** Whether the column can be offered for scans of the security type: it has data for it and is available. */
    public boolean isSupportedFor(ColumnFilter type) {
        return getSupportedTypes().supports(type) && isAvailable();
    }

    /**
     * Whether the column shows a value of its own row key (one subscription per cell) rather than a
     * field of the row's market data; such columns cannot be scanner fields. Columns of that kind
     * say so.
     */
    public boolean isSingleKey() {
        return false;
    }

    /** Whether the column applies under the filter: the filter is present and the column filters. */
    public boolean isApplicable(ColumnFilter filter) {
        return acceptsFilter(filter);
    }

    /** The text the cell of the row shows; null for rows of another kind or without a value. */
    protected String getCellText(CellContext context, Object row) {
        Object value = row instanceof TableRow ? getDisplayValue((TableRow) row) : null;
        return value == null ? null : value.toString();
    }

    /** Same as getCellText. */
    public String getText(CellContext context, Object row) {
        return getCellText(context, row);
    }

    /** The row's cell value as plain text, before any formatting; null when there is none. */
    public String getRawText(Object row) {
        Object value = getValue(row);
        return value == null ? null : value.toString();
    }

    /**
     * The text the cell shows for the record, read from the order row when the record is no row;
     * null when there is none. The event is the pointer position the text is asked for.
     */
    public String getDisplayText(Object record, OrderRow row, MouseEvent event) {
        Object value = record instanceof TableRow ? getDisplayValue((TableRow) record) : row == null ? null : getDisplayValue(row);
        return value == null ? null : value.toString();
    }

    /** Whether the rows keep a fixed order in this column; only a FixedOrderColumn can keep one. */
    public boolean isFixedOrder() {
        return false;
    }

    // ---- rendering

    public TableCellRenderer getCellRenderer(CellContext context) {
        return TextRenderer.DEFAULT;
    }

    public TableCellRenderer getRendererFor(CellContext context) {
        return getCellRenderer(context);
    }

    /** The renderer drawing the icons at the right of the column's cells: the column's renderer where it draws them, else none. */
    public RightIconBaseRenderer getIconRenderer() {
        TableCellRenderer renderer = getRendererFor(null);
        return renderer instanceof RightIconBaseRenderer ? (RightIconBaseRenderer) renderer : null;
    }

    @Override
    public TableCellRenderer getRenderer(CellContext<Object> context) {
        return getRendererFor(context);
    }

    public boolean isRenderEnabled() {
        return renderEnabled;
    }

    public void setRenderEnabled(boolean renderEnabled) {
        this.renderEnabled = renderEnabled;
    }

    /** Sets up the renderer component for the row: alignment, text and colours. */
    public void prepareRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        if (component instanceof JLabel) {
            ((JLabel) component).setHorizontalAlignment(getAlignment());
        }
        renderValue(context, row, component, selected, hasFocus);
        configureRenderer(context, row, component, selected, hasFocus);
    }

    /** renderValue for a cell without the focus. */
    public void renderValue(CellContext context, Object row, Component component, boolean selected) {
        renderValue(context, row, component, selected, false);
    }

    /** Puts the row's value on the renderer, then lets the column decorate the cell. */
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        updateTextField(context, row, component, selected);
        if (row instanceof OrderRow) {
            renderCell(component, selected, (OrderRow) row, getValue(row));
        } else if (!selected) {
            applyColors(component);
        }
    }

    /** Shows the order's value in the column on the renderer, as a row of the order would. */
    public void updateTextField(jclient.Order order, Component component, Layout layout, boolean selected) {
        if (order == null || (layout != null && getLayout() != null && layout != getLayout())) {
            return;
        }
        OrderRow row = new OrderRow(order);
        renderLabel(component, selected, row, getValue(row));
    }

    /** updateTextField for the cell's text or, when toolTip is set, its tool tip; by default both show the same. */
    public void updateTextField(CellContext context, Object row, Component component, boolean selected, boolean toolTip) {
        updateTextField(context, row, component, selected);
    }

    public void updateTextField(CellContext context, Object row, Component component, boolean selected) {
        // a column without a raw value shows its cell value (the formatted market data of a ticker column)
        Object value = getValue(row);
        if (value == null) {
            value = getCellValue(context, row);
        }
        if (row instanceof OrderRow) {
            renderLabel(component, selected, (OrderRow) row, value);
        } else {
            renderLabel(component, selected, row instanceof TableRow ? (TableRow) row : null, value);
        }
    }

    protected void renderLabel(Component component, boolean selected, OrderRow row, Object value) {
        renderLabel(component, selected, (TableRow) row, value);
    }

    /** Shows the value on the renderer, as renderWith does for a cell outside a table. */
    protected void renderLabel(Component component, boolean selected, TableRow row, Object value) {
        renderWith(component, selected, row, value, jtable.basic.TransferPosition.DEFAULT);
    }

    /** Shows the value on the renderer of the cell at the position: as the label's text. */
    protected void renderWith(Component component, boolean selected, TableRow row, Object value, jtable.basic.TransferPosition position) {
        if (component instanceof JLabel) {
            ((JLabel) component).setText(value == null ? "" : value.toString());
        }
    }

    public void renderCell(OrderRow row, boolean selected, Component component) {
        renderCell((TableRow) row, selected, component);
    }

    /** Decorates the cell of an order row that shows the value; the base decorates it as renderCell(row, selected, cell). */
    protected void renderCell(Component cell, boolean selected, OrderRow row, Object value) {
        renderCell(row, selected, cell);
    }

    /** Decorates the cell of a row; the base paints the column colours. */
    public void renderCell(TableRow row, boolean selected, Component component) {
        if (row instanceof OrderRow) {
            decorateCell((OrderRow) row, selected, component);
        } else {
            decorateCell(row, selected, component);
        }
    }

    /** Adds the column's marks to a cell already rendered, keeping the colours the renderer set; values that are no rows are left alone. */
    public void decorateCell(Object row, Component component) {
        if (row instanceof OrderRow) {
            decorateCell((OrderRow) row, true, component);
        } else if (row instanceof TableRow) {
            decorateCell((TableRow) row, true, component);
        }
    }

    /** Decorates an order row's cell; the same as for any row unless a subclass marks order rows. */
    public void decorateCell(OrderRow row, boolean selected, Component component) {
        decorateCell((TableRow) row, selected, component);
    }

    /** Paints the column colours on the cell of an unselected row; subclasses add their own marks. */
    public void decorateCell(TableRow row, boolean selected, Component component) {
        if (!selected) {
            applyColors(component);
        }
    }

    /** Last step of rendering, after text and colours are set: the column styles the cell. */
    public void configureRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        styleRenderer(context, row, component, selected, hasFocus);
    }

    /** Styles the rendered cell; an order row's cell gets the column's own styling. */
    public void styleRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        if (row instanceof OrderRow) {
            prepareRenderer((OrderRow) row, selected, component);
        }
    }

    /** Styles the rendered cell of an order row; columns that mark cells, e.g. highlight them, override this or prepareComponent. */
    public void prepareRenderer(OrderRow row, boolean selected, Component component) {
        prepareComponent(row, selected, component);
    }

    /** Marks the rendered cell of an order row, e.g. highlights it; nothing by default. */
    public void prepareComponent(OrderRow row, boolean active, Component component) {
    }

    /** Paints the cell's text in the override colour, when there is one. */
    protected void applyForegroundOverride(Component component, Color override) {
        if (override != null) {
            setForegroundColor(component, override);
        }
    }

    /** Highlights the cell: the layout's highlight colours, else the default highlight colour. */
    protected void highlight(Component component) {
        Color background = layout == null ? null : layout.getHighlightBackground();
        if (background == null && layout != null) {
            background = layout.getHighlightColor();
        }
        setBackgroundColor(component, background != null ? background : HIGHLIGHT_BACKGROUND);
        if (layout != null) {
            setForegroundColor(component, layout.getHighlightForeground());
        }
    }

    /** The background a highlighted cell gets when its layout names no highlight colour. */
    private static final Color HIGHLIGHT_BACKGROUND = new Color(255, 255, 160);

    /** An edited value as the text it is parsed from: trimmed, empty for none. */
    protected String valueToString(Object value) {
        return toTrimmedString(value);
    }

    /** What an edited price of the row is checked with: whether it may be zero or below, as for combo orders. */
    protected boolean getValidationParam(CellContext context, OrderRow row) {
        jclient.Order order = row == null ? null : row.getOrder();
        return order != null && order.getContract() != null && order.getContract().isCombo();
    }

    /** Last step of rendering in the given mode; in normal painting the same as the plain form. */
    public void configureRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus, RenderMode mode) {
        configureRenderer(context, row, component, selected, hasFocus);
    }

    /** Columns that draw their cells themselves instead of showing text. */
    public boolean isCustomRendered() {
        return false;
    }

    /** Columns whose cells show text, so they take the table's font: those not drawing their cells themselves. */
    public boolean isCellColumn() {
        return !isCustomRendered();
    }

    /**
     * The cell drawn for the row outside a table: a custom-rendered column with no text shows its
     * display value in the cell's colors; any other cell is kept as given.
     */
    public com.ib.chart.charting.rendering.ClearingHandler resolveValue(OrderRow row, com.ib.chart.charting.rendering.ClearingHandler cell) {
        if (!isCustomRendered() || jutils.StringUtils.isNotEmpty(cell.getText())) {
            return cell;
        }
        Object shown = getDisplayValue(row);
        com.ib.chart.charting.rendering.ClearingHandler resolved = new com.ib.chart.charting.rendering.ClearingHandler(
                shown == null ? "" : shown.toString(), new Color[] { cell.getForeground(), cell.getBackground() });
        resolved.setTooltip(cell.getTooltip());
        return resolved;
    }

    public Object getDisplayValue(OrderRow row) {
        return getDisplayValue((TableRow) row);
    }

    /** The value as shown, before formatting; the cell value by default. */
    public Object getDisplayValue(TableRow row) {
        return getValue(row);
    }

    /** Whether a click may select the row's cell. */
    public boolean canSelect(Object row) {
        return isSelectable();
    }

    /** Whether the row's cell may be selected in the given table; as canSelect(row). */
    public boolean canSelect(CellContext context, Object row) {
        return canSelect(row);
    }

    /** Text of the column's summary cell: the total of the rows when the column is summable. */
    public String summarize(List<OrderRow> rows) {
        if (!isSummable() || rows == null) {
            return null;
        }
        double total = 0;
        for (OrderRow row : rows) {
            Object value = getValue(row);
            if (!(value instanceof Number)) {
                return null;
            }
            total += ((Number) value).doubleValue();
        }
        return new java.text.DecimalFormat("#,##0.##").format(total);
    }

    public String getSummary(List<OrderRow> rows) {
        return summarize(rows);
    }

    public TickDot getCellStyle() {
        return getTickDot();
    }

    @Override
    public void setRendererValue(CellContext<Object> context, Object row, Component cell, boolean selected, boolean focus) {
        if (renderEnabled) {
            prepareRenderer(context, row, cell, selected, focus);
        }
    }

    public void onCellAttached(LabelledRow row, Component component) {
    }

    /** Called when a rendered cell is attached to its row; rows that label cells are told. */
    public void onCellAttached(CellContext context, Object row, Component component, boolean selected, boolean focus) {
        if (row instanceof LabelledRow) {
            onCellAttached((LabelledRow) row, component);
        }
    }

    // ---- tooltips

    /** The row's own explanation for the cell: the reason its order was rejected; null otherwise. */
    public String getTooltipText(OrderRow row) {
        jclient.Order order = row == null ? null : row.getOrder();
        return order != null && order.isRejected() && !order.getStatusText().isEmpty() ? order.getStatusText() : null;
    }

    private int level;
    private int levelCount;

    /** Where the column stands among columns showing one value at several levels, from 0. */
    public int getLevel() {
        return level;
    }

    /** How many levels of the value are shown; 0 when the column stands alone. */
    public int getLevelCount() {
        return levelCount;
    }

    public void setLevel(int level, int levelCount) {
        this.level = level;
        this.levelCount = levelCount;
    }

    public String getTooltipText(CellContext context, Object row, MouseEvent event) {
        return getIdentifier(context);
    }

    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        return getTooltipText(context, row, event);
    }

    public String getTooltip(CellContext context, Object row, MouseEvent event) {
        return getToolTipText(context, row, event);
    }

    @Override
    public String getTooltipFor(CellContext<Object> context, Object row, MouseEvent e) {
        return getToolTipText(context, row, e);
    }

    // ---- editing

    @Override
    public boolean isEditable(CellContext<Object> context, Object row) {
        return getCellEditor() != null;
    }

    /**
     * Whether the row's cell can be edited. Ticker columns keep isEditable shut, as market data
     * takes no value from a cell; the ticker columns that are edited build an editor and tell
     * through canSelect which rows take an edit.
     */
    @Override
    public boolean isCellEditable(CellContext context, Object row) {
        if (this instanceof TickerColumn) {
            return getCellEditorFor(context, row) != null && canSelect(context, row);
        }
        return isEditable(context, row);
    }

    /** Whether the column's cells can be edited at all: columns with an editor can. */
    public boolean isEditable() {
        return getCellEditor() != null;
    }

    /** Whether the column takes part in the table: it does while its cells are rendered. */
    public boolean isEnabled() {
        return isRenderEnabled();
    }

    /** Whether the row under the pointer is highlighted in this column's cells; not unless a subclass says so. */
    public boolean isRowHighlightable() {
        return false;
    }

    /** Whether the column shows a cell for the row; every row by default. */
    public boolean acceptsRow(TableRow row) {
        return row != null;
    }

    /** The same test for a row of the generic table model. */
    public boolean acceptsRow(jtable.jtsrow.JtsRow row) {
        return row instanceof TableRow ? acceptsRow((TableRow) row) : row != null;
    }

    /** The same test for a base row of the generic table model. */
    public boolean acceptsRow(jtable.jtsrow.TableRow row) {
        return acceptsRow((jtable.jtsrow.JtsRow) row);
    }

    // ---- mouse presses in cells with parts of their own

    /** A press (pressed true) or release over the value's cell; a column handling the mouse gets it. */
    public void dispatchPointerEvent(jtable.basic.TableView table, boolean pressed, Object value, MouseEvent event) {
        if (this instanceof jtable.basic.TableColumnHandler) {
            ((jtable.basic.TableColumnHandler) this).handleMouse(table, pressed, value, event);
        }
    }

    /** Whether the value's cell is the one being pressed; only a column handling the mouse has one. */
    public boolean acceptsValue(Object value) {
        return this instanceof jtable.basic.TableColumnHandler && ((jtable.basic.TableColumnHandler) this).isPressedFor(value);
    }

    /** Whether the event hits the part of the value's cell the press did; only a column handling the mouse has parts. */
    public boolean acceptsValueAt(Object value, MouseEvent event) {
        return this instanceof jtable.basic.TableColumnHandler && ((jtable.basic.TableColumnHandler) this).isTargetOf(value, event);
    }

    /** The bounds of the part at the index of the table's lead cell; a plain cell is one part, the whole cell. */
    public java.awt.Rectangle getCellBounds(jtable.basic.TableView table, int index) {
        int row = table.getSelectionModel().getLeadSelectionIndex();
        int column = table.getColumnModel().getSelectionModel().getLeadSelectionIndex();
        if (index != 0 || row < 0 || column < 0) {
            return null;
        }
        return table.getCellRect(row, column, false);
    }

    /** How many parts the table's lead cell has: one for a plain cell. */
    public int getCellWidth(jtable.basic.TableView table) {
        return 1;
    }

    /** How many parts the cell at the column and row has: one for a plain cell. */
    public int getCellWidthAt(jtable.basic.TableView table, int column, int row) {
        return 1;
    }

    /** The generic ticks the column's cells need subscribed: its studies, none by default. */
    public torlerel.Sentinel[] getGenericTicks() {
        return getSentinels();
    }

    /** The studies (e.g. moving averages) the column's values are read from; none by default. */
    public torlerel.Sentinel[] getSentinels() {
        return new torlerel.Sentinel[0];
    }

    /** The ticks the column's values are read from; the generic ticks unless a column names its own. */
    public torlerel.Sentinel[] getFieldDescriptors() {
        return getGenericTicks();
    }

    /** Same as getFieldDescriptors: the ticks the column's values are read from. */
    public torlerel.Sentinel[] getTickTypes() {
        return getFieldDescriptors();
    }

    /** The foreground of cells the column gives no colour of its own: the layout's. */
    public Color getDefaultForeground() {
        return layout == null ? null : layout.getForegroundColor();
    }

    /** The background of cells the column gives no colour of its own: the layout's. */
    public Color getDefaultBackground() {
        return layout == null ? null : layout.getBackgroundColor();
    }

    /** Whether the column's cells can be edited in the context: columns with an editor can. */
    public boolean isEditableCell(CellContext context) {
        return getCellEditor() != null;
    }

    /** The second editability test some tables ask; the same as isEditableCell unless a column says otherwise. */
    public boolean isEditableCell2(CellContext context) {
        return isEditableCell(context);
    }

    /** Whether the cell of the row can be edited in the context: where the column is editable there. */
    public boolean canEditRow(TableRow row, CellContext<?> context) {
        return isEditable((CellContext<Object>) context, row);
    }

    /** True when the context's table is editing a cell of the row. */
    public static boolean isEditingRow(CellContext context, Object row) {
        JTable table = context == null ? null : context.getTable();
        if (table == null || !table.isEditing() || table.getEditingRow() < 0) {
            return false;
        }
        return context.indexOfRow(row) == table.convertRowIndexToModel(table.getEditingRow());
    }

    /** Whether a value can be typed into the column's cells: editable columns take one. */
    public boolean isSettable() {
        return isEditable();
    }

    /** Fills a text editor with the row's value before editing starts. */
    public void prepareCellEditor(CellContext context, Object row, Component editor, boolean selected) {
        if (editor instanceof javax.swing.text.JTextComponent) {
            Object value = getValue(row);
            ((javax.swing.text.JTextComponent) editor).setText(value == null ? "" : value.toString());
        }
    }

    /** The component the row's cell is edited in: the table's editor while it edits, else the table; null without a table. */
    public Component getEditorComponent(CellContext context, Object row) {
        JTable table = context == null ? null : context.getTable();
        if (table == null) {
            return null;
        }
        Component editor = table.getEditorComponent();
        return editor != null ? editor : table;
    }

    public TableCellEditor getCellEditor() {
        // Editing columns build their editor the first time it is asked for.
        if (cellEditor == null && !editorCreated) {
            editorCreated = true;
            createEditors();
        }
        return cellEditor;
    }

    public String getLayoutName() {
        return layoutName != null ? layoutName : getHeaderText();
    }

    public void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /** Builds the column's editors when first asked for; by default the cell editor of onEditorCreated. */
    protected void createEditors() {
        onEditorCreated();
    }

    /** Builds the column's cell editor, once, when it is first asked for; columns that edit set it here. */
    protected void onEditorCreated() {
        // Columns without an editor of their own keep none; the flag set by the caller stops repeat calls.
    }

    public void setCellEditor(TableCellEditor cellEditor) {
        this.cellEditor = cellEditor;
    }

    /** The editor of the row's cell: the column's editor, built the first time it is asked for. */
    public TableCellEditor getCellEditorFor(CellContext context, Object row) {
        return getCellEditor();
    }

    @Override
    public javax.swing.table.TableCellEditor getEditor(CellContext<Object> context, Object row) {
        return getCellEditorFor(context, row);
    }

    /** Ends an edit in progress, keeping the value typed so far. */
    public void stopEditing() {
        if (cellEditor != null) {
            cellEditor.stopCellEditing();
        }
    }

    @Override
    public void setValue(CellContext<Object> context, Object row, Object value) {
        setCellValue(context, row, value);
    }

    /**
     * A finished cell edit of the table. Order columns take it through setValue, which several of
     * them override to convert or follow up the edit. Ticker columns keep setValue shut, as market
     * data takes no value from a cell, so the ticker columns that are edited get theirs through
     * setCellValue and on to onSetValue.
     */
    @Override
    public void setEditedValue(CellContext<Object> context, Object row, Object value) {
        if (this instanceof TickerColumn) {
            setCellValue(context, row, value);
        } else {
            setValue(context, row, value);
        }
    }

    public void setCellValue(CellContext context, Object row, Object value) {
        onSetValue(context, row, value);
    }

    /** Stores the edited value; a value that fails validation is reported to the user. */
    public void onSetValue(CellContext context, Object row, Object value) {
        try {
            applyValue(context, row, value);
        } catch (ValidationException e) {
            e.report();
        }
    }

    protected void applyValue(CellContext context, Object row, Object value) throws ValidationException {
        applyEdit(context, row, value);
    }

    /** The tag the column is grouped under in column lists: its own tag unless a column names a group. */
    public Tag getTagGroup() {
        return getTag();
    }

    /** Names the cell a message is about: the column's header, then the row's contract symbol. */
    public String describeCell(CellContext context, Object row) {
        String header = getHeaderText();
        Contract2 contract = row instanceof TableRow ? ((TableRow) row).getContract() : null;
        String symbol = contract == null ? "" : contract.getDisplaySymbol();
        return symbol == null || symbol.isEmpty() ? header : header + " (" + symbol + ")";
    }

    /** Stores an edited value in the row; columns that are edited override it. */
    public void applyEdit(CellContext context, Object row, Object value) {
        jutils.StringUtils.logWarning("Column " + columnId + " does not store edited values");
    }

    /** Loads the row's value into the editor component before editing starts. */
    public void prepareEditor(CellContext context, Object row, Component editor, boolean selected) {
        if (editor instanceof javax.swing.text.JTextComponent) {
            Object value = getValue(row);
            ((javax.swing.text.JTextComponent) editor).setText(value == null ? "" : value.toString());
        }
    }

    // ---- mouse

    public void onMouseClick(CellContext context, Object row, MouseEvent event) {
        handleClick(context, row, event);
    }

    /** Called for a click on one of the column's cells; clickable columns override it. */
    /** A click in the column's cell; the column's click handling. */
    public void onClick(CellContext context, Object row, MouseEvent event) {
        handleClick(context, row, event);
    }

    /** The tooltip of the row's cell when no mouse event is at hand, e.g. for a menu title. */
    @SuppressWarnings("unchecked")
    public String getToolTip(CellContext context, Object row) {
        return getToolTip((CellContext<Object>) context, row, null);
    }

    /** The tooltip of the column's cell; the same as getToolTipText. */
    public String getCellToolTip(CellContext context, Object row, MouseEvent event) {
        return getToolTipText(context, row, event);
    }

    /** Whether the column belongs to the portfolio tables; position columns say so. */
    public boolean isPortfolioColumn() {
        return false;
    }

    public void handleClick(CellContext context, Object row, MouseEvent event) {
    }

    /** Called for mouse events on the column's header or cells that the table does not use. */
    public void handleMouseEvent(jtable.basic.TableView table, MouseEvent event) {
    }

    @Override
    public void onCellClicked(CellContext<Object> context, Object row, MouseEvent e) {
        onMouseClick(context, row, e);
    }

    public void onMouseEnter(OrderRow row, MouseEvent event) {
    }

    public void onMouseExit(OrderRow row, MouseEvent event) {
    }

    public void onMouseMoved(OrderRow row, MouseEvent event) {
    }

    public void mouseMoved(CellContext context, Object row, MouseEvent event) {
        if (row instanceof OrderRow) {
            onMouseMoved((OrderRow) row, event);
        }
    }

    @Override
    public void onMouseHovered(CellContext<Object> context, Object row, MouseEvent e) {
        mouseMoved(context, row, e);
    }

    /** Header width needed for the text in the given component's font. */
    public int getHeaderWidth(JComponent component) {
        FontMetrics fm = component.getFontMetrics(component.getFont());
        return fm.stringWidth(getHeaderText()) + 8;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + columnId + "]";
    }
}
