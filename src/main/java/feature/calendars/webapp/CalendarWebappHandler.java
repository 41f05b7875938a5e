/*
 * Connects an embedded calendar web page to the desktop client. Messages from the page arrive
 * through sendMessage. Each one is looked up by its action string in a handler map that the
 * constructor fills once. The handler reads fields from the JSON data and calls the
 * CalendarWebappContext bridge or the host. Messages going the other way, from the bridge and the
 * JSON context, pass through forwardToNativeApp, which serializes the payload and hands it to the
 * callback stored by setCallback. getUrl builds the page address from the base link, the host's
 * content and theme, the properties given to setProperties, and the current account and session.
 */
package feature.calendars.webapp;

import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;

import feature.calendars.json.CalendarJsonContext;
import feature.calendars.json.CalendarMessage;
import feature.json.JsonMapper;
import feature.reuters2.fundamentals.JsonWebAppURLOpen;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;

import jalrotor.def.AccountSpec;

import java.awt.Desktop;
import java.awt.Point;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.BuyAction;
import pelbetec.SellAction;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.veldaren.plaf.IPalletManager$Palette;
import twslaunch.jutils.CtciLoginThread;
import twslaunch.feature.configure.language.LanguageSettings;

/**
 * Implements WebAppHost so the hosting view can push page messages in through sendMessage,
 * register the return channel through setCallback and ask for the start address through getUrl.
 */
public class CalendarWebappHandler implements WebAppHost {

    public static String homeUrl = "https://www.broker.example";

    /**
     * Created with forwardToNativeApp as its sender, its own single-thread executor and the shared
     * client; it hears of client restarts through the page's clientStarted message.
     */
    private final CalendarJsonContext jsonService;

    private static final Logger logger = LogManager.getLogger(CalendarWebappHandler.class);

    /**
     * Every call fetches the shared ClientContext instance again; no copy is kept in a field.
     */
    private static ClientContext getClient() {
        return ClientContext.instance();
    }
    /**
     * Receives the decoded page requests; it was built with forwardToNativeApp, so its outgoing
     * messages also go through that method.
     */
    private final CalendarWebappContext bridge;
    /**
     * Null until setCallback runs; forwardToNativeApp checks it before sending, and
     * get_unified_settings passes whatever value it holds at that moment.
     */
    private WebAppCallback nativeApp;

    /**
     * Only stored and returned here; nothing in this class reads it to place a window.
     */
    private Point windowPosition;

    /**
     * Query parameter names used by buildQueryParams and getUrl when they write '&name=value'
     * pairs.
     */
    private static final String accountKey = "account";

    private static final String modelKey = "model";

    private static final String privacyModeKey = "privacyMode";

    private static final String actionKey = "XYZAB";

    private static final String userIdKey = "USERID";

    private static final String languageKey = "lang";

    private static final String themeKey = "theme";

    private static final String sessionIdKey = "SESSIONID";

    private static final String ccpSessionIdKey = "x-ccp-session-id";

    private static final String conidKey = "conid";

    private static final String modeKey = "mode";

    private static final String portfolioDividendsKey = "portfolioDividends";

    /**
     * Reads from the properties given to setProperties; if setProperties has not run, properties
     * is null and this call throws NullPointerException.
     */
    private String getWebAppAction() {
        return properties.getProperty("XYZAB_WEB_APP_ACTION");
    }

    /**
     * Looks up the same key that is later used as the query parameter name for the user id.
     */
    private String getUserId() {
        return properties.getProperty(CalendarWebappHandler.userIdKey);
    }

    private Properties properties;

    /**
     * Maps a page message's action string to its handler; filled once in the constructor and
     * afterwards only read, by sendMessage.
     */
    private final Map<String, Consumer<JSONObject>> handlers = new HashMap<>();

    /**
     * Returns the constant false, so buildBaseUrl never takes its localhost branch.
     */
    private boolean isLocalMode() {
        return false;
    }

    /**
     * Supplies the content (mode, contract, event, dark theme flag) and the theme that getUrl and
     * buildQueryParams read, and carries out clear_search.
     */
    private final CellValueCalculator webappHost;

