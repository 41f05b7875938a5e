/*
 * Schedules indicator recomputation for graph updates whose data point belongs to one of the
 * indicator's inputs. Updates get past processUpdate only while the host is ready and not yet
 * loaded; queueUpdate then either schedules work at the point's index or, while a pause is open,
 * parks the update by index. updateInstrument opens that pause, and updateInstruments closes it
 * and replays the parked updates in ascending index order.
 */
package solleza.update;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentNavigableMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;

import com.ib.support.indicator.DataPointReference;
import com.ib.support.indicator.IndicatorHost;
import com.ib.support.indicator.Series;
import com.ib.support.indicator.WindowedIndicator;

import solleza.Session;

import jclient.Contract2;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IndicatorUpdater extends RecipientUpdater
{
    private static final Logger LOG = LogManager.getLogger( IndicatorUpdater.class);
    private final WindowedIndicator<?> indicator;
    private final IndicatorHost indicatorFilter;
    /**
     * True between updateInstrument and updateInstruments; while set, queueUpdate parks updates
     * instead of scheduling them.
     */
    private boolean pending;
    /**
     * Keyed by data-point index, so a second update for the same index replaces the first and only
     * the latest is replayed.
     */
    private ConcurrentNavigableMap<Integer, GraphUpdate> pendingUpdates
        = new ConcurrentSkipListMap<Integer, GraphUpdate>();

    @Override
    protected long getValue()
    {
        // Constant zero, unlike the other updaters here, which derive this value from a series
        // timestamp.
        return 0;
    }
    
    public IndicatorUpdater( Session chartWindow, WindowedIndicator<?> indicator, 
            IndicatorHost filter)
    {
        super( chartWindow);
        this.indicator = indicator;
        this.indicatorFilter = filter;
    }
    
    @Override
    protected void processUpdate( GraphUpdate update)
    {
        if ( isIndicatorReady())
        {
            super.processUpdate( update);
        }
    }
    
    @Override
    protected void applyUpdate(GraphUpdate update)
    {
        queueUpdate( update);
    }

    protected boolean isIndicatorReady()
    {
        return indicator != null && indicatorFilter.isReady()
            && !indicatorFilter.isLoaded();
    }
    
    @Override
    protected void onOrderEntryUpdate(GraphUpdate update)
    {
        switch (update.getAction())
        {
            // A closed period opens the pause and an updated period ends it; any other action is
            // rejected with a RuntimeException.
            case CLOSE_PERIOD:
                updateInstrument( Contract2.priceKey);
                break;
            case UPDATE_PERIOD:
                updateInstruments(Collections.emptyList());
                break;
            default:
                throw new RuntimeException("Unknown update:"+update.getAction());
        }
        
    }
    
    private void queueUpdate(GraphUpdate update)
    {
        try
        {
            DataPointReference ref = update.getIndicator();
            // Updates with no indicator reference, or whose reference matches none of the inputs'
            // filters, are dropped without logging.
            if (ref == null) return ;

            if (!matchesFilter(ref)) return;
            
            int index = ref.getIndex();
            if (pending)
            {
                pendingUpdates.put(index, update);
            }
            else
            {
               indicatorFilter.getScheduler().schedule( indicator, index
                       , new JournalEditorListener( this, index, update ) );
            }
        }
        catch ( IndexOutOfBoundsException e )
        {
            LogUtils.log( DebugArea.INDICATOR, Level.SEVERE, this
                    , "updateInfo: ", update,"algorithm", indicator
                    , "algorithm class:"
                    , indicator != null ? indicator.getClass() : null );
            LOG.catching( e );
        }
    }

    private boolean matchesFilter( DataPointReference ref )
    {
        Series[] series = indicator.getInputs();
        boolean found = false;
        // Stops at the first input whose filter matches; an indicator with no inputs matches
        // nothing.
        for( int i = 0; !found && i < series.length; i++ )
        {
            var f = series[i].getFilter();
            found = f.matches( ref );
        }
            
        return found;
    }

    @Override
    public DataRange updateInstrument(Contract2 instr)
    {
        pending = true;
        return super.updateInstrument(instr);
    }

    @Override
    public DataRange updateInstruments(List<Contract2> instruments)
    {
        pending = false;
        var updateInfoEntry = pendingUpdates.pollFirstEntry();
        while (updateInfoEntry != null)
        {
            queueUpdate(updateInfoEntry.getValue());
            updateInfoEntry = pendingUpdates.pollFirstEntry();
        }
        return super.updateInstruments( instruments);
    }

}
