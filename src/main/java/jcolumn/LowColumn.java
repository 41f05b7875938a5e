/*
 * Shows a contract's low price with its market state and colours. Derived prices, when present,
 * decide the text. Otherwise the low comes from the market view, for special records that have a
 * market book. getVolatilityText builds the state text from the display settings, and
 * getNumericValue gives the low scaled by the price multiplier, or Double.MAX_VALUE when no valid
 * low exists. The only market data unit requested is LOW_PRICE.
 */
package jcolumn;

import java.awt.Component;
import java.util.List;

import javax.swing.SwingConstants;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.KeepAlivePreferenceProvider;
import jclient.record.MarketDataUnit;

import ji18n.Language;

import jtable.basic.CellContext;
import jtable.basic.IColumn;
import jtable.basic.IColumn.CellColoringRule;

import jutils.StringUtils;

import trader.common.PriceCalculator;

public class LowColumn extends VolatilitySensitiveTickerColumn implements ChartWarningLabels, ColumnSelectable
{
	/**
	 * Single-entry list returned unchanged by every getMarketDataUnits call.
	 */
	private static final List<MarketDataUnit> marketDataUnits;

	static
	{
		marketDataUnits = asUnitList(new MarketDataUnit[]{
			MarketDataUnit.LOW_PRICE
		});
	}
	
	@Override
	public IColumn.CellColoringRule getCellColoringRule(Object obj) {
		return IColumn.CellColoringRule.DELAYED_FROZEN_BG_ALLOWED;
	}
	
	public LowColumn()
	{
		super(21, 1254, ColumnType.LOW);
		setAlignment(SwingConstants.RIGHT);
	}
	
	@Override
	public void initialize(ClientContext cc, Layout layout, int i)
	{
		// The passed index i is ignored and 21 is always used.
		super.initialize(cc, layout, 21);
		setHeaderText(Language.getString("Low"));
		setIdentifier(Language.getString("Column_Tip_39"));
	}

	@Override
	protected final String formatValue(OrderRow row, boolean isLevel2View, boolean isFormatForCalc)
	{
		Contract2 contract = row.getMarketContract();
		TopView topView = row.getTopView();
		// Derived prices take precedence over every other check below.
		if(!Contract2.isEmpty(contract) && contract.hasDerivedPrices())
			return PriceCalculator.format(contract, contract.getDerivedPrices().getLow(topView));
		// Without derived prices, text comes only from a special record whose contract and market
		// book are both present.
		if(!isSpecialRecord(row))
			return null;
		if(Contract2.isEmpty(contract))
			return null;
		if(contract.getMarketBook() == null)
			return null;
		if(contract.getMarketView() != null)
		{
			if(matchesView(row, topView))
			{
				KeepAlivePreference keepAlivePreference = getKeepAlivePreference((Object) row);
			    InstrumentState state = contract.getMarketBook().getState(keepAlivePreference);
				// The level-2 flag survives only when the state is delayed, and that one value is
				// passed for both flag arguments below.
				if(isLevel2View)
				    isLevel2View = state.isDelayed();
				feature.market.PriceDepth priceDepth = contract.getMarketView().getMarket(topView, keepAlivePreference);
				return super.formatPriceWithChange(row, topView, isLevel2View, isLevel2View, state.isAvailable(), priceDepth.getChange(), priceDepth.getLowText());
			}else
			{
				return null;
			}
		}else
		{
			return null;
		}
	}

	@Override
	public void renderValue(CellContext celldata, Object row_, Component comp, boolean isLevel2View, boolean isFormatForCalc)
	{
		super.renderValue(celldata, row_, comp, isLevel2View, isFormatForCalc);
		OrderRow row = (OrderRow)row_;
		Contract2 c = row.getMarketContract();
		// Colours are taken from the market view's display only after the base rendering, so they
		// override it.
		if(!isSpecialRecord(row))
			return;
		if(Contract2.isUnavailable(c))
			return;
		if(c.getMarketView() != null)
		{
			c.getMarketView().getDisplay(getKeepAlivePreference(row_)).applyColors(comp);
			isCompactSelected(row, comp);
		}
	}

	@Override
	public final boolean allowsDelayed()
	{
		return true;
	}

	@Override
	protected String getVolatilityText(OrderRow row)
    {
		StringBuffer retVal = null;
        {
            Contract2 c = row.getMarketContract();
            if(isSpecialRecord(row) && !Contract2.isEmpty(c))
            {
                // The record is flushed before its state is read.
                flushRecord(c);
                if(c.getMarketBook() != null)
                {
                	InstrumentState state = c.getMarketBook().getState(getKeepAlivePreference((Object) row));
                	
                    if(state.isAvailable())
                    {
                        retVal = new StringBuffer();
                        // Details and halt reason are joined by " - ", so detail "X" with reason
                        // "Y" gives "X - Y". If neither adds text, null is returned.
                        if(getContext().getSettings().getDisplaySettings().showStateDetails())
                        {
                        	String text = formatText(row, c.getFlags().getCurrency(), state.isDelayed());
                        	if(StringUtils.isNotEmpty(text))
                        		retVal.append(text);
                        }
                        if(getContext().getSettings().getDisplaySettings().showStateReason() && StringUtils.isNotEmpty(state.getHaltReason()))
                        {
                        	if(retVal.length() > 0)
                        		retVal.append(" - ");
                            retVal.append(state.getHaltReason());
                        }
                        if(retVal.length() <= 0)
                            return null;
                        else
                            return retVal.toString();
                    }
                }
            }
		}
		return null;		
	}
    
	@Override
	public void renderCell(KeepAlivePreferenceProvider kaProvider, Component comp, Contract2 c, TopView topView){}

	@Override
	public double getNumericValue(OrderRow o) {
		// Double.MAX_VALUE marks "no value" and is returned whenever any check fails.
		double retVal = Double.MAX_VALUE;
		{
			Contract2 c = o.getMarketContract();
			if(isSpecialRecord(o) && !Contract2.isEmpty(c))
			{	
				if(c.getMarketView() != null)
				{
					retVal = c.getMarketView().getMarket(o.getTopView(), getKeepAlivePreference((Object) o)).getLow();
					if(InstrumentState.isValidPrice(retVal))
						retVal = retVal * c.getPriceInfo().getMultiplier();
					else {
						retVal = Double.MAX_VALUE;
					}
				}
			}
		}
		return retVal;
	}

	@Override
	public List<MarketDataUnit> getMarketDataUnits()
	{
		return marketDataUnits;
	}
}
