/*
 * Connects the impact web app to the desktop client. It builds the page URL from properties,
 * account, theme and locale. It dispatches page messages by their action field to settings
 * notification, fundamentals display, order creation, link opening or news. Contract-based actions
 * parse a numeric contract id, resolve it asynchronously and continue on the shared executor,
 * logging any failure. setProperties must be called before getUrl, because both property lookups
 * dereference the field.
 */
package feature.impact;

import feature.reuters2.fundamentals.ShowReuters2FundamentalsAction;
import feature.rss.betternews.BetterNewsDispatcher;
import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WebLinkOpener;
import feature.webapp.WebPanel;

import jalrotor.def.AccountSpec;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ExchangeProtocol;

import jfix.ConidExchangePair;

import pelbetec.ActionException;
import pelbetec.BuyAction;
import pelbetec.CreateOrderAction;
import pelbetec.SellAction;
import pelbetec.selection.Context;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.h;

import trader.common.hotkey.HotkeyPolicy;

import twslaunch.feature.configure.language.LanguageSettings;
import twslaunch.jutils.MissingContractDetailsColumn;

public class ImpactWebAppHandler implements WebAppHost {
  private static final Logger LOGGER = LogManager.getLogger();

  private static final String ACCOUNT_PARAM = "account";
  private static final String MODEL_PARAM = "model";
  private static final String PRIVACY_MODE_PARAM = "privacyMode";
  private static final String APP_PARAM = "XYZAB";
  private static final String USER_ID_PARAM = "USERID";
  private static final String LANG_PARAM = "lang";
  private static final String THEME_PARAM = "theme";
  private static final String SUPPORTS_LEAF_PARAM = "supportsLeaf";

  /**
   * Read only when getUrl builds a URL, so a change here affects only the next URL built.
   */
  private AccountSpec accountSpec;
  private Properties properties;
  private final ImpactTile tile;

  public AccountSpec getAccountSpec() {
    return accountSpec;
  }

  public void setAccountSpec(AccountSpec accountSpec) {
    this.accountSpec = accountSpec;
  }

  public void setProperties(Properties properties) {
    this.properties = properties;
  }

  /**
   * May return null; getUrl turns null into an empty string before encoding.
   */
  private String getWebAppAction() {
    return properties.getProperty("XYZAB_WEB_APP_ACTION");
  }

  private String getUserId() {
    return properties.getProperty("USERID");
  }

  private ClientContext getApp() {
    return ClientContext.instance();
  }

  public ImpactWebAppHandler(ImpactTile tile) {
    this.tile = tile;
  }

  /**
   * The callback is not stored; this host only reacts to sendMessage.
   */
  public @Override void setCallback(WebAppCallback callback) {
  }

  public @Override void sendMessage(h data) {
    String action = data.r("action");

    switch (action) {
    // Accepted with no work, so that it does not fall through to the error log.
    case "content_loaded":
      break;

    case "setting_updated":
      onSettingUpadted();
      break;

    case "quote_details":
      handleQuoteDetails(data);
      break;

    case "trade_contract":
      handleTradeContract(data);
      break;

    case "url-open":
      handleUrlOpen(data);
      break;

    case "open_news":
      BetterNewsDispatcher.openNews(data);
      break;

    // Unrecognised actions are only logged; nothing is thrown back to the page.
    default:
      LOGGER.error("got unsupported action {} from webapp", action);
    }
  }

  /**
   * Checks data, conidEx and the side in that order. If any is missing it logs and returns, so no
   * contract request or order happens.
   */
  private void handleTradeContract(h data) {
    h d = data.p("data");
    if (d == null) {
      LOGGER.error("got trade_contract action without data");
      return;
    }

    String conidEx = d.r("conidEx");
    if (conidEx == null) {
      LOGGER.error("got trade_contract action without conidEx");
      return;
    }

    String action = d.r("action");
    if (action == null) {
      LOGGER.error("got trade_contract action without side");
      return;
    }

    // The id must parse as an int, so "12345" works while "abc" throws before any request is made.
    // The exchange is given as "ANYEXCH".
    ConidExchangePair cep = new ConidExchangePair(Integer.parseInt(conidEx), "ANYEXCH");
    // The order step runs on StringUtils.EXECUTOR after the contract resolves. whenComplete logs a
    // failure from either the lookup or the order step.
    getApp().getContractManager().requestContract(cep, ExchangeProtocol.DEFAULT)
      .thenAcceptAsync(c -> executeOrderAction(action, c), StringUtils.EXECUTOR)
      .whenComplete(MissingContractDetailsColumn::logFailure);
  }

