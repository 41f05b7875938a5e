/*
 * Finds which clickable part of a JTable cell a mouse event hits, and runs the CellAction stored
 * on that part. resolveAction renders the hit cell offscreen at its real size, finds the deepest
 * renderer component under the pointer and reads its "Exchange Currency Action" client property.
 * handleMouse records the row, the editing flag and the action it resolved. isTarget, canSelect
 * and matchesAction compare against that stored state, while canSelectAt, isClickable and actionAt
 * only hit-test the event.
 */
package veldaren.table;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import jcolumn.ExchangeCurrency;
import pelbetec.selection.SelectionContext;
import feature.group.GroupFrame;
import jtable.row.CellAction;

import belvalio.WindowGroup;

public class CellActionHandler {

    private static final Dimension PROBE_SIZE = new Dimension(16,16);

    private Object target;
    private boolean editing;
    private CellAction action;

    /**
     * Stores the editing flag and the row even when nothing is hit, so isTarget reflects the
     * latest call. The action only runs for an ExchangeCurrency row, with a null selection and
     * that row's contract.
     */
    public void handleMouse(JTable table, boolean editing, Object index, MouseEvent event) {
        this.editing = editing;
        this.target = index;
        if ((this.action = event == null ? null : resolveAction(index, event)) == null || !(target instanceof ExchangeCurrency)) {
            return;
        }
        // 500 and 502 are MouseEvent.MOUSE_CLICKED and MOUSE_RELEASED, so presses, moves and drags
        // never run the action.
        if (event.getID() == 502 || event.getID() == 500) {
            SelectionContext selection = null;
            // Without a source component there is no window to look up, so the action runs
            // straight away.
            if (event.getComponent() == null) {
                this.action.perform(selection, ((ExchangeCurrency)target).getContract());
                return;
            }
            WindowGroup.ensureGroup(event.getComponent());
            GroupFrame groupFrame = WindowGroup.getGroupFrame(event.getComponent());
            Rectangle sourceRect = groupFrame != null ? new Rectangle(SwingUtilities.convertPoint(event.getComponent(), event.getPoint(), groupFrame), PROBE_SIZE) : null;
            this.action.perform(selection, ((ExchangeCurrency)target).getContract());
        }
    }

    /** Runs the action the click hits in the row's cell, as the mouse handler does. */
    public void handleClick(JTable table, boolean withCtrl, Object index, MouseEvent event) {
        handleMouse(table, withCtrl, index, event);
    }

    /** A row can be selected unless its cell's action is pending. */
    public boolean canSelect(Object index) {
        return !isTarget(index);
    }

    /** A click selects the row unless it hits an action of the cell. */
    public boolean canSelectAt(Object index, MouseEvent event) {
        return event == null || resolveAction(index, event) == null;
    }

    /** Whether the pointer is over an action of the cell, so the cursor shows that it can be clicked. */
    public boolean isClickable(int column, int row, MouseEvent event) {
        // resolveAction finds the cell again from the event's point, so row and column here only
        // reject negative values.
        return event != null && column >= 0 && row >= 0 && resolveAction(row, event) != null;
    }

    public boolean isTarget(Object index) {
        // Compares by reference, so an equal but distinct index object does not count; always
        // false after a call made while not editing.
        return this.editing && index == this.target;
    }

    public boolean matchesAction(Object index, MouseEvent event) {
        // True only for the same row object and the very action instance the last handleMouse call
        // resolved; two null actions also match.
        return this.target == index && this.action == resolveAction(index, event);
    }

    /** The action the event hits in the cell of the row; null for none. */
    public static CellAction actionAt(Object index, MouseEvent event) {
        return resolveAction(index, event);
    }

    public static CellAction resolveAction(Object index, MouseEvent event) {
        // Only events whose source is a JTable can be hit-tested, and row and column come from the
        // event point rather than from index.
        if (!(event.getSource() instanceof JTable)) {
            return null;
        }
        JTable table = (JTable)event.getSource();
        int row = table.rowAtPoint(event.getPoint());
        int col = table.columnAtPoint(event.getPoint());
        if (row < 0 || col < 0) {
            return null;
        }
        // The renderer is asked for an empty value, unselected and unfocused, then sized to the
        // cell and laid out so its children sit where they would on screen.
        Component cellComp = table.getCellRenderer(row, col).getTableCellRendererComponent(table, "", false, false, row, col);
        Rectangle cellRect = table.getCellRect(row, col, false);
        cellComp.setBounds(0, 0, cellRect.width, cellRect.height);
        cellComp.doLayout();
        // Event coordinates are shifted into the cell's own space; x is kept for the icon range
        // test at the end.
        int x = event.getX() - cellRect.x;
        Component deepRenderer = SwingUtilities.getDeepestComponentAt(cellComp, x, event.getY() - cellRect.y);
        if (!(deepRenderer instanceof JComponent)) {
            return null;
        }
        CellAction cellAction = (CellAction) ((JComponent)deepRenderer).getClientProperty("Exchange Currency Action");
        // A nested child of the renderer returns its own property wherever inside its bounds the
        // click lands.
        if (deepRenderer != cellComp) {
            return cellAction;
        }
        if (!(cellComp instanceof JLabel)) {
            return cellAction;
        }
        // A plain label only counts as hit when the click lies within its icon's horizontal range
        JLabel label = (JLabel)cellComp;
        Rectangle iconBounds = new Rectangle();
        Rectangle textBounds = new Rectangle();
        Rectangle layoutBounds = new Rectangle();
        Insets insets = label.getInsets(new Insets(0, 0, 0, 0));
        layoutBounds.x = insets.left;
        layoutBounds.y = insets.top;
        layoutBounds.width = label.getWidth() - (insets.left + insets.right);
        layoutBounds.height = label.getHeight() - (insets.top + insets.bottom);
        // The image only supplies a Graphics2D for font metrics; type 1 is
        // BufferedImage.TYPE_INT_RGB.
        Graphics2D g = new BufferedImage(label.getWidth(), label.getHeight(), 1).createGraphics();
        SwingUtilities.layoutCompoundLabel(label, g.getFontMetrics(label.getFont()), label.getText(), label.getIcon(), label.getVerticalAlignment(), label.getHorizontalAlignment(), label.getVerticalTextPosition(), label.getHorizontalTextPosition(), layoutBounds, iconBounds, textBounds, label.getIconTextGap());
        g.dispose();
        // Both icon edges count as hits: an icon laid out at x 4 with width 16 accepts x 4 to 20,
        // while x 3 or 21 yields null. The y position is not tested.
        return iconBounds.x > x ? null : (iconBounds.x + iconBounds.width >= x ? cellAction : null);
    }

}
