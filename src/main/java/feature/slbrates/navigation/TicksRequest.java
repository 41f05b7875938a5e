package feature.slbrates.navigation;

import jclient.Contract2;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

/**
 * The ticks request of a rates query session: the contract, its chart and graph settings, the
 * time range, the listener told of failures and the handler that takes the ticks.
 */
final class TicksRequest {
    private QueryFailureListener listener;
    private Contract2 client;
    private SessionQueryHandler queryHandler;
    private TwsChartSettings chartSettings;
    private TwsGraphSettings graphSettings;
    private TimeRange timeRange;

    QueryFailureListener getListener() {
        return listener;
    }

    void setListener(QueryFailureListener listener) {
        this.listener = listener;
    }

    Contract2 getClient() {
        return client;
    }

    void setClient(Contract2 client) {
        this.client = client;
    }

    SessionQueryHandler getQueryHandler() {
        return queryHandler;
    }

    void setQueryHandler(SessionQueryHandler queryHandler) {
        this.queryHandler = queryHandler;
    }

    TwsChartSettings getChartSettings() {
        return chartSettings;
    }

    void setChartSettings(TwsChartSettings chartSettings) {
        this.chartSettings = chartSettings;
    }

    TwsGraphSettings getGraphSettings() {
        return graphSettings;
    }

    void setGraphSettings(TwsGraphSettings graphSettings) {
        this.graphSettings = graphSettings;
    }

    TimeRange getTimeRange() {
        return timeRange;
    }

    void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }
}
