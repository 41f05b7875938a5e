package feature.bot.statemachine;

import feature.activitymonitor.ActivityMonitorContentType;
import feature.bot.BotClient;
import feature.bot.BotUtilities;
import feature.bot.StateHandler;
import feature.bot.statemachine.commands.CommandFactory;
import feature.bot.ui.DefaultTestRunner;
import feature.messages.Messages;
import feature.ssoserver.SsoAction;

import java.awt.Desktop;
import java.awt.Font;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;

import belvalio.AnnouncementRecord;
import belvalio.UpgradeHistory;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import twslaunch.trader.common.Disposable;

/**
 * The main controller class for the TWS-Desktop TWS-based backend
 * Communicates requests between the bridge and the corresponding handler
 */
public class BotStateMachine extends SummaryModel implements Disposable {
  
  private static final Logger logger = LogManager.getLogger(BotStateMachine.class);
  
  private static final String deviceKey = "device";
  private static final String nullKey = "null_key";
  
  private BotBridge uiBridge;
  
  private UpgradeHistory getUpgradeHistory() {
    return ClientContext.instance().settings().upgradeHistory();
  }
  
  @Override
  public boolean isAvailable() {
    return getUpgradeHistory().isBotAvailable();
  }
  
  @Override
  protected StateHandler createHandler() {
    return new TwsStateHandler(this);
  }
  
  @Override
  public void setUpgradeSeen(boolean v) {
    getUpgradeHistory().setBotUpgradeSeen(v);
  }
  
  /**
   * The bridge is stored before begin runs, because sendToNativeApp and sendResponse dereference
   * uiBridge.
   */
  public void attach(BotBridge bridge, SetTargetFromMaxPctButton data) {
    uiBridge = bridge;
    begin(new BridgeAttachState(this), null, data);
  }
  
  @Override
  public void begin(CellValueCalculator frame, PatternMatch sound, SetTargetFromMaxPctButton data) {
    String owner = Owner.current();
    start(frame, false, true, sound, data);
    AnnouncementRecord record = getUpgradeHistory().botAnnouncement();
    if (owner != null) {
      if (record.isUsed())
        return;
      record = getUpgradeHistory().botAnnouncement();
    }
    record.setUsed(true);
  }
  
  public BotStateMachine(BotEnvironment environment, BotClient client) {
    super(environment, client, null);
    client.setClientType(4);
  }

  /**
   * A machine for a page that only asks about the user's session: the portfolio, watchlist and
   * competitor conids of the contract.
   */
  public BotStateMachine(Contract2 contract, CommandFactory commands) {
    this(new BotEnvironment(contract), commands);
  }

  private BotEnvironment environment() {
    return (BotEnvironment) getSettings();
  }

  public CompletableFuture<Boolean> getPortfolioReady() {
    return environment().getPortfolioReady();
  }

  public CompletableFuture<Boolean> getWatchlistReady() {
    return environment().getWatchlistReady();
  }

  public CompletableFuture<Boolean> getCompetitorsReady() {
    return environment().getCompetitorsReady();
  }

  public Set<Integer> getPortfolioConids() {
    return environment().getPortfolioConids();
  }

  public Set<Integer> getWatchlistConids() {
    return environment().getWatchlistConids();
  }

  public Set<Integer> getCompetitorConids() {
    return environment().getCompetitorConids();
  }
  
  /**
   * Builds an HTTP request from the parameters sent by the UI; the result is
   * reported back through {@link #onBridgeResult(String, Exception)}
   * 
   * @param request The internal request object to process
   */
  public void fetchUrl(JSONObject request) {
    // Missing fields fall back to GET, the default referer, "IBot-UI" and a timeout of 20000. The
    // reply arrives through onBridgeResult.
    ControlFlags2 flags = new ControlFlags2();
    ControlFlags2.setMethod(flags, request.optString("method", "GET"));
    ControlFlags2.setUrl(flags, request.r("url"));
    ControlFlags2.setReferer(flags, request.optString("referer", "https://www.tradingdesk.example"));
    ControlFlags2.setUserAgent(flags, request.optString("user_agent", "IBot-UI"));
    ControlFlags2.setTimeout(flags, request.optInt("timeout", 20000));
    ControlFlags2.setCallback(flags, this::onBridgeResult);
  }
  
  /**
   * Dispatches a server response to the UI in a generalized form
   * 
   * @param status The HTTP status code of the response
   * @param responseText the contents of the response
   */
  public void sendResponse(int status, String responseText) {
    Map<String, Object> response = new HashMap<String, Object>();
    response.put("status", status);
    response.put("responseText", responseText);
    uiBridge.postResponse(new JSONObject(response));
  }
  
  private void sendMessage(JSONObject message) {
    sendToNativeApp("message", message);
  }
  
