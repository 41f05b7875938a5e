package jcolumn.greeks;

import java.awt.event.MouseEvent;

import jclient.Contract2;
import jclient.PositionEntry;

import jtable.basic.RowCollection;

import trader.common.tag.Tags;

/**
 * Rules the portfolio greek columns share for position group rows, whose values total their child rows.
 */
final class GroupRowRules {

    private GroupRowRules() {
    }

    /** True for a position group row, which shows the total of the rows under it. */
    static boolean appliesTo(Object row) {
        return row instanceof PositionEntry && ((PositionEntry) row).isComposite();
    }

    /**
     * First line of a group row's tooltip: the group's contract and how many positions the total
     * covers, e.g. "Total IBM (3 Positions)".
     */
    static String tooltipHeader(PositionEntry entry, int precision, MouseEvent event) {
        RowCollection<?> rows = entry.childRows();
        int count = rows == null ? 0 : rows.size();
        Contract2 contract = entry.getContract();
        StringBuilder sb = new StringBuilder(Tags.TOTAL.getText());
        if (!Contract2.isNull(contract)) {
            sb.append(' ').append(Contract2.describe(contract));
        }
        sb.append(" (").append(count).append(' ').append(Tags.POSITIONS.getText()).append(')');
        return sb.toString();
    }
}
