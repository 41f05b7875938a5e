/*
 * Builds the costs-and-charges section without a fallback label: a disabled detailed-report link
 * pane and, when the additional-report feature is on, a cost pane, both styled with a link colour
 * derived from the theme. Its link handlers receive this strategy. browse, reached through
 * requestDocument or openInBrowser, puts an optional encoded request into the URL query and opens
 * the URL through the WebBrowserMgr service. The answer comes back as an already completed future
 * of whether the browser opened; dispose does nothing.
 */
package trader.order.confirm;

import feature.rest.RestApiCodec;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;

import java.awt.Color;
import java.util.concurrent.CompletableFuture;

import javax.naming.NameNotFoundException;
import javax.swing.BoxLayout;
import javax.swing.UIManager;

import jclient.action.WebBrowserAction;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.ThemeManager;

import jutils.StringUtils;

import trader.common.ColorUtils;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.BoolUtils;
import twslaunch.jutils.LinkHandler;

class DefaultStrategy implements ConfirmStrategy {
    final EuCostChargesPanel panel;

    private DefaultStrategy(EuCostChargesPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void build() {
        int pres15 = ControlFlags.state();

        panel.setBorder(ComponentUtils.titledBorder(Tags.COSTS_AND_CHARGES.text()));
        panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));

        Color color;
        if (ThemeManager.getTheme().usesNewsLinks()) {
            color = UIManager.getColor("NewsHTMLContentPanelHtmlLink.foreground");
        } else {
            color = UIManager.getColor("HtmlLink.foreground");
        }

        EuCostChargesPanel.setChargesPane(panel, HtmlPaneFactory.getInstance()
                .create(Tags.DETAILED_REPORT.text(), true, new LinkHandler[]{createDetailedLink()}));
        // The detailed link starts disabled, as in CostChargeController.
        EuCostChargesPanel.getChargesPane(panel).setEnabled(false);

        Color color2 = ColorUtils.adjust(color, EuCostChargesPanel.getChargesPane(panel).getBackground(),
                EuCostChargesPanel.getChargesPane(panel)
                        .getFont()
                        .getSize());

        HtmlColors.setLinkStyle(EuCostChargesPanel.getChargesPane(panel), HtmlColors.linkStyle(color2));
        EuCostChargesPanel.getChargesPane(panel).setOpaque(false);
        panel.add(EuCostChargesPanel.getChargesPane(panel));

        // When the flag is zero and the additional report is off, build returns here, so the panel
        // holds only the charges pane.
        if (pres15 == 0) {
            if (!BoolUtils.isTrue(EuCostChargesPanel.app().getFeatures().additionalReportEnabled())) {
                return;
            }

            EuCostChargesPanel.setCostPane(panel, HtmlPaneFactory.getInstance()
                    .create(Tags.ADDITIONAL_REPORT.text(), true, new LinkHandler[]{createAdditionalLink()}));

            Color color3 = ColorUtils.adjust(color, EuCostChargesPanel.getCostPane(panel).getBackground(),
                    EuCostChargesPanel.getCostPane(panel)
                            .getFont()
                            .getSize());

            HtmlColors.setLinkStyle(EuCostChargesPanel.getCostPane(panel), HtmlColors.linkStyle(color3));
            EuCostChargesPanel.getCostPane(panel).setOpaque(false);
        }

        // The cost pane is added after the branch, so it follows the charges pane in the page-axis
        // layout.
        panel.add(EuCostChargesPanel.getCostPane(panel));
    }

    @Override
    public LinkHandler createDetailedLink() {
        return new CostLinkHandler(DefaultStrategy.this, "#action");
    }

    @Override
    public LinkHandler createAdditionalLink() {
        return new ReportLinkHandler(DefaultStrategy.this, "#action");
    }

    @Override
    public void dispose() {
    }

    /**
     * The returned future is always already completed. A missing browser service is logged and
     * yields false instead of an exception.
     */
    private CompletableFuture<Boolean> browse(String url, EUCostAndChargesRequestBase request) {
        CompletableFuture<Boolean> result;
        int pres39 = ControlFlags.state();

        try {
            // With the flag zero, only a non-null request is encoded, URL-coded and gzipped as the
            // codec options say; a null request leaves the URL unchanged.
            final String encoded = pres39 != 0 || request != null
                    ? request.encodeJson(RestApiCodec.UrlCoding.YES, RestApiCodec.Gzipping.YES)
                            .get()
                    : null;
            // The encoded text is appended as the q parameter; for example "report" with encoding
            // "abc" becomes "report?q=abc".
            if (pres39 != 0 || StringUtils.isNotEmpty(encoded)) {
                url += "?q=" + encoded;
            }

            Object browser = EuCostChargesPanel.app().getServices().lookup("WebBrowserMgr");
            // A null lookup is turned into NameNotFoundException, so both kinds of missing service
            // reach the same catch and give false.
            if (browser == null) throw new NameNotFoundException("WebBrowserMgr");
            result = CompletableFuture.completedFuture(((WebBrowserAction) browser).open(url));
        } catch (NameNotFoundException e) {
            EuCostChargesPanel.logger()
                    .warn("Could not open EU Cost and Charges URL in external browser: {}", e.toString());
            result = CompletableFuture.completedFuture(false);
        }
        return result;
    }

    DefaultStrategy(EuCostChargesPanel panel, SectionFactory marker) {
        this(panel);
    }

    /** Opens the document at the URL in the browser; the future tells whether it opened. */
    static CompletableFuture<Boolean> requestDocument(DefaultStrategy strategy, String url, EUCostAndChargesRequestBase request) {
        return strategy.browse(url, request);
    }

    static CompletableFuture openInBrowser(DefaultStrategy strategy, String url, EUCostAndChargesRequestBase request) {
        return strategy.browse(url, request);
    }
}
