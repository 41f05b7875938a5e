/*
 * Connects the calendar web page to the trading client. Page requests arrive as public calls, and
 * many of them first resolve a conid through the secdef service into a Contract2, then act on the
 * host tab: orders, fundamentals, watchlist, quote details or group selection. Replies go back to
 * the page as CalendarMessage objects through the single consumer given at construction.
 * Watchlist, portfolio and competitor lists wait on futures of the shared BotStateMachine, bounded
 * by a timeout that falls back to an empty list. Swing work is handed to the event dispatch thread
 * through StringUtils.runOnEdt.
 */
package feature.calendars.webapp;

import com.ib.jolt.util.data.Tuple4;

import feature.bot.statemachine.BotStateMachine;
import feature.bot.statemachine.commands.CommandFactory;
import feature.calendars.json.CalendarEventService;
import feature.calendars.json.CalendarMessage;
import feature.calendars.json.CalendarRequestData;
import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;
import feature.calendars.unified.CalendarEvent;
import feature.group.GroupManager;
import feature.json.JsonMapper;
import feature.reuters2.fundamentals.ShowReuters2FundamentalsAction;
import feature.webapp.JsonCallback;
import feature.webapp.WebAppCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.swing.JFrame;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ColumnFilter;
import jfix.RequestBase;

import pelbetec.ActionException;
import pelbetec.CreateOrderAction;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import jsecdef.DerivativeCacheEntry;
import jsecdef.OrderBatch;
import jsecdef.SecdefResponse;

import jutils.CalendarDate;
import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.alert.data.Alert;
import trader.alert.data.AlertConditions;
import trader.alert.data.AlertTrigger;
import trader.order.OrderKind;
import trader.quotedetails.QuoteDetailsWindowManager;

import twslaunch.jutils.FutureUtils;
import twslaunch.jutils.thread.ThreadUtils;

public class CalendarWebappContext
{
    private static final Logger LOGGER = LogManager.getLogger(CalendarWebappContext.class);
    /**
     * Byte limit on an alert subject, measured with String.getBytes in the platform default
     * charset, so non-ASCII text reaches it with fewer characters; createAlert shortens longer
     * subjects.
     */
    private static final int MAX_MESSAGE_BYTES = 64;
    private static final ClientContext getApp() { return ClientContext.getInstance(); }
    /**
     * Sole outlet for messages to the page; the event service is built with the same consumer, so
     * its replies share this channel.
     */
    private final Consumer<CalendarMessage> messageConsumer;
    /**
     * Supplies the readiness futures and conid lists for watchlist, portfolio and competitors;
     * created once with Contract2.EMPTY and a fresh CommandFactory.
     */
    private final BotStateMachine       stateMachine;
    private final CalendarWebappTabable                      host;
    /**
     * Seconds each readiness future may wait before withTimeout completes it with Boolean.FALSE,
     * which the handlers turn into an empty list.
     */
    private static final int TIMEOUT_SECONDS = 10;
    private CalendarEventService service;

    public CalendarWebappContext(final Consumer<CalendarMessage> responseConsumer, final CalendarWebappTabable host)
    {
        this.messageConsumer = responseConsumer;
        this.stateMachine = new BotStateMachine(Contract2.EMPTY, new CommandFactory());
        this.host = host;
        this.service = new CalendarEventService(responseConsumer, null, Executors.newSingleThreadExecutor(), getApp());
    }

    public void scheduleFilterRefresh(final String newName)
    {
        // Defers requestCompetitors by 1000 in ThreadUtils.runDelayed's units; the competitors
        // timeout only starts counting once that delay has passed.
        ThreadUtils.runDelayed(1000, () -> requestCompetitors(newName));
    }

    public void requestWatchlist(String id)
    {
        // The watchlist future is capped at TIMEOUT_SECONDS with FALSE as the fallback; the
        // handler runs asynchronously, and any exception along the chain is only logged by
        // FutureUtils.logFailure.
        getApp().getTimeoutScheduler().withTimeout(stateMachine.getWatchlistReady(), Boolean.FALSE, TIMEOUT_SECONDS, TimeUnit.SECONDS).thenAcceptAsync(result -> onWatchlistReady(id, result)).whenComplete(FutureUtils::logFailure);
    }

    public void requestPortfolio(String id)
    {
        // Same timeout and fallback as requestWatchlist, answered by onPortfolioReady.
        getApp().getTimeoutScheduler().withTimeout(stateMachine.getPortfolioReady(), Boolean.FALSE, TIMEOUT_SECONDS, TimeUnit.SECONDS).thenAcceptAsync(result -> onPortfolioReady(id, result)).whenComplete(FutureUtils::logFailure);
    }

