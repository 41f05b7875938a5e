/*
 * Defines the lend size column. ChildOrder rows supply both the display value and the numeric
 * size, while any other row shows null and counts as size 0. It requests ask size market data and
 * takes each update's type directly from the SizeData it is given.
 */
package jcolumn;

import feature.market.ISizeDisplay.UpdateType;
import feature.market.SizeData;

import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.util.List;

import jclient.ChildOrder;
import jclient.ClientContext;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jtable.basic.IColumn.CellColoringRule;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Size Column.
 */
public class LendSizeColumn extends BaseSizeColumn {

    /**
     * Ask size is the single unit requested by this column; the list is built once and shared.
     */
    private static final List<MarketDataUnit> askSizeUnits =
            toUnitList(new MarketDataUnit[]{MarketDataUnit.ASK_SIZE});
    
	@Override
	public CellColoringRule getCellColoringRule(Object contextObject) {
	    return CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}

    public LendSizeColumn() {
        super(424, 1116, ColumnType.SLB);
        setAlignment(4);
        setWidth(40);
    }

	@Override
	public void initialize(ClientContext di, Layout pane, int left) {
        // As with the constructor id, 424 is passed in place of the caller's left value.
        super.initialize(di, pane, 424);
        setHeaderText(Tags.LEND_SIZE.getText());
        setIdentifier(Tags.LEND_SIZE_ID.getText());
	}

    @Override
	public Object getDisplayValue(OrderRow bean) {
		Object rc = null;
		if (bean instanceof ChildOrder) {
            ChildOrder orderView = (ChildOrder)bean;
            rc = orderView.getLendSizeDisplay();
        }
        return rc;
    }

    @Override
	protected UpdateType getUpdateType(SizeData component) {
        return component.getUpdateType();
    }

    @Override
	public SelectorKind getSelectorType() {
        return SelectorCategory.LEND_SIZE;
    }

	@Override
    protected double getSizeValue(OrderRow row) {
		// Other rows report 0, so they sort together with genuine zero sizes.
		return ((row instanceof ChildOrder) ? ((ChildOrder)row).getLendSize() : 0);
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return askSizeUnits;
    }

}
