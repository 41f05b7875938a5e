/*
 * Base for chart lines drawn from a contract's market-data record. start subscribes the record
 * through a per-updater handle only when the contract is neither loaded nor fed, and stop undoes
 * only a subscription it made, tracked by the subscribed flag. isEsignalSource and isOutdated give
 * subclasses checks against the record's source and against the bridge's last bar.
 */
package solleza.update;

import java.util.logging.Level;

import solleza.DateUtils;
import solleza.Session;
import solleza.freechartbridge.FreeChartBridge;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.record.RecordHandle;
import jclient.record.RecordKey;

import rallero.IMktDataRecipient.DataSource;

import jutils.ChartLogWriter.DebugArea;
import jutils.LogUtils;
import jutils.StringUtils;
import jutils.TimeValue;

public abstract class LineUpdater extends RecipientUpdater
{
    private final RecordHandle recordHandle;
	private final FreeChartBridge freeChartBridge;
	private final Contract2 contract;
	private boolean subscribed;

    public LineUpdater( Session window, Contract2 contract
    		, FreeChartBridge freeChartBridge)
    {
        super( window);
        // The handle also serves as the record key in getSubscription, so the same object
        // identifies the subscription in subscribe, unsubscribe and get.
        recordHandle = new RestrictionsColumn( this );
        StringUtils.check( freeChartBridge != null);
        StringUtils.check( contract != null);
		this.freeChartBridge = freeChartBridge;
        this.contract = contract;
    }
    
    protected FreeChartBridge getFreeChartBridge()
    {
		return freeChartBridge;
	}
    
    
    @Override
	protected long getValue() {
		return DateUtils.timestampOf(freeChartBridge );
	}

	protected static ParentPredicate getPlanner()
    {
        return getOwner().getContext().getEngine().getDataPair();
    }
    
    protected Contract2 getContract()
    {
        return contract;
    }
    
    /** The contract whose data this line draws; the same as getContract. */
    protected Contract2 getDataSource()
    {
        return contract;
    }

    protected InstrumentState getSubscription()
    {
        return contract.getRecordProvider().get( (RecordKey) recordHandle );
    }
    
	@Override
	public void start() {
		subscribeIfNeeded();
		
	}

	@Override
	public void stop() 
	{
		unsubscribe();
	}

	protected void subscribeIfNeeded() 
	{
		boolean loaded = Contract2.isLoaded( contract );
		// A loaded contract, or one with its own feed, gets no record subscription, and subscribed
		// stays false so stop does nothing.
		if ( !loaded && !contract.hasFeed() )
		{
	        contract.getRecordProvider()
	            .subscribe( recordHandle, 6 );
	        subscribed = true;
		}
	}

    protected void unsubscribe()
    {
    	// Only a subscription actually made in subscribeIfNeeded is undone.
    	if ( subscribed )
        {
            contract.getRecordProvider()
                .unsubscribe( recordHandle);
            subscribed = false;
        }
    }
    
    protected boolean isEsignalSource()
    {
        boolean result;
        var contractProvider = contract.getRecordProvider();
		// True only for an eSignal record when live data is enabled and the subscription holds a
		// quote or a last price; any other source gives false.
		if ( contractProvider.getDataSource() == DataSource.ESIGNAL )
        {
            result = getChart().getValidator().getConfig().isLiveEnabled();
            if (result)
            {
            	InstrumentState subscription = getSubscription();
				result = subscription.hasQuote() || subscription.hasLast();
            }
        }
        else
        {
            result = false;
        }
        return result;
    }

    @Override
    protected String describe()
    {
        return "line,"+super.describe();
    }

    protected boolean isOutdated( long timestamp )
    {
        var last = getFreeChartBridge()
				.getLast();
        var outdated = false;
		if (last != null)
		{
			TimeValue point = getFreeChartBridge()
					.getPointAt( timestamp);
			// Worked case: the last bar starts at 1000 and ends at 1060. A point at 1000 or
			// earlier is outdated, one at 1030 is outdated only if the bar is closed, and one at
			// 1070 is not outdated. Without a last bar nothing is outdated.
			outdated = point.getTime() <= last.getStart()
					|| ( point.getTime() <= last.getEnd()
					&& last.isClosed() );
            if (outdated)
			{
                LogUtils.log( DebugArea.UPDATE,Level.FINER, this
                        , "ignore outdated data from MD"
                        , timestamp, point, last );
			}
		}
		return outdated;
	} 
}
