/*
 * Shows today's close price as a variant of the close column. It subscribes to the TODAYS_PRICE
 * market data unit and tick type, and reads the price from ClosePrices both for display and for
 * getClosePrice, which it supplies to the base class. The value is formatted with the contract's
 * own price formatter, and the header text and tooltip come from the TODAYS_CLOSE tags.
 */
package jcolumn;

import torlerel.TorleRelType;
import torlerel.Sentinel;

import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.TableRow;
import jclient.closeprice.ClosePrices;
import jclient.record.MarketDataUnit;

import jfix.ExchangeInfo;

import jtable.basic.CellContext;

import jutils.StringUtils;

import trader.common.tag.Tags;

public class TodaysClosePriceColumn
        extends CloseColumn implements SortableColumnMarker {
    
    /**
     * These static arrays and lists are returned directly by the getters below, so every caller
     * gets the same instance.
     */
    private final static List<MarketDataUnit> todaysUnits =
    	toUnitList(new MarketDataUnit[] {
            MarketDataUnit.TODAYS_PRICE
    });
    
    private final static Sentinel[] tickTypes2 = new Sentinel[] {TorleRelType.TODAYS_PRICE};

    public TodaysClosePriceColumn() {
        super(417);
    }
    
    @Override
    public void initialize(ClientContext context, Layout layout, int key) {
        // Always registers key 417, whatever key it is given.
        super.initialize(context, layout, 417);
        setHeaderText(Tags.TODAYS_CLOSE.getText());
    }
    
    @Override
    public Object extractValue(TableRow row) {
    	// Outside debug mode, a row with a market contract shows its close formatted by that
    	// contract, or null when the price fails StringUtils.isValid. A row without one is then
    	// checked with isNotApplicable and shows "n/a" if it qualifies, or null if not.
    	boolean isDebugMode = Column.isDebugMode();
        Contract2 contract = row.getMarketContract();
        boolean notApplicable = Contract2.isNull(contract);
        if (!isDebugMode) {
            if (!notApplicable) {
                double closePrice = ClosePrices.getTodaysClose(contract);
                if (StringUtils.isValid(closePrice)) {
                    return contract.getPriceFormatter().format(closePrice, contract, true);
                }
                return null;
            }
            notApplicable = Contract2.isNotApplicable((ExchangeInfo) contract);
        }
        if (notApplicable) {
            return "n/a";
        }
        return null;
    }

    @Override
    protected double getClosePrice(TableRow row) {
        return ClosePrices.getTodaysClose(row.getMarketContract());
    }
    
    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return todaysUnits;
    }

    @Override
    public Sentinel[] getTickTypes() {
        return tickTypes2;
    }
    
    @Override
    public String getHeaderTooltip(CellContext context) {
        // The tooltip tag is set before the base call on every request, so the base class builds
        // its text from this column's tag.
        setTooltipTag(
        	Tags.TODAYS_CLOSE_TOOLTIP
        );
        return super.getHeaderTooltip(context);
    }
}
