/*
 * Position column that reports the position in the underlying of each row's contract rather than
 * in the contract itself. One static UnderlyingAccountResolver feeds getContract, computeValue
 * and, through ComparatorAdapter, sorting, so the displayed size and the sort order follow the
 * same underlying contract. renderCell lets the parent draw first, then may reset the background
 * of rows whose size is Double.MAX_VALUE.
 */
package jcolumn.exercise;

import java.awt.Component;
import java.util.Comparator;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.TableRow;

import jcolumn.ComparatorAdapter;
import jcolumn.Layout;
import jcolumn.ColumnType;
import jcolumn.PositionColumn;
import jcolumn.model.AccountResolver;
import jcolumn.sort.SortContext;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class UnderlyingPositionColumn extends PositionColumn {

    // Fields
    private static final AccountResolver underlyingModel = new UnderlyingAccountResolver();
    /**
     * Wraps the same resolver, so sorting compares rows by their underlying contracts.
     */
    private static final ComparatorAdapter underlyingComparator = new ComparatorAdapter(underlyingModel);

    // Methods - Initialization

    public UnderlyingPositionColumn() {
        super(585, 1201, ColumnType.POSITION);
        setWidth(38);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int columnId) {
        super.initialize(context, layout, columnId);
        setHeaderText(Tags.UNDERLYING_POSITION_HEADER.text());
        setTooltip(Tags.UNDERLYING_POSITION_TOOLTIP.text());
    }

    @Override
    public void renderCell(TableRow row, boolean selected, Component co) {
        StringUtils[] settings = OptionExerciseDeltaColumn.getSettings();
        super.renderCell(row, selected, co);
        Layout layout = getLayout();
        // Only a row whose computed size is Double.MAX_VALUE, with a layout available, can have
        // its background reset to the layout's colors.
        if (computeValue(row, false) == Double.MAX_VALUE && layout != null) {
            boolean visible = Order.isNull(row.order());
            if (settings != null) {
                if (visible) {
                    return;
                }
                // With settings present, a row with no order keeps the parent's background, and
                // other rows are reset only when their order is highlighted.
                visible = row.order().isHighlighted();
            }
            if (visible) {
                if (selected) {
                    co.setBackground(layout.selectedBackground());
                } else {
                    co.setBackground(layout.background());
                }
            }
        }
    }

    // Methods - Comparator

    @Override
    public Comparator comparatorFor(SortContext sc) {
        return underlyingComparator;
    }

    // Methods - Data access

    @Override
    protected Contract2 getContract(TableRow tr) {
        return underlyingModel.resolve(tr);
    }

    @Override
    protected double computeValue(TableRow row, boolean maturityOrMiningInProgress) {
        // Size is computed through the underlying resolver instead of from the row's own contract.
        return getModelSize(row, maturityOrMiningInProgress, underlyingModel);
    }

    @Override
    public String getIdentifier(CellContext cc) {
        setIdentifierTag(Tags.UNDERLYING_POSITION_ID);
        return super.getIdentifier(cc);
    }
}
