/*
 * Feeds five-second bars from subscriptions into a series, an optional volume series and the
 * chart. The constructor builds one subscription action per sibling settings type, and every
 * action shares the same listener, monitor and reimport callback; start attaches each action to
 * its provider and stop releases and detaches it. Those helpers call back through the static
 * accessors at the end to set the subscribed flag, request a resubscription or forward a bar to
 * the private applyUpdate. That method merges the bar, updates volume, records it on the chart and
 * submits a graph event.
 */
package solleza.update;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import com.ib.support.indicator.DataPointReference;

import solleza.DateUtils;
import solleza.Session;
import solleza.Validator;
import solleza.data.BaseSeries;
import solleza.data.ChartData;
import solleza.data.DataOrigin;
import solleza.freechartbridge.FreeChartBridge;
import solleza.settings.BidAskSettings;
import solleza.settings.SettingsType;

import jclient.Contract2;
import jclient.record.Subscribable;

import jutils.ChartLogWriter.DebugArea;
import jutils.ListSearchUtils;
import jutils.LogUtils;
import jutils.collection.ArrayCache;
import jutils.pattern.OptionalValues;

public class FiveSecBarUpdater extends InstrumentUpdater
{
    private final Validator chartWindow;
    private final BaseSeries data;
    private final FreeChartBridge volumeSeries;
    private final Map<SettingsType, OkAction> subscriptions;
    private final Contract2 marketSettings;
    private final boolean useLive;
    private final boolean adjusted;
    
    /**
     * Created once per updater and handed out by getSecondPeriod, so every caller gets the same
     * ExpiryFilter around this updater.
     */
    private final Subscribable recordSource = new ExpiryFilter(this);
    /**
     * Set only through setSubscribed; read by isSubscribed and by the log line in
     * checkSubscription.
     */
    private boolean subscribed;
        
    @Override
    protected long getValue()
    {
        return DateUtils.timestampOf(data);
    }

	public OkAction getObserver( SettingsType settings)
    {
        return subscriptions.get( settings);
    }
    
    @Override
    protected Subscribable getSecondPeriod()
    {
        return recordSource;
    }

    public FiveSecBarUpdater( Session window, Contract2 contract, BaseSeries data, FreeChartBridge volumeSeries, int volumeType)
    {
        super( window, contract, BarMarkerSources.DEFAULT);
        this.chartWindow = window.getValidator();
        this.data = data;
        this.volumeSeries = volumeSeries;
        SettingsType settings = BidAskSettings.select( volumeType
                , contract.getSettingsKey() );
        marketSettings = data.getParameters().getBarFactory();

        // Live data is used only when the configuration enables it and the bar factory reports
        // regular trading hours; the result goes into every SubscriptionAction.
        useLive = chartWindow.getConfig().isLiveEnabled() && marketSettings.isRth();
        this.adjusted =
            chartWindow.getConfig().isAdjusted();
        
        var lrMonitor = new SeriesEntry( this);
        var reimportCallback = new MarketplaceReimportCallback(this);
        var listener = new AwayConnectionListener( this);
        // One map entry per sibling of the chosen settings type; a repeated sibling would
        // overwrite the earlier entry, leaving a single action for it.
        SettingsType[] keys = settings.getSiblings();
        subscriptions = new HashMap<>( keys.length);
        for ( SettingsType key : keys)
        {
            subscriptions.put( key, new BotAction(
                    new SubscriptionAction(this
                            , marketSettings
                            , useLive
                            , key
                            , data.getRecord()
                            , listener
                            , lrMonitor
                            , reimportCallback)
                ));
        }
    }
    
    @Override
    public void start()
    {
        LogUtils.log( FiveSecBarUpdater.class, DebugArea.UPDATE,
                Level.FINE, this, "Starting observation");
        // Actions with no provider are skipped, so they are neither attached nor validated; stop
        // looks the provider up again instead of keeping it.
        for (OkAction action:subscriptions.values())
        {
            DefinitionSource provider = getDataSource().findFor(
                    action);
            if (provider != null)
            {
				provider.attach(action);
				chartWindow.validate(provider.getDefinition());
            }
        }
    }

    @Override
    public void stop()
    {
        LogUtils.log( FiveSecBarUpdater.class, DebugArea.UPDATE,
                Level.FINE, this, "Stopping observation");
        for (var action:subscriptions.values())
        {
            DefinitionSource provider = getDataSource().findFor(
                    action);
            if (provider != null)
            {
				// Release comes before detach, the reverse of the attach-then-validate order in
				// start.
				chartWindow.release( provider.getDefinition());
                provider.detach(action);
            }
        }
    }
    
