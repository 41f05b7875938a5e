/*
 * Shows a warning's summary on one row with two links, and its details below, which start hidden.
 * Whether the warning is open is kept only as the visibility of the details component, and isOpen
 * reads it back. The static openWarning and closeWarning entry points change it through
 * showDetails, which also swaps which of the two links is visible.
 */
package trader.order.warning;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A warning of the order confirmation that shows its summary and, on request, its details: the
 * open link shows them, the close link hides them again.
 */
class PricingLoader extends JPanel {

    private final Component details;
    private final OpenWarningLink openLink;
    private final CloseWarningLink closeLink;

    PricingLoader(String summary, Component details, String openText, String closeText) {
        super(new BorderLayout());
        this.details = details;
        this.openLink = new OpenWarningLink(this, openText);
        this.closeLink = new CloseWarningLink(this, closeText);
        setOpaque(false);

        JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        header.setOpaque(false);
        header.add(new JLabel(summary));
        header.add(openLink);
        header.add(closeLink);
        add(header, BorderLayout.NORTH);
        add(details, BorderLayout.CENTER);
        // Starts closed, so only the summary and the open link show until the details are asked
        // for.
        showDetails(false);
    }

    public boolean isOpen() {
        return details.isVisible();
    }

    private void showDetails(boolean open) {
        details.setVisible(open);
        openLink.setVisible(!open);
        closeLink.setVisible(open);
        // Showing or hiding the details changes the panel's preferred size, so the layout is
        // redone and the panel redrawn.
        revalidate();
        repaint();
    }

    static void openWarning(PricingLoader loader) {
        loader.showDetails(true);
    }

    static void closeWarning(PricingLoader loader) {
        loader.showDetails(false);
    }
}