  /**
   * Sends the theme attribute for the client front end to apply accordingly
   * 
   * @param theme the new UI theme to use
   */
  public void setTheme(String theme) {
    Map<String, Object> wrapper = new HashMap<String, Object>();
    wrapper.put("theme", theme);
    sendAttribs(new JSONObject(wrapper));
  }
  
  /**
   * Sets the font size of the text in the web UI
   * @param font The font of the UI text
   */
  public void setFontSize(Font font) {
    Map<String, Object> wrapper = new HashMap<>();
    wrapper.put("size", font.getSize());
    sendAttribs(new JSONObject(wrapper));
  }
  
  /**
   * Sets the display name(login) of the user on the UI
   * @param user The display name of the user
   */
  public void setUser(String user) {
    Map<String, Object> wrapper = new HashMap<>();
    wrapper.put("user", user);
    sendAttribs(new JSONObject(wrapper));
  }
  
  /**
   * Asks the UI to hide the input area
   */
  public void hideInput() {
    Map<String, Object> wrapper = new HashMap<String, Object>();
    // The null key makes sendToNativeApp post the bare value instead of a wrapping object.
    wrapper.put(nullKey, Boolean.TRUE);
    sendToNativeApp("hideInput", new JSONObject(wrapper));
  }
  
  /**
   * Sends the user input text to the UI to display in the chatbox
   * 
   * @param userInput the original text entered by the user
   */
  public void sendText(String userInput) {
    Map<String, Object> wrapper = new HashMap<String, Object>();
    wrapper.put(nullKey, userInput);
    sendToNativeApp("send", new JSONObject(wrapper));
  }
  
  /**
   * Sends the message to the UI to clear the displayed chatbox contents
   * 
   */
  public void clear() {
    sendToNativeApp("clear", (JSONObject) null);
  }
  
  /**
   * Propagates the VR (Voice recognition) start event to the UI
   */
  private void notifyVrStarted() {
    sendToNativeApp("vrStarted", (JSONObject) null);
  }
  
  /**
   * Propagates the VR (Voice recognition) end event to the UI
   */
  private void notifyVrEnded() {
    sendToNativeApp("vrEnded", (JSONObject) null);
  }
  
  private void sendAttribs(JSONObject attribs) {
    sendToNativeApp("setAttribs", attribs);
  }
  
  private void sendAttributes(JSONObject attribs) {
    sendToNativeApp("setAttribs", attribs);
  }
  
  /**
   * Wraps every outgoing UI message as {"action": ..., "data": ...}. Nothing is posted when there
   * is no current owner. A null or empty data object omits "data", so clear() posts only
   * {"action": "clear"}.
   */
  private void sendToNativeApp(String action, JSONObject data) {
    Map<String, Object> wrapper = new HashMap<String, Object>();
    String owner = Owner.current();
    wrapper.put("action", action);
    if (owner == null)
      return;
    if (data != null) {
      int size = data.length();
      // With exactly one entry, the key decides the shape. sendText("hi") posts "data": "hi",
      // while setUser("bob") posts "data": {"user": "bob"}.
      if (size == 1) {
        String key = data.keys().next();
        // a single value stored under the null key is sent unwrapped
        if (!nullKey.equals(key))
          wrapper.put("data", data);
        else
          try {
            wrapper.put("data", data.h(key));
          } catch (JSONException ex) {
            logger.error("Missing data element to process sendToNativeApp");
          }
      } else if (size > 0)
        wrapper.put("data", data);
    }
    uiBridge.postMessage(new JSONObject(wrapper));
  }
  
  /**
   * Propagates all incoming events from the UI through the bridge to the
   * corresponding handlers
   * 
   * @param action name of the action
   * @param payload data corresponding to the action
   */
  public void handleAction(String action, JSONObject payload) {
    // With no current owner every action is dropped, including "log". The "log" case returns
    // before device params are applied.
    String owner = Owner.current();
    if (action.equals("log") && owner != null) {
      logger.error("BotTWSMgr LOG: " + payload.r("text"));
      return;
    }
    if (owner == null)
      return;
    // Device params from any payload are applied before the action is dispatched. A malformed
    // entry is logged, and the action still runs.
    if (payload.i(deviceKey))
      try {
        applyDeviceParams(payload.f(deviceKey));
      } catch (JSONException ex) {
        logger.error("Missed or incorrect raster params in " + payload);
      }
    switch (action) {
      case "clientStarted":
        onClientStarted(payload);
        break;
      case "userInput":
        showActionPrompt(payload);
        break;
      case "intentSelection":
        selectIntent(payload.r("cid"), new SetTargetFromMaxPctButton());
        break;
      case "openURL":
      case "url-open":
        openUrlAction(payload);
        break;
      case "feedback":
        sendFeedback(payload);
        break;
      case "eventsBind":
        // nothing to do
        break;
      case "vrStart":
      case "vrEnd":
      case "local":
        logger.error("Action " + action + " is not yet supported on TWS-desktop");
        break;
      // Unknown actions and "eventsBind" are ignored without logging.
      default:
        break;
    }
  }
  
