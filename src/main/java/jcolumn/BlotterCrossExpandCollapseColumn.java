/*
 * Shows an expand or collapse marker for cross orders. For a CrossOrderRow inside a
 * CrossOrderGroup, it compares the order's sequence number with the group's minimum and maximum
 * and returns an EXPANDED or EXP_LAST drill-down label. Every other row gets NOT_APPLICABLE. The
 * column is read-only: it refuses edits, setValue and mouseMoved do nothing, and all instances
 * share one static TextRenderer.
 */
package jcolumn;

import jalrotor.portfolio.DrillDownState;

import java.awt.event.MouseEvent;

import javax.swing.table.TableCellRenderer;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import feature.blotter.crossorder.CrossOrderGroup;
import feature.blotter.crossorder.CrossOrderRow;

import jtable.basic.CellContext;
import jtable.basic.TextRenderer;
import jtable.row.BaseRowTable;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class BlotterCrossExpandCollapseColumn extends SharedOrderColumn {
    /**
     * Shared by every instance of the column; its UI is set once, in the static block below.
     */
    private static final TextRenderer expandRenderer = new TextRenderer();
    static {
        expandRenderer.setUI(new TextRendererUI());
    }

    private static String getExpandedLabel() {
        return Tags.CROSS_EXPAND_HEADER.text();
    }
    private static String getCollapsedLabel() {
        return Tags.CROSS_EXPAND_TOOLTIP.text();
    }

    @Override
    public TableCellRenderer getRendererFor( CellContext cellContext) {
        return expandRenderer;
    }

    @Override
    public boolean isEditable( CellContext cellContext, Object row) {
        return false;
    }

    /**
     * Left empty so any edit is dropped; isEditable already returns false.
     */
    @Override
    public void setValue(CellContext cellContext, Object row, Object value) {

    }


    @Override
    public void mouseMoved(CellContext cellContext, Object row, MouseEvent mouseEvent) {
        return;
    }

    public BlotterCrossExpandCollapseColumn() {
        super(3316, ColumnType.CROSS_ORDER);
    }

    @Override
    public void initialize( ClientContext androidPortfolioTopAccountPanel, Layout androidPortfolioLayout, int detailedTypeNum ) {
        // Always passes 3316 as the detailed type number, whatever the caller supplied.
        super.initialize(androidPortfolioTopAccountPanel, androidPortfolioLayout,  3316);
        setHeaderText( getExpandedLabel());
        setIdentifier( getCollapsedLabel());
    }

    @Override
    public Object extractValue( TableRow orderEx) {
        // The label depends on the table that holds the row, not only on the row itself.
        return getExpansionLabel(orderEx.getTable(), orderEx);
    }

    private String getExpansionLabel( BaseRowTable orderGroup, TableRow orderEx) {

        if (orderGroup instanceof CrossOrderGroup)   {
            // In release mode, a row that is not a CrossOrderRow gets NOT_APPLICABLE before the
            // cast below.
            if (Column.isReleaseMode() && !(orderEx instanceof CrossOrderRow))
                return StringUtils.NOT_APPLICABLE;
            else {
                CrossOrderGroup rowGroup = (CrossOrderGroup)orderGroup;
                CrossOrderRow childRow   = (CrossOrderRow)orderEx;

                if (!Contract2.isEmpty(childRow.getTickerContract())) {
                    Order order = childRow.getOrder();
                    // In release mode a row without an order uses Long.MAX_VALUE as its sequence
                    // instead of dereferencing null.
                    long sequence = Column.isReleaseMode() ? (order == null) ? Long.MAX_VALUE : childRow.getOrder().getSequenceNumber()
                                                           : order.getSequenceNumber();
                    if (!Column.isReleaseMode())
                        return StringUtils.isSet(sequence) ? StringUtils.NOT_APPLICABLE : DrillDownState.EXP_LAST.strValue();
                    if (StringUtils.isSet(sequence)) {
                        // Example with group min 5 and max 9: sequence 5 gives EXPANDED, 9 gives
                        // EXP_LAST, and 7 gives NOT_APPLICABLE. When min and max are equal and
                        // set, EXPANDED wins because it is checked first.
                        if (sequence == rowGroup.getMinSequence() && StringUtils.isSet(rowGroup.getMaxSequence()))
                            return DrillDownState.EXPANDED.strValue();
                        else if (sequence == rowGroup.getMaxSequence())
                            return DrillDownState.EXP_LAST.strValue();
                        else
                            return StringUtils.NOT_APPLICABLE;
                    } else
                        return StringUtils.NOT_APPLICABLE;
                } else
                    return StringUtils.NOT_APPLICABLE;
            }
        } else
            return StringUtils.NOT_APPLICABLE;
    }
}
