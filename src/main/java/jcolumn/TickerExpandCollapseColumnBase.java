/*
 * Draws a drill-down marker in a narrow blotter column: an expanded or collapsed state for
 * top-level rows that have children, a continue or last connector for child rows, and nothing for
 * other rows. renderValue picks the marker, using getChildRows and getTradesFor to look up the
 * portfolio's TRADES view, and mouseMoved toggles a row through the table context. One static
 * TextRenderer with a drill-down label UI draws every cell of every instance. Selection, editing,
 * mouse-event handling and sorting are switched off, and the width stays at DEFAULT_WIDTH.
 */
package jcolumn;

import feature.partitions.PartitionGroup;

import jalrotor.portfolio.DrillDownState;
import jalrotor.position.PositionGroup;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.ComboPosition;
import jclient.Contract2;
import jclient.PositionEntry;
import jclient.TableRow;

import jcolumn.portfolio.PositionView;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;
import jtable.basic.ExpandableColumn;
import jtable.basic.TableView;
import jtable.basic.TextRenderer;

import jutils.StringUtils;

import portfolio.PortfolioEntry;
import portfolio.PortfolioPosition;

import trader.common.tag.Tags;
import trader.rebalance.portfolio.ConfigGuard;
import trader.rebalance.portfolio.PortfolioRebalanceRow;

public abstract class TickerExpandCollapseColumnBase extends SharedTickerColumn implements ExpandableColumn {

    /**
     * Built once in the static block and returned by getRendererFor, so all instances and
     * subclasses share this one renderer component.
     */
    private static final TextRenderer collapseRenderer;

    public static String getTitle2() {
        return Tags.EXPAND_COLLAPSE_TITLE.getText();
    }

    public static String getTooltip2() {
        return Tags.EXPAND_COLLAPSE_TOOLTIP.getText();
    }
        
    /**
     * Used both as the starting m_width and as the value getPreferredWidth returns.
     */
    static final int DEFAULT_WIDTH = 30;

    static {
        collapseRenderer = new TextRenderer();
        collapseRenderer.setUI(new talrenex.ui.DrillDownLabelUI());
    }

    public TickerExpandCollapseColumnBase(int columnId, int topInstrumentType) {
        super(columnId, topInstrumentType, ColumnSpec.EXPAND_COLLAPSE);
        m_width = DEFAULT_WIDTH;
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnKey) {
        super.initialize(context, layout, columnKey);
        // The identifier is set to the tooltip tag text, not to a column key.
        setHeaderText(getTitle2());
        setIdentifier(getTooltip2());
    }

    /**
     * Finds the contract's position in the portfolio's TRADES view; callers check the result for
     * null before they use it.
     */
    protected PortfolioPosition getTradesFor(Contract2 contract) {
        return getContext().getPortfolio().getPositions().find(
                contract, PositionView.TRADES);
    }

    /**
     * In release mode, a row without a contract gets an empty list. A plain row gets the entries
     * of its trades position, or an empty list if it has none. A combo row gets the entries of its
     * PositionGroup or PartitionGroup entry, or null for any other entry, which renderValue counts
     * as zero children.
     */
    private List<? extends PortfolioEntry> getChildRows(TableRow row) {
    	boolean release = Column.isReleaseMode();
        Contract2 contract = row.getContract();
        boolean comboRow = Contract2.isNull(contract);
        if (release) {
            if (comboRow) {
                return Collections.emptyList();
            }
            // A row with a contract counts as a combo only if it is both a combo leg and a
            // ComboPosition, because the cast below needs ComboPosition.
            comboRow = row.isComboLeg() && row instanceof ComboPosition;
        }
        if (!comboRow) {
            PortfolioPosition trades = getTradesFor(contract);
            if (release && trades != null || !release) {
                return trades.getEntries();
            }
            return Collections.emptyList();
        }
        PortfolioEntry entry = ((ComboPosition) row).getEntry();
        boolean matches = entry instanceof PositionGroup;
        if (release) {
            if (matches) {
                return ((PositionGroup) entry).getEntries();
            }
            matches = entry instanceof PartitionGroup;
        }
        if (!matches) {
            return null;
        }
        return ((PartitionGroup) entry).getEntries();
    }

    private boolean hasChildren(TableRow row) {
        return row.hasChildRows();
    }

    @Override
    public Object extractValue(TableRow row) {
        // Rows other than PositionEntry yield the collapsed marker string and PositionEntry rows
        // yield an empty string. Outside debug mode, renderValue replaces the label text with a
        // marker it computes itself.
        return !(row instanceof PositionEntry) ? DrillDownState.COLLAPSED.strValue()
                : StringUtils.EMPTY;
    }

