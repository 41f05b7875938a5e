/*
 * Receives feed traffic and forwards each call to a part of the ClientContext: the market data
 * manager, the market data service, the content handlers, the connection or the settings. For
 * messages that carry XML, the XML is decoded from the field map, with the integer field 6040
 * passed to XmlPayload, and is then handed to a content handler together with the raw bytes. A
 * static int array shared by every instance changes the behaviour. While it is null, the handlers
 * log debug output, fundamentals are routed through content filters, and quotes are dropped when
 * market data is disabled. handleNews sets the array to a two-element array when
 * StringUtils.checkFlag() is false.
 */
package jconnection.feed;

import feature.analystaction.AnalystActionFilter;
import feature.calendars.content.CalendarContentFilter;
import feature.rss.topnews.TopNewsFilter;

import torlerel.TorleRelSubscription;

import solleza.xml.XmlPayload;

import app.marketdata.MarketDataSnapshot;
import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataService;
import jclient.record.FullTopIndicator;
import jclient.record.SnapshotDataPermissions;

import jfix.FixCodec;
import jfix.ProxyMessage;

import rallero.MarketQuote;
import rallero.TopQuote;

import jutils.StringUtils;

public class FeedDispatcher implements FeedListener {

    /**
     * Shared through setCachedFlags and getCachedFlags; the code reads only whether it is null,
     * never its elements.
     */
    private static int[] array;

    static {
        // The field has no initializer and is still null at this point, so this block leaves it
        // null.
        if (getCachedFlags() != null)
            setCachedFlags(new int[1]);
    }

    private final ClientContext context;

    private boolean isDebugEnabled() {
        return context.isDebugEnabled();
    }

    public FeedDispatcher(ClientContext clientcontext) {
        context = clientcontext;
    }

    @Override
    public MarketQuote getQuote(int conId) {
        return context.getQuotes().getQuote(conId);
    }

    @Override
    public boolean isReady() {
        return context.isReady();
    }

    @Override
    public void addSubscription(MarketDataSnapshot t) {
        context.getMarketDataManager().add(t);
    }

    @Override
    public void addQuote(MarketQuote quote) {
        context.getMarketDataManager().add(quote);
    }

    @Override
    public void handleFundamentals(ProxyMessage proxymessage) {
        // Read once per call, so every check below sees the same value.
        int[] array = getCachedFlags();

        int i = proxymessage.getFieldMap().getInt(6040);
        String s = new XmlPayload(proxymessage.getFieldMap(), FixCodec.DEFAULT, i).getXml();
        boolean matched = isDebugEnabled();
        if (array == null) {
            if (matched) {
                StringUtils.debug((new StringBuilder()).append("Fundamentals Result:").append(s).toString());
            }
            // With the flags null, the message goes to exactly one handler: the calendar,
            // analyst-action and top-news filters are tried in that order and the first match
            // wins, else the fundamentals handler gets it. For example, XML that matches only the
            // analyst-action filter reaches the analyst-action handler and the method returns.
            matched = CalendarContentFilter.matches(s);
        }
        if (array == null) {
            if (matched) {
                context.getContentHandlers().getCalendarHandler().onResult(s, proxymessage.getRawBytes());
                if (array == null)
                    return;
                StringUtils.setFlag(StringUtils.checkFlag());
            }
            matched = AnalystActionFilter.matches(s);
        }
        if (array == null) {
            if (matched) {
                context.getContentHandlers().getAnalystActionHandler().onResult(s, proxymessage.getRawBytes());
                if (array == null)
                    return;
            }
            matched = TopNewsFilter.matches(s);
        }
        if (matched) {
            context.getContentHandlers().getTopNewsHandler().onResult(s, proxymessage.getRawBytes());
            if (array == null)
                return;
        }
        // Fallback target when no filter matched.
        context.getContentHandlers().getFundamentalsHandler().onResult(s, proxymessage.getRawBytes());
    }

