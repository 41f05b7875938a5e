package jclient;

import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JLabel;

import jtable.basic.RowCollection;

/**
 * A column that gives the rows of a position table a value of its own, such as a greek, a P&L or a
 * dividend figure. Rows ask whether they support a provider before taking its value.
 */
public interface ValueProvider {

    /** The provider's value of one row (flag: in the base currency); NaN when the row has none. */
    default double getValue( OrderRow row, boolean flag) {
        return row instanceof CellValue ? ( (CellValue) row).getValue( this, flag) : Double.NaN;
    }

    /** The value of a position: the sum of its rows' values, NaN when no row has one. */
    default double computeValue( PositionEntry entry, RowCollection<OrderRow> rows, boolean flag) {
        double sum = Double.NaN;
        for ( OrderRow row : rows) {
            double value = getValue( row, flag);
            if ( !Double.isNaN( value)) {
                sum = Double.isNaN( sum) ? value : sum + value;
            }
        }
        return sum;
    }

    /** Shows the position's value in its cell: a label gets the value as text, blank when there is none. */
    default void paintCell( PositionEntry entry, boolean selected, Component component) {
        if ( component instanceof JLabel) {
            double value = computeValue( entry, entry.childRows(), false);
            ( (JLabel) component).setText( Double.isNaN( value) ? "" : new DecimalFormat( "#,##0.00").format( value));
        }
    }
}
