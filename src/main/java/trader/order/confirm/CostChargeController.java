/*
 * Builds the costs-and-charges section of the parent panel: a detailed-report link pane, an
 * optional additional-report pane, and a hidden label panel that can take the link's place. build
 * registers the sidecar listener and lays out the panes, and the link handlers it creates receive
 * this controller. onDetailedReportNotAvailable swaps the link for the label, either directly
 * through detailedReportNotAvailable or later on the Swing event thread through markFailed. The
 * charges pane and cost pane are stored on the parent panel and reached through its static
 * accessors, and dispose releases the panel and unregisters the listener.
 */
package trader.order.confirm;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import veldaren.html.HtmlColors;
import veldaren.html.HtmlPaneFactory;
import veldaren.plaf.ThemeManager;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarListener;

import trader.common.ColorUtils;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

import twslaunch.jutils.BoolUtils;
import twslaunch.jutils.LinkHandler;

/**
 * Helper class to display the links to the EU Cost and Charges report.
 */
class CostChargeController implements ConfirmStrategy {
    /**
     * The parent panel.
     */
    final EuCostChargesPanel owner;
    /** The parent panel, under the name the link handlers use. */
    final EuCostChargesPanel panel;

    /**
     * The label shown when the detailed report is not available.
     */
    private JLabel label;

    /**
     * The panel with the label, shown instead of the detailed report link.
     */
    private JPanel detailPanel;

    /**
     * Listens for the sidecar being shown or hidden.
     */
    private SidecarListener sidecarListener;

    /**
     * Create a new controller for the parent panel.
     *
     * @param panel the panel
     */
    private CostChargeController(EuCostChargesPanel panel) {
        super();
        this.owner = panel;
        // Both fields hold the same panel; SidecarVisibilityListener reads it through owner.
        this.panel = panel;
        this.label = new JLabel(Tags.DETAILED_REPORT_UNAVAILABLE.text());
        // The listener is only created here; build registers it and dispose removes it, so it
        // receives events between those two calls.
        this.sidecarListener = new SidecarVisibilityListener(this);
    }

    /**
     * Initialize the controller.
     */
    @Override
    public void build() {
        // The flag is read once per build; when it is non-zero, the charges pane is styled but not
        // added, no cost pane is made, and detailPanel holds only the label.
        int pres45 = ControlFlags.state();
        SidecarDialog.addListener(sidecarListener);
        owner.setBorder(ComponentUtils.titledBorder(Tags.COSTS_AND_CHARGES.text()));
        owner.setLayout(new BoxLayout(owner, BoxLayout.PAGE_AXIS));

        // The theme decides which UIManager key supplies the base link colour, and both panes
        // share it.
        final Color linkColor;
        if (ThemeManager.getTheme().usesNewsLinks()) {
            linkColor = UIManager.getColor("NewsHTMLContentPanelHtmlLink.foreground");
        } else {
            linkColor = UIManager.getColor("HtmlLink.foreground");
        }

        EuCostChargesPanel.setChargesPane(owner, HtmlPaneFactory.getInstance()
                .create(Tags.DETAILED_REPORT.text(), true, new LinkHandler[]{createDetailedLink()}));

        // The link pane starts disabled; SidecarVisibilityListener enables it again on a sidecar
        // visibility change.
        EuCostChargesPanel.getChargesPane(owner).setEnabled(false);

        // The base link colour is passed through ColorUtils.adjust with this pane's own background
        // and font size, and the result becomes the pane's link style.
        final Color foreground1 = ColorUtils.adjust(linkColor, EuCostChargesPanel.getChargesPane(owner).getBackground(),
                EuCostChargesPanel.getChargesPane(owner)
                        .getFont()
                        .getSize());

        HtmlColors.setLinkStyle(EuCostChargesPanel.getChargesPane(owner), HtmlColors.linkStyle(foreground1));
        EuCostChargesPanel.getChargesPane(owner).setOpaque(false);

        if (pres45 == 0) {
            owner.add(EuCostChargesPanel.getChargesPane(owner));
            // With the additional report enabled, the fallback row pairs the label with the
            // additional link, so the additional link stays visible when the detailed link is
            // replaced; otherwise the label stands alone.
            if (BoolUtils.isTrue(EuCostChargesPanel.app().getFeatures().additionalReportEnabled())) {

                EuCostChargesPanel.setCostPane(owner, HtmlPaneFactory.getInstance()
                        .create(Tags.ADDITIONAL_REPORT.text(), true, new LinkHandler[]{createAdditionalLink()}));

                Color color = ColorUtils.adjust(linkColor, EuCostChargesPanel.getCostPane(owner).getBackground(),
                        EuCostChargesPanel.getCostPane(owner)
                                .getFont()
                                .getSize());

                HtmlColors.setLinkStyle(EuCostChargesPanel.getCostPane(owner), HtmlColors.linkStyle(color));
                EuCostChargesPanel.getCostPane(owner).setOpaque(false);

                detailPanel = ComponentUtils.row(ComponentUtils.wrap(label), EuCostChargesPanel.getCostPane(owner));
            } else {
                detailPanel = ComponentUtils.panel(label);
            }
        } else {
            detailPanel = ComponentUtils.panel(label);
        }

        // The label uses the theme's muted text colour, adjusted against the charges pane's
        // background and font size, so it reads as secondary text.
        Color prefixForeground = ColorUtils.adjust(ThemeManager.getColors().getMutedText(),
                EuCostChargesPanel.getChargesPane(owner).getBackground(), EuCostChargesPanel.getChargesPane(owner)
                        .getFont()
                        .getSize());

        label.setForeground(prefixForeground);
        // detailPanel stays hidden until onDetailedReportNotAvailable. It is added last, so it
        // sits below the charges pane in the page-axis layout.
        detailPanel.setVisible(false);
        owner.add(detailPanel);
    }

    @Override
    public LinkHandler createDetailedLink() {
        return new PaneLinkHandler(CostChargeController.this, "#action");
    }

    /**
     * Hides the detailed report link and shows the panel with the
     * label in its place.
     */
    private void onDetailedReportNotAvailable() {
        owner.getLayoutOptions().enable(16);
        // The charges pane is hidden and the label panel shown in its place. The panel's owner is
        // then packed so its size follows the swapped components.
        EuCostChargesPanel.getChargesPane(owner).setVisible(false);
        detailPanel.setVisible(true);
        EuCostChargesPanel.getOwner(owner).pack();
    }

    @Override
    public LinkHandler createAdditionalLink() {
        return new CostChargeLinkHandler(CostChargeController.this, "#action");
    }

    @Override
    public void dispose() {
        EuCostChargesPanel.release(owner);
        SidecarDialog.removeListener(sidecarListener);
    }

    CostChargeController(EuCostChargesPanel panel, SectionFactory marker) {
        this(panel);
    }

    /**
     * Runs the swap on the caller's thread, unlike markFailed, which defers it to the event
     * thread.
     */
    static void detailedReportNotAvailable(CostChargeController controller) {
        controller.onDetailedReportNotAvailable();
    }

    /**
     * A report request failed: the report link is replaced by the unavailable label, on the EDT.
     */
    static void markFailed(CostChargeController controller) {
        // invokeLater queues the swap on the Swing event thread, so this can be called from any
        // thread, and the UI change happens afterwards.
        javax.swing.SwingUtilities.invokeLater(controller::onDetailedReportNotAvailable);
    }
}
