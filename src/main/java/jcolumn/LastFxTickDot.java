/*
 * Hit test for the tick dot of the last FX price column. For special records the mouse counts as
 * over the dot only when the column can format price text from the row's current market data and
 * instrument state and that text does not carry the invalid-value prefix. Contracts that bypass
 * the price check, rows the ticker column does not apply to, and all other rows fall through to
 * the base hit test.
 */
package jcolumn;

import java.awt.event.MouseEvent;

import feature.market.MarketData;

import jclient.Contract2;
import jclient.TopView;
import jclient.InstrumentState;
import jclient.TableRow;
import jclient.record.KeepAlivePreference;

import jtable.basic.IColumn;

import qmor.tickdot.TickDotLocation;

class LastFxTickDot extends qmor.tickdot.TickDotData
{

    private LastFxTickDot(LastFxPriceColumn lastfxpricecolumn, TickDotLocation tickdotlocation)
    {
        super(tickdotlocation);
        column = lastfxpricecolumn;
    }

    @Override
    public boolean isMouseOver(jtable.basic.CellContext cellcontext, MouseEvent mouseevent, Object obj, IColumn icolumn)
    {
        // No row object means there is no dot to hover.
        if(obj == null)
        {
            return false;
        } else
        {
            TableRow tablerow = (TableRow)obj;
            Contract2 cs = tablerow.getContract();
            TopView topview = tablerow.getTopView();
            if(Column.isSpecialRecord(tablerow))
            {
                // These rows skip the price check and rely on the base hit test alone.
                if(Contract2.bypassesPriceCheck(cs))
                    return super.isMouseOver(cellcontext, mouseevent, tablerow, icolumn);
                if(!TickerColumn.appliesTo(tablerow, topview))
                    return super.isMouseOver(cellcontext, mouseevent, tablerow, icolumn);
                // Without a state or market data source no price text could be formatted, so the
                // dot is treated as not hovered.
                if(cs.getStateSource() == null)
                    return false;
                if(cs.getMarketDataSource() == null)
                    return false;
                // The same keep-alive preference is passed to both the market data and the state
                // lookups.
                KeepAlivePreference keepalivepreference = TickerColumn.getKeepAlivePreference((Object)tablerow);
                MarketData f1 = cs.getMarketDataSource().getData(topview, keepalivepreference);
                InstrumentState instrumentstate = cs.getStateSource().getState(keepalivepreference);
                String s = column.formatPriceText(f1, instrumentstate);
                if(s == null)
                    return false;
                // Formatted text that starts with this prefix marks an invalid value, which shows
                // no dot to hover.
                if(s.startsWith("INVALID_ECONOMIC_VALUE|"))
                    return false;
            }
            return super.isMouseOver(cellcontext, mouseevent, tablerow, icolumn);
        }
    }

    /**
     * Formats the price text that decides whether special records show a hoverable dot.
     */
    final LastFxPriceColumn column;

    /**
     * The third argument is ignored; construction delegates to the private constructor.
     */
    LastFxTickDot(LastFxPriceColumn lastfxpricecolumn, TickDotLocation tickdotlocation, AccessToken cb)
    {
        this(lastfxpricecolumn, tickdotlocation);
    }
}
