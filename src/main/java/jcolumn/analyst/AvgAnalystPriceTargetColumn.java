package jcolumn.analyst;

import torlerel.TorleRelType;

import java.util.List;

import jclient.AnalystRatingData;
import jclient.Contract;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Average price target from analysts.
 */
public class AvgAnalystPriceTargetColumn extends BaseAnalystRatingColumn {

    private static final List<MarketDataUnit> avgTargetPriceUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.AVG_ANALYST_TARGET_PRICE});

    @Override
    protected boolean isFormatted() {
        return TorleRelType.getCurrent() == TorleRelType.REUTERS ? true : false;
    }
	
	@Override
    public CellDelayDataNotifyRule getDelayNotifyRule(Object rowKey) {	
    	return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public AvgAnalystPriceTargetColumn() {
        super(959, 1112);
        setWidth(60);
        setHeader(Tags.AVG_PRICE_TARGET_HEADER.getText());
        setDescription(Tags.AVG_PRICE_TARGET_DESC.getText());
    }

    @Override
	protected double getRawValue(OrderRow row) {	  
        AnalystRatingData ratings = findRating(row);
        double val = getSessionTag() == null ? ratings == null ? Double.MAX_VALUE : ratings.getAvgTarget() : ratings.getAvgTarget();
        return getSessionTag() == null ? StringUtils.isNotFinite(val) ? Double.MAX_VALUE : val : val;
    }

    @Override
    public Object getDisplayValue(OrderRow row) {
        Contract priceKey = getSessionTag() == null ? row == null ? Contract.priceKey : row.getContract() : row.getContract();
        AnalystRatingData ratings = findRating(row);
        return getSessionTag() == null ? ratings == null ? null : ratings.getValueFor(priceKey) : ratings.getValueFor(priceKey);
    }

    @Override
    public String getTagKey() {
        return Tags.AVG_PRICE_TARGET_KEY.getText();
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return avgTargetPriceUnits;
    }
}