    public Point getWindowPosition() {
        return windowPosition;
    }

    public CellValueCalculator getWebappHost() {
        return webappHost;
    }

    /**
     * The bridge and the JSON context both get forwardToNativeApp as their sender, so anything
     * they send is only delivered once setCallback has stored a callback.
     */
    public CalendarWebappHandler(CellValueCalculator webappHost) {
        this.webappHost = webappHost;
        this.bridge = new CalendarWebappContext(this::forwardToNativeApp, webappHost);
        // null is passed as the second argument, and each handler instance creates a new
        // single-thread executor for its context.
        this.jsonService = new CalendarJsonContext(this::forwardToNativeApp, null, Executors.newSingleThreadExecutor(), getClient());
        registerHandlers();
    }

    /**
     * Each key is the action string the page sends, and a put with an existing key would replace
     * the earlier handler. The try only logs, so an exception partway through leaves the remaining
     * actions unregistered.
     */
    private void registerHandlers() {
        try {
            this.handlers.put("get_portfolio", (Consumer<JSONObject>) this::getPortfolio);
            this.handlers.put("get_watchlist", (Consumer<JSONObject>) this::getWatchlist);
            this.handlers.put("get_competitors", (Consumer<JSONObject>) this::getCompetitors);
            this.handlers.put("show_event_report", (Consumer<JSONObject>) this::showEventReport);
            this.handlers.put("clientStarted", (Consumer<JSONObject>) this::handleClientStarted);
            this.handlers.put("reload", (Consumer<JSONObject>) this::handleReload);
            this.handlers.put("sso_validation_failed", (Consumer<JSONObject>) this::handleSsoFailure);
            this.handlers.put("add_to_watchlist", (Consumer<JSONObject>) this::addToWatchlist);
            this.handlers.put("trade_contract", (Consumer<JSONObject>) this::placeOrder);
            this.handlers.put("quote_details", (Consumer<JSONObject>) this::showQuoteDetails);
            this.handlers.put("url-open", (Consumer<JSONObject>) this::openUrl);
            this.handlers.put("change_symbol", (Consumer<JSONObject>) this::changeSymbol);
            this.handlers.put("open_events_calendar", (Consumer<JSONObject>) this::openEventsCalendar);
            this.handlers.put("eventReport", (Consumer<JSONObject>) this::reportEvent);
            this.handlers.put("addEvent", (Consumer<JSONObject>) this::addEvent);
            this.handlers.put("get_unified_settings", (Consumer<JSONObject>) this::handleUnifiedSettings);
            this.handlers.put("clear_search", (Consumer<JSONObject>) this::handleClearSearch);
            this.handlers.put("restore_symbol_search", (Consumer<JSONObject>) this::restoreSymbolSearch);
        } catch (Exception e) {
            logger.catching(e);
        }
    }

    /**
     * Reads title, notes and time with r and passes them to the bridge unchanged; the start time
     * stays a string.
     */
    public void addEvent(JSONObject json) {
        String title = json.r("title");
        String notes = json.r("notes");
        String eventStart = json.r("time");

        bridge.addEvent(title, notes, eventStart);
    }

    public void openUrl(JSONObject json) {
        JsonWebAppURLOpen jsonWebAppURLOpen = new JsonWebAppURLOpen();
        int flag = CellValueCalculator.flowFlag();
        JsonMapper.fill(json, jsonWebAppURLOpen);
        String url = jsonWebAppURLOpen.getUrl();
        if (flag == 0) {
            if (StringUtils.isNotEmpty(url)) {
                url = jsonWebAppURLOpen.getUrl();
            } else {
                return;
            }
        }

        if (flag != 0) {
            return;
        }
        if (!url.startsWith("https://")) {
            if (!url.startsWith("http://")) {
                url = "https://" + url;
            }
        }

        try {
            // Browser failures, including the IllegalArgumentException URI.create throws on a
            // malformed string, are logged and not rethrown.
            Desktop.getDesktop().browse(URI.create(url));
        } catch (Exception e) {
            logger.error("CalendarNativeApp: Could not open URL:" + url + ":" + e);
        }
    }