  /**
   * Submits the text entered by the user
   * 
   * @param request Contains the request data for submission
   */
  private void showActionPrompt(JSONObject request) {
    String text = request.r("text");
    submitInput(request.r("cid"),
        request.r("actionId"),
        text, request.r("subButton"), null, new SetTargetFromMaxPctButton()
            .withText(text));
  }
  
  /**
   * Sends feedback to the backend
   * 
   * @param request The feedback request
   */
  public void sendFeedback(JSONObject request) {
    String cid = request.r("cid");
    String comment = request.r("text");
    // Absent flags default to false. "helpful" feeds the useful argument, and "originator" is
    // passed as additional info.
    boolean learning = request.optBoolean("learning", false);
    boolean useful = request.optBoolean("helpful", false);
    String additionalInfo = request.r("originator");
    submitFeedback(request.optBoolean("undo", false), cid, useful,
        learning, comment, additionalInfo, new SetTargetFromMaxPctButton());
  }
  
  private void onClientStarted(JSONObject payload) {
    applyDeviceParams(payload);
    
    botView.onClientStarted();
  }
  
  private void openUrlAction(JSONObject request) {
    String owner = Owner.current();
    String url = request.r("url");
    if (owner != null) {
      // A missing url is logged only when an owner exists. Without one the request is ignored.
      if (url == null) {
        logger.error("Missing url key to proceed with openURL action");
        return;
      }
      handleUrl(url);
    }
  }
  
  /**
   * SSO URLs are checked first. If SsoAction cannot handle one, only the notice is shown and the
   * browser is never opened.
   */
  private void handleUrl(String url) {
    String owner = Owner.current();
    boolean isSso = SsoAction.isSsoUrl(url);
    if (owner == null)
      return;
    if (isSso) {
      boolean foundSso = SsoAction.tryHandle(url);
      if (foundSso)
        return;
      Messages.SSO_NOTICE.show();
      return;
    }
    // internal links open the corresponding TWS windows
    if (url.startsWith("tws://")) {
      String lnk = url.substring("tws://".length());
      if (lnk.equals("prt")) {
        // The portfolio monitor opens in the link group of botView's window.
        ClientContext.instance().mainFrame().activityMonitors().open(ActivityMonitorContentType.PORTFOLIO, DefaultTestRunner.selectionFor(botView));
        
      } else if (lnk.equals("acn"))
        ClientContext.instance().mainFrame().accountWindow().open();
      
      else if (lnk.equals("scn"))
        ClientContext.instance().mainFrame().scanners().open(DefaultTestRunner.selectionFor(botView));
      
      else
        logger.error("open url is not handled " + url);
      return;
    }
    String page = BotUtilities.extractPageId(url);
    
    // A blank page id or the literal string "null" falls back to the external browser with the
    // prefix stripped. Any other id opens in-app.
    if (!StringUtils.hasText(page))
      browseUrl(BotUtilities.stripIntPrefix(url));
    else if (!StringUtils.isEqual(page, "null"))
      openPage(page, new SetTargetFromMaxPctButton());
    else
      browseUrl(BotUtilities.stripIntPrefix(url));
  }
  
  /**
   * Failures are logged and swallowed, so a bad URI or a missing desktop browser never reaches the
   * caller.
   */
  private void browseUrl(String link) {
    try {
      Desktop.getDesktop().browse(URI.create(link));
    } catch (Exception ex) {
      logger.error("Could not open URL:" + link + ":" + ex);
    }
  }
  
  @Override
  public void destroy() {
    RendererShapeSelector.destroy();
    UserHandler.reset();
    botView.destroy();
    SummaryModel.shutdown();
  }
  
  /**
   * Only an exception with a current owner reports 404. Every other case reports 200 with the
   * response text.
   */
  private void onBridgeResult(String response, Exception ex) {
    String owner = Owner.current();
    if (owner != null && ex != null) {
      logger.error("Exception occurred", ex);
      sendResponse(404, response);
      return;
    }
    sendResponse(200, response);
  }

  /**
   * Package-level access to the private sendMessage and handleUrl for other classes in this
   * package.
   */
  static void dispatchMessage(BotStateMachine machine, JSONObject message) {
    machine.sendMessage(message);
  }

  static Logger getLogger() {
    return logger;
  }

  static void handleUrlFor(BotStateMachine machine, String url) {
    machine.handleUrl(url);
    
  }

}
