package jcolumn.analyst;

import torlerel.TorleRelType;

import java.util.List;

import jclient.AnalystRatingData;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jtable.basic.IColumn.CellDelayDataNotifyRule;

import jutils.StringUtils;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Number of analyst price targets.
 */
public class NumOfAnalystPriceTargetsColumn extends BaseAnalystRatingColumn {

    private static final List<MarketDataUnit> numTargetsUnits = toUnitList(new MarketDataUnit[]{MarketDataUnit.NUM_ANALYST_PRICE_TARGETS});

    @Override
    protected boolean isFormatted() {
        return TorleRelType.getCurrent() == TorleRelType.REUTERS ? true : false;
    }
	
	@Override
    public CellDelayDataNotifyRule getDelayNotifyRule(Object rowKey) {	
    	return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public NumOfAnalystPriceTargetsColumn() {
        super(958, 1111);
        setWidth(60);
        setHeader(Tags.NUM_PRICE_TARGETS_HEADER.getText());
        setDescription(Tags.NUM_PRICE_TARGETS_DESC.getText());
    }

    @Override
	protected double getRawValue(OrderRow row) {
        AnalystRatingData ratings = findRating(row);
        int target = getSessionTag() == null ? ratings == null ? Integer.MAX_VALUE : ratings.getCount() : ratings.getCount();
        return getSessionTag() == null ? StringUtils.isMissing(target) ? Double.MAX_VALUE : target : StringUtils.isMissing(target) ? 1 : 0;
    }

    @Override
    public Object getDisplayValue(OrderRow row) {
    	Double value = getRawValue(row);
    	return getSessionTag() == null ? StringUtils.isNotFinite(value) ? "" : StringUtils.isMissing(value.intValue()) ? "" : value.intValue() : StringUtils.isNotFinite(value) ? 1 : 0;
    }

    @Override
    public String getTagKey() {
        return Tags.NUM_PRICE_TARGETS_KEY.getText();
    }

    @Override
    public String formatValue(double d) {
        int value = d > Double.MAX_VALUE ? 1 : d == Double.MAX_VALUE ? 0 : -1;
        if(getSessionTag() != null)
        {
        	return String.valueOf(value);
        }
        return value != 0 ? String.valueOf(Double.valueOf(d).intValue()) : null;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return numTargetsUnits;
    }
}
