package ia.surface3d;

import feature.taxoptimizer.TaxOptimizerLinks;
import feature.webapp.WebAppCallback;
import feature.webapp.WebAppHost;
import feature.webapp.WebPanel;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import org.json.JSONObject;

import twslaunch.feature.configure.language.LanguageSettings;

/**
 * Host model shared with the surface web page: builds the page address for the current contract,
 * keeps the page callback and passes contract changes on to the page.
 */
public class FinancialsPeriod implements WebAppHost {
  private static final Logger LOG = LogManager.getLogger(FinancialsPeriod.class);

  private static final String CONTRACT_ACTION = "contract";
  private static final String CONID_KEY = "conid";
  private static final String SYMBOL_KEY = "symbol";

  private WebAppCallback callback;
  private Contract2 contract;
  private JSONObject lastMessage;

  @Override
  public void setCallback(WebAppCallback callback) {
    this.callback = callback;
    // A page attached after a contract was chosen is told about it at once.
    if (callback != null && contract != null) {
      sendContract();
    }
  }

  public WebAppCallback getCallback() {
    return callback;
  }

  /** Keeps the message the page sent last. */
  @Override
  public void sendMessage(JSONObject message) {
    lastMessage = message;
    LOG.debug("surface page message {}", message);
  }

  public JSONObject getLastMessage() {
    return lastMessage;
  }

  public Contract2 getContract() {
    return contract;
  }

  /** Remembers the contract and tells the page when one is attached. */
  public void setContract(Contract2 contract) {
    this.contract = contract;
    if (callback != null && contract != null) {
      sendContract();
    }
  }

  private void sendContract() {
    Map<String, Object> data = new HashMap<>();
    data.put(CONID_KEY, contract.getConid());
    data.put(SYMBOL_KEY, contract.getSymbol());
    callback.sendAction(CONTRACT_ACTION, data);
  }

  /** The page address with the theme, language and, when known, the contract id. */
  @Override
  public URL getUrl() throws MalformedURLException {
    StringBuilder sb = new StringBuilder(TaxOptimizerLinks.baseUrl())
        .append("?theme=").append(WebPanel.getThemeName())
        .append("&lang=").append(LanguageSettings.getLocale().toLanguageTag());
    if (contract != null) {
      sb.append("&").append(CONID_KEY).append("=").append(contract.getConid());
    }
    return new URL(sb.toString());
  }
}