    private void checkSubscription()
    {
        LogUtils.log( FiveSecBarUpdater.class, DebugArea.UPDATE,
                Level.FINE, this, "check 5-sec subscription", subscribed);
        // Resubscribes every action at once, whatever the value of subscribed, which is only
        // logged here.
        getDataSource().subscribeAll(
                subscriptions.values().toArray(new OkAction[subscriptions.values().size()]));
        
    }
    
    private void applyUpdate( Validator chart, ChartData update)
    {
        // The previous bar is taken before addOrFind merges the update, so it reflects the series
        // as it was; it is looked up only while the chart is ready, since only record uses it.
        ChartData previous = getChart().isReady() ? findPreviousBar(update) : null;
        if (DataOrigin.isMarketData(update.getOrigin()))
        {
            // Market-data bars have their period reset unless the chart shows adjusted data; bars
            // of other origins keep their period.
            if ( !adjusted)
            {
                update.resetPeriod();
            }
        }
        int index = data.addOrFind(update);
        // A negative index from addOrFind skips the volume update, chart recording and graph
        // event, but the flush and dirty reset below still run.
        if (index >=0)
        {
            ChartData data2 = data.get(index);
            Date time = data.timeOf(data2);
            if (volumeSeries != null)
            {
                // The volume series decides from the bar time and volume whether this starts a new
                // period, and that answer is passed back into updateVolume.
                boolean newPeriod = volumeSeries.isNewPeriod(time, data2.getVolume());
                volumeSeries.updateVolume(update.getKey(), time, data2.getVolume(), newPeriod, DataOrigin.fiveSecondBar);
                LogUtils.log( FiveSecBarUpdater.class, DebugArea.UPDATE,
                        Level.FINEST, this, "Volume series updated", data2.getVolume());
            }
            if (getChart().isReady()) {
                getChart().record( chart, time, data2, previous);
            }
            // A closed bar yields CLOSE_PERIOD and an open one UPDATE_PERIOD, so downstream
            // handlers can tell a finished bar from one still changing.
            GraphUpdateInfo$UpdateAction graphEvent = data2.isClosed()
                    ? GraphUpdateInfo$UpdateAction.CLOSE_PERIOD : GraphUpdateInfo$UpdateAction.UPDATE_PERIOD;
            chart.submit(new GraphUpdate(time, data2.getTime()
                    , graphEvent, new DataPointReference( index, data), data.getSourceKey() ));
        }
        getChart().flush();
        getChart().setDirty(false);
    }
    
    private ChartData findPreviousBar(ChartData update)
    {
        var index = data.indexOf(update);
        return OptionalValues.of( 
               index >= 0 ? data.get( index) : null);
    }
    
    @Override
    public DataRange updateInstrument(Contract2 instr)
    {
        return super.updateInstrument(instr);
    }

    @Override
    public DataRange updateInstruments(List<Contract2> instruments)
    {
        return super.updateInstruments( instruments);
    }

    @Override
    protected DataRange createSnapshot(boolean recentOnly)
    {
        var chartData = data.getChartData(recentOnly);
        // An empty snapshot yields null rather than an empty range; otherwise the range spans the
        // sequence numbers of the first and last bars, e.g. bars numbered 40 to 55 give a range
        // from 40 to 55.
        return !ArrayCache.isEmpty( chartData ) 
                ? new DataRange(data
                        , ListSearchUtils.first( (Iterable<ChartData>) chartData ).getSequence()
                        , ListSearchUtils.last( chartData ).getSequence())
                : null;
    }

    @Override
    protected void applyUpdate(GraphUpdate update)
    {
         // Graph updates pass through unchanged; bars arrive instead through forwardUpdate.
         notifyUpdate(update);
    }   
    
    @Override
    public String toString()
    {
        return new StringBuilder( FiveSecBarUpdater.class.getSimpleName())
                .append( "[for ").append( data )
                .append( " in " ).append( getChart() )
                .append( ']' ).toString();
    }
    
    private static ParentPredicate getDataSource()
    {
        return getOwner().getContext()
                .getEngine().getDataPair();
    }

    // Accessors used by the listeners created for this updater
    static boolean setSubscribed( FiveSecBarUpdater updater, boolean subscribed)
    {
        updater.subscribed = subscribed;
        return subscribed;
    }

    static void requestSubscriptionCheck( FiveSecBarUpdater updater)
    {
        updater.checkSubscription();
    }

    static Validator getChartWindow( FiveSecBarUpdater updater)
    {
        return updater.chartWindow;
    }

    static boolean isSubscribed( FiveSecBarUpdater updater)
    {
        return updater.subscribed;
    }

    static void forwardUpdate( FiveSecBarUpdater updater, Validator chart, ChartData update)
    {
        updater.applyUpdate( chart, update);
    }
}
