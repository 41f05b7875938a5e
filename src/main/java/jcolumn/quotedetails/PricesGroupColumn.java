package jcolumn.quotedetails;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JLabel;

import jclient.ClientContext;
import jclient.OrderRow;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ColumnCategory;
import jcolumn.Columns;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.TickerColumns;

import jtable.basic.CellContext;
import jtable.basic.TickDot;

import veldaren.table.sparse.SparseCellRenderer;

import trader.common.tag.Tag;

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

    /** Binds the group and its sub-columns to the layout showing it. */
    public void initLayout(ClientContext context, Layout layout, int index) {
        init(context, layout, getColumnId());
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

    /** How many cells of the sparse table the group takes. */
    protected int getSpan() {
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

    /** The kind of group the column draws; PLAIN_GROUP for a plain group of values. */
    public int getGroupType() {
        return PLAIN_GROUP;
    }

    /** The tag the group's header shows: the column's own. */
    public Tag getHeaderTag() {
        return getTag();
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

    /** Mouse events over the group cell; clicks go to the column's click handling. */
    public void handleCellMouse(CellContext cellCtx, Object value, MouseEvent e) {
        if (e != null && e.getID() == MouseEvent.MOUSE_CLICKED) {
            onMouseClick(cellCtx, value, e);
        }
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
}
