/*
 * Connects the chart settings with the embedded web app. Records from the page arrive in the
 * public sendMessage and are routed by their "action" string to one of four handlers registered in
 * the constructor. The handlers call ChartDataPublisher, whose replies return through the private
 * sendMessage overload to the WebAppCallback set by setCallback, so the callback must be set
 * before a reply is sent. getUrl builds the page address, with query parameters for the current
 * contract, bar size, time period, chart type and outside-regular-hours flag.
 */
package com.ib.tradingview;

import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;

import feature.json.JsonMapper;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;

import solleza.DateUtils;
import solleza.settings.HowToShow;
import solleza.settings.HowToShowConstants$BarType;
import solleza.settings.TimePeriod;

import com.ib.tradingview.hmds.HistoryRequest;
import com.ib.tradingview.hmds.TradingViewHmdsClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.function.Consumer;

import jclient.ClientContext;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TradingViewWebappHandler implements WebAppHost
{
    private static final Logger LOG = LogManager.getLogger(TradingViewWebappHandler.class);

    private static final String WEB_APP_URL = "http://localhost:20000/trading.view.mobile/v1/#/";
    private static final String CONID_KEY = "conid";
    private static final String LAST_CHART_TYPE_KEY = "last_chart_type";
    private static final String LAST_BAR_SIZE_KEY = "last_bar_size";
    private static final String LAST_TIME_PERIOD_KEY = "last_time_period";
    private static final String OUTSIDE_RTH_KEY = "outside_rth";
    private final ChartDataPublisher chartPublisher;
    private WebAppCallback webappChannel;
    private TwsChartSettings chartSettings;
    /**
     * Action string to handler; filled in the constructor and only read afterwards.
     */
    private final Map<String, Consumer<JSONObject>> actionHandlers = new HashMap<>();
    /**
     * The same instance given to the constructor; every history request is dispatched through it.
     */
    private TradingViewHmdsClient hmdsSession;
    private Properties properties;

    protected static ClientContext getClient() {return ClientContext.de();}

    /**
     * Read from the Properties given to setProperties. With flags set and no Properties yet, this
     * returns null, and getUrl's StringBuilder then writes the text "null" into the query.
     */
    public String getWebAppAction()
    {
        return ((TradingViewMessage.getFlags() != null) && (properties == null)) ? null : properties.getProperty("XYZAB_WEB_APP_ACTION");
    }

    public String getUserId()
    {
        return ((TradingViewMessage.getFlags() != null) && (properties == null)) ? null : properties.getProperty("USERID");
    }

    /**
     * Always false, so getUrl always takes its base address from TaxOptimizerLinks, and the conid
     * parameter is joined with "&".
     */
    private boolean useLocalServer()
    {
        return false;
    }

    public TradingViewWebappHandler(TwsChartSettings chartSettings, TradingViewHmdsClient hmdsClient)
    {
        chartPublisher = new ChartDataPublisher(this::sendMessage);
        this.chartSettings = chartSettings;
        hmdsSession = hmdsClient;
        registerActionHandlers();
    }

    private void registerActionHandlers()
    {
        try
        {
            actionHandlers.put("get_md_history", this::handleHistoryRequest);
            actionHandlers.put("get_symbol_data", this::handleSymbolDataRequest);
            actionHandlers.put("get_md_update", this::handleUpdateRequest);
            actionHandlers.put("get_indicators", this::handleIndicatorsRequest);
        }
        catch (Exception e)
        {
            LOG.catching(e);
        }
    }

    /**
     * Reply path for ChartDataPublisher: JsonMapper converts the message, and the web app channel
     * set through setCallback receives the result.
     */
    private void sendMessage(TradingViewMessage message)
    {
        final JSONObject obj = JsonMapper.a(message.e());
        webappChannel.receiveMessage(obj);
    }

    /**
     * Entry point for records from the page: the record is logged, the value under "action"
     * selects a handler, and the "data" object is passed to it. With flags set, an action with no
     * handler is ignored.
     */
    @Override
    public void sendMessage(JSONObject record)
    {
        LOG.info(record.toString());
        final String action = record.r("action");
        final JSONObject data = record.p("data");
        final Consumer<JSONObject> actionHandler = actionHandlers.get(action);
        if ((TradingViewMessage.getFlags() == null) || (actionHandler != null))
        {
            actionHandler.accept(data);
        }
    }

    @Override
    public void setCallback(WebAppCallback channel)
    {
        this.webappChannel = channel;
    }

    public WebAppCallback getWebappChannel()
    {
        return webappChannel;
    }

    @Override
    public URL getUrl() throws MalformedURLException
    {
        // Because useLocalServer is false, url starts as null here and the next block always
        // replaces it.
        StringBuilder url = useLocalServer() ? new StringBuilder(WEB_APP_URL) : null;
        if ((TradingViewMessage.getFlags() == null) || !useLocalServer())
        {
            url = TaxOptimizerLinks.i(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.e());
            url.append("?").append("XYZAB").append("=").append(getWebAppAction()).append("&").append("USERID").append("=").append(getUserId());
        }
        final String contractId = chartSettings.ax();
        String chartType = null;
        String timePeriod = ChartDataPublisher.formatTimePeriod(chartSettings.getTimePeriod());
        String barSize = null;
        if ((TradingViewMessage.getFlags() != null) && (timePeriod != null))
        {
            timePeriod = timePeriod.replaceAll("\\s+", "");
        }
        Boolean hasOutsideRth = false;
        // only the first graph decides chart type, bar size and outside-RTH flag
        Iterator<Map.Entry<GraphKey, TwsGraphSettings>> it = chartSettings.as().entrySet().iterator();
        // An empty graph map leaves chartType and barSize null and hasOutsideRth false, so the
        // query carries "null", "null" and "false".
        if (it.hasNext())
        {
            TwsGraphSettings settings = it.next().getValue();
            HowToShowConstants$BarType barType = settings.au();
            // A graph that passes v() is always sent as a line chart; otherwise the bar type's
            // isCandle chooses candle or bar.
            if (settings.v())
            {
                chartType = "line";
            }
            else
            {
                chartType = barType.isCandle() ? "candle" : "bar";
            }
            hasOutsideRth = settings.V();
            barSize = HowToShow.toKey(settings.bu());
        }
        // Example: with contract id 123, bar key k, period p, a candle graph and outside-RTH off,
        // this appends
        // "&conid=123&last_bar_size=k&last_time_period=p&last_chart_type=candle&outside_rth=false".
        url.append(useLocalServer() ? "?" : "&").append(CONID_KEY).append("=").append(contractId).append("&").append(LAST_BAR_SIZE_KEY).append("=").append(barSize)
                .append("&").append(LAST_TIME_PERIOD_KEY).append("=").append(timePeriod).append("&").append(LAST_CHART_TYPE_KEY).append("=").append(chartType)
                .append("&").append(OUTSIDE_RTH_KEY).append("=").append(hasOutsideRth.toString());
        URL rawUrl = new URL(url.toString());
        if (!StringUtils.ao())
        {
            TradingViewMessage.setFlags(new StringUtils[5]);
        }
        return rawUrl;
    }

    /**
     * With flags set, the multiplier stays 1 unless the record supplies one, and barLimit is
     * totalBars times that multiplier: totalBars 50 with multiplier 2 gives 100. Without
     * totalBars, barLimit stays -1.
     */
    private void handleHistoryRequest(JSONObject data)
    {
        final JSONObject historyRequestInfo = data;
        int multiplier = 1;
        int barLimit = -1;
        HistoryRequest request = null;
        String requestId = null;
        try
        {
            boolean outsideRth = false;
            String barKey = "bar";
            final String timePeriodString = historyRequestInfo.h("period");
            if (TradingViewMessage.getFlags() == null)
            {
                barLimit = historyRequestInfo.i("multiplier") ? 1 : 0;
                outsideRth = historyRequestInfo.i("totalBars");
                barKey = "outside_rth";
            }
            else
            {
                if (historyRequestInfo.i("multiplier"))
                {
                    multiplier = historyRequestInfo.d("multiplier");
                }
                if (historyRequestInfo.i("totalBars"))
                {
                    barLimit = historyRequestInfo.d("totalBars") * multiplier;
                }
                if (historyRequestInfo.i("outside_rth"))
                {
                    outsideRth = historyRequestInfo.b("outside_rth");
                }
            }
            final String circObj = historyRequestInfo.h(barKey);
            final HowToShow barSize = HowToShow.b(circObj);
            // A positive barLimit takes precedence, and DateUtils.a derives the period from the
            // bar size, the bar count and the outside-RTH flag. Zero or -1 falls back to parsing
            // the "period" string, scaled by the multiplier.
            final TimePeriod timePeriod = (barLimit > 0) ? DateUtils.a(barSize, barLimit, outsideRth) : TimePeriod.parseScaled(timePeriodString, multiplier);
            // The chosen period and bar size are passed to chartSettings before the HistoryRequest
            // is built on those same settings.
            chartSettings.c(timePeriod);
            chartSettings.getPrimarySettings().f(barSize);
            requestId = historyRequestInfo.h("requestID");
            request = new HistoryRequest();
            request.setSettings(chartSettings).setTimePeriod(timePeriod).setSettingsBase(barSize);
            // With flags set, the limit and the end time from "from" are set only when the
            // "direction" check passes; otherwise the request carries no limit or end time.
            if ((TradingViewMessage.getFlags() == null) || historyRequestInfo.i("direction"))
            {
                if (TradingViewMessage.getFlags() != null)
                {
                    request.setLimit(barLimit);
                }
                request.setEndTime(historyRequestInfo.g("from"));
            }
        }
        catch (JSONException e)
        {
            // A JSON error on any field drops the request after logging it, and no reply goes to
            // the web app.
            LOG.catching(e);
            return;
        }
        chartPublisher.requestHistory(requestId, request, hmdsSession);
    }

    /**
     * Answers "get_symbol_data" with a symbol_data message for the current settings, under the
     * record's requestID.
     */
    private void handleSymbolDataRequest(JSONObject data)
    {
        try
        {
            final String requestId = data.h("requestID");
            chartPublisher.sendSymbolData(chartSettings, requestId);
        }
        catch (JSONException e)
        {
            LOG.catching(e);
        }
    }

    /**
     * Reads nothing from the record; the "get_md_update" action only reaches cancelRequest.
     */
    private void handleUpdateRequest(JSONObject data)
    {
        chartPublisher.cancelRequest();
    }

    /**
     * Answers "get_indicators" by sending every graph in chartSettings.as() through sendIndicators
     * under the record's requestID.
     */
    private void handleIndicatorsRequest(JSONObject data)
    {
        try
        {
            final String requestId = data.h("requestID");
            chartPublisher.sendIndicators(chartSettings.as(), requestId);
        }
        catch (JSONException e)
        {
            LOG.catching(e);
        }
    }

    /**
     * Supplies the action and user id that getUrl puts into the page address; if it is not set
     * before getUrl runs, both appear there as "null".
     */
    public void setProperties(Properties properties)
    {
        this.properties = properties;
    }
}
