package jcolumn.analyst;

import torlerel.TorleRelType;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.List;

import jclient.AnalystRatingData;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;

import jcolumn.Layout;
import jcolumn.CellHeightAware;
import jcolumn.DisplayTypeAware;

import jtable.basic.IColumn.CellDelayDataNotifyRule;
import jtable.basic.CellContext;

import jutils.StringUtils;
import jutils.EventBus;
import jutils.ClickEvent;

import scanner.DisplayType;

import trader.common.tag.Tags;
import jtable.basic.IColumn;

/**
 * Average calculated rating from analysts.
 */
public class AvgAnalystRatingColumn extends BaseAnalystRatingColumn implements CellHeightAware, DisplayTypeAware {
	
	private DisplayType m_displayType;

    @Override
    protected boolean isFormatted() {
        return true;
    }

    @Override
    public int getCellHeight() {
        return m_displayType == DisplayType.LABEL ? 2 : 4;
    }

    @Override
    public CellDelayDataNotifyRule getDelayNotifyRule(Object rowKey) {	
    	return CellDelayDataNotifyRule.DO_NOT_NOTIFY;
    }

    public AvgAnalystRatingColumn() {
        super(956, 1109);
        setWidth(60);
        setHeader(Tags.AVG_RATING_HEADER.getText());
        setDescription(Tags.AVG_RATING_DESC.getText());
    }

    @Override
	protected double getRawValue(OrderRow row) {
        AnalystRatingData ratings = findRating(row);
        return getSessionTag() == null ? ratings == null ? Double.MAX_VALUE : ratings.getMeanRating()  : ratings.getMeanRating();
    }

	@Override
    public void renderCell(OrderRow row, boolean selected, Component cellRenderer) {
        super.renderCell(row, selected, cellRenderer);
        AnalystRatingData ratings = findRating(row);
        Color color = getSessionTag() == null ? ratings == null ? null : ratings.getColor()  : ratings.getColor();
        if (color != null) {
            cellRenderer.setBackground(color);
        }
        if(getSessionTag() != null)
        {
    		StringUtils.setDisplayEnabled(StringUtils.isTrial());    	
        }
    }

    @Override
    public Object getDisplayValue(OrderRow row) {    	 
    	AnalystRatingData ratings = findRating(row);
        if (ratings == null) {
            return null;
        }
        if (getSessionTag() == null && m_displayType == DisplayType.LABEL) {
            return ratings.getLabel();
        }
        Double val = getRawValue(row);
        return StringUtils.isNotFinite(val.doubleValue()) ? "" : val;
    }

    @Override
    public void initialize(ClientContext connection, Layout layout, int defaultLayoutIndex) {
        super.initialize(connection, layout, defaultLayoutIndex);
        m_displayType = getSessionTag() == null ? m_displayType != null ? m_displayType : DisplayType.LABEL : DisplayType.LABEL;  //could be label or data
    }

    @Override
    public String getCellTooltip(CellContext cell, Object rowKey, MouseEvent e) {
        EventBus.INSTANCE.post(new ClickEvent(e, false));        
        if (getSessionTag() == null && !(rowKey instanceof OrderRow)) {
            return super.getCellTooltip(cell, rowKey, e);
        }
        OrderRow row = (OrderRow)rowKey;
        AnalystRatingData ratings = getSessionTag() == null ? findRating(row) : null;
        if (ratings != null) {       
            InstrumentState state = row.getContract().getMarketData().getState(getRowKey(rowKey));
            if (state != null) {
                return ratings.getTooltip(state, row, getRowKey((Object) row), TorleRelType.getCurrent());
            }
        }
        return super.getCellTooltip(cell, rowKey, e);
    }

    @Override
    public String getTagKey() {
        return Tags.AVG_RATING_KEY.getText();
    }

    @Override
    public DisplayType getDisplayType() {
        return m_displayType;
    }

    @Override
    public void setDisplayType(DisplayType value) {
        m_displayType = value;
    }

    @Override
    public void setLabelMode() {
        m_displayType = DisplayType.LABEL;
    }

    @Override
    public void setDataMode() {
        m_displayType = DisplayType.DATA;
    }

    @Override
    public boolean isLabelMode() {
        return m_displayType == DisplayType.LABEL;
    }

    @Override
    public List<MarketDataUnit> getMarketDataUnits() {
        return getColumnContext().getSettings().getFlags().isEnabled() ? reutersAvgRatingUnits : streetInsiderRatingUnits;
    }
}
