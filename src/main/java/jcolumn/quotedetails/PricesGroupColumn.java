package jcolumn.quotedetails;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import jcolumn.ColumnCategory;
import jcolumn.TickerColumn;

import jtable.basic.CellContext;

import veldaren.table.sparse.SparseCellRenderer;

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