    @Override
    public void handleConAdj(ProxyMessage proxymessage) {
        int[] array = getCachedFlags();

        int i = proxymessage.getFieldMap().getInt(6040);
        String s = new XmlPayload(proxymessage.getFieldMap(), FixCodec.DEFAULT, i).getXml();
        if (array == null && isDebugEnabled()) {
            StringUtils.debug((new StringBuilder()).append("ConAdj Result:").append(s).toString());
        }
        context.getContentHandlers().getConAdjHandler().onResult(s, proxymessage.getRawBytes());
    }

    @Override
    public void handleNews(ProxyMessage proxymessage) {
        int[] array = getCachedFlags();

        int i = proxymessage.getFieldMap().getInt(6040);
        String s = new XmlPayload(proxymessage.getFieldMap(), FixCodec.DEFAULT, i).getXml();
        if (array == null && isDebugEnabled()) {
            StringUtils.debug((new StringBuilder()).append("News Result:").append(s).toString());
        }
        context.getContentHandlers().getNewsHandler().onResult(s, proxymessage.getRawBytes());

        // Changing the flags from null to non-null here affects every later call on every
        // FeedDispatcher, not just this instance.
        if (!StringUtils.checkFlag())
            setCachedFlags(new int[2]);
    }

    @Override
    public void handleRawEvent(ProxyMessage proxymessage) {
        context.getContentHandlers().getRawEventHandler().handle(proxymessage);
    }

    @Override
    public void handleAlert(ProxyMessage proxymessage) {
        context.getContentHandlers().getAlertHandler().handle(proxymessage);
    }

    @Override
    public void onQuote(Contract2 con2, MarketDataType marketdatatype, TopQuote topquote, String s, String s1) {
        int[] array = getCachedFlags();

        MarketDataService mdservice = context.getMarketDataService();
        // With the flags null, a disabled market data service drops the quote; the service is
        // fetched again before dispatch.
        if (array == null) {
            if (!mdservice.isEnabled())
                return;
            mdservice = context.getMarketDataService();
        }
        mdservice.getDispatcher().onQuote(con2, marketdatatype, topquote, s, s1);
    }

    @Override
    public void onBatch(TorleRelSubscription gtsubscription, MarketDataType marketdatatype, String s, String s1) {
        int[] array = getCachedFlags();

        MarketDataService mdservice = context.getMarketDataService();
        // Same gate as in onQuote, applied to a batch for a subscription.
        if (array == null) {
            if (!mdservice.isEnabled())
                return;
            mdservice = context.getMarketDataService();
        }
        mdservice.getDispatcher().onBatch(gtsubscription, marketdatatype, s, s1);
    }

    /**
     * Subscription queries and changes go straight to the market data manager; this class keeps no
     * subscription state.
     */
    @Override
    public boolean isSubscribed(Contract2 con2) {
        return context.getMarketDataManager().isSubscribed(con2);
    }

    @Override
    public SnapshotDataPermissions getPermissions(Contract2 con2) {
        return context.getMarketDataManager().getPermissions(con2);
    }

    @Override
    public void unsubscribe(Contract2 con2) {
        context.getMarketDataManager().unsubscribe(con2);
    }

    @Override
    public void subscribe(Contract2 con2, FullTopIndicator fulltopindicator) {
        context.getMarketDataManager().subscribe(con2, fulltopindicator);
    }

    @Override
    public boolean hasIndicator(Contract2 con2, FullTopIndicator fulltopindicator) {
        return context.getMarketDataManager().hasIndicator(con2, fulltopindicator);
    }

    @Override
    public boolean isConnected() {
        return context.getConnection().isConnected();
    }

    /**
     * Stored in the shared client settings, so isAutoRefresh reads the value back from there.
     */
    @Override
    public void setAutoRefresh(boolean flag) {
        context.getSettings().setAutoRefresh(flag);
    }

    @Override
    public boolean isAutoRefresh() {
        return context.getSettings().isAutoRefresh();
    }

    /**
     * Static, so a call affects all instances and every handler call that follows.
     */
    public static void setCachedFlags(int[] array) {
        FeedDispatcher.array = array;
    }
    public static int[] getCachedFlags() {
        return array;
    }
}
