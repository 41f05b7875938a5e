/*
 * Relays graph updates with the data-point index that the period calculator assigns to the
 * update's timestamp, closing the calculator's period first on CLOSE_PERIOD.
 */
package solleza.update;

import com.ib.support.indicator.DataPointReference;

import solleza.DateUtils;
import solleza.Session;
import solleza.calculators.PeriodCalculator;

public class PeriodUpdater extends RecipientUpdater
{
    private PeriodCalculator calculator;

    @Override
    protected long getValue()
    {
        return DateUtils.timestampOf(calculator.getSequence());
    }
    
    public PeriodUpdater( Session window, PeriodCalculator calculator
            )
    {
        super(window);
        this.calculator = calculator;
    }
    
    @Override
    protected void applyUpdate(GraphUpdate updateInfo)
    {
        if ( calculator != null  )
        {
            final long ts = updateInfo.getTimestamp().getTime();
            final int index = calculator.indexAt( ts);
            if (updateInfo.getAction() == GraphUpdateInfo$UpdateAction.CLOSE_PERIOD)
            {
                calculator.closePeriod();
            }
            // A new reference is built only when the calculator finds an index that differs from
            // the incoming one, e.g. 7 against 5; an index of -1 or a match leaves the update as
            // it was. With no calculator nothing is forwarded.
            notifyUpdate(index >= 0 && (updateInfo.getIndicator() == null ||
                    index != updateInfo.getIndicator().getIndex())
                ? new GraphUpdate( updateInfo, new DataPointReference(index, ts))
                : updateInfo);
        }
    }
}
