/*
 * Provides a narrow column with a blank header whose cells toggle the expansion of order rows held
 * in a TreeRowList. Its own TextRenderer gets an ExpandCollapseUI in initialize. Cells cannot be
 * selected, and edits are ignored. The toggle runs from mouseMoved, and an atomic flag stops a
 * second toggle from starting while one is in progress.
 */
package jcolumn;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.LabelledRow;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.TextRenderer;
import jtable.row.TreeRowList;
import jtable.tree.TreeNode;

public class ExpandCollapseColumn extends SharedTickerColumn implements ExpandableColumn, jtable.basic.ValueProvider {

    /**
     * Minimum and preferred width are both this value, so the column keeps a fixed narrow size.
     */
    private static final int COLUMN_WIDTH = 40;
    /**
     * Fixed at construction; initialize passes its negation to ExpandCollapseUI.
     */
    private final boolean m_simpleDisplay;

    @Override
    public int getMinWidth() {
        return COLUMN_WIDTH;
    }

    @Override
    public int getPreferredWidth() {
        return COLUMN_WIDTH;
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return treeRenderer;
    }

    @Override
    public String getHeaderText() {
        return " ";
    }

    private transient final TextRenderer treeRenderer;

    public ExpandCollapseColumn() {
        this(false);
    }

    /**
     * The renderer gets its ExpandCollapseUI in initialize, not here.
     */
    public ExpandCollapseColumn(boolean simpleDisplay) {
        super(9988, 100, ColumnType.TREE);
        treeRenderer = new TextRenderer();
        clickInProgress = new AtomicBoolean(false);
        m_simpleDisplay = simpleDisplay;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int index) {
        super.initialize(context, layout, 9988);
        treeRenderer.setUI(new ExpandCollapseUI(this, !m_simpleDisplay));
    }

    /**
     * With release mode on, a null row gives a null value instead of failing.
     */
    @Override
    public Object extractValue(OrderRow row) {
        boolean flag = Column.isReleaseMode();
        OrderRow current = row;
        if (flag) {
            if (current == null) {
                return null;
            }

            current = row;
        }

        return current.getCellValue();
    }

    /**
     * Draws an attached cell through the inherited renderValue with the proxy's context,
     * unselected and unfocused.
     */
    @Override
    public void onCellAttached(LabelledRow proxy, Component value) {
        super.renderValue(proxy.getContext(), proxy, value, false, false);
    }

    @Override
    public void renderValue(CellContext context, Object row, Component component, boolean selected, boolean focused) {
        super.renderValue(context, row, component, selected, focused);
    }

    @Override
    public boolean canSelect(CellContext context, Object row) {
        return false;
    }

    @Override
    public void onSetValue(CellContext context, Object row, Object value) {}

    /**
     * With release mode on, only TreeNode rows whose row model is a TreeRowList are handled. A
     * toggle runs only when the node reports itself expanded and the list holds children for it.
     * It then flips the list's expanded state for the row and tells the context the table data
     * changed.
     */
    @Override
    public void mouseMoved(CellContext context, Object value, MouseEvent event) {
        boolean releaseMode = Column.isReleaseMode();
        OrderRow row = (OrderRow) value;
        boolean flag = releaseMode;
        boolean state = row instanceof TreeNode;
        if (flag) {
            if (!state) {
                return;
            }
            state = row.getTableRow().getRowModel() instanceof TreeRowList;
        }
        if (flag) {
            if (!state) {
                return;
            }
            // getAndSet returns the previous value, so true means a toggle is already running and
            // this call does nothing.
            state = clickInProgress.getAndSet(true);
        }
        if (!state) {
            toggle: {
                try {
                    TreeNode node = (TreeNode) row;
                    TreeRowList rows = (TreeRowList) row.getTableRow().getRowModel();
                    if (!flag) {
                        return;
                    }
                    if (node.isExpanded()) {
                        TreeRowList targetRows = rows;
                        OrderRow targetRow = row;
                        if (flag) {
                            if (!targetRows.hasChildrenOf(targetRow)) {
                                break toggle;
                            }
                            targetRows = rows;
                            targetRow = row;
                        }
                        boolean expanded = rows.isExpanded(row);
                        if (flag) {
                            // The list's current state is inverted, so an expanded row is
                            // collapsed and a collapsed one expanded.
                            expanded = !expanded;
                        }
                        targetRows.setExpanded(targetRow, expanded);
                        context.fireTableDataChanged();
                    }
                } catch (Throwable e) {
                    // Clears the guard before rethrowing so a failed toggle does not block later
                    // ones.
                    clickInProgress.set(false);
                    throw e;
                }
            }
            clickInProgress.set(false);
        }
    }

    /**
     * Guards against overlapping toggles; getAndSet checks and claims it in one atomic step.
     */
    private transient final AtomicBoolean clickInProgress;
}
