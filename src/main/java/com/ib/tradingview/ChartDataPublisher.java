/*
 * Builds the messages sent to the embedded chart web app and passes each one to the Consumer given
 * at construction, which is this class's only output. requestHistory starts a history load by
 * attaching a new TvHistoryListener to the session and dispatching it through the ClientHolder,
 * and keeps that listener as currentRequest for cancelRequest. sendSymbolData and sendIndicators
 * each put the caller's requestId and a payload into a MessageBody, wrap it in a
 * TradingViewMessage typed "symbol_data" or "indicators" and send it at once.
 * TradingViewWebappHandler also calls formatTimePeriod when it builds the page URL.
 */
package com.ib.tradingview;

import solleza.indicator.IndicatorDescriptor;
import solleza.settings.Bars;
import solleza.settings.HowToShow;
import solleza.settings.TimePeriod;
import solleza.settings.TimePeriods;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import com.ib.tradingview.hmds.ClientHolder;
import com.ib.tradingview.hmds.HistoryCallback;
import com.ib.tradingview.hmds.HistoryRequest;
import com.ib.tradingview.hmds.TradingViewHmdsClient;
import com.ib.tradingview.hmds.TvHistoryListener;

import jclient.Contract2;
import jclient.ClientContext;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsGraphSettingsMap;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChartDataPublisher
{
    private static final Logger LOG = LogManager.getLogger(ChartDataPublisher.class);
    /**
     * In TradingViewWebappHandler this is the private sendMessage overload, which maps the message
     * to JSON and hands it to the web app channel.
     */
    private final Consumer<TradingViewMessage> messageSink;

    private static final ClientContext getClient() { return ClientContext.de(); }

    /**
     * Holds only the latest history listener; each requestHistory call replaces it, so
     * cancelRequest never reaches an earlier request.
     */
    private TvHistoryListener currentRequest;
    private ClientHolder dispatcher;

    public ChartDataPublisher(Consumer<TradingViewMessage> messageSink)
    {
        this.messageSink = messageSink;
        dispatcher = new ClientHolder();
    }

    /**
     * The listener is set on the session before the request is dispatched, and it carries
     * requestId and the sink so its replies go out under that id.
     */
    public void requestHistory(String requestId, HistoryRequest request, TradingViewHmdsClient session)
    {
        currentRequest = new TvHistoryListener(request, messageSink, requestId);
        session.setListener(currentRequest);
        dispatcher.request(session, request, currentRequest, new HistoryCallback());
    }

    /**
     * With flags set, a null period or one without an end unit gives null; otherwise the period's
     * length in milliseconds goes to the end unit's h and that string is returned. Callers strip
     * its whitespace before use.
     */
    public static String formatTimePeriod(TimePeriod period)
    {
        if (TradingViewMessage.getFlags() != null)
        {
            if (period == null)
            {
                return null;
            }
            if (period.getEndUnit() == null)
            {
                return null;
            }
        }
        final long millis = period.getDurationMillis();
        return period.getEndUnit().h(millis);
    }

    public void sendSymbolData(TwsChartSettings chartSettings, String requestId)
    {
        final Contract2 contract2 = chartSettings.d(getClient());

        final List<HowToShow> primaryBars =  Bars.MAIN_BARS.stream().collect(Collectors.toList());
        final TwsGraphSettings primarySettings = chartSettings.getPrimarySettings();
        Bars.a(primaryBars, primarySettings.av());
        final List<HowToShow> availableBars = Bars.a(primaryBars, primarySettings.b(getClient()));
        final List<String> availableBarKeys = new ArrayList<>();

        // Each allowed bar size goes into the payload as its HowToShow.toKey string.
        for (final HowToShow availableBar : availableBars)
        {
            availableBarKeys.add(HowToShow.toKey(availableBar));
            if (TradingViewMessage.getFlags() == null)
            {
                StringUtils.d(StringUtils.ao());
                break;
            }
        }
        // Only TimePeriods.SPECIAL_PERIODS are offered. Periods that formatTimePeriod can't render
        // (null) are skipped, and whitespace is removed from the rest, the same normalisation
        // getUrl applies to the chart's own period.
        final Set<TimePeriod> timePeriods = TimePeriods.SPECIAL_PERIODS;
        final List<String> availableTimePeriods = new ArrayList<>();
        for (final TimePeriod timePeriod : timePeriods)
        {
            final String tradingViewPeriod = formatTimePeriod(timePeriod);
            if (tradingViewPeriod != null)
            {
                availableTimePeriods.add(tradingViewPeriod.replaceAll("\\s+", ""));
            }
            if (TradingViewMessage.getFlags() == null)
            {
                break;
            }
        }
        final ChartSettingsSummary chartInfoSummary = ChartSettingsSummary.a(contract2);
        SymbolDataPayload symbolDataPayload = new SymbolDataPayload();
        symbolDataPayload.a(contract2.O())
                         .b(contract2.P())
                         .c(contract2.H().b().toLowerCase())
                         .d(contract2.d())
                         .e(contract2.v())
                         .f(contract2.i())
                         .g(contract2.bj().m())
                         .h(contract2.bj().n())
                         .a(chartInfoSummary.a()).a(chartInfoSummary.c()).a(availableBarKeys).b(availableTimePeriods);
        // With flags set, the summary's b() value is sent only when d() is true, and the payload
        // then also gets a(true).
        if (TradingViewMessage.getFlags() == null)
        {
            symbolDataPayload.b(chartInfoSummary.b());
        }
        else
        {
            if (chartInfoSummary.d())
            {
                symbolDataPayload.a(true);
                symbolDataPayload.b(chartInfoSummary.b());
            }
        }

        // Body and message are created new on each call, so nothing is shared between replies.
        MessageBody body = new MessageBody();
        body.a(requestId);
        body.a(symbolDataPayload);

        TradingViewMessage message = new TradingViewMessage();
        message.getEnvelope().b("symbol_data");
        message.getEnvelope().a(body);

        messageSink.accept(message);
    }

    /**
     * Called for the web app's "get_md_update" action. It does nothing before the first
     * requestHistory and otherwise acts only on the most recent listener.
     */
    public void cancelRequest()
    {
        if (TradingViewMessage.getFlags() != null)
        {
            if (currentRequest == null)
            {
                return;
            }
        }
        currentRequest.setEnabled(true);
    }

    /**
     * Visits every graph in the map, keeps those that pass E(), and converts each one with
     * toIndicatorInput. Results that come back as IndicatorInput.EMPTY are dropped; the reference
     * test works because toIndicatorInput returns that one shared instance. The list is sent even
     * if it is empty.
     */
    public void sendIndicators(TwsGraphSettingsMap settingsMap, String requestId)
    {
        List<IndicatorInput> inputs = new ArrayList<>();
        for (final GraphKey key : settingsMap.keySet())
        {
            TwsGraphSettings gSettings = settingsMap.a(key);
            if ((TradingViewMessage.getFlags() == null) || gSettings.E())
            {
                final IndicatorInput indicatorInput = toIndicatorInput(gSettings.aF(), gSettings);
                if (indicatorInput != IndicatorInput.EMPTY)
                {
                    inputs.add(indicatorInput);
                }
            }
            if ((TradingViewMessage.getFlags() == null))
            {
                break;
            }
        }
        MessageBody body = new MessageBody();
        body.a(requestId);
        body.a(inputs);

        TradingViewMessage message = new TradingViewMessage();
        message.getEnvelope().b("indicators");
        message.getEnvelope().a(body);

        messageSink.accept(message);
    }

    /**
     * A descriptor whose f() is null can't be converted: the descriptor name is logged as a
     * warning and EMPTY is returned. Otherwise the converter reached through the client context
     * does the work, and its result is cast, so that converter must return an IndicatorInput.
     */
    public static IndicatorInput toIndicatorInput(IndicatorDescriptor descriptor, TwsGraphSettings s)
    {
        if (TradingViewMessage.getFlags() != null)
        {
            if (descriptor.f() != null)
            {
                return (IndicatorInput) ClientContext.de().cG().a3().a(descriptor, s);
            }
            LOG.warn("TradingViewIndicatorInput: {} cannot be converted", descriptor.getName());
        }
        return IndicatorInput.EMPTY;
    }
}
