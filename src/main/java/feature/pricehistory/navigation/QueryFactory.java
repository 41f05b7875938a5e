package feature.pricehistory.navigation;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import feature.timesales.TimeFrame;

import jclient.Contract2;
import jclient.record.AnchorComponent;

import solleza.BaseHmdsDataClient;
import solleza.settings.ChartSetting;
import solleza.settings.HmdsSettings;
import solleza.xml.Query;
import solleza.xml.QueryList;
import solleza.xml.RequestId;

/**
 * Builds the tick queries of a time frame: one TickData query for each kind of data the graph's
 * tape filter asks for (one plain query when it asks for none), for the contract of the
 * historical data settings, over the whole time frame.
 */
public enum QueryFactory {
    INSTANCE;

    /** Request type of the queries, the middle part of their request ids. */
    static final String REQUEST_TYPE = "tape";
    /** Format of the queries' start and end times, in GMT. */
    private static final String TIME_PATTERN = "yyyyMMdd-HH:mm:ss";

    private final AtomicInteger nextIndex = new AtomicInteger();

    /**
     * The queries of the client for the time frame; empty when the settings name no contract.
     * Delayed data is asked for where live data is not allowed in the view of the record but
     * delayed data is.
     */
    public QueryList createQueries(BaseHmdsDataClient client, TwsChartSettings chartSettings, TwsGraphSettings settings,
            TimeFrame timeFrame, AnchorComponent record, HmdsSettings hmdsSettings) {
        QueryList queries = new QueryList();
        Contract2 contract = hmdsSettings == null ? null : hmdsSettings.getContract();
        if (contract == null || Contract2.isEmpty(contract)) {
            return queries;
        }
        Set<ChartSetting> dataTypes = settings == null || settings.getTapeFilter() == null
                ? Collections.<ChartSetting>emptySet() : settings.getTapeFilter().getDataTypes();
        if (dataTypes.isEmpty()) {
            queries.add(createQuery(client, chartSettings, settings, timeFrame, record, hmdsSettings, null));
        } else {
            for (ChartSetting dataType : dataTypes) {
                queries.add(createQuery(client, chartSettings, settings, timeFrame, record, hmdsSettings, dataType));
            }
        }
        return queries;
    }

    private Query createQuery(BaseHmdsDataClient client, TwsChartSettings chartSettings, TwsGraphSettings settings,
            TimeFrame timeFrame, AnchorComponent record, HmdsSettings hmdsSettings, ChartSetting dataType) {
        Contract2 contract = hmdsSettings.getContract();
        Query query = new Query();
        query.setRequestId(new RequestId(client.getClientKey(), REQUEST_TYPE, nextIndex.getAndIncrement()));
        query.setContract(contract);
        query.setContractId(String.valueOf(contract.getConid()));
        query.setSymbol(contract.getSymbol());
        query.setExchange(contract.getExchange());
        query.setCurrency(contract.getCurrency());
        query.setSecType(contract.getSecType());
        query.setDataType("TickData");
        query.setStreaming(false);
        query.setDataSource(hmdsSettings.getDataSource());
        query.setRegularHoursOnly(hmdsSettings.isRegularHoursOnly()
                || (chartSettings != null && chartSettings.isUseRth())
                || (settings != null && settings.isRthOnly()));
        if (record != null) {
            query.setDelayed(!record.isAllowed() && record.getDelayedState().supported());
        }
        if (dataType != null) {
            dataType.addQueryFields(query);
        }
        if (timeFrame != null) {
            query.setStartTime(formatTime(timeFrame.getStart()));
            query.setEndTime(formatTime(timeFrame.getEnd()));
        }
        return query;
    }

    /** The time as the queries carry it: yyyyMMdd-HH:mm:ss in GMT. */
    public static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(TIME_PATTERN);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date(millis));
    }
}