    /**
     * Gated on inverseFlowFlag being nonzero: an empty conidEx is logged and dropped, otherwise
     * resolveConid turns it into the numeric conid handed to the bridge.
     */
    public void addToWatchlist(JSONObject json) {
        int flag = CellValueCalculator.inverseFlowFlag();
        String conidEx = json.r("conidEx");
        // Holds 1 for an empty conidEx and 0 otherwise, then is reused to hold the parsed conid.
        int emptyCheck = StringUtils.isEmpty(conidEx) ? 1 : 0;
        if (flag != 0) {
            if (emptyCheck != 0) {
                logger.error("CalendarNativeApp: conidex is empty");
                return;
            }
            emptyCheck = resolveConid(conidEx);
        }
        int conid = emptyCheck;

        bridge.addToWatchlist(conid);
    }

    /**
     * When flowFlag is zero, the conid is resolved as in showQuoteDetails. Then action 'B' in any
     * case sends a BuyAction and 'S' a SellAction to the bridge for that conid. Any other action
     * falls through to the error log.
     */
    public void placeOrder(JSONObject json) {
        int flag = CellValueCalculator.flowFlag();
        String action = json.r("action");
        String conidEx = json.r("conidEx");
        int emptyCheck = StringUtils.isEmpty(conidEx) ? 1 : 0;
        if (flag == 0) {
            if (emptyCheck != 0) {
                logger.error("CalendarNativeApp: conidex is empty");
                return;
            }
            emptyCheck = resolveConid(conidEx);
        }
        int conid = emptyCheck;

        // Starts as the buy test and is then reused as the sell test, so one variable decides both
        // branches.
        boolean firstCheck = action.equalsIgnoreCase("B");
        if (flag == 0) {
            if (firstCheck) {
                bridge.placeOrder(new BuyAction(), conid);
                if (flag == 0) {
                    return;
                }
            }
            firstCheck = action.equalsIgnoreCase("S");
        }
        if (firstCheck) {
            bridge.placeOrder(new SellAction(), conid);
            if (flag == 0) {
                return;
            }
        }
        logger.error("CalendarNativeApp: order action is missing");
    }

    /**
     * Same empty check and resolve steps as showQuoteDetails, but it reads the field conid and
     * passes the resolved number to bridge.changeSymbol.
     */
    public void changeSymbol(JSONObject json) {
        int flag = CellValueCalculator.flowFlag();
        String conid = json.r("conid");
        int emptyCheck = StringUtils.isEmpty(conid) ? 1 : 0;
        if (flag == 0) {
            if (emptyCheck != 0) {
                logger.error("CalendarNativeApp: conid is empty when trying to notify symbol change");
                return;
            }
            emptyCheck = resolveConid(conid);
        }
        int result = emptyCheck;

        bridge.changeSymbol(result);
    }

    /**
     * Same steps as changeSymbol, but gated on inverseFlowFlag being nonzero and ending in
     * bridge.restoreSymbolSearch; both share one log text.
     */
    public void restoreSymbolSearch(JSONObject json) {
        String conid = json.r("conid");

        int flag = CellValueCalculator.inverseFlowFlag();
        int emptyCheck = StringUtils.isEmpty(conid) ? 1 : 0;
        if (flag != 0) {
            if (emptyCheck != 0) {
                logger.error("CalendarNativeApp: conid is empty when trying to notify symbol change");
                return;
            }
            emptyCheck = resolveConid(conid);
        }
        int result = emptyCheck;

        bridge.restoreSymbolSearch(result);
    }

    /**
     * Public entry that the page also reaches through its clear_search message via
     * handleClearSearch.
     */
    public void clearSearchField() {
        logger.info("CalendarNativeApp: process clear search field");
        this.webappHost.clearSearch();
    }

    /**
     * When flowFlag is zero, keeps only the text before the first '@' and parses it with
     * StringUtils.parseInt: '265598@SMART' gives 265598, and a value with no '@' is parsed whole.
     */
    private int resolveConid(String conidEx) {
        int flag = CellValueCalculator.flowFlag();
        int index = conidEx.indexOf("@");
        if (flag == 0) {
            // only the part before '@' is parsed as the conid
            if (index != -1) {
                conidEx = conidEx.substring(0, index);
            }
            return StringUtils.parseInt(conidEx);
        }
        return index;
    }