  private void onSettingUpadted() {
    LOGGER.info("ImpactNativeApp: impact setting is updated");
    // Forwards the setting change to the web-app action handler with no extra arguments.
    getApp().getWebAppManager().getActionHandler().sendAction(
      700,
      "SETTING_UPDATED",
      null,
      null
      );
  }

  private void handleQuoteDetails(h data) {
    h d = data.p("data");
    if (d == null) {
      LOGGER.error("got quote_details action without data");
      return;
    }

    String conidEx = d.r("conidEx");
    if (conidEx == null) {
      LOGGER.error("got quote_details action without conidEx");
      return;
    }

    // Availability is checked after field validation but before the contract request, so nothing
    // is fetched when fundamentals are unavailable.
    if (!ShowReuters2FundamentalsAction.isAvailable()) {
      LOGGER.info("Reuters2 is disabled");
      return;
    }

    ConidExchangePair cep = new ConidExchangePair(Integer.parseInt(conidEx), "ANYEXCH");
    getApp().getContractManager().requestContract(cep, ExchangeProtocol.DEFAULT)
      .thenAcceptAsync(ImpactWebAppHandler::onContractSelected, StringUtils.EXECUTOR)
      .whenComplete(MissingContractDetailsColumn::logFailure);
  }

  private void handleUrlOpen(h data) {
    h d = data.p("data");
    if (d == null) {
      LOGGER.error("got url-open action without data");
      return;
    }

    String url = d.r("url");
    if (url == null) {
      LOGGER.error("got url-open action without url");
      return;
    }

    // The tile may be null here, in which case the opener receives no parent component.
    WebLinkOpener.openUrl(url, tile == null ? null : tile.getPanel());
  }

  public @Override URL getUrl() throws MalformedURLException {
    // The web-app action and user id are URL-encoded as UTF-8, while theme and language tag are
    // appended as they are. privacyMode is always false and supportsLeaf always true, giving for
    // example "...&privacyMode=false&supportsLeaf=true&lang=en-US".
    StringBuilder sb = TaxOptimizerLinks.createUrlBuilder(ClientType.DESKTOP, TaxOptimizerLinks.getDefaultPath())
        .append("?")
        .append(APP_PARAM).append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(getWebAppAction()), StandardCharsets.UTF_8)).append("&")
        .append(USER_ID_PARAM).append("=").append(URLEncoder.encode(StringUtils.nullToEmpty(getUserId()), StandardCharsets.UTF_8)).append("&")
        .append(THEME_PARAM).append("=").append(WebPanel.getThemeName()).append("&")
        .append(PRIVACY_MODE_PARAM).append("=").append(String.valueOf(false)).append("&")
        .append(SUPPORTS_LEAF_PARAM).append("=").append(String.valueOf(true)).append("&")
        .append(LANG_PARAM).append("=").append(LanguageSettings.getLocale().toLanguageTag());
    // Account parameters appear only for a non-empty account, unencoded. The model id is added
    // only for model accounts.
    if (!AccountSpec.isEmpty(accountSpec)) {
      sb.append("&").append(ACCOUNT_PARAM).append("=").append(accountSpec.getAccountId());
      if (accountSpec.isModel()) {
        sb.append("&").append(MODEL_PARAM).append("=").append(accountSpec.getModelId());
      }
    }
    return new URL(sb.toString());
  }

  private static void onContractSelected(Contract2 c) {
    ShowReuters2FundamentalsAction.showFundamentals(c, SelectionContext.DEFAULT, true);
  }

  private void executeOrderAction(String side, Contract2 contract) {
    // Only exactly "B" buys. Any other side, including "S" or "b", sells.
    CreateOrderAction action = side.equals("B") ? new BuyAction() : new SellAction();
    // Builds selections for the contract using a default hotkey policy, an unknown context and the
    // tile's content.
    HotkeySelection2[] selections = GroupSelector.createSelections(contract, null, new DefaultHotkeySelection(new HotkeyPolicy(), Context.UNKNOWN), tile.getTileContent());
    try {
      // The tile's hotkey handler is its ImpactOrderTile editor. An ActionException is logged and
      // not rethrown.
      tile.getHotkeyHandler().handleAction(action, selections);
    } catch (ActionException ex) {
      LOGGER.catching(ex);
    }
  }
}
