package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ToolTipManager;

import feature.indicator.quotedetail.QuoteDetailBase;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;

import jcolumn.AwayConnectionListener;
import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.TickerColumns;

import jtable.basic.CellContext;
import jtable.basic.TickDot;
import veldaren.table.sparse.LayoutOrientation;

import veldaren.table.sparse.SparseCellRenderer;

import qmor.tickdot.TickDotLocation;

import trader.common.tag.Tag;

import torlerel.Sentinel;
import torlerel.TorleRelType;

/**
 * Base of the quote detail columns that draw a group of prices in one cell.
 */
public abstract class PricesGroupColumn extends TickerColumn {

    /** Why the sub-column under a mouse event is looked up: to highlight it or for its tooltip. */
    public enum EventColIdUsage {
        HIGHLIGHT,
        TOOLTIP
    }

    /** Renderer shared by the group columns; other group renderers take their look from it. */
    public static final SparseCellRenderer sharedRenderer = new SparseCellRenderer(true);

    private static final int DEFAULT_WIDTH = 200;

    /** Where the column last drew its cell and its toggle area, for the mouse handling. */
    public static class RenderInfo {
        private final Rectangle bounds = new Rectangle();
        private Rectangle toggleBounds;

        /** The cell's bounds of the last render; callers may reset them in place. */
        public Rectangle getBounds() {
            return bounds;
        }

        /** The toggle area within the cell, or null when the cell drew none. */
        public Rectangle getToggleBounds() {
            return toggleBounds;
        }

        public void setToggleBounds(Rectangle toggleBounds) {
            this.toggleBounds = toggleBounds == null ? null : new Rectangle(toggleBounds);
        }
    }

    private transient RenderInfo renderInfo;

    /** The sequence is where the group stands among the groups of a layout. */
    protected PricesGroupColumn(int columnId, int sequence, ColumnCategory category) {
        super(columnId, DEFAULT_WIDTH, category);
        setSortIndex(sequence);
    }

    public RenderInfo getRenderInfo() {
        if (renderInfo == null) {
            renderInfo = new RenderInfo();
        }
        return renderInfo;
    }

    /** The group type of a plain group of values. */
    public static final int PLAIN_GROUP = 0;

    private transient Integer[] subColumnIds = new Integer[0];
    private transient Columns subColumns = new Columns();
    private transient ClientContext layoutContext;
    private transient Layout groupLayout;
    private transient SparseCellRenderer headerPanel;

    /** The sub-columns whose values the group draws, in order. */
    public Columns getColumns() {
        return subColumns;
    }

    /** The ids of the sub-columns; their columns are made from the column catalog. */
    public void setSubColumnIds(Integer... ids) {
        subColumnIds = ids == null ? new Integer[0] : ids.clone();
        subColumns = createSubColumns();
    }