    /**
     * Needs both eventKey and type; if either is empty, the request is logged and dropped. Nothing
     * is opened when inverseFlowFlag is zero.
     */
    public void openEventsCalendar(JSONObject json) {
        int flag = CellValueCalculator.inverseFlowFlag();
        String eventKey = json.r("eventKey");
        String type = json.r("type");
        if (flag != 0) {
            if (StringUtils.isEmpty(eventKey) || StringUtils.isEmpty(type)) {
                logger.error("CalendarNativeApp: eventKey or type is null");
                return;
            }
            bridge.openEventsCalendar(eventKey, type);
        }
    }

    /**
     * When flowFlag is zero, an empty conidEx is logged and dropped; otherwise the part before '@'
     * is parsed and passed to the bridge.
     */
    public void showQuoteDetails(JSONObject json) {
        int flag = CellValueCalculator.flowFlag();
        String conidEx = json.r("conidEx");
        int emptyCheck = StringUtils.isEmpty(conidEx) ? 1 : 0;
        if (flag == 0) {
            if (emptyCheck != 0) {
                logger.error("CalendarNativeApp: conidex is empty");
                return;
            }
            emptyCheck = resolveConid(conidEx);
        }
        int conid = emptyCheck;

        bridge.showQuoteDetails(conid);
    }

    /**
     * Entry point for every page message. It logs the raw JSON, finds the handler by the top-level
     * action and passes it only the nested data object, so handlers read requestID and other
     * fields from data. When flowFlag is zero, an action with no registered handler is ignored.
     */
    @Override
    public void sendMessage(JSONObject json) {
        logger.info(json.toString());
        int flag = CellValueCalculator.flowFlag();
        String action = json.r("action");
        JSONObject data = json.p("data");
        Consumer<JSONObject> consumer = this.handlers.get(action);
        Consumer<JSONObject> result = consumer;
        if (flag == 0) {
            if (result == null) {
                return;
            }
            result = consumer;
        }
        result.accept(data);
    }

    @Override
    public void setCallback(WebAppCallback webAppCallback) {
        this.nativeApp = webAppCallback;
    }

    /**
     * Serializes only the message payload with JsonMapper and sends it through the callback. When
     * inverseFlowFlag is nonzero, a missing callback is logged and the message dropped, and a
     * successful send returns before the later log line.
     */
    private void forwardToNativeApp(CalendarMessage message) {
        int flag = CellValueCalculator.inverseFlowFlag();
        JSONObject serializedMessage = JsonMapper.toJson(message.getPayload());
        // Copied to a local so the null check and the send use the same reference.
        WebAppCallback nativeApp = this.nativeApp;
        if (flag != 0) {
            if (nativeApp == null) {
                logger.error("CalendarNativeApp: native app is not assigned yet");
                return;
            }
            nativeApp = this.nativeApp;
        }

        nativeApp.sendMessage(serializedMessage);
        if (flag != 0) {
            return;
        }
        logger.error("CalendarNativeApp: native app is not assigned yet");
    }

