/*
 * Shows an existing position as a rebalance row that cannot be selected or rebalanced. Values come
 * from the position's size: the target value is a ratio times the market value, and the NLV
 * percent is negated for short positions. Cell drawing sends counted columns to the base renderer
 * and only colors the others.
 */
package trader.rebalance.portfolio;

import java.awt.Component;

import jalrotor.position.Position;

import jclient.ComboPosition;
import jclient.Contract2;
import jclient.TableRow;

import jcolumn.Column;
import jcolumn.ColumnGroups;
import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.PositionPercentColumn;

import talrenex.ChameleonGroup;

import jtable.basic.CellCache;
import jtable.basic.IColumn;
import jtable.jtsrow.BaseRowTableModel;

import jutils.JtsDecimal;
import jutils.JtsDecimal.Precision;
import jutils.Quantity;

/**
 * Holds the wrapped position and the table row it came from, both fixed at construction.
 */
public class RebalancePositionRow extends PortfolioRebalanceRow implements ComboPosition<Position> {
    private final Position position;
    private final TableRow row;

    @Override
    public boolean isPositionBacked() {
        return true;
    }

    @Override
    public TableRow getRow() {
        return this.row;
    }

    @Override
    public Position getPosition() {
        return this.position;
    }

    /**
     * Returns false for every rebalance type, so no rebalance is ever allowed on this row.
     */
    @Override
    public boolean isRebalanceAllowed(final IRebalanceRow$RebalanceType rebalanceType) {
        return false;
    }

    @Override
    public boolean isSelectable() {
        return false;
    }

    public RebalancePositionRow(final PortfolioTableModel model, final TableRow row, final Contract2 instrument, final PortfolioTarget target, final ChameleonGroup chameleonGroup, final Position position) {
        super(model, instrument, target, chameleonGroup);
        this.position = position;
        this.row = row;
    }

    @Override
    public void renderCell(final BaseRowTableModel model, final IColumn column, final Component component, final boolean isSelected, final boolean hasFocus, final CellCache cache) {
        Column column2;
        if (column instanceof Column) {
            column2 = (Column)column;
        }
        else {
            super.renderCell(model, column, component, isSelected, hasFocus, null);
            return;
        }

        if (!this.isCountedColumn(column2.getColumnId())) {
            column2.applyColors(component);
        }
        else {
            super.renderCell(model, column, component, isSelected, hasFocus, null);
        }
    }

    private boolean isCountedColumn(final int columnId) {
        // A column counts if it is in either counted group or has one of the two listed ids.
        return ColumnGroups.COUNTED_COLUMNS.contains(columnId) || ColumnGroups.EXTRA_COUNTED_COLUMNS.contains(columnId) || columnId == 42 || columnId == 44;
    }

    @Override
    public String getTitle() {
        return super.getTitle();
    }

    @Override
    protected double computeTargetValue() {
        final Quantity lot = Quantity.of(this.getLotUnits(), JtsDecimal.Precision.QUANTITY);
        return (Quantity.isValid(lot) ? this.computeValue(lot) : Double.MAX_VALUE);
    }

    /**
     * For a combo held on its short side the quantity is negated before the ratio is taken. A
     * MAX_VALUE ratio is passed through unchanged, not multiplied. Otherwise the result is ratio
     * times market value, e.g. ratio 0.25 and market value 8000 give 2000.
     */
    private double computeValue(Quantity quantity) {
        final Contract2 contract = this.getInstrument();
        if (Quantity.isValid(quantity) && contract.isCombo() && this.position.getSide().isShortFor(contract)) {
            quantity = quantity.negate();
        }
        final double f = contract.ratioFor(quantity);
        if (f != Double.MAX_VALUE) {
            return f * this.getMarketValue();
        }
        return f;
    }

    @Override
    protected double computeNlvPercent() {
        final Quantity lot = Quantity.of(this.getLotUnits(), JtsDecimal.Precision.QUANTITY);
        double value = PositionPercentColumn.percentOf(this.getInstrument(), lot);
        // A short side flips the sign, so 3.5 percent becomes -3.5.
        if (this.position.getSide().isShortFor(this.getInstrument())) {
            value = -value;
        }
        return value;
    }

    @Override
    public double getLotUnits() {
        // With no position, MAX_VALUE stands in for the size.
        return (this.position == null) ? Double.MAX_VALUE : this.position.getSize();
    }
}
