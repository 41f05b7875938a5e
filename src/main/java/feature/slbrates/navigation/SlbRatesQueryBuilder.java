/*
 * Turns one set of chart and graph settings into the queries for the SLB rates ticks. It makes a
 * bid copy and an ask copy of the graph settings, builds a filter for each from the ComboPanel's
 * filter mode and scope, and collects the queries that the ParentPredicate creates over the
 * requested time range into one QueryList. A single shared INSTANCE holds that ParentPredicate.
 */
package feature.slbrates.navigation;

import solleza.ComboPanel;
import solleza.settings.BidAskSettings;
import solleza.xml.TimeSalesQuery;
import solleza.xml.ParentPredicate;
import solleza.xml.Query;
import solleza.xml.QueryDirection;
import solleza.xml.QueryList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jclient.record.AnchorComponent;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

/**
 * Builds the list of queries for the SLB rates ticks.
 */
public class SlbRatesQueryBuilder {
    /**
     * The constructor is private, so this instance and its one ParentPredicate serve every caller.
     */
    public static final SlbRatesQueryBuilder INSTANCE = new SlbRatesQueryBuilder();

    private final ParentPredicate queryBuilder;
    /**
     * Row limit passed on every createQueries call.
     */
    private static final int MAX_ROWS = 100;

    private SlbRatesQueryBuilder() {
        queryBuilder = new ParentPredicate();
    }

    public QueryList
    buildResults(final ComboPanel queryVerifier, final TwsChartSettings chartSettings,
            final TwsGraphSettings graphSettings, final TimeRange timeRange,
            final AnchorComponent anchorComponent) {

        final QueryList results = new QueryList();
        final StringUtils[] preItems = SlbRatesNavigationModel.getSharedFlags();

        // Queries come out grouped by tick type, bid queries before ask queries, because
        // getGraphSettings returns the settings in that order.
        for (final TwsGraphSettings graph : getGraphSettings(graphSettings)) {

            final TimeSalesQuery queryFilter =
                    queryBuilder.createFilter(graph, queryVerifier.getFilterMode(),
                            queryVerifier.getFilterScope());
            // With the navigation flags null, no queries are added and the empty list is returned.
            if (preItems == null) {
                return results;
            }
            results.addAll(buildQueries(queryFilter, graph, chartSettings,
                    timeRange, anchorComponent));
            if (preItems == null) {
                break;
            }
        }
        return results;
    }

    // one graph setting per tick type
    private static List<TwsGraphSettings> getGraphSettings(
            final TwsGraphSettings graphSettings) {

        // Always two entries: BID first, then ASK, each from withTickType on the incoming
        // settings.
        final List<TwsGraphSettings> settings = new ArrayList<>();
        settings.add(graphSettings.withTickType(BidAskSettings.BID));
        settings.add(graphSettings.withTickType(BidAskSettings.ASK));
        return settings;
    }

    private List<Query> buildQueries(final TimeSalesQuery queryFilter,
            final TwsGraphSettings graphSettings, final TwsChartSettings chartSettings,
            final TimeRange timeRange, final AnchorComponent anchorComponent) {

        final QueryDirection queryDirection = QueryDirection.DEFAULT;
        // The start and end of the range are epoch milliseconds and become the earliest and latest
        // tick times. The executor sends equal start and end, so both dates are the same instant.
        final Date earliestTickTime = new Date(timeRange.getStart());
        final Date latestTickTime = new Date(timeRange.getEnd());

        return queryBuilder.createQueries(queryFilter, graphSettings, chartSettings,
                earliestTickTime, latestTickTime, MAX_ROWS, 0L, queryDirection,
                false, anchorComponent);
    }

}