    public void showFilters()
    {
        CalendarMessage settingsMessage = new CalendarMessage();
        // This message carries only a type and no data.
        settingsMessage.getBody().setType("showFilters");
        messageConsumer.accept(settingsMessage);
    }

    public void sendPortfolio(String id)
    {
        // The id travels as the query of a "search" message rather than as a list; the portfolio
        // list itself is sent by onPortfolioReady.
        CalendarRequestData portfolioOption = new CalendarRequestData();
        portfolioOption.setQuery(id);
        CalendarMessage settingsMessage = new CalendarMessage();
        settingsMessage.getBody().setType("search");
        settingsMessage.getBody().setData(portfolioOption);
        messageConsumer.accept(settingsMessage);
    }

    public void reopenCalendar()
    {
        StringUtils.runOnEdt(this::reopenCalendarFrame);
    }

    /**
     * Resolves a conid for any exchange and maps the response through toContract. An empty
     * response gives callers Contract2.EMPTY instead of null, which they test with
     * Contract2.isUnresolved.
     */
    private CompletionStage<Contract2> requestContract (int conid)
    {
        RequestBase requestBase = new RequestBase();
        requestBase.setFilter(ColumnFilter.DEFAULT);
        requestBase.setOrderKind(OrderKind.STANDARD);
        requestBase.setFlags(0);

        return getApp().secdefService().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT).thenApply(CalendarWebappContext::toContract);
    }

    /**
     * Looks up the contract, then places the order with it; failures of either step only reach
     * FutureUtils.logFailure.
     */
    public void createOrder(CreateOrderAction action, int conid)
    {
        requestContract(conid).thenAccept(result -> placeOrder(action, result)).whenComplete(FutureUtils::logFailure);
    }

    public void showFundamentals(int conid)
    {
        requestContract(conid).thenAccept(this::scheduleFundamentals).whenComplete(FutureUtils::logFailure);
    }

    public void addToWatchlist(int conid)
    {
        requestContract(conid).thenAccept(this::scheduleAddToWatchlist).whenComplete(FutureUtils::logFailure);
    }

    /**
     * The resolved contract goes through applyContractChange, which ends in selectContract.
     */
    public void changeContract(int conid)
    {
        requestContract(conid).thenAccept(this::applyContractChange).whenComplete(FutureUtils::logFailure);
    }

    /**
     * Puts the contract on the header's hotkey selection, then passes it to the GroupManager
     * singleton as a SelectionGroup built from that selection's list and its current item.
     */
    public void selectContract(Contract2 contract)
    {
        CalendarHotkeySelection selection2 = host.getHeader().getHotkeySelection();
        selection2.setContract(contract);
        HotkeySelection2[] selectionsArray = selection2.getSelections();
        SelectionGroup selectionGroup = new SelectionGroup(selectionsArray, selection2.getSelection(), selectionsArray);
        GroupManager.getInstance().select(selectionGroup);
    }

    public void createAlert(String subject, String symbolName, String text)
    {
        createAlert(subject, symbolName, text, new AlertConditions());
    }

    /**
     * Builds a time-triggered alert. Title and description both come from the subject, an empty
     * symbol becomes "$MESSAGE$", and text is read as seconds since the epoch. The alert is stored
     * with the alert manager, then sent, with the outcome reported to an AlertSavedCallback bound
     * to this context.
     */
    private void createAlert(String subject, String symbolName, String text, AlertConditions params)
    {
        Alert message = new Alert(false);
        byte[] bytes = subject.getBytes();
        if (bytes.length > MAX_MESSAGE_BYTES)
        {
            // long subjects are cut down to their first six words
            String[] split = subject.split(" ");
            StringBuilder builder = new StringBuilder();
            // Each kept word gets a trailing space, so a 70-byte, ten-word subject becomes its
            // first six words plus one space. A subject without spaces splits into one element and
            // stays whole even past the limit.
            for (int i = 0; i < 6 && i < split.length; i++)
            {
                builder.append(split[i]);
                builder.append(" ");
            }
            message.setTitle(builder.toString());
            message.setDescription(builder.toString());
        }
        else
        {
            message.setTitle(subject);
            message.setDescription(subject);
        }


        if (StringUtils.isEmpty(symbolName))
        {
            symbolName = "$MESSAGE$";
        }

        message.setSymbol(symbolName);

        AlertTrigger alertFilter = AlertTrigger.TIME.create();

        // For example, "90" becomes 90000 milliseconds, ninety seconds after the epoch; what
        // non-numeric text yields is decided by StringUtils.parseNumber.
        long b = StringUtils.parseNumber(text);
        b = b * 1000;// seconds to milliseconds
        alertFilter.setTime(new CalendarDate(new Date(b)));

        // The time trigger is added to the caller's conditions; the public overload always passes
        // a fresh AlertConditions.
        params.addTrigger(alertFilter);
        message.setConditions(params);
        message.setOrderKind(OrderKind.STANDARD);

        getApp().getAlertManager().store(message);
        getApp().getAlertManager().send(message, new AlertSavedCallback(this));
    }

    /**
     * Sends a symbol search message.
     * @param symbol
     */
    public void searchSymbol(String symbol)
    {
        CalendarRequestData searchParams = new CalendarRequestData();
        searchParams.setSymbol(symbol);
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("symbol_search");
        message.getBody().setData(searchParams);
        messageConsumer.accept(message);
    }

    /**
     * Answers at once through the callback, with no round trip to the page. The "unified_settings"
     * request body is converted by JsonMapper.toJson, and the host's current settings are
     * attached. A null settings record is replaced by an empty string. A JSON failure is logged,
     * and the callback still receives the message built so far.
     */
    public void requestUnifiedSettings(String messageUrl, JsonCallback settingsReceiver)
    {
        CalendarRequestData searchParams = new CalendarRequestData();
        searchParams.setId(messageUrl);
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("unified_settings");
        message.getBody().setData(searchParams);
        org.json.h initObject = JsonMapper.toJson(message.getBody());
        try
        {
            org.json.h record = host.getSettings().toJson();
            org.json.h data = initObject.f("data");
            if (record != null)
            {
                data.c("unified_settings", record);
            }
            else
            {
                data.c("unified_settings", "");
            }
        }
        catch (org.json.a e)
        {
            LOGGER.catching(e);
        }
        settingsReceiver.onResult(initObject);
    }

    public void openCalendarWebapp(String unifiedText, String messageUrl)
    {
        ShowCalendarWebappAction.show(getApp().getDesktop(), unifiedText, messageUrl, false, false);
    }

    /**
     * Publishes a page event. A message whose id is null, or that CalendarEventList.parse cannot
     * turn into an event, is logged and dropped. The id becomes the publish key, and header,
     * notes, date and portfolio_status travel along as a Tuple4. A conid of -1 marks an economics
     * event built against Contract2.EMPTY; any other conid is resolved first and handled by
     * onEventContractResolved.
     */
    public void handleEventMessage(org.json.h message)
    {
        String id = message.r("id");
        if (id == null)
        {
            LOGGER.error("CalendarWebappContext: there is no key for {}", message);
            return;
        }

        final String key = id;
        CalendarEventMessage event = null;
        try
        {
            // A parse error is logged and leaves event null, which the check below turns into an
            // early return.
            event = CalendarEventList.parse(0, message);
        }
        catch (org.json.a e)
        {
            LOGGER.catching(e);
        }
        if (event == null)
        {
            LOGGER.error("CalendarWebappContext: event creation is failed with {}", message);
            return;
        }
        final CalendarEventMessage finalEvent = event;
        final Tuple4 request = new Tuple4<String, String, String, String>(message.r("header"), message.r("notes"), message.r("date"), message.r("portfolio_status"));

        int conid = event.getConid();
        if (conid == -1)
        {
            LOGGER.info("CalendarWebappContext: open economics event");
            service.buildEvent(Contract2.EMPTY, event).thenAccept(contract -> sendEconomicsEvent(key, request, contract)).whenComplete(FutureUtils::logFailure);
            return;
        }

        RequestBase requestBase = new RequestBase();
        requestBase.setFilter(ColumnFilter.DEFAULT);
        requestBase.setOrderKind(OrderKind.STANDARD);
        requestBase.setFlags(0);
        getApp().secdefService().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT).thenAccept(resp -> onEventContractResolved(finalEvent, key, request, resp)).whenComplete(FutureUtils::logFailure);
    }

    /**
     * Resolves the conid and puts the first returned contract on the host; restoreContract leaves
     * the host unchanged when the response is empty.
     */
    public void restoreSymbolSearch(int conid)
    {
        RequestBase requestBase = new RequestBase();
        requestBase.setFilter(ColumnFilter.DEFAULT);
        requestBase.setOrderKind(OrderKind.STANDARD);
        requestBase.setFlags(0);

        getApp().secdefService().requestContract(conid, "ANYEXCH", ExchangeProtocol.DEFAULT).thenAccept(this::restoreContract).whenComplete(FutureUtils::logFailure);
    }

    private void restoreContract(SecdefResponse request)
    {
        OrderBatch body = request.getContracts();
        if (body.size() == 0)
        {
            LOGGER.error("CalendarWebappContext: request ec is failed when restore symbol search");
            return;
        }
        DerivativeCacheEntry securityContract = request.getContracts().get(0);
        Contract2 contract = getApp().getContractFactory().createContract(securityContract);
        host.setContract(contract);
    }

    /**
     * Builds and publishes the event with the first resolved contract. The header's contract field
     * is set right away, without waiting for publishing to finish.
     */
    private void onEventContractResolved(CalendarEventMessage event, String key, Tuple4 request, SecdefResponse response)
    {
        OrderBatch body = response.getContracts();
        if (body.size() == 0)
        {
            LOGGER.error("CalendarWebappContext: request ec is failed");
            return;
        }
        DerivativeCacheEntry securityContract = response.getContracts().get(0);
        Contract2 contract = getApp().getContractFactory().createContract(securityContract);
        service.buildEvent(contract, event).thenAccept(draft -> sendEvent(key, request, draft)).whenComplete(FutureUtils::logFailure);
        host.getHeader().getContractField().setContract(contract);
    }

    private void sendEvent(String email, Tuple4 request, CalendarEvent draft)
    {
        service.publishEvent(email, draft, request);
    }

    private void sendEconomicsEvent(String email, Tuple4 request, CalendarEvent draft)
    {
        service.publishEvent(email, draft, request);
    }

    /**
     * Selecting needs the host's frame; without one, the change is logged and dropped.
     */
    private void applyContractChange(Contract2 contract)
    {
        if (Contract2.isUnresolved(contract))
        {
            LOGGER.error("CalendarWebappContext: ec can't be resolved when changing contract");
        }

        trader.tab.ActivatableContainer frame = host.getFrame();
        if (frame == null)
        {
            LOGGER.error("CalendarWebappContext: frame is null when try to changing contract");
            return;
        }
        LOGGER.info("CalendarWebappContext: change contract to {}", contract.getDescription());
        selectContract(contract);
    }

    /**
     * Moves to the event dispatch thread before the watchlist is touched.
     */
    private void scheduleAddToWatchlist(Contract2 contract)
    {
        StringUtils.runOnEdt(() -> addContractToWatchlist(contract));
    }

    private void addContractToWatchlist(Contract2 contract)
    {
        if (Contract2.isUnresolved(contract))
        {
            LOGGER.error("CalendarWebappContext: ec can't be resolved when adding to watchlist");
            return;
        }
        // Adds the contract to the watchlist bound to the host's tile content.
        feature.watchlist.storage.WatchlistActions.addContract(contract, host.getTileContent());
    }

    /**
     * Opens fundamentals on the event dispatch thread, in the selection context of the host's
     * tile.
     */
    private void scheduleFundamentals(Contract2 contract)
    {
        if (Contract2.isUnresolved(contract))
        {
            LOGGER.error("CalendarWebappContext: ec can't be resolved when open R2");
        }
        StringUtils.runOnEdt(() -> openFundamentals(contract));
    }

    private void openFundamentals(Contract2 contract)
    {
        ShowReuters2FundamentalsAction.show(contract, SelectionContext.from(host.getTileContent()), true);
    }

    private void placeOrder(CreateOrderAction action, Contract2 contract)
    {
        if (Contract2.isUnresolved(contract))
        {
            LOGGER.error("CalendarWebappContext: ec can't be resolved when creating order");
            return;
        }
        // The contract is set on the header's hotkey selection before the hotkey handler runs the
        // action on the selection provider's current selection. An ActionException is logged under
        // the action's display name and is not rethrown.
        CalendarHotkeySelection selection2 = host.getHeader().getHotkeySelection();
        selection2.setContract(contract);
        {
            try
            {
                host.getHotkeyHandler().execute(action, host.getSelectionProvider().getSelection());
            }
            catch (ActionException e1)
            {
                LOGGER.error("CalendarWebappContext: {} is failed", action.getDisplayName());
            }
        }
    }

    /**
     * Builds a Contract2 from the first contract of a secdef response; an empty response yields
     * Contract2.EMPTY rather than null.
     */
    private static Contract2 toContract(SecdefResponse request)
    {
        OrderBatch body = request.getContracts();
        if (body.size() == 0)
        {
            LOGGER.error("CalendarWebappContext: request ec is failed");
            return Contract2.EMPTY;
        }
        DerivativeCacheEntry securityContract = request.getContracts().get(0);
        Contract2 contract = getApp().getContractFactory().createContract(securityContract);
        return contract;
    }

    /**
     * Disposes the current calendar frame, if there is one, then shows a new calendar anchored to
     * the client's main frame; reopenCalendar runs this on the event dispatch thread.
     */
    private void reopenCalendarFrame()
    {
        JFrame frame = host.getFrame();
        if (frame != null)
        {
            host.getFrame().dispose();
            LOGGER.info("CalendarWebappContext: dispose calendar frame");
        }
        frame = getApp().getMainFrame();
        ShowCalendarWebappAction.showCalendar(frame);
    }

    /**
     * Sends the portfolio conids as strings under type "portfolio". After a timeout, result is
     * FALSE and an empty list is sent with a warning; a ready but empty portfolio gives the same
     * warning.
     */
    private void onPortfolioReady(String id, Boolean result)
    {
        CalendarRequestData searchParams = new CalendarRequestData();
        searchParams.setId(id);
        List<String> conids = (result) ?
        stateMachine.getPortfolioConids().stream()
                     .map(CalendarWebappContext::portfolioConidToString)
                     .collect(Collectors.toList()) : new ArrayList<>();
        if (conids.isEmpty())
        {
            LOGGER.warn("CalendarWebappContext: sending empty portfolio because of {} seconds timeout", TIMEOUT_SECONDS);
        }
        searchParams.setPortfolio(conids);
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("portfolio");
        message.getBody().setData(searchParams);
        messageConsumer.accept(message);
    }

    /**
     * Each of the three conid-to-string helpers is String.valueOf, so a null Integer becomes the
     * text "null".
     */
    private static String portfolioConidToString(Integer conid)
    {
        return String.valueOf(conid);
    }

    /**
     * Watchlist counterpart of onPortfolioReady, sent under type "watchlist".
     */
    private void onWatchlistReady(String id, Boolean result)
    {
        CalendarRequestData searchParams = new CalendarRequestData();
        searchParams.setId(id);
        List<String> conids = (result) ?
        stateMachine.getWatchlistConids().stream()
                     .map(CalendarWebappContext::watchlistConidToString)
                     .collect(Collectors.toList()) : new ArrayList<>();
        if (conids.isEmpty())
        {
            LOGGER.warn("CalendarWebappContext: sending empty watchlist because of {} seconds timeout", TIMEOUT_SECONDS);
        }
        searchParams.setWatchlist(conids);
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("watchlist");
        message.getBody().setData(searchParams);
        messageConsumer.accept(message);
    }

    private static String watchlistConidToString(Integer id)
    {
        return String.valueOf(id);
    }

    /**
     * Waits up to TIMEOUT_SECONDS for the competitors future, then answers asynchronously through
     * onCompetitorsReady.
     */
    private void requestCompetitors(String id)
    {
        getApp().getTimeoutScheduler().withTimeout(stateMachine.getCompetitorsReady(), Boolean.FALSE, TIMEOUT_SECONDS, TimeUnit.SECONDS).thenAcceptAsync(result -> onCompetitorsReady(id, result))
                                                                                                  .whenComplete(FutureUtils::logFailure);
    }

    /**
     * Competitors counterpart of onPortfolioReady, sent under type "competitors".
     */
    private void onCompetitorsReady(String id, Boolean result)
    {
        CalendarRequestData searchParams = new CalendarRequestData();
        searchParams.setId(id);
        List<String> conids = (result) ?
        stateMachine.getCompetitorConids().stream()
                     .map(CalendarWebappContext::competitorConidToString)
                     .collect(Collectors.toList()) : new ArrayList<>();
        if (conids.isEmpty())
        {
            LOGGER.warn("CalendarWebappContext: sending empty competitors because of {} seconds timeout", TIMEOUT_SECONDS);
        }
        searchParams.setCompetitors(conids);
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("competitors");
        message.getBody().setData(searchParams);
        messageConsumer.accept(message);
    }

    private static String competitorConidToString(Integer competitor)
    {
        return String.valueOf(competitor);
    }

    /** Adds an event of the page as a time alert: its title, with its notes, at its start time in seconds. */
    public void addEvent(String title, String notes, String eventStart)
    {
        // The notes are joined with ": " only when non-empty, so title "CPI" with notes "US" gives
        // "CPI: US". The null symbol later becomes "$MESSAGE$".
        createAlert(StringUtils.isEmpty(notes) ? title : title + ": " + notes, null, eventStart);
    }

    /** Orders the contract of the conid with the action, as createOrder. */
    public void placeOrder(CreateOrderAction action, int conid)
    {
        createOrder(action, conid);
    }

    /** Narrows the calendar to the contract of the conid, as changeContract. */
    public void changeSymbol(int conid)
    {
        changeContract(conid);
    }

    /** Opens the events calendar for the event key and type, as openCalendarWebapp. */
    public void openEventsCalendar(String eventKey, String type)
    {
        openCalendarWebapp(eventKey, type);
    }

    /** Opens the quote details window of the contract of the conid. */
    public void showQuoteDetails(int conid)
    {
        // Only opening the window is handed to the event dispatch thread, after the lookup
        // completes.
        requestContract(conid).thenAccept(contract -> StringUtils.runOnEdt(() -> openQuoteDetails(contract))).whenComplete(FutureUtils::logFailure);
    }

    /**
     * A QuoteDetailsWindowManager is created and registered with the client on first use, so later
     * calls reuse that manager.
     */
    private void openQuoteDetails(Contract2 contract)
    {
        if (Contract2.isUnresolved(contract))
        {
            LOGGER.error("CalendarWebappContext: ec can't be resolved when opening quote details");
            return;
        }
        QuoteDetailsWindowManager windows = getApp().getService(QuoteDetailsWindowManager.class);
        if (windows == null)
        {
            windows = new QuoteDetailsWindowManager();
            getApp().register(QuoteDetailsWindowManager.class, windows);
        }
        windows.showQuoteDetailsInternal(contract, SelectionContext.PRIMARY);
    }

    /** Answers the page's watchlist request, as requestWatchlist. */
    public void sendWatchlist(String id)
    {
        requestWatchlist(id);
    }

    /** Answers the page's competitors request once they are known. */
    public void sendCompetitors(String id)
    {
        requestCompetitors(id);
    }

    /** Answers the page's settings request through the callback; without one the answer is dropped. */
    public void sendUnifiedSettings(String id, WebAppCallback callback)
    {
        if (callback == null)
        {
            LOGGER.error("CalendarWebappContext: no page to send the unified settings to");
            return;
        }
        // The callback's sendMessage receives the settings message built by
        // requestUnifiedSettings.
        requestUnifiedSettings(id, callback::sendMessage);
    }

    /** Starts the calendar anew, as reopenCalendar. */
    public void reset()
    {
        reopenCalendar();
    }

    /** Sends the tile's contract to the page again; 0 when the calendar shows no contract. */
    public void refresh()
    {
        // A host without settings yields a null contract, which is passed to Contract2.isEmpty as
        // is.
        Contract2 contract = host.getSettings() == null ? null : host.getSettings().getDataSource();
        CalendarMessage message = new CalendarMessage();
        message.getBody().setType("contract");
        message.getBody().setData(Contract2.isEmpty(contract) ? 0 : contract.getConid());
        messageConsumer.accept(message);
    }

    /** Sends the symbol of an event to the page, as searchSymbol. */
    public void sendEventSymbol(String symbol)
    {
        searchSymbol(symbol);
    }

    /** Sends the symbol to the page, as searchSymbol. */
    public void sendSymbolEvent(String symbol)
    {
        searchSymbol(symbol);
    }

    /** Narrows the calendar to the contract. */
    public void sendContract(Contract2 contract)
    {
        host.setContract(contract);
    }

    /** Publishes an event of the page, as handleEventMessage. */
    public void reportEvent(org.json.JSONObject eventDetails)
    {
        // Any other JSONObject is rebuilt from its string form into the type that
        // handleEventMessage takes.
        handleEventMessage(eventDetails instanceof org.json.h ? (org.json.h) eventDetails : new org.json.h(eventDetails.toString()));
    }

    /**
     * These give helper classes in the package the shared logger and client context.
     */
    static Logger getLogger()
    {
        return LOGGER;
    }

    static ClientContext getAppInstance()
    {
        return getApp();
    }

    private static Exception unwrapException(Exception e1)
    {
        return e1;
    }

}