    /** Same as setSubColumnIds: the ids of the sub-columns the group draws. */
    public void setColumnIds(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** Same as setSubColumnIds. */
    public void setMemberColumnIds(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** Same as setSubColumnIds. */
    public void setGroupColumns(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** Same as setSubColumnIds. */
    public void setChildIds(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** Same as getColumns: the group's sub-columns. */
    public Columns getGroupColumns() {
        return getColumns();
    }

    /** Same as getColumns: the group's sub-columns. */
    public Columns getSubColumns() {
        return getColumns();
    }

    /** Same as getColumns: the group's sub-columns. */
    public Columns subColumns() {
        return getColumns();
    }

    /** The sub-column with the id, or null when the group has none. */
    public Column getColumnById(int id) {
        return getColumns().findById(id);
    }

    /** Same as getColumnById. */
    public Column getSubColumn(int id) {
        return getColumnById(id);
    }

    /** Same as setSubColumnIds: the ids of the sub-columns whose values the group draws. */
    protected void applyColumnOptions(Integer... ids) {
        setSubColumnIds(ids);
    }

    /** Binds the group and its sub-columns to the layout showing it. */
    public void initLayout(ClientContext context, Layout layout, int index) {
        init(context, layout, getColumnId());
        layoutContext = context;
        groupLayout = layout;
        subColumns = createSubColumns();
    }

    /** Binds the group to its layout; its sub-columns are made anew for that layout. */
    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, index);
        layoutContext = context;
        groupLayout = layout;
        subColumns = createSubColumns();
    }

    private Columns createSubColumns() {
        Columns columns = new Columns();
        for (Integer id : subColumnIds) {
            Column prototype = id == null ? null : TickerColumns.INSTANCE.findById(id);
            if (prototype == null) {
                continue;
            }
            Column column = prototype.copy();
            column.init(layoutContext, groupLayout, id);
            columns.add(column);
        }
        return columns;
    }

    /** The ticks the group's values are read from: the column's own and its sub-columns', each once. */
    @Override
    public TorleRelType[] getTickTypes() {
        Set<TorleRelType> types = new LinkedHashSet<>();
        addTickTypes(types, super.getTickTypes());
        for (Column column : getColumns()) {
            addTickTypes(types, column.getTickTypes());
        }
        return types.toArray(new TorleRelType[0]);
    }

    private static void addTickTypes(Set<TorleRelType> types, Sentinel[] ticks) {
        if (ticks == null) {
            return;
        }
        for (Sentinel tick : ticks) {
            if (tick instanceof TorleRelType) {
                types.add((TorleRelType) tick);
            }
        }
    }

    /** Whether the session offers the data the group shows; by default as the column's availability. */
    public boolean isCoverageEnabled() {
        return super.isAvailable();
    }

    /** Whether the session lacks the data the group shows: the group is not available. */
    public boolean isCoverageDisabled() {
        return !isAvailable();
    }

    @Override
    public boolean isAvailable() {
        return isCoverageEnabled();
    }

    @Override
    public boolean isUnavailable() {
        return isCoverageDisabled();
    }

    /** Where the group goes when it is restored into a column list; by default as any column. */
    public AwayConnectionListener getRenderer() {
        return super.getDefaultStyle();
    }

    @Override
    public AwayConnectionListener getDefaultStyle() {
        return getRenderer();
    }

    /** The columns of the group: its sub-columns. */
    public Columns getColumnGroup() {
        return getColumns();
    }

    /** The panel the group's header is drawn in, titled with the header tag; made on first use. */
    public SparseCellRenderer getHeaderPanel() {
        if (headerPanel == null) {
            headerPanel = new SparseCellRenderer();
            Tag tag = getHeaderTag();
            headerPanel.getLabel().setText(tag != null ? tag.getText() : "");
        }
        return headerPanel;
    }

    private static final Tag[] NO_TAGS = new Tag[0];

    private static final int LINE_HEIGHT = 16;

    private transient BaseLabelColumn cellRenderer;
    private transient BaseLabelColumn groupPanel;

    /** The captions shown beside the sub-columns' values, in order; a plain group has none. */
    protected Tag[] getTags() {
        return NO_TAGS;
    }

    /** How many captions the group shows per line: all of its tags. */
    protected int getLabelCount() {
        return getTags().length;
    }

    /** Makes the label the group lays its compact line out in: the group's dot label. */
    protected BaseLabelColumn createCellRenderer() {
        return createDotLabel();
    }

    /** Makes a label for the group's values, with no tick dot unless a group draws one. */
    protected BaseLabelColumn createDotLabel() {
        return new BaseLabelColumn(" ", TickDotLocation.NONE);
    }

    /** The label the group lays its stacked values out in; the same as getCellRenderer. */
    protected BaseLabelColumn getLayoutHelper() {
        return getCellRenderer();
    }

    /** Zero-width struts, one per caption, that keep the places of the captions in a stacked layout. */
    protected Component[] getSpacerStruts() {
        Component[] struts = new Component[getLabelCount()];
        for (int i = 0; i < struts.length; i++) {
            struts[i] = Box.createHorizontalStrut(0);
        }
        return struts;
    }

    /** The height in pixels the group's cell asks of its row: a line per caption, at least one. */
    public int getRowHeight() {
        return Math.max(1, getLabelCount()) * LINE_HEIGHT;
    }

    /** The group's label for its compact line, made by createCellRenderer on first use. */
    public BaseLabelColumn getCellRenderer() {
        if (cellRenderer == null) {
            cellRenderer = createCellRenderer();
        }
        return cellRenderer;
    }

    /** The index of the part of the compact line that takes the spare width: the first. */
    protected int getLabelIndex() {
        return 0;
    }

    /** Whether the layout stacks the groups vertically. */
    protected boolean isVertical() {
        Layout layout = getColumnLayout() != null ? getColumnLayout() : groupLayout;
        return layout != null && layout.getOrientation() == LayoutOrientation.VERTICAL;
    }

    /** Same as isVertical: whether the layout stacks the groups. */
    public boolean isStackedLayout() {
        return isVertical();
    }

    /** Whether the layout puts the groups side by side. */
    public boolean isHorizontalLayout() {
        return !isVertical();
    }

    /** Whether the group draws in its compact form: it does where the layout stacks the groups. */
    public boolean isCompact() {
        return isVertical();
    }

    /** Records where the group drew the renderer's cell once it is filled in; as bindRenderer. */
    protected void finishRender(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        bindRenderer(context, renderer, column);
    }

    /** Whether the cell shows nothing for the value: it is not a row or the group has no value for it. */
    protected boolean isEmptyCell(CellContext context, Object value, MouseEvent event) {
        return !(value instanceof OrderRow) || !hasValue((OrderRow) value);
    }

    /** Shows the icon beside the group cell's value; null removes it. */
    protected void styleCell(Component cell, Icon icon) {
        setCellIcon(cell, icon);
    }

    /** Same as styleCell with a tag, alignment and gap. */
    protected void applyTagStyle(Component cell, Tag tag, int alignment, int gap) {
        styleCell(cell, tag, alignment, gap);
    }

    /** Same as setCellIcon: the icon beside the group cell's value; null removes it. */
    protected void applyIcon(Component cell, Icon icon) {
        setCellIcon(cell, icon);
    }

    /** Same as finishRender. */
    protected void decorate(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        finishRender(context, renderer, column);
    }

    /** The sub-cells of the row, as buildCells makes them; a highlighted row's values are drawn bold. */
    protected List<Component> collectLabels(CellContext context, Object value, boolean highlighted, Component cell,
            boolean selected, boolean focused) {
        List<Component> components = buildCells(context, value, getColumns(), cell, selected, focused);
        if (highlighted) {
            for (Component component : components) {
                if (component.getFont() != null) {
                    component.setFont(component.getFont().deriveFont(Font.BOLD));
                }
            }
        }
        return components;
    }

    /** Whether the group shows a cell for the row; by default whether the column has a value for it. */
    public boolean isRowVisible(OrderRow row) {
        return super.hasValue(row);
    }

    @Override
    public boolean hasValue(OrderRow row) {
        return isRowVisible(row);
    }

    /** How many cells of the sparse table the group takes. */
    protected int getSpan() {
        return isSpanning() ? Math.max(2, getSpanCount()) : getSpanCount();
    }

    /** Whether the group spans more than one cell of the sparse table. */
    protected boolean isSpanning() {
        return getSpanCount() > 1;
    }

    /** How many values make up one group line: all of the sub-columns. */
    protected int getGroupSize() {
        return Math.max(1, getColumns().size());
    }

    /** How many components the group keeps per row: one per sub-column. */
    protected int getGroupCount() {
        return getColumns().size();
    }

    /** The session the group columns read their settings from. */
    protected static ClientContext getClientApp() {
        return ClientContext.getInstance();
    }

    /** Whether the group lays its sub-cells out in its group panel: it does where the groups stand side by side. */
    protected boolean usesGroupPanel() {
        return !isVertical();
    }

    /** Makes the label the group lays its sub-cells out in. */
    protected BaseLabelColumn createTable() {
        return new BaseLabelColumn(" ", TickDotLocation.NONE);
    }

    /** The label the group lays its sub-cells out in, made by createTable on first use. */
    protected BaseLabelColumn getGroupPanel() {
        if (groupPanel == null) {
            groupPanel = createTable();
        }
        return groupPanel;
    }

    /** The direction the group panel lays the sub-cells out in: down for a stacked layout, else across. */
    protected LayoutOrientation getPanelLayout() {
        return isVertical() ? LayoutOrientation.VERTICAL : LayoutOrientation.HORIZONTAL;
    }

    /** Draws the group's cell; by default as a ticker column draws its cell. */
    public void render(CellContext context, Object value, Component component, boolean selected, boolean focused) {
        super.renderCell(context, value, component, selected, focused);
    }

    @Override
    public void renderCell(CellContext context, Object value, Component component, boolean selected, boolean focused) {
        render(context, value, component, selected, focused);
    }

    /** Titles the group cell with the tag's text and sets the gap between its parts. */
    protected void setHeaderLabel(Component cell, Tag tag, int gap) {
        styleCell(cell, tag);
        if (cell instanceof SparseCellRenderer) {
            SparseCellRenderer renderer = (SparseCellRenderer) cell;
            renderer.getLabel().setText(tag != null ? tag.getText() : "");
            renderer.setGap(gap);
        }
    }

    /** Same as buildCells. */
    protected List<Component> renderMembers(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        return buildCells(context, value, columns, cell, selected, focused);
    }

    /** Same as finishRender. */
    protected void applyRowStyle(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        finishRender(context, renderer, column);
    }

    /** Same as buildCells. */
    protected List<Component> createSubComponents(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        return buildCells(context, value, columns, cell, selected, focused);
    }

    /**
     * The index of the component under the mouse, taking the components as equal slices of the
     * cell along the orientation; -1 when the mouse is outside the cell or there are none.
     */
    protected int findComponentIndex(CellContext context, OrderRow row, MouseEvent event, List<Component> components,
            LayoutOrientation orientation) {
        if (event == null || components == null || components.isEmpty()) {
            return -1;
        }
        Rectangle cell = getRenderInfo().getBounds();
        if (context != null && context.getTable() != null && context.getRow() >= 0 && context.getColumn() >= 0) {
            cell = context.getCellRect(context.getRow(), context.getColumn(), false);
        }
        if (cell == null || cell.isEmpty() || !cell.contains(event.getPoint())) {
            return -1;
        }
        boolean vertical = orientation == LayoutOrientation.VERTICAL;
        int offset = vertical ? event.getY() - cell.y : event.getX() - cell.x;
        int extent = vertical ? cell.height : cell.width;
        int index = offset * components.size() / extent;
        return index >= 0 && index < components.size() ? index : -1;
    }

    /** The tooltip of the sub-column at the index for the row; null when the group has no such sub-column. */
    protected String getSubColumnTooltip(CellContext context, OrderRow row, MouseEvent event, int index) {
        Column column = getColumns().getAt(index);
        return column == null ? null : column.getTooltip(context, row, event);
    }

    /** Whether the group shows the exchanges the quotes come from; a plain price group does not. */
    public boolean isExchangeGroup() {
        return false;
    }

    /** The tooltip of the group's details under the mouse; by default the cell's tooltip. */
    public String getDetailTooltip(CellContext context, Object value, MouseEvent event) {
        return getTooltip(context, value, event);
    }

    /** Titles the group cell with the tag's text, with the alignment and gap. */
    protected void addHeaderLabel(SparseCellRenderer renderer, Tag tag, int alignment, int gap) {
        styleCell(renderer, tag, alignment, gap);
        if (renderer != null) {
            renderer.getLabel().setText(tag != null ? tag.getText() : "");
        }
    }

    /** Swaps the two components in place; indices out of range leave the list as is. */
    protected static void swapComponents(List<Component> components, int first, int second) {
        if (components != null && first >= 0 && second >= 0 && first < components.size() && second < components.size()) {
            Collections.swap(components, first, second);
        }
    }

    /** Makes the sub-columns anew and drops the labels made for the previous layout. */
    protected void rebuildLayout() {
        subColumns = createSubColumns();
        groupPanel = null;
        cellRenderer = null;
    }

    /** The bounds of the table cell under the mouse, with the table as the event's source; empty otherwise. */
    protected static Rectangle getCellBounds(MouseEvent event) {
        if (event == null || !(event.getSource() instanceof JTable)) {
            return new Rectangle();
        }
        JTable table = (JTable) event.getSource();
        int row = table.rowAtPoint(event.getPoint());
        int column = table.columnAtPoint(event.getPoint());
        return row < 0 || column < 0 ? new Rectangle() : table.getCellRect(row, column, false);
    }

    /** A line the group adds below its tooltip: the column's description. */
    protected String getExtraTooltip(CellContext context) {
        return getDescription();
    }

    /** Whether the column draws a group of sub-columns: it does when it has any. */
    public boolean isGrouped() {
        return !getColumns().isEmpty();
    }

    /** Makes the label a value cell of the group starts as; by default the group's dot label. */
    protected BaseLabelColumn createDefaultCell() {
        return createDotLabel();
    }

    /**
     * Clears the renderer for a new cell and titles it with the tag; layoutKind 2 puts the title
     * above the values, others beside them; the cell keeps room for rowCount lines.
     */
    protected void configureRenderer(SparseCellRenderer renderer, Tag tag, int layoutKind, int rowCount) {
        renderer.clear();
        renderer.setLayoutKind(layoutKind);
        setHeaderLabel(renderer, tag, SIDE_GAP);
        renderer.setMinimumSize(new java.awt.Dimension(0, Math.max(1, rowCount) * LINE_HEIGHT));
    }

    /** The group's tooltip at the context's row: its header, its values and the extra line; null when empty. */
    protected String getGroupTooltip(CellContext context) {
        StringBuilder sb = new StringBuilder();
        Tag tag = getHeaderTag();
        appendLine(sb, tag != null ? tag.getText() : null);
        appendLine(sb, getCellText(context));
        appendLine(sb, getExtraTooltip(context));
        return sb.length() > 0 ? sb.toString() : null;
    }

    /** Same as appendLine. */
    public static void appendTooltip(StringBuilder sb, String line) {
        appendLine(sb, line);
    }

    private static final int SIDE_GAP = BaseLabelColumn.SIDE_PADDING;

    /** How many cells of the sparse table the group takes; one unless the group spans more. */
    protected int getSpanCount() {
        return 1;
    }

    /** Whether the click falls on the toggle area the cell drew last. */
    public boolean isClickable(MouseEvent event) {
        Rectangle toggle = getRenderInfo().getToggleBounds();
        return event != null && toggle != null && toggle.contains(event.getPoint());
    }

    /** Whether the group draws a cell for the row; as acceptsRow of any table row. */
    public boolean acceptsRow(OrderRow row) {
        return acceptsRow((TableRow) row);
    }

    /** Whether the group takes the row; as acceptsRow. */
    public boolean accepts(OrderRow row) {
        return acceptsRow(row);
    }

    /** The kind of group the column draws; PLAIN_GROUP for a plain group of values. */
    public int getGroupType() {
        return PLAIN_GROUP;
    }

    /** The tag the group's header shows: the group's column tag. */
    public Tag getHeaderTag() {
        return getColumnTag();
    }

    /** The tag that names the group; the column's own unless a group names another. */
    public Tag getColumnTag() {
        return getTag();
    }

    /** The height in pixels the group would like for its cell; as getRowHeight unless a group asks more. */
    public int getPreferredHeight() {
        return getRowHeight();
    }

    /** Styles the group cell and lays its parts out with the alignment and gap. */
    protected void applyCellStyle(Component cell, TickDot style, int alignment, int gap) {
        if (style != null) {
            style.paintCell(null, null, cell, this, false);
        }
        if (cell instanceof SparseCellRenderer) {
            ((SparseCellRenderer) cell).setAlignment(alignment);
            ((SparseCellRenderer) cell).setGap(gap);
        }
    }

    /** One label per sub-column, showing the sub-column's value of the row. */
    protected List<Component> buildCellComponents(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        return buildComponents(context, value, columns, cell, selected, focused);
    }

    /** Same as buildCellComponents: one component per sub-column for the row's cell. */
    protected List<Component> buildCells(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        return buildCellComponents(context, value, columns, cell, selected, focused);
    }

    /**
     * Gives the group cell the shared group look and names it after the tag, so the cell reads as
     * the group it draws.
     */
    protected void styleCell(Component cell, Tag tag) {
        if (cell == null) {
            return;
        }
        cell.setFont(sharedRenderer.getFont());
        cell.setForeground(sharedRenderer.getForeground());
        cell.setName(tag != null ? tag.getText() : null);
    }

    /** Styles the cell as the group titled by the text and lays its parts out with the alignment and gap. */
    protected void styleCell(Component cell, String title, int alignment, int gap) {
        styleCell(cell, (Tag) null, alignment, gap);
        if (cell != null) {
            cell.setName(title);
        }
    }

    /** Styles the cell as the tag's group and lays its parts out with the alignment and gap. */
    protected void styleCell(Component cell, Tag tag, int alignment, int gap) {
        styleCell(cell, tag);
        if (cell instanceof SparseCellRenderer) {
            ((SparseCellRenderer) cell).setAlignment(alignment);
            ((SparseCellRenderer) cell).setGap(gap);
        }
    }

    /** The text of the group's cell at the context's current row: its sub-columns' texts, space separated. */
    protected String getCellText(CellContext context) {
        int index = context == null ? -1 : context.getRow();
        Object row = index >= 0 && index < context.getRowCount() ? context.getRowAt(index) : null;
        StringBuilder sb = new StringBuilder();
        for (Column column : getColumns()) {
            String text = column.getText(context, row);
            if (text != null && !text.trim().isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(text.trim());
            }
        }
        return sb.toString();
    }

    /** One label per sub-column, showing the sub-column's value of the row in the cell's colour. */
    public static List<Component> buildComponents(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        List<Component> components = new ArrayList<>();
        for (Column column : columns) {
            Object cellValue = value instanceof TableRow ? column.getCellValue((TableRow) value) : null;
            JLabel label = new JLabel(cellValue == null ? "" : cellValue.toString());
            label.setHorizontalAlignment(column.getAlignment());
            label.setForeground(cell.getForeground());
            components.add(label);
        }
        return components;
    }

    /** Records where the column drew the renderer's cell, for the mouse handling. */
    protected static void bindRenderer(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        Rectangle bounds = context != null && context.getTable() != null
                ? context.getCellRect(context.getRow(), context.getColumn(), false) : renderer.getBounds();
        column.getRenderInfo().getBounds().setBounds(bounds);
    }

    /** Shows the icon beside the cell's value; null removes it. */
    protected void setCellIcon(SparseCellRenderer renderer, Icon icon) {
        renderer.getLabel().setIcon(icon);
    }

    /** Shows the icon in a sparse or label cell; other cells have no place for one. */
    protected void setCellIcon(Component cell, Icon icon) {
        if (cell instanceof SparseCellRenderer) {
            setCellIcon((SparseCellRenderer) cell, icon);
        } else if (cell instanceof JLabel) {
            ((JLabel) cell).setIcon(icon);
        }
    }

    /** Whether the group cell takes mouse events itself rather than leaving them to the table; a plain group does not. */
    public boolean acceptsMouse(MouseEvent me) {
        return false;
    }

    private transient SparseCellRenderer cellPanel;

    /** The panel the group's cells are drawn in; made by createCellPanel on first use. */
    public SparseCellRenderer getCellPanel() {
        if (cellPanel == null) {
            cellPanel = createCellPanel(true);
        }
        return cellPanel;
    }

    /** Makes the panel a group cell is rendered in; adjustBackground applies the table's row background. */
    protected SparseCellRenderer createCellPanel(boolean adjustBackground) {
        return new SparseCellRenderer(adjustBackground);
    }

    /** Mouse events over the group cell; clicks go to the column's click handling. */
    public void handleCellMouse(CellContext cellCtx, Object value, MouseEvent e) {
        if (e != null && e.getID() == MouseEvent.MOUSE_CLICKED) {
            onMouseClick(cellCtx, value, e);
        }
    }

    /** Same as append: the text, nothing for a null or empty one. */
    public static void appendText(StringBuilder sb, String text) {
        append(sb, text);
    }

    /** Appends the text; nothing for a null or empty one. */
    public static void append(StringBuilder sb, String text) {
        if (text != null && !text.isEmpty()) {
            sb.append(text);
        }
    }

    /**
     * Appends the text after a space, in parentheses when asked, e.g. "101.5 (101 1/2)". Nothing
     * is appended for an empty text or one equal to what the builder already holds.
     */
    public static void appendSeparated(StringBuilder sb, String text, boolean parenthesized) {
        if (text == null || text.isEmpty() || text.contentEquals(sb)) {
            return;
        }
        if (sb.length() > 0) {
            sb.append(' ');
        }
        if (parenthesized && sb.length() > 0) {
            sb.append('(').append(text).append(')');
        } else {
            sb.append(text);
        }
    }

    /** Same as appendLine: a tooltip line, after a line break when the builder already holds text. */
    public static void appendToolTip(StringBuilder sb, String line) {
        appendLine(sb, line);
    }

    /** Same as appendLine. */
    public static void appendTooltipLine(StringBuilder sb, String line) {
        appendLine(sb, line);
    }

    /** A tooltip line; a detail line is set apart in italics. */
    public static void appendToolTipLine(StringBuilder sb, String line, boolean detail) {
        if (line == null || line.isEmpty()) {
            return;
        }
        appendLine(sb, detail ? "<i>" + line + "</i>" : line);
    }

    /** Appends a tooltip line, after a line break when the builder already holds text. */
    public static void appendLine(StringBuilder sb, String line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        if (sb.length() > 0) {
            sb.append("<br>");
        }
        sb.append(line);
    }

    private transient GroupContents groupContents;

    /** The group's sub-columns as its layout arranges them; made on first use. */
    public GroupContents getGroupContents() {
        if (groupContents == null || groupContents.owner() != this) {
            groupContents = new GroupContents();
        }
        return groupContents;
    }

    /**
     * The sub-columns of a group with the order in which they take the spare width of the cell:
     * setPriority puts a sub-column in that order and gives the handle that aligns it.
     */
    public final class GroupContents {
        private final List<Integer> priorities = new ArrayList<>();

        PricesGroupColumn owner() {
            return PricesGroupColumn.this;
        }

        /** The group's sub-columns, in the order they are drawn. */
        public Columns getColumns() {
            return PricesGroupColumn.this.getColumns();
        }

        /** The ids of the sub-columns in the order they take spare width. */
        public List<Integer> getPriorities() {
            return Collections.unmodifiableList(priorities);
        }

        /** Puts the sub-column with the id next in the order that takes spare width. */
        public Member setPriority(int id) {
            if (!priorities.contains(id)) {
                priorities.add(id);
            }
            return new Member(getColumnById(id));
        }
    }

    /** A sub-column of the group as its layout handles it; a missing sub-column ignores the settings. */
    public static final class Member {
        private final Column column;

        Member(Column column) {
            this.column = column;
        }

        public Column getColumn() {
            return column;
        }

        /** Aligns the sub-column's value in its part of the cell (a SwingConstants value). */
        public Member setAlignment(int alignment) {
            if (column != null) {
                column.setAlignment(alignment);
            }
            return this;
        }
    }

    /** One component per sub-column of the contents for the row's cell, as buildCells makes them. */
    protected List<Component> getCellComponents(CellContext context, Object value, GroupContents contents, Component cell,
            boolean selected, boolean focused) {
        return buildCells(context, value, contents != null ? contents.getColumns() : getColumns(), cell, selected, focused);
    }

    /** Same as finishRender: records where the group drew the filled-in cell. */
    protected void finishCell(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        finishRender(context, renderer, column);
    }

    /**
     * The index of the part of the component under the mouse: of its children when it is a
     * container that holds some, else of the component itself; -1 when the mouse is elsewhere.
     */
    protected int getComponentIndexAt(CellContext context, Object value, MouseEvent event, Component component,
            LayoutOrientation orientation) {
        if (!(value instanceof OrderRow) || component == null) {
            return -1;
        }
        List<Component> parts = new ArrayList<>();
        if (component instanceof java.awt.Container && ((java.awt.Container) component).getComponentCount() > 0) {
            Collections.addAll(parts, ((java.awt.Container) component).getComponents());
        } else {
            parts.add(component);
        }
        return findComponentIndex(context, (OrderRow) value, event, parts, orientation);
    }

    /** The tooltip of the sub-column at the index for the row; null for other values. */
    protected String getComponentToolTip(CellContext context, Object value, MouseEvent event, int index) {
        return value instanceof OrderRow ? getSubColumnTooltip(context, (OrderRow) value, event, index) : null;
    }

    /** How many lines the group's cell shows: one per caption, at least one. */
    protected int getMaxLines() {
        return Math.max(1, getLabelCount());
    }

    /** Whether the cell reacts to the mouse event: only on the toggle area it drew. */
    public boolean acceptsMouseEvent(MouseEvent event) {
        return isClickable(event);
    }

    /** Whether the row's quote is empty: the group has no value for it. */
    public boolean isEmptyQuote(OrderRow row) {
        return row == null || !hasValue(row);
    }

    /** The gap the group keeps around its cell's contents. */
    protected static final Insets cellInsets = new Insets(1, 3, 1, 3);

    /** The colours the groups' indicators (e.g. a high/low bar) are drawn in. */
    protected static final QuoteDetailBase.Style indicatorStyle = QuoteDetailBase.Style.DEFAULT;

    /** Whether the group's cell shows its values on several lines: it does in a stacked layout. */
    protected boolean isMultiLine() {
        return isVertical();
    }

    /** How many lines the group's cell has: one per sub-column on several lines, else one. */
    protected int getRowCount() {
        return isMultiLine() ? Math.max(1, getColumns().size()) : 1;
    }

    /** The gap the group keeps around its cell's contents. */
    public Insets getMargin() {
        return cellInsets;
    }

    /** The ticks the group's values are made of; as getTickTypes. */
    protected Sentinel[] getGroupTickTypes() {
        return getTickTypes();
    }

    /** Titles the group cell with the tag; as styleCell with a tag. */
    protected void applyTag(Component cell, Tag tag) {
        styleCell(cell, tag);
    }

    /**
     * Sets the indicator up for the contract's data in the view, and with a size narrows its height
     * to what it needs; false when there is nothing to draw. A group draws no indicator unless it
     * overrides this.
     */
    protected boolean drawHighLowBar(QuoteDetailBase indicator, Dimension size, Contract2 contract, TopView view,
            KeepAlivePreference keepAlive) {
        return false;
    }

    /**
     * Adds the indicator to the cell of the row, top pixels below the values and height pixels
     * high, when drawHighLowBar has something to draw for the row's contract.
     */
    protected void renderIndicator(CellContext context, Object value, Component cell, QuoteDetailBase indicator,
            int top, int height) {
        if (indicator != null) {
            placeIndicator(value, cell, indicator, top, height,
                    (size, contract, view, keepAlive) -> drawHighLowBar(indicator, size, contract, view, keepAlive));
        }
    }

    /** Whether the indicator has something to draw for the contract, at the size when one is given. */
    private interface IndicatorDraw {
        boolean draw(Dimension size, Contract2 contract, TopView view, KeepAlivePreference keepAlive);
    }

    /** Adds the indicator to the cell of the row when it has something to draw for the row's contract. */
    private void placeIndicator(Object value, Component cell, javax.swing.JComponent indicator, int top, int height,
            IndicatorDraw draw) {
        if (!(value instanceof OrderRow) || !(cell instanceof SparseCellRenderer)) {
            return;
        }
        OrderRow row = (OrderRow) value;
        Contract2 contract = row.getContract();
        if (Contract2.isNull(contract)) {
            return;
        }
        Insets margin = getMargin();
        Dimension size = new Dimension(Math.max(0, getWidth() - margin.left - margin.right), height);
        if (!draw.draw(size, contract, row.getTopView(), KeepAlivePreference.resolve(row))) {
            return;
        }
        indicator.setBorder(BorderFactory.createEmptyBorder(top, margin.left, 0, margin.right));
        indicator.setPreferredSize(new Dimension(size.width + margin.left + margin.right, top + size.height));
        ((SparseCellRenderer) cell).addCell(indicator);
    }

    /**
     * The tag's text and the indicator's description for the row, when it has something to draw
     * for the row's contract; the tag's text alone otherwise.
     */
    private static String indicatorText(Object value, Tag tag, IndicatorDraw draw,
            java.util.function.Supplier<String> describe) {
        String text = null;
        if (draw != null && value instanceof OrderRow) {
            OrderRow row = (OrderRow) value;
            Contract2 contract = row.getContract();
            if (!Contract2.isNull(contract)
                    && draw.draw(null, contract, row.getTopView(), KeepAlivePreference.resolve(row))) {
                text = describe.get();
            }
        }
        String title = tag != null ? tag.getText() : null;
        if (text == null) {
            return title;
        }
        return title == null ? text : title + ": " + text;
    }

    /**
     * Whether the mouse is over the indicator as renderIndicator placed it with top and height in the
     * cell; not strict, a pixel around the bar counts too.
     */
    protected boolean isOverIndicator(CellContext context, Object value, MouseEvent event, QuoteDetailBase indicator,
            int top, int height, boolean strict) {
        if (indicator == null || event == null || !indicator.isShowing() && indicator.getWidth() == 0) {
            return false;
        }
        Rectangle cell = getCellBounds(event);
        if (cell.isEmpty()) {
            return false;
        }
        Rectangle placed = indicator.getBounds();
        Insets margin = getMargin();
        Rectangle bar = new Rectangle(cell.x + placed.x + margin.left, cell.y + placed.y + top,
                Math.max(0, placed.width - margin.left - margin.right), height);
        if (!strict) {
            bar.grow(1, 1);
        }
        return bar.contains(event.getPoint());
    }

    /**
     * The indicator's tooltip for the row under the mouse: the tag's text and the indicator's value
     * for the row; the tag's text alone when the row has none.
     */
    protected String getIndicatorTooltip(CellContext context, Object value, MouseEvent event, QuoteDetailBase indicator,
            Tag tag) {
        return indicatorText(value, tag, indicator == null ? null
                : (size, contract, view, keepAlive) -> drawHighLowBar(indicator, size, contract, view, keepAlive),
                indicator == null ? null : indicator::describe);
    }

    /** A click on the indicator shows its tooltip at once. */
    protected void handleIndicatorClick(CellContext context, Object value, MouseEvent event, QuoteDetailBase indicator,
            int top, int height) {
        if (!isOverIndicator(context, value, event, indicator, top, height, true)) {
            return;
        }
        ToolTipManager tooltips = ToolTipManager.sharedInstance();
        int delay = tooltips.getInitialDelay();
        tooltips.setInitialDelay(0);
        tooltips.mouseMoved(event);
        tooltips.setInitialDelay(delay);
    }

    /** The gap the group keeps around its cell's contents; a group may set its own. */
    protected Insets margins = (Insets) cellInsets.clone();

    /** The gap the group keeps around its cell's contents and its bars. */
    public Insets getMargins() {
        return margins;
    }

    private static final TorleRelType[] NO_TICK_TYPES = new TorleRelType[0];

    /** Ticks the group reads beyond those of its sub-columns, e.g. for its bars; none by default. */
    protected TorleRelType[] getExtraTickTypes() {
        return NO_TICK_TYPES;
    }

    /** The ticks the column's values are read from, with the group's extra ticks, each once. */
    @Override
    public Sentinel[] getFieldDescriptors() {
        Sentinel[] own = super.getFieldDescriptors();
        TorleRelType[] extra = getExtraTickTypes();
        if (extra == null || extra.length == 0) {
            return own;
        }
        Set<Sentinel> ticks = new LinkedHashSet<>();
        if (own != null) {
            Collections.addAll(ticks, own);
        }
        Collections.addAll(ticks, extra);
        return ticks.toArray(new Sentinel[0]);
    }

    /**
     * Fills the bar model with the contract's data in the view, for a cell of the size (null when
     * only the values are needed); false when there is nothing to draw. A group draws no bars
     * unless it overrides this.
     */
    protected boolean paintBars(feature.indicator.quotedetail.BarModel model, Dimension size, Contract2 contract,
            TopView view, KeepAlivePreference keepAlive) {
        return false;
    }

    private transient BarChart barChart;

    /** The component the group's bars are drawn with, showing the model. */
    private BarChart getBarChart(feature.indicator.quotedetail.BarModel bars) {
        if (barChart == null) {
            barChart = new BarChart();
        }
        barChart.setModel(bars);
        return barChart;
    }

    /** Fills the bars with the row's data; false for other values or when there is nothing to draw. */
    private boolean fillBars(Object value, feature.indicator.quotedetail.BarSet bars, Dimension size) {
        if (bars == null || !(value instanceof OrderRow)) {
            return false;
        }
        OrderRow row = (OrderRow) value;
        Contract2 contract = row.getContract();
        return !Contract2.isNull(contract)
                && paintBars(bars, size, contract, row.getTopView(), KeepAlivePreference.resolve(row));
    }

    /**
     * Adds the row's bars to the cell, gap pixels below its values: two strips, each up to span
     * pixels thick, the top bar with the wide one inside it and the low bar with the narrow one.
     * Nothing is added when paintBars has nothing to draw for the row's contract.
     */
    protected void installBars(CellContext context, Object value, Component cell, feature.indicator.quotedetail.BarSet bars,
            int span, int gap) {
        if (!(cell instanceof SparseCellRenderer)) {
            return;
        }
        Insets margin = getMargins();
        Dimension size = new Dimension(Math.max(0, getWidth() - margin.left - margin.right), 2 * Math.max(0, span));
        if (!fillBars(value, bars, size)) {
            return;
        }
        BarChart chart = getBarChart(bars);
        chart.setBorder(BorderFactory.createEmptyBorder(gap, margin.left, 0, margin.right));
        chart.setPreferredSize(new Dimension(size.width + margin.left + margin.right, gap + size.height));
        ((SparseCellRenderer) cell).addCell(chart);
    }

    /**
     * Fills the bars with the data of the row under the mouse and tells whether the mouse is over
     * them as installBars placed them with span and gap; not strict, a pixel around them counts too.
     */
    protected boolean updateBars(CellContext context, Object value, MouseEvent event, feature.indicator.quotedetail.BarSet bars,
            int span, int gap, boolean strict) {
        if (event == null || !fillBars(value, bars, null)) {
            return false;
        }
        BarChart chart = barChart;
        if (chart == null || chart.getWidth() == 0) {
            return false;
        }
        Rectangle cell = getCellBounds(event);
        if (cell.isEmpty()) {
            return false;
        }
        Rectangle placed = chart.getBounds();
        Insets margin = getMargins();
        Rectangle area = new Rectangle(cell.x + placed.x + margin.left, cell.y + placed.y + gap,
                Math.max(0, placed.width - margin.left - margin.right), 2 * Math.max(0, span));
        if (!strict) {
            area.grow(1, 1);
        }
        return area.contains(event.getPoint());
    }

    /**
     * The bars' tooltip for the row under the mouse: the tag's text and the values of the row's
     * bars; the tag's text alone when the row has none.
     */
    protected String getTooltipText(CellContext context, Object value, MouseEvent event, feature.indicator.quotedetail.BarSet bars,
            Tag tag) {
        String text = fillBars(value, bars, null) ? getBarChart(bars).describe() : null;
        String title = tag != null ? tag.getText() : null;
        if (text == null) {
            return title;
        }
        return title == null ? text : title + ": " + text;
    }

    /** A click on the bars shows their tooltip at once. */
    protected void handleBarClick(CellContext context, Object value, MouseEvent event, feature.indicator.quotedetail.BarSet bars,
            int span, int gap) {
        if (!updateBars(context, value, event, bars, span, gap, true)) {
            return;
        }
        ToolTipManager tooltips = ToolTipManager.sharedInstance();
        int delay = tooltips.getInitialDelay();
        tooltips.setInitialDelay(0);
        tooltips.mouseMoved(event);
        tooltips.setInitialDelay(delay);
    }

    /**
     * Draws a bar model as two horizontal strips scaled to the largest bar: the top bar with the
     * wide bar inside it, below it the low bar with the narrow bar inside it. Each bar is as thick
     * as its ratio of the strip.
     */
    private static final class BarChart extends QuoteDetailBase {
        private static final long serialVersionUID = 1L;

        private static final java.awt.Color OUTER_COLOR = new java.awt.Color(0x9DB7D5);
        private static final java.awt.Color INNER_COLOR = new java.awt.Color(0x2F5F98);

        private transient feature.indicator.quotedetail.BarModel model;

        void setModel(feature.indicator.quotedetail.BarModel model) {
            this.model = model;
        }

        private double maxValue() {
            double max = 0;
            if (model != null) {
                for (feature.indicator.quotedetail.Bar bar : feature.indicator.quotedetail.Bar.values()) {
                    max = Math.max(max, model.getBar(bar));
                }
            }
            return max;
        }

        @Override
        public boolean hasValue() {
            return maxValue() > 0;
        }

        /** The bars that have a value, e.g. "Top 1,250,000, Narrow 300"; null when none has. */
        @Override
        public String describe() {
            if (!hasValue()) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (feature.indicator.quotedetail.Bar bar : feature.indicator.quotedetail.Bar.values()) {
                double v = model.getBar(bar);
                if (v > 0) {
                    if (sb.length() > 0) {
                        sb.append(", ");
                    }
                    String name = bar.name().substring(0, bar.name().indexOf('_'));
                    sb.append(name.charAt(0)).append(name.substring(1).toLowerCase())
                            .append(' ').append(jclient.VolumeFormatType.PLAIN.format(v));
                }
            }
            return sb.toString();
        }

        @Override
        protected void paintComponent(java.awt.Graphics g) {
            double max = maxValue();
            if (max <= 0) {
                return;
            }
            Insets in = getInsets();
            int width = getWidth() - in.left - in.right;
            int strip = (getHeight() - in.top - in.bottom) / 2;
            if (width <= 0 || strip <= 0) {
                return;
            }
            paintBar(g, feature.indicator.quotedetail.Bar.TOP_BAR, OUTER_COLOR, in.left, in.top, width, strip, max);
            paintBar(g, feature.indicator.quotedetail.Bar.WIDE_BAR, INNER_COLOR, in.left, in.top, width, strip, max);
            paintBar(g, feature.indicator.quotedetail.Bar.LOW_BAR, OUTER_COLOR, in.left, in.top + strip, width, strip, max);
            paintBar(g, feature.indicator.quotedetail.Bar.NARROW_BAR, INNER_COLOR, in.left, in.top + strip, width, strip, max);
        }

        /** Fills the bar's share of the width, as thick as its ratio of the strip and centred in it. */
        private void paintBar(java.awt.Graphics g, feature.indicator.quotedetail.Bar bar, java.awt.Color color, int x, int y,
                int width, int strip, double max) {
            double value = model.getBar(bar);
            if (value <= 0) {
                return;
            }
            int length = (int) Math.round(width * Math.min(1, value / max));
            int thickness = Math.max(1, (int) Math.round(strip * model.getBarRatio(bar)));
            int top = y + (strip - thickness) / 2;
            g.setColor(color);
            g.fillRect(x, top, length, thickness);
            g.setColor(getStyle().getFrame());
            g.drawRect(x, top, Math.max(0, length - 1), Math.max(0, thickness - 1));
        }
    }

    // :: Ticket headers - a group shown in the header of an order ticket points at the ticket

    private transient trader.permticket.embed.EmbedContext ticket;
    private transient boolean ticketEnabled;
    private transient boolean showArrow;
    /** Replaced, never changed in place, so copies of the column do not share changes. */
    private transient Set<trader.common.RowListener> rowListeners;
    private transient Integer[] eventColIds;
    private transient boolean ledPressed;

    /** The ticket the group points at; null when it points at none. */
    public trader.permticket.embed.EmbedContext getTicket() {
        return ticket;
    }

    /** Points the group at the ticket; a new ticket starts disabled. */
    public void setTicket(trader.permticket.embed.EmbedContext ticket) {
        this.ticket = ticket;
        ticketEnabled = false;
    }

    /** Whether the group acts on its ticket: enabled and pointed at one. */
    public boolean isTicketEnabled() {
        return ticketEnabled && ticket != null;
    }

    public void setEnabled(boolean enabled) {
        ticketEnabled = enabled;
    }

    /** Whether an arrow is drawn from the group to its ticket. */
    public boolean isShowArrow() {
        return showArrow;
    }

    public void setShowArrow(boolean show) {
        showArrow = show;
    }

    /** Whether the group has something to show: any sub-column. */
    public boolean hasContent() {
        return !getColumns().isEmpty();
    }

    /** Adds a listener to the changes of the group's rows. */
    public void rowAdded(trader.common.RowListener listener) {
        if (listener != null) {
            Set<trader.common.RowListener> listeners = rowListeners == null ? new LinkedHashSet<>() : new LinkedHashSet<>(rowListeners);
            listeners.add(listener);
            rowListeners = listeners;
        }
    }

    public void rowRemoved(trader.common.RowListener listener) {
        if (rowListeners != null && rowListeners.contains(listener)) {
            Set<trader.common.RowListener> listeners = new LinkedHashSet<>(rowListeners);
            listeners.remove(listener);
            rowListeners = listeners;
        }
    }

    /** Tells the row listeners that the group's rows changed. */
    protected void fireRowsChanged() {
        if (rowListeners == null) {
            return;
        }
        for (trader.common.RowListener listener : rowListeners) {
            listener.onChange();
        }
    }

    /** Lets go of the ticket, the listeners and the cell renderers. */
    public void destroy() {
        ticket = null;
        ticketEnabled = false;
        rowListeners = null;
        ledPressed = false;
        cellPanel = null;
        headerPanel = null;
    }

    /** The ids of the sub-columns that react to the mouse; findEventColId reports only these. */
    protected void setEventColIds(Integer[] ids) {
        eventColIds = ids == null ? null : ids.clone();
    }

    /**
     * The id of the mouse-aware sub-column under the event, or -1: the group's cell panel is hit
     * tested at the bounds of the table cell under the event.
     */
    protected int findEventColId(MouseEvent event, EventColIdUsage usage) {
        if (event == null || eventColIds == null) {
            return -1;
        }
        Rectangle cellBounds = getCellBounds(event);
        if (cellBounds.isEmpty()) {
            return -1;
        }
        int id = hitTestColumn(getCellPanel(), event, cellBounds, usage);
        for (Integer eventColId : eventColIds) {
            if (eventColId != null && eventColId == id) {
                return id;
            }
        }
        return -1;
    }

    /**
     * The id of the sub-column whose component in the renderer lies under the event, or -1. The
     * renderer's components stand for the sub-columns in order; columnBounds places the renderer.
     */
    protected int hitTestColumn(javax.swing.JComponent renderer, MouseEvent event, Rectangle columnBounds, EventColIdUsage usage) {
        if (renderer == null || event == null) {
            return -1;
        }
        Columns columns = getColumns();
        int count = Math.min(columns.size(), renderer.getComponentCount());
        for (int i = 0; i < count; i++) {
            Rectangle bounds = renderer.getComponent(i).getBounds();
            bounds.translate(columnBounds.x, columnBounds.y);
            if (bounds.contains(event.getPoint())) {
                return columns.get(i).getColumnId();
            }
        }
        return -1;
    }

    /** A press on a mouse-aware sub-column holds the group's LED pressed until the release. */
    public void onMousePress(OrderRow row, MouseEvent event) {
        ledPressed = findEventColId(event, EventColIdUsage.HIGHLIGHT) != -1;
    }

    public void onMouseRelease(OrderRow row, MouseEvent event) {
        ledPressed = false;
    }

    /** Whether the mouse is held pressed on the group's LED. */
    protected boolean isLedPressed() {
        return ledPressed;
    }

    /**
     * Sets the insets of the cell's label from the rectangle: x left, y top, width right and
     * height bottom; negative values count as none.
     */
    protected void applyLabelBounds(Component cell, Rectangle bounds) {
        if (!(cell instanceof SparseCellRenderer) || bounds == null) {
            return;
        }
        ((SparseCellRenderer) cell).getLabel().setBorder(BorderFactory.createEmptyBorder(Math.max(0, bounds.y),
                Math.max(0, bounds.x), Math.max(0, bounds.height), Math.max(0, bounds.width)));
    }

    /** The width the group's cell leaves for its contents inside the margin. */
    protected int getAvailableWidth() {
        Insets margin = getMargin();
        return getWidth() - margin.left - margin.right;
    }

    /** The session the group shows the data of. */
    protected ClientContext getAppContext() {
        return getContext();
    }

    // :: Hooks of the group columns that name their parts themselves (header tag, captions,
    // sparse layout, indicator)

    /** The gap the group keeps around its cell's contents, as cellInsets. */
    protected static final Insets DEFAULT_INSETS = cellInsets;

    /** The colours the group's indicator is drawn in, as indicatorStyle. */
    protected static final QuoteDetailBase.Style INDICATOR_STYLE = indicatorStyle;

    private transient BaseLabelColumn sparseLayout;
    private transient Component[] labelComponents;
    private transient JTable renderedTable;

    /** The tag the group names its header with; null where the group keeps the column's own tag. */
    public Tag headerTag() {
        return null;
    }

    /** The column's tag: the group's header tag where the group names one. */
    @Override
    public Tag getTag() {
        Tag tag = headerTag();
        return tag != null ? tag : super.getTag();
    }

    /** The gap the group keeps around its cell's contents; as getMargin. */
    public Insets cellInsets() {
        return getMargin();
    }

    /** Whether the group draws an indicator (e.g. a high/low bar) under its values; a plain group does not. */
    protected boolean showsIndicator() {
        return false;
    }

    /** The gap in pixels right of each caption of the sparse layout. */
    protected int layoutOffset() {
        return SIDE_GAP;
    }

    /** The captions of the sparse layout, in order; as getTags unless a group names its own. */
    protected Tag[] labelTags() {
        return getTags();
    }

    /** The ticks the group's values are made of; as getGroupTickTypes unless a group names its own. */
    protected Sentinel[] tickTypes() {
        return getGroupTickTypes();
    }

    /** Makes the label the group lays its values and captions out in; the group's dot label by default. */
    protected BaseLabelColumn createBaseLabel() {
        return createDotLabel();
    }

    /** The label the group lays its values and captions out in, made by createBaseLabel on first use. */
    protected BaseLabelColumn sparseLayout() {
        if (sparseLayout == null) {
            sparseLayout = createBaseLabel();
        }
        return sparseLayout;
    }

    /** Caption labels for labelTags, each with layoutOffset pixels right of it; made on first use. */
    protected Component[] labelComponents() {
        if (labelComponents == null) {
            Tag[] tags = labelTags();
            labelComponents = BaseLabelColumn.createLabels(tags != null ? tags : NO_TAGS);
            for (Component label : labelComponents) {
                if (label instanceof JLabel) {
                    ((JLabel) label).setBorder(BorderFactory.createEmptyBorder(0, SIDE_GAP, 0, Math.max(0, layoutOffset())));
                }
            }
        }
        return labelComponents;
    }

    /** Adds the sub-columns with the ids after those the group has; their columns are made from the catalog. */
    protected void addSubColumns(int... ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        Integer[] all = java.util.Arrays.copyOf(subColumnIds, subColumnIds.length + ids.length);
        for (int i = 0; i < ids.length; i++) {
            all[subColumnIds.length + i] = ids[i];
        }
        setSubColumnIds(all);
    }

    /** Whether the group draws in its stacked form, as the quote panel shows it; as isStackedLayout. */
    protected boolean hasQuote() {
        return isStackedLayout();
    }

    /** Same as finishRender; also keeps the table the group drew in, for getTable. */
    protected void finishRendering(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        if (context != null && context.getTable() != null) {
            renderedTable = context.getTable();
        }
        finishRender(context, renderer, column);
    }

    /** The table the group last drew a cell in; null before that. */
    public JTable getTable() {
        return renderedTable;
    }

    /** The group's tooltip at the context's row; as getGroupTooltip. */
    protected String tooltipItems(CellContext context) {
        return getGroupTooltip(context);
    }

    /** Titles the group cell with the tag, with the alignment and gap; as addHeaderLabel for a sparse cell. */
    protected void applyLabelTag(Component cell, Tag tag, int alignment, int gap) {
        if (cell instanceof SparseCellRenderer) {
            addHeaderLabel((SparseCellRenderer) cell, tag, alignment, gap);
        } else {
            styleCell(cell, tag, alignment, gap);
        }
    }

    /**
     * Sets the indicator up for the contract's data in the view, and with a size narrows its height
     * to what it needs; false when there is nothing to draw. By default as drawHighLowBar.
     */
    protected boolean updateIndicator(feature.indicator.quotedetail.IndicatorBase indicator, Dimension size,
            Contract2 contract, TopView view, KeepAlivePreference keepAlive) {
        return indicator instanceof QuoteDetailBase
                && drawHighLowBar((QuoteDetailBase) indicator, size, contract, view, keepAlive);
    }

    /**
     * Adds the range bar to the cell of the row, top pixels below the values and height pixels
     * high, when the group shows an indicator and updateIndicator has something to draw.
     */
    protected void renderIndicator(CellContext context, Object value, Component cell,
            feature.indicator.quotedetail.QuoteIndicator indicator, int top, int height) {
        if (showsIndicator() && indicator != null) {
            placeIndicator(value, cell, indicator, top, height,
                    (size, contract, view, keepAlive) -> updateIndicator(indicator, size, contract, view, keepAlive));
        }
    }

    /**
     * The indicator's tooltip for the row under the mouse: the tag's text and the indicator's value
     * as updateIndicator sets it for the row; the tag's text alone when the row has none.
     */
    protected String indicatorTooltip(CellContext context, Object value, MouseEvent event,
            feature.indicator.quotedetail.IndicatorBase indicator, Tag tag) {
        return indicatorText(value, tag, indicator == null ? null
                : (size, contract, view, keepAlive) -> updateIndicator(indicator, size, contract, view, keepAlive),
                indicator == null ? null : indicator::describe);
    }

    /** Whether the group's cell reacts to mouse moves beyond its tooltip; a plain group does not. */
    public boolean isInteractive() {
        return false;
    }

    /** The session the group shows the data of; as getAppContext. */
    protected ClientContext context() {
        return getAppContext();
    }

    /** Whether the user's preferences hide the group; a plain group is never hidden. */
    public boolean isHidden() {
        return false;
    }

    /** Whether the group shows; the opposite of isHidden. */
    public boolean isVisible() {
        return !isHidden();
    }

    /** The session the group shows the data of; as getAppContext. */
    protected ClientContext clientContext() {
        return getAppContext();
    }

    /** Titles the group cell with the text, with the alignment and gap. */
    protected void setHeaderText(Component cell, String text, int alignment, int gap) {
        styleCell(cell, text, alignment, gap);
        if (cell instanceof SparseCellRenderer) {
            ((SparseCellRenderer) cell).getLabel().setText(text != null ? text : "");
        }
    }

    /** Same as buildCells: one component per sub-column for the row's cell. */
    protected List<Component> subColumnComponents(CellContext context, Object value, Columns columns, Component cell,
            boolean selected, boolean focused) {
        return buildCells(context, value, columns, cell, selected, focused);
    }

    /** Whether the group lays its values out in the columns of the stacked layout; as isStackedLayout. */
    protected boolean isMultiColumn() {
        return isStackedLayout();
    }

    /** Same as setSubColumnIds: the ids of the sub-columns whose values the group draws. */
    protected void setHeaderMessageIds(int... ids) {
        Integer[] boxed = new Integer[ids == null ? 0 : ids.length];
        for (int i = 0; i < boxed.length; i++) {
            boxed[i] = ids[i];
        }
        setSubColumnIds(boxed);
    }

    /** Whether the group's data is available for the row; by default whether the column applies to it. */
    public boolean isAvailable(OrderRow row) {
        return super.isApplicable(row);
    }

    /** Whether the column applies to the row: the group's data is available for it. */
    @Override
    public boolean isApplicable(OrderRow row) {
        return isAvailable(row);
    }

    /** The tooltip of the group's cell; as cellToolTip. */
    public String toolTipText(CellContext context, Object value, MouseEvent event) {
        return cellToolTip(context, value, event);
    }

    /** The tooltip of the group's cell for the row; by default as any column's. */
    public String cellToolTip(CellContext context, Object value, MouseEvent event) {
        return super.getToolTipText(context, value, event);
    }

    /** The tooltip of the group's cell; as toolTipText. */
    @Override
    public String getToolTipText(CellContext context, Object row, MouseEvent event) {
        return toolTipText(context, row, event);
    }

    /** Puts the row's values on the group's cell, as updateRenderer; keeps the table drawn in, for getTable. */
    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        if (context != null && context.getTable() != null) {
            renderedTable = context.getTable();
        }
        updateRenderer(context, row, component, selected, hasFocus);
    }

    /** Brings the group's cell up to date with the row; by default as any column puts its value on the cell. */
    @Override
    public void updateRenderer(CellContext context, Object row, Component component, boolean selected, boolean hasFocus) {
        super.renderValue(context, row, component, selected, hasFocus);
    }

    /** A click in the group's cell; as onClick. */
    @Override
    public void onMouseClick(CellContext context, Object row, MouseEvent event) {
        onClick(context, row, event);
    }

    /** A click in the group's cell; by default the column's click handling. */
    @Override
    public void onClick(CellContext context, Object row, MouseEvent event) {
        super.onMouseClick(context, row, event);
    }

    /** A move onto the indicator shows its tooltip at once, as a click does. */
    protected void indicatorMouseMoved(CellContext context, Object value, MouseEvent event, QuoteDetailBase indicator,
            int top, int height) {
        handleIndicatorClick(context, value, event, indicator, top, height);
    }

    // :: Hooks of the switchable groups that draw their first value on its own and the others in
    // a key label after it, or their values under captions

    private transient dividendsSplitsKey switchLabel;
    private transient dividendsSplitsKey keyLabel;
    private transient Component trailingComponent;
    private transient Component[] gapStruts;

    /** Makes the label the group lays its values and their spacers out in; a blank one with no tick dot by default. */
    protected dividendsSplitsKey createSwitchLabel() {
        return new dividendsSplitsKey(BaseLabelColumn.DEFAULT_SEPARATOR, TickDotLocation.NONE);
    }

    /** The label the group lays its values out in column by column, made by createSwitchLabel on first use. */
    protected BaseLabelColumn multiPanel() {
        if (switchLabel == null) {
            switchLabel = createSwitchLabel();
        }
        return switchLabel;
    }

    /** The captions of the group's values, in order; as getTags unless a group names its own. */
    protected Tag[] subTags() {
        return getTags();
    }

    /** How many captioned values the group shows: one per sub tag. */
    protected int subTagCount() {
        Tag[] tags = subTags();
        return tags != null ? tags.length : 0;
    }

    /** Zero-width struts, one per captioned value, that keep the places of the captions in the multi-column panel. */
    protected Component[] gaps() {
        int count = Math.max(0, subTagCount());
        if (gapStruts == null || gapStruts.length != count) {
            gapStruts = new Component[count];
            for (int i = 0; i < count; i++) {
                gapStruts[i] = Box.createHorizontalStrut(0);
            }
        }
        return gapStruts;
    }

    /** Titles the group cell with the tag, with the alignment and gap; as applyTagStyle. */
    protected void setHeaderTag(Component cell, Tag tag, int alignment, int gap) {
        applyTagStyle(cell, tag, alignment, gap);
    }

    /** The icon of the group cell's toggle area; null removes it. As applyIcon. */
    protected void setSwitchIcon(Component cell, Icon icon) {
        applyIcon(cell, icon);
    }

    /** The text the group's tooltip is made of at the context's row; as getCellText. */
    protected String toolTipSource(CellContext context) {
        return getCellText(context);
    }

    /** The text of the group's cell at the context's row, for its tooltip; as getCellText. */
    protected String getDisplayText(CellContext context) {
        return getCellText(context);
    }

    /** The tag that titles the group; as getHeaderTag unless a group names another. */
    public Tag getTitleTag() {
        return getHeaderTag();
    }

    /** How many values the group lays out in its columns: one per sub-column. */
    protected int getColumnCount() {
        return getColumns().size();
    }

    /** Makes the key label the values after the first are laid out in; a blank one with no tick dot by default. */
    protected dividendsSplitsKey createTickDotRenderer() {
        return new dividendsSplitsKey(dividendsSplitsKey.spacer, TickDotLocation.NONE);
    }

    /** The key label the values after the first are laid out in, made by createTickDotRenderer on first use. */
    protected dividendsSplitsKey createKey() {
        if (keyLabel == null) {
            keyLabel = createTickDotRenderer();
        }
        return keyLabel;
    }

    /** The glue laid out after the values of the key label; it takes the spare width so the values stay packed to the left. */
    protected Component getTrailingComponent() {
        if (trailingComponent == null) {
            trailingComponent = Box.createHorizontalGlue();
        }
        return trailingComponent;
    }

    /**
     * Whether the group draws its prices in the switched form, side by side after the underlying's
     * description; it does where the layout puts the groups side by side.
     */
    protected boolean isPricesSwitched() {
        return isHorizontalLayout();
    }

    /** The sub-columns whose values the group draws in its current form: all of them. */
    protected Columns getSwitchState() {
        return getColumns();
    }

    /** Shows the component in the title strip of the group cell, with the alignment and gap; other cells only take the style. */
    protected void renderComponentAt(Component cell, int alignment, int gap, Component component) {
        styleCell(cell, (Tag) null, alignment, gap);
        if (cell instanceof SparseCellRenderer) {
            SparseCellRenderer renderer = (SparseCellRenderer) cell;
            renderer.getLabel().setText("");
            renderer.getSubtitlePanel().removeAll();
            if (component != null) {
                renderer.getSubtitlePanel().add(component);
            }
            renderer.getSubtitlePanel().revalidate();
        }
    }

    /** Titles the group cell with the text, with the alignment and gap; as setHeaderText. */
    protected void renderStringAt(Component cell, String text, int alignment, int gap) {
        setHeaderText(cell, text, alignment, gap);
    }

    /** The width in pixels a text in the group's title may take: the width left inside the margin. */
    protected int getFormatPattern() {
        return getAvailableWidth();
    }

    /** Same as finishRender: records where the group drew the filled-in cell. */
    protected void paintCell(CellContext context, SparseCellRenderer renderer, PricesGroupColumn column) {
        finishRender(context, renderer, column);
    }

    /** The index of the part of the component under the mouse; as getComponentIndexAt. */
    protected int resolveIndex(CellContext context, Object value, MouseEvent event, Component component,
            LayoutOrientation orientation) {
        return getComponentIndexAt(context, value, event, component, orientation);
    }

    /** The tooltip of the sub-column at the index for the row; as getComponentToolTip. */
    protected String getTooltipAt(CellContext context, Object value, MouseEvent event, int index) {
        return getComponentToolTip(context, value, event, index);
    }
}