    @Override
    public boolean canSelect(CellContext context, Object value) {
        // Cells are never selectable, and onSetValue below ignores edits.
        return false;
    }

    @Override
    public void onSetValue(CellContext context, Object row, Object value) {
    }

    @Override
    public void renderValue(CellContext context, Object row,
            Component component, boolean selected, boolean hasFocus) {
        super.renderValue(context, row, component, selected, hasFocus);
        boolean isDebugMode = Column.isDebugMode();

        JLabel label = (JLabel) component;
        String strValue = StringUtils.EMPTY;
        if (isDebugMode) {
            // In debug mode the method returns here, so the label keeps whatever text
            // super.renderValue set.
            return;
        }

        if (row instanceof TableRow) {
            TableRow tableRow = (TableRow) row;
            Contract2 contract = tableRow.getContract();
            if (!Contract2.isNull(contract)) {
                // A child row compares its own combo entry with the last entry of its child list.
                // For children [A, B, C], a row whose entry is C shows EXP_LAST, and rows for A or
                // B show EXP_CONTINUE.
                if (tableRow.isChildRow()) {
                    List children = getChildRows(tableRow);
                    int size = children == null ? 0 : children.size();
                    if (size >= 1) {
                        strValue = ((PortfolioEntry) children.get(size - 1))
                                .equals(((ComboPosition) tableRow).getEntry()) ? DrillDownState.EXP_LAST
                                .strValue()
                                : DrillDownState.EXP_CONTINUE.strValue();
                    }
                } else if (tableRow.isExpandable() && tableRow.isTopLevel() && hasChildren(tableRow)) {
                    // If a trades position exists, the state is shown only when it contains the
                    // row's contract and drill-down is enabled in the blotter settings. Without a
                    // position, the state is shown only when the Mes controller is inactive and
                    // drill-down is enabled.
                    PortfolioPosition trades = getTradesFor(contract);
                    if (trades != null) {
                        BlotterComponent blotter = (BlotterComponent) context;
                        if (trades.contains(tableRow.getContract())
                                && blotter.getSettings().isDrillDownEnabled()) {
                            strValue = ((ChangeableRow) tableRow).isExpanded() ? DrillDownState.EXPANDED.strValue()
                                    : DrillDownState.COLLAPSED.strValue();
                        }
                    } else if (!getContext().getMesController().isActive()
                            && ((BlotterComponent) context).getSettings().isDrillDownEnabled()) {
                        strValue = ((ChangeableRow) tableRow).isExpanded() ? DrillDownState.EXPANDED.strValue()
                                : DrillDownState.COLLAPSED.strValue();
                    }
                } else if (tableRow instanceof PortfolioRebalanceRow && tableRow.isTopLevel()) {
                    PortfolioPosition trades = getTradesFor(contract);
                    if (trades != null && trades.contains(tableRow.getContract())) {
                        strValue = ((PortfolioRebalanceRow) tableRow).isExpanded() ? DrillDownState.EXPANDED.strValue()
                                : DrillDownState.COLLAPSED.strValue();
                    }
                }
            }
        }
        // The text is set even when it is empty, so the shared renderer never carries over a
        // marker from the cell it drew before.
        label.setText(strValue);
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext context) {
        return collapseRenderer;
    }

    @Override
    public void mouseMoved(CellContext tableContext, Object row, MouseEvent e) {
    	// Rows are toggled when the mouse moves over the cell, not when it is clicked, because
    	// handleMouseEvent does nothing. In release mode a ChangeableRow is toggled by the
    	// blotter. Otherwise a PortfolioRebalanceRow is toggled through the ConfigGuard context.
    	boolean isReleaseMode = Column.isReleaseMode();
        boolean matches = row instanceof ChangeableRow;

        if (isReleaseMode) {
            if (matches) {
                ((BlotterComponent) tableContext)
                        .toggleRow((ChangeableRow) row);
                return;
            }
            matches = row instanceof PortfolioRebalanceRow;
        }
        if (matches) {
	    	((ConfigGuard) tableContext)
			.toggleRow((PortfolioRebalanceRow) row);
        }
    }

    @Override
    public void handleMouseEvent(TableView tableView, MouseEvent evt) {
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        // The no-op comparator keeps this marker column from reordering rows when it is sorted.
        return ComparatorFactory.NOOP_COMPARATOR;
    }

    @Override
    public int getPreferredWidth() {
        // Returns the constant, whatever m_width holds.
        return DEFAULT_WIDTH;
    }

}
