package feature.physicaldelivery;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import feature.taxoptimizer.TaxOptimizerLinks;
import feature.taxoptimizer.WebappLinkUtils;
import feature.taxoptimizer.WebappLinkUtils.ClientType;
import feature.webapp.WebPanelUtils;

import trader.common.tag.Tags;

/**
 * Shows the physical delivery web application, for one contract when its id is known.
 */
public class ShowPhysicalDeliveryAction {

    /** The path of the application on the web application server. */
    private static final String APP_PATH = "/physicalDelivery";
    /** The id that names no contract. */
    private static final int NO_CONTRACT = Integer.MAX_VALUE;

    /** Opens the application over the component's window, for the contract of the id. */
    public static void show(Component parent, int contractId) {
        StringBuilder url = WebappLinkUtils.createUrlBuilder(ClientType.DESKTOP, TaxOptimizerLinks.getHost()).append(APP_PATH);
        if (contractId != NO_CONTRACT && contractId > 0) {
            url.append("?conid=").append(contractId);
        }
        JComponent anchor = parent instanceof JComponent ? (JComponent) parent
                : parent == null ? null : (JComponent) SwingUtilities.getAncestorOfClass(JComponent.class, parent);
        WebPanelUtils.openWebPanel(url.toString(), Tags.PHYSICAL_DELIVERY.getText(), anchor);
    }
}
