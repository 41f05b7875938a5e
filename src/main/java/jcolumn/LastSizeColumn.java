/*
 * Column for the size of the last trade. extractValue and getNumericSortKey both find a
 * SizeDisplay among the contract's size displays for a view and the row's keep-alive preference.
 * The cell shows the display's size, and the sort key is its Quantity as a double. Outside release
 * mode each lookup first checks the row, contract and market view, and returns null or
 * Double.MAX_VALUE when a check fails.
 */
package jcolumn;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingConstants;

import feature.market.ISizeDisplay.UpdateType;
import feature.market.SizeDisplay;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.MarketDataUnit;
import jclient.record.MarketViewManager;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;

import jutils.Quantity;

public class LastSizeColumn extends BaseSizeColumn {
    /**
     * One shared list for all instances, returned by getMarketDataUnits.
     */
    private static final List<MarketDataUnit> sizeUnits = toList(new MarketDataUnit[]{MarketDataUnit.LAST_SIZE});

    @Override
    protected UpdateType getUpdateType(SizeDisplay display) {
        return display.getUpdateType();
    }

    @Override
    public IColumn.CellColoringRule getCellColoringRule(Object child) {
        // Every row gets the same coloring rule, whatever child is passed.
        return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
    }

    public LastSizeColumn() {
        super(9, 1233, ColumnType.GENERIC);

        this.setAlignment(SwingConstants.RIGHT);
        this.setWidth(40);
    }

    @Override
    public void initialize(ClientContext context, Layout layout, int iSortCode) {
        // Passes 9, the column id, in place of the iSortCode argument.
        super.initialize(context, layout, 9);

        setHeaderText(Language.get("Last_Size"));
        setIdentifier(Language.get("Column_Tip_14"));
    }

    @Override
    public final Object extractValue(final TableRow row) {
        final boolean releaseMode = Column.isReleaseMode();

        final Contract2 contract = row.getContract();

        // In release mode none of these checks run, and the lookup below goes ahead directly.
        if (!releaseMode && !this.isSpecialRecord(row)) {
            return null;
        }
        if (!releaseMode && Contract2.isPending(contract)) {
            return null;
        }
        if (!releaseMode && contract.getMarketView() == null) {
            return null;
        }
        // Outside release mode, a delayed-only contract shows a size only for the
        // TopView.REGULAR_OR_SNAPSHOT view.
        if (!releaseMode && contract.isDelayedOnly() && row.getTopView() != TopView.REGULAR_OR_SNAPSHOT) {
            return null;
        }

        // Looks up by row.getTopView(); the sort key uses row.getViewFor(contract) instead.
        final SizeDisplay display = contract.getSizeDisplays()
                                            .find(row.getTopView(), this.getKeepAlivePreference((Object) row));
        return display.getSize();
    }

    @Override
    public void prepareRenderer(CellContext buf, Object value, Component component, boolean isSelected,
                                boolean cellHasFocus) {
        super.prepareRenderer(buf, value, component, isSelected, cellHasFocus);

        TableRow row = (TableRow) value;

        this.isCompactSelected(row, component);
    }

    @Override
    protected double getNumericSortKey(TableRow row) {
        final boolean releaseMode = Column.isReleaseMode();
        final Contract2 contract = row.getContract();

        // Outside release mode, a row that fails a check sorts as Double.MAX_VALUE; this path
        // checks isInvalid where extractValue checks isPending.
        if (!releaseMode && !this.isSpecialRecord(row)) {
            return Double.MAX_VALUE;
        }
        if (!releaseMode && Contract2.isInvalid(contract)) {
            return Double.MAX_VALUE;
        }
        final MarketViewManager marketView = contract.getMarketView();
        if (!releaseMode && marketView == null) {
            return Double.MAX_VALUE;
        }

        final KeepAlivePreference keepAlivePreference = this.getKeepAlivePreference((Object) row);
        final SizeDisplay display = contract.getSizeDisplays().find(row.getViewFor(contract), keepAlivePreference);
        final Quantity size = display.getQuantity();
        // Outside release mode, a missing quantity also sorts as Double.MAX_VALUE.
        if (!releaseMode && size == null) {
            return Double.MAX_VALUE;
        }

        return size.doubleValue();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return sizeUnits;
    }
}
