/*
 * Turns each market-data update into a bar on a series. applyUpdate reads four values from the
 * feed's login and appends a bar only when anyChanged reports a change, then notifies listeners
 * with a reference to the new bar's index. The filter settings go both to the superclass and into
 * describe.
 */
package solleza.update;

import com.ib.support.indicator.DataPointReference;

import solleza.DateUtils;
import solleza.Session;
import solleza.data.BaseSeries;
import solleza.data.DataOrigin;

import jclient.Contract2;

public class FilteredUpdater extends InstrumentUpdater
{
    private BaseSeries data;
    private Settings2 filter;

    @Override
    protected long getValue()
    {
        return DateUtils.timestampOf(data);
    }

    public FilteredUpdater( Session chartWindow, Contract2 key, 
            BaseSeries data, Settings2 filter   )
    {
        super(chartWindow, key, filter );
        this.filter = filter;
        this.data = data;
    }
    
    @Override
    protected void applyUpdate(GraphUpdate update)
    {
        // The four values are read once into locals, so the change check and the appended bar use
        // the same readings from the login object.
        CtciSessionManager md = dataProvider.getFeed();
        CtciLoginThread login = md.getLogin();
        double ask = login.getX1();
        double bid = login.getY1();
        double trade = login.getX2();
        double volume = login.getY2();
        if ( anyChanged(ask, bid, trade, volume) )
        {
            int index = data.appendBars( login.getInstrumentId() , 
                        ask , bid , trade , volume 
                        , login.getFrame()
                        , update.getTimestamp()
                        , update.getEffectiveTime(), update.getPeriodEnd(), false
                        , DataOrigin.mktData, 0L, true, false  );
            notifyUpdate(new GraphUpdate( update, new DataPointReference(
                    index, data) ));
        }
    }

    @Override
    protected String describe()
    {
        return filter.toString()+super.describe();
    }
}
