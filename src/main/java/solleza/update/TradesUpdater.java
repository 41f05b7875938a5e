/*
 * Appends a market-data bar whenever the four values from the feed login change, and notifies
 * listeners with the new bar's index. With a volume series present it uses the appendBars overload
 * that also takes the login's mode and limit. It then pushes that bar's volume into the volume
 * series under the login's instrument id.
 */
package solleza.update;

import com.ib.support.indicator.DataPointReference;

import solleza.DateUtils;
import solleza.Session;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;

import jclient.Contract2;

import jutils.Quantity;

public class TradesUpdater extends InstrumentUpdater
{
    private BaseSeries data;
    private FreeChartBridge volumeSeries;

    @Override
    protected long getValue()
    {
        return DateUtils.timestampOf(data);
    }

    public TradesUpdater( Session chartWindow, Contract2 key, BaseSeries data
            , FreeChartBridge volumeSeries
            , Settings2 flags)
    {
        super(chartWindow, key,  flags );
        this.data = data;
        this.volumeSeries = volumeSeries;
    }
    
    @Override
    protected void applyUpdate(GraphUpdate update)
    {
        CtciLoginThread login = dataProvider.getFeed().getLogin();
        double ask = login.getX1();
        double bid = login.getY1();
        double trade = login.getX2();
        double volume = login.getY2();
        if ( anyChanged(ask, bid, trade, volume) )
        {
            int index;
            // Both branches append with origin mktData and the same timestamps; only the volume
            // branch reads the stored bar back, so the series volume matches what the bar holds.
            if (volumeSeries != null)
            {
                index = data.appendBars( login.getInstrumentId(), ask, bid, trade, volume
                        , login.getMode(), Integer.MAX_VALUE, login.getLimit()
                        , Quantity.DEFAULT
                        , update.getTimestamp()
                        , update.getEffectiveTime(), update.getPeriodEnd(), false
                        , DataOrigin.mktData, true, false);
                ChartData data2 = data.get(index);
                // The time passed is the series time of the stored bar, not the update timestamp,
                // so the volume point lines up with the bar.
                volumeSeries.updateVolume(login.getInstrumentId(), data.timeOf(data2), data2.getVolume(), DataOrigin.mktData);
            }
            else
            {
                index =  data.appendBars( login.getInstrumentId(), ask, bid, trade, volume
                    , update.getTimestamp()
                    , update.getEffectiveTime(), update.getPeriodEnd(), false
                    , DataOrigin.mktData, true, false);
            }
            notifyUpdate(new GraphUpdate( update, new DataPointReference(
                    index, data) ));
        }
        
    }
    
    @Override
    protected String describe()
    {
        return "trades,"+super.describe();
    }
}
