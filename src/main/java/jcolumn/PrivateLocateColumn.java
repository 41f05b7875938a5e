/*
 * Shows, for each order row with a contract, the row's average price value from
 * PositionCalculator, formatted for that contract. Display and sorting both use locateSortValue,
 * which falls back to Double.MAX_VALUE when the contract is invalid or ExerciseRules rejects the
 * value.
 */
package jcolumn;

import java.awt.Color;
import java.util.Comparator;

import ia.ExerciseRules;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jclient.LabelledRow;

import jcolumn.sort.SortComparator;
import jcolumn.sort.SortContext;

import jtable.row.PositionCalculator;

import trader.common.PriceCalculator;
import trader.common.tag.Tags;

/**
 * Position column that shows a formatted value for the order row's contract
 * and sorts by the same value.
 */
public class PrivateLocateColumn extends AbstractPositionColumn {
    /**
     * One comparator instance is shared by every column of this type, and comparatorFor returns it
     * whatever the sort context.
     */
    private static final SortComparator sortComparator = new LocateComparator();

    public PrivateLocateColumn() {
        super(438, 1204, ColumnType.LOCATE);
        setForeground(Color.white);
        setBackground(jutils.ColorPalette.LOCATE_BG);
        m_alignment = 4;
        m_width = 40;
    }

    @Override
    public void initialize(ClientContext control, Layout layout, int layoutColId) {
        // The layoutColId argument is ignored. 438, the same number given to the super
        // constructor, is always passed on.
        super.initialize(control, layout, 438);
        setHeaderText(Tags.PRIVATE_LOCATE.text());
        setShortTitle(Tags.PRIVATE_LOCATE_ABBREVIATION.text());
    }

    @Override
    protected double priceOf(LabelledRow row) {
        return Double.MAX_VALUE;
    }

    @Override
    public Object extractValue(OrderRow row) {
        // Stays null when the row has no contract, so the cell gets no text.
        String formattedPrice = null;
        Contract2 contract = row.contract();
        if (contract != null) {
            double value = computeValue(row, false);
            formattedPrice = PriceCalculator.format(contract, value);
        }
        return formattedPrice;
    }

    @Override
    public Comparator comparatorFor(SortContext context) {
        return sortComparator;
    }

    @Override
    protected double computeValue(OrderRow row, boolean isProspective) {
        // isProspective is ignored, so both cases give the same value.
        return locateSortValue(row);
    }
    protected static double locateSortValue(OrderRow row) {
        Contract2 contract = row.contract();
        if (!Contract2.isInvalid(contract)) {
            double value = PositionCalculator.getAveragePriceValue(row);
            // A value rejected by ExerciseRules gets the same Double.MAX_VALUE fallback as an
            // invalid contract.
            return ExerciseRules.isValid(value) ? value : Double.MAX_VALUE;
        }
        return Double.MAX_VALUE;
    }
}
