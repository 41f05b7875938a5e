package ia.surface3d;

import com.teamdev.jxbrowser.browser.Browser;

import feature.font.FontType;
import feature.webapp.FeatureGate;

import java.net.MalformedURLException;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Surface web panel backed by the embedded browser. Loads the host's page for the current
 * contract and reloads it when the contract changes.
 */
public class PricingLoader extends FeatureGate implements SurfaceWebPanel {
  private static final Logger LOG = LogManager.getLogger(PricingLoader.class);

  private final FinancialsPeriod model;

  public PricingLoader(FinancialsPeriod model, Browser browser, Contract2 contract) {
    super(model, browser);
    this.model = model;
    if (contract != null) {
      model.setContract(contract);
    }
  }

  @Override
  protected FontType getFontType() {
    return FontType.MOSAIC;
  }

  /** Loads the host's page once the browser is ready. */
  @Override
  public void refresh() {
    whenReady().thenRun(() -> {
      try {
        loadUrl(model.getUrl().toExternalForm());
      } catch (MalformedURLException e) {
        LOG.error("Bad surface page address", e);
      }
    });
  }

  /** Passes the contract to the model and loads the page for it. */
  @Override
  public void setContract(Contract2 contract) {
    Contract2 old = model.getContract();
    model.setContract(contract);
    if (contract != null && (old == null || old.getConid() != contract.getConid())) {
      refresh();
    }
  }
}
