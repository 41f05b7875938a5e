/*
 * Sends one tick query at a time for an SLB rates session. Each sendQuery closes the running
 * ActionHelper, gets the callback and query handler for the session id from the SessionRegistry,
 * builds a TicksRequest and starts a new ActionHelper with it. setClient must come before
 * sendQuery, because the request reads the client's RTH setting and conid. setClient and destroy
 * both close the running query, and all executors share one lazily built embedded chart window
 * configuration.
 */
package feature.slbrates.navigation;

import solleza.settings.BidAskSettings;
import solleza.settings.TimePeriods;
import solleza.xml.TapeFilterParameters;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;
import jclient.Contract2;

import cybezo.settings.ChartFlavor;
import cybezo.settings.ChartWindowConfig;

import belvalio.chart.ChartSettingsFactory;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

/**
 * Executor for SLB Rates queries
 */
// sends the tick queries of a session, closing the previous one first
public class SlbRatesQueryExecutor implements Disposable {

    /**
     * Counts the executors created; each instance takes the current value as its id at
     * construction, so the first id is 0.
     */
    private static int instanceCounter = 0;
    private static ChartWindowConfig windowConfig;

    private final int instanceId = instanceCounter++;
    private final SessionRegistry registry;
    private Contract2 client;
    // the running query session
    private ActionHelper session;

    public SlbRatesQueryExecutor(final SessionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void destroy() {
        closeSession();
        client = null;
    }

    /**
     * Changing the client closes the running query, so a query started for the previous contract
     * does not stay open.
     */
    public void setClient(final Contract2 c) {
        client = c;
        closeSession();
    }

    /**
     * When the flags are set and nothing is running, there is nothing to close. The field is
     * cleared after close, so a second call returns early.
     */
    private void closeSession() {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        if ((preItems != null) && (session == null)) {
            return;
        }
        session.close();
        session = null;
    }

    // initiate tickQuery in session
    public void sendQuery(final int session, final long chartEndTime) {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        if (preItems != null) {
            if (this.session != null) {
                this.session.close();
                this.session = null;
            }
            StringUtils.log(
                    "sendDirectionalQuery: sessionId=%s endTime=%s %tc conid=%s"
                    , session, chartEndTime, chartEndTime, client.getConid());
        }
        // The callback and the failure listener carry the id, so results from a session that has
        // since been replaced can be told apart. The registry returns the same handler for an
        // unchanged id and clears older ones for a new id.
        final SessionCallback callback = registry.createCallback(session);
        final QueryFailureListener listener = new QueryFailureListener(session, callback, this);
        final SessionQueryHandler queryHandler = registry.getHandler(session);
        final TicksRequest request = buildSettings(listener, queryHandler, chartEndTime);
        // The new helper replaces the field before it starts the request, so a later setClient,
        // sendQuery or destroy closes this one.
        this.session = new ActionHelper(listener, queryHandler);
        this.session.start(request);

        if (preItems == null) {
            StringUtils.setFlag(StringUtils.testFlag());
        }
    }

    /**
     * Builds the request on the shared window config with period PERIOD_9, and applies the
     * client's RTH flag to both the chart and graph settings. The time range starts and ends at
     * chartEndTime; for example, an end time of 1000 gives TimeRange(1000, 1000).
     */
    private TicksRequest buildSettings(final QueryFailureListener listener, final SessionQueryHandler queryHandler,
            final long chartEndTime) {

        final ChartWindowConfig windowConfig = getWindowConfig();
        final TwsChartSettings chartSettings = ChartSettingsFactory.create(ClientContext.getInstance(), windowConfig);
        chartSettings.setTimePeriod(TimePeriods.PERIOD_9);


        chartSettings.setEnabled(true);

        final boolean isRTH = client.isRth();
        chartSettings.setRthOnly(isRTH);

        final TwsGraphSettings graphSettings = chartSettings.getGraphSettings();
        graphSettings.setContract(client);
        graphSettings.setRthOnly(isRTH);


        final TicksRequest ticksRequest = new TicksRequest();
        ticksRequest.setListener(listener);
        ticksRequest.setClient(client);

        ticksRequest.setQueryHandler(queryHandler);

        ticksRequest.setChartSettings(chartSettings);
        ticksRequest.setGraphSettings(graphSettings);

        ticksRequest.setTimeRange(
                new TimeRange(Long.valueOf(chartEndTime), Long.valueOf(chartEndTime)));

        // Reset the possibly user-configured filters to include only BidAskSettings.BID
        // and BidAskSettings.ASK.
        final TapeFilterParameters tapeFilters = new TapeFilterParameters();
        final Set<Integer> tickTypes = new HashSet<Integer>();
        tickTypes.add(BidAskSettings.BID.getValue());
        tickTypes.add(BidAskSettings.ASK.getValue());
        tapeFilters.setTickTypes(tickTypes);
        tapeFilters.setFilterValues(new HashSet<String>());
        graphSettings.setTapeFilter(tapeFilters);

        return ticksRequest;
    }

    /**
     * The config is built on first use and then shared by all executors. It is embedded, uses the
     * FEE_RATE flavour, is initialized from the client context settings, hides the toolbar,
     * legend, grid, crosshair and status bar, and has auto-scroll off. With the navigation flags
     * null, nothing is built and the current value, possibly null, is returned.
     */
    private static ChartWindowConfig getWindowConfig() {
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();
        if (preItems != null) {
            if (windowConfig == null) {
                windowConfig = new ChartWindowConfig() {

                    @Override
                    public boolean isEmbedded() {
                        return true;
                    }
                };

                windowConfig.setFlavor(ChartFlavor.FEE_RATE);
                windowConfig.init(ClientContext.getInstance(), ClientContext.getInstance().getSettings());
                windowConfig.setShowToolbar(false);
                windowConfig.setShowLegend(false);
                windowConfig.setShowGrid(false);
                windowConfig.setShowCrosshair(false);
                windowConfig.setShowStatusBar(false);
                windowConfig.setAutoScroll(false);
            }
        }
        return windowConfig;
    }

    /**
     * Package-level accessors for the instance id and the client.
     */
    static int getInstanceId(SlbRatesQueryExecutor i) {
        return i.instanceId;
    }

    static Contract2 getClient(SlbRatesQueryExecutor i) {
        return i.client;
    }
}