    /**
     * Appends to the base address the mode's urlParam, which lands before the '?' that
     * buildQueryParams starts with. Then come the query string and the content-specific
     * parameters. In PORTFOLIO mode with a non-empty contract and flowFlag zero, the tail reads
     * '&conid=<id>&mode=<urlMode>&portfolioDividends=true', with mode present only when urlMode is
     * non-null.
     */
    @Override
    public URL getUrl() throws MalformedURLException {
        StringBuilder urlStringBuilder = buildBaseUrl();
        int flag = CellValueCalculator.flowFlag();
        CalendarWebappContent content = this.webappHost.getContent();
        urlStringBuilder.append(content.getMode().urlParam());
        urlStringBuilder.append(buildQueryParams());
        Contract2 contract = content.getContract();
        if (!Contract2.isEmpty(contract)) {
            urlStringBuilder.append("&").append(conidKey).append("=").append(contract.getConid());
        }

        String urlMode = content.getEventKey();
        if (flag == 0) {
            // Event parameters are added only when both key and type exist; the type itself
            // becomes a parameter name set to true, so type 'earnings' adds '&earnings=true'.
            boolean hasEvent = urlMode != null && content.getEventType() != null;
            if (hasEvent) {
                urlStringBuilder.append("&").append("eventKey").append("=").append(content.getEventKey());
                urlStringBuilder.append("&").append(content.getEventType()).append("=").append("true");
            }
            // urlMode is reused here: from now on it is the mode's own urlMode, and the mode
            // parameter is written only when that is non-null.
            urlMode = content.getMode().urlMode();
        }
        if (urlMode != null) {
            urlStringBuilder.append("&").append(modeKey).append("=").append(content.getMode().urlMode());
        }
        CalendarMode calendarMode = content.getMode();
        if (calendarMode == CalendarMode.PORTFOLIO) {
            urlStringBuilder.append("&").append(portfolioDividendsKey).append("=").append("true");
        }
        return new URL(urlStringBuilder.toString());
    }

    /**
     * Starts with '?' followed by the action and user id from properties, then adds theme,
     * privacy, language, account, model, time zone and two session ids, each as '&name=value'.
     */
    private StringBuilder buildQueryParams() {
        StringBuilder queryBuilder = new StringBuilder();
        int flag = CellValueCalculator.inverseFlowFlag();
        queryBuilder.append("?")
                .append(actionKey).append("=").append(getWebAppAction())
                .append("&").append(userIdKey).append("=").append(getUserId());
        // With inverseFlowFlag nonzero, dark content sends the DARK palette name as theme;
        // otherwise the host theme's name is sent.
        if (flag != 0) {
            if (this.webappHost.getContent().isDarkTheme()) {
                queryBuilder
                        .append("&").append(CalendarWebappHandler.themeKey).append("=").append(IPalletManager$Palette.DARK.paletteName());
                if (flag == 0) {
                    queryBuilder.append("&").append(themeKey).append("=").append(this.webappHost.getTheme().getThemeName());
                }
            } else {
                queryBuilder
                        .append("&")
                        .append(themeKey)
                        .append("=")
                        .append(this.webappHost.getTheme().getThemeName());
            }
        }

        // privacyMode is always written as false, and lang is the locale's BCP 47 tag, such as
        // 'en-US'.
        queryBuilder
                .append("&")
                .append(CalendarWebappHandler.privacyModeKey)
                .append("=")
                .append(String.valueOf(false))
                .append("&")
                .append(languageKey)
                .append("=")
                .append(LanguageSettings.getLocale().toLanguageTag());

        // An account with a null id sends the current account's primary account id instead; model
        // is added only when the account has one.
        AccountSpec account = getClient().accountManager().currentAccount();
        if (flag != 0) {
            if (!AccountSpec.isEmpty(account)) {
                String accName = account.getAccountId();
                if (account.getAccountId() == null) {
                    accName = getClient().accountManager().currentAccount().getPrimaryAccountId();
                }
                queryBuilder
                        .append("&")
                        .append(accountKey)
                        .append("=")
                        .append(accName);
                if (account.hasModel()) {
                    queryBuilder.append("&").append(modelKey).append("=").append(account.getModel());
                }
            }
            // tz is the zone id of the client's login time zone. SESSIONID is a new random UUID on
            // every call, so two URLs built in a row differ. The ccp session id comes from the
            // client's current session.
            queryBuilder
                    .append("&")
                    .append("tz")
                    .append("=")
                    .append(CtciLoginThread.forClient(getClient().clientId()).getTimeZone().toZoneId().toString())
                    .append("&")
                    .append(CalendarWebappHandler.sessionIdKey)
                    .append("=")
                    .append(UUID.randomUUID().toString())
                    .append("&")
                    .append(CalendarWebappHandler.ccpSessionIdKey)
                    .append("=")
                    .append(getClient().ccpSession().getSessionId());
        }

        return queryBuilder;
    }
    /**
     * Returns the desktop web-app link for the current environment as a builder, which getUrl then
     * appends to.
     */
    private StringBuilder buildBaseUrl() {
        if (isLocalMode()) {
            return new StringBuilder("http://localhost:20000/tws.calendar/v1/");
        }
        return TaxOptimizerLinks.buildWebappUrl(WebappLinkUtils.ClientType.DESKTOP, TaxOptimizerLinks.currentEnvironment());
    }

