package jcolumn;

import jclient.Contract2;
import jclient.LabelledRow;
import jclient.TableRow;

import jcolumn.model.AccountResolver;

import jtable.row.PositionCalculator;

import jutils.Quantity;

/**
 * The position column: the size of the position the row's account holds in the row's instrument.
 * Columns of a related instrument's position (e.g. the underlying's) extend it and name the
 * instrument through an account resolver. The static reading of a row's position size is shared
 * with other views.
 */
public class PositionColumn extends AbstractPositionColumn {

    public PositionColumn(int columnId, int width, ColumnCategory category) {
        super(columnId, width, category);
    }

    /** The position size of the row; null or invalid when the position is not known. */
    public static Quantity getPositionSize(TableRow row) {
        return row == null ? null : PositionCalculator.getPositionAmount(row);
    }

    /** The contract whose position the cell shows: the row's own. */
    protected Contract2 getContract(TableRow row) {
        return row == null ? null : row.getContract();
    }

    /**
     * The position the row's account holds in the instrument the resolver gives for the row;
     * Double.MAX_VALUE when it is not known.
     */
    protected double getModelSize(TableRow row, boolean displayInProperFormat, AccountResolver resolver) {
        if (row == null || resolver == null) {
            return Double.MAX_VALUE;
        }
        Quantity quantity = PositionCalculator.getAccountQuantity(row, resolver);
        return Quantity.isValid(quantity) ? quantity.doubleValue() : Double.MAX_VALUE;
    }

    /** Rows sort by the position the cell shows. */
    @Override
    protected double priceOf(LabelledRow row) {
        return computeValue(row, false);
    }
}
