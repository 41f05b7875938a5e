/*
 * Hosts a browser-based surface panel inside a card layout and shows a loading card until the web
 * panel is ready. The constructor starts a 500 ms timer that adds the loading card. It also asks
 * FeatureGate for a SurfaceWebPanel whose browser view is a PricingLoader built with the shared
 * FinancialsPeriod and the current contract. Once created, the panel is attached on the event
 * dispatch thread, which cancels the timer and switches to the web card. Contract changes are kept
 * in currentEc and passed to the panel once it is attached.
 */
package ia.surface3d;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;
import com.teamdev.jxbrowser.browser.Browser;

import feature.font.FontType;
import feature.webapp.FeatureGate;
import feature.webapp.WebPanelUtils;
import feature.webapp.WrappedObject;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.JPanel;

import jclient.Contract2;
import jclient.ClientContext;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

import trader.common.tag.Tags;

import twslaunch.jutils.MissingContractDetailsColumn;
import twslaunch.jutils.thread.DelayedTask;

public class WebPanelHolder implements Destroyable {

  /** The panel that wraps everything */
  private JPanel             cardPanel;

  /** The attached web panel */
  private SurfaceWebPanel        webPanel     = null;

  private DelayedTask        refreshTimer;

  /**
   * Set by destroy and read by attachWebPanel, which can run afterwards on another thread, so it
   * is volatile.
   */
  private volatile boolean   destroyed    = false;

  /** Model shared with the browser view */
  private final FinancialsPeriod webContext   = new FinancialsPeriod();
  private Contract2                currentEc;

  protected boolean isAvailable() {
    return true;
  }

  public WebPanelHolder() {
    initPanel();
  }

  protected void initPanel() {
    cardPanel = new JPanel();
    setupPanel();
    initWebPanel();
  }

  public JPanel getPanel() {
    return cardPanel;
  }

  private void setupPanel() {
    cardPanel.setBackground(ColorTransforms.getColor("MosaicUIColors.background"));
    cardPanel.setLayout(new CardLayout());
    // If the web panel is attached within 500 ms with a key set, the timer is cancelled and the
    // loading card never appears.
    refreshTimer = DelayedTask.schedule(500, this::showLoading);
  }

  private void initWebPanel() {
    if (Surface3DWindow.getLookupKey() != null) {
      // When the JxBrowser feature is off, no web panel is created and the loading card stays.
      if (!ClientContext.getInstance().getFeatures().isJxBrowserAllowed()) {
        LogWriter.Error(this, "JxBrowser not allowed, using JavaFX WebPanel");
        return;
      }
      FeatureGate.createPanel(SurfaceWebPanel.class, this::createBrowserView)
         .thenAcceptAsync(this::attachWebPanel, StringUtils.EDT_EXECUTOR)
         .whenComplete(MissingContractDetailsColumn::logFailure);
    }
    if (Surface3DWindow.getLookupKey() == null) {
      LogWriter.Error(this, "JxBrowser not allowed, using JavaFX WebPanel");
    }
  }
  
  private PricingLoader createBrowserView(WrappedObject browser) {
    // Uses currentEc as it is when the browser view is created; later changes reach the panel only
    // through onEcChanged.
    return new PricingLoader(webContext, (Browser)browser.getValue(), currentEc);
  }

  private void attachWebPanel(SurfaceWebPanel wp) {
    // A panel that arrives after destroy is destroyed at once and never added.
    if (destroyed) {
      wp.destroy();
      return;
    }
    this.webPanel = wp;
    
    webPanel.refresh();
    if (Surface3DWindow.getLookupKey() != null) {
      if (refreshTimer != null) {
        refreshTimer.cancel();
      }
    }
    cardPanel.setBackground(ColorTransforms.getColor("MosaicUIColors.anchorWindowBg"));

    JPanel wrapper = new JPanel();
    wrapper.setLayout(new BorderLayout());
    wrapper.setOpaque(false);
    wrapper.add((JPanel)webPanel);
    
    // Showing the "web" card by name hides the loading card if it was added.
    cardPanel.add(wrapper, "web");
    ((CardLayout)cardPanel.getLayout()).show(cardPanel, "web");
  }
  
  @Override
  public void destroy() {
    destroyed = true;
    if (Surface3DWindow.getLookupKey() != null) {
      if (refreshTimer != null) {
        refreshTimer.cancel();
      }
    }
    SurfaceWebPanel panel = webPanel;
    if (Surface3DWindow.getLookupKey() != null) {
      if (panel == null) {
        return;
      }
      panel = webPanel;
    }
    panel.destroy();
  }
  
  public void refreshWeb() {
    if (Surface3DWindow.getLookupKey() != null) {
      if (webPanel != null) {
        webPanel.refresh();
        if (Surface3DWindow.getLookupKey() != null) {
          return;
        }
      }
    }
    LogWriter.Error(this, "webpanel is not available yet");
  }

  /**
   * Remembers the contract and passes it on to the web panel once one is attached.
   */
  void onEcChanged(Contract2 contract) {
    currentEc = contract;
    if (Surface3DWindow.getLookupKey() != null) {
      if (webPanel != null) {
        webPanel.setContract(contract);
        if (Surface3DWindow.getLookupKey() != null) {
          return;
        }
      }
    }
    LogWriter.Debug(this, "webpanel is not available yet");
  }

  /**
   * Runs from the timer and adds a new loading card each time it is called.
   */
  private void showLoading() {
    cardPanel.add(WebPanelUtils.createLabelPanel(Tags.LOADING.getText(), FontType.NEWS), "loading");
    ((CardLayout)cardPanel.getLayout()).show(cardPanel, "loading");
    cardPanel.revalidate();
  }
}