    /**
     * requestID is read with h from the data object and passed to the bridge with the request; a
     * JSONException is logged and no request reaches the bridge.
     */
    private void getPortfolio(JSONObject json) {
        try {
            String requestID = json.h("requestID");
            bridge.sendPortfolio(requestID);
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Same pattern as getPortfolio, ending in bridge.sendWatchlist.
     */
    private void getWatchlist(JSONObject json) {
        try {
            String requestID = json.h("requestID");
            bridge.sendWatchlist(requestID);
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Unlike the other requests, the callback is passed straight to the bridge, so it receives the
     * value held at request time, which is null before setCallback.
     */
    private void requestUnifiedSettings(JSONObject json, WebAppCallback callback) {
        try {
            String requestID = json.h("requestID");
            bridge.sendUnifiedSettings(requestID, callback);
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Same pattern as getPortfolio, ending in bridge.sendCompetitors.
     */
    private void getCompetitors(JSONObject json) {
        try {
            String requestID = json.h("requestID");
            bridge.sendCompetitors(requestID);
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Only logs the event_details object; unlike reportEvent, nothing is sent to the bridge.
     */
    private void showEventReport(JSONObject json) {
        try {
            JSONObject eventDetails = json.f("event_details");
            logger.info(eventDetails.toString());
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Must run before getUrl, whose query string reads the web-app action and user id from these
     * properties.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * Runs on the page's clientStarted message.
     */
    private void resetJsonService() {
        this.jsonService.onClientStarted();
    }

    /**
     * Reached from both the reload and the sso_validation_failed messages, which therefore behave
     * the same.
     */
    private void resetBridge() {
        this.bridge.reset();
    }

    public void refreshState() {
        this.bridge.refresh();
    }

    /**
     * Passes the symbol to the bridge without the empty check that sendSymbolEvent makes.
     */
    public void reportEventSymbol(String symbol) {
        this.bridge.sendEventSymbol(symbol);
    }

    /**
     * When inverseFlowFlag is nonzero, an empty symbol is logged and not sent; when it is zero,
     * the symbol is sent without any check.
     */
    public void sendSymbolEvent(String symbol) {
        int flag = CellValueCalculator.inverseFlowFlag();
        if (flag != 0) {
            if (StringUtils.isEmpty(symbol)) {
                logger.error("CalendarNativeApp: sending empty conid as symbol event request");
            } else {
                this.bridge.sendSymbolEvent(symbol);
                return;
            }
        }
        if (flag != 0) {
            return;
        }
        this.bridge.sendSymbolEvent(symbol);
    }

    public void setWindowPosition(Point screenLocation) {
        this.windowPosition = screenLocation;
    }

    public void sendContract(Contract2 contract) {
        this.bridge.sendContract(contract);
    }

    /**
     * Unlike showEventReport, forwards event_details to the bridge; a JSONException is logged
     * instead.
     */
    private void reportEvent(JSONObject json) {
        try {
            JSONObject eventDetails = json.f("event_details");
            this.bridge.reportEvent(eventDetails);
        } catch (JSONException ex) {
            logger.catching(ex);
        }
    }

    /**
     * Ignores its argument; the message carries no data that clearing needs.
     */
    private void handleClearSearch(JSONObject json) {
        clearSearchField();
    }

    /**
     * Reads nativeApp when the message arrives, not when the handler was registered, so a callback
     * set later is still used.
     */
    private void handleUnifiedSettings(JSONObject json) {
        requestUnifiedSettings(json, this.nativeApp);
    }

    private void handleSsoFailure(JSONObject json) {
        resetBridge();
    }

    private void handleReload(JSONObject json) {
        resetBridge();
    }

    private void handleClientStarted(JSONObject json) {
        resetJsonService();
    }
}
