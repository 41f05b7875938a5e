/*
 * Configuration page for the default exchange group. It stacks a universe selector above a product
 * universe panel that the group creates from that selector. Loading fills the selector and then
 * reloads the panel's rows, either at once or after the persisted data has loaded. Applying saves
 * the selector first and then the rows.
 */
package feature.configure.panels.custom.driver_panels;

import java.awt.Dimension;
import java.util.concurrent.CompletableFuture;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import feature.configure.panels.custom.ProductUniversePanel;
import feature.configure.panels.custom.UniverseSelector;
import feature.configure.panels.generic.ConfigContainerPanel;
import feature.exchangegroup.ExchangeGroup;

import trader.common.ComponentUtils;

public class ExchangeDriverPanel extends ConfigContainerPanel {

    private final UniverseSelector connectionSettings = new UniverseSelector();
    private final ProductUniversePanel connectionStatus;

    private static ExchangeGroup findExchangeGroup() {
        return getClientContext().getServices().getExchangeLookup().getDefaultGroup();
    }

    public ExchangeDriverPanel() {
        // The status panel is built from the selector, so the selector must exist first, which its
        // field initializer ensures.
        connectionStatus = findExchangeGroup().createUniversePanel(connectionSettings);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        JPanel panel = ComponentUtils.createBoxPanel(BoxLayout.Y_AXIS);
        // Fixes the preferred width at 480 pixels and leaves height 0 to the box layout.
        panel.setPreferredSize(new Dimension(480, 0));
        panel.add(connectionSettings);
        panel.add(connectionStatus);
        addComponentWithSizing(panel, 2, 101);
    }

    @Override
    public void loadSettings() {
        // Outside demo mode with permission, the method returns without loading rows now. When the
        // persistence future is non-null, rows reload on completion. When it is null, rows are not
        // reloaded by this call at all.
        boolean notDemo = ApiConfigPanel.isNotDemoMode();
        if (notDemo) {
            connectionSettings.load();
            if (getClientContext().getPermissions().isAllowed()) {
                CompletableFuture<Void> promise = getClientContext().getServices().getPersistence().load();
                if (notDemo && promise != null) {
                    // rows are reloaded once the persisted data has arrived
                    promise.whenComplete(this::onFutureDone);
                }
                if (notDemo) {
                    return;
                }
            }
        }
        // Reached in demo mode or when the user is not allowed, and loads the rows straight away.
        connectionStatus.loadRows();
    }

    @Override
    public void applySettings(boolean options) {
        // Saves the selector before the rows.
        connectionSettings.save();
        connectionStatus.saveRows();
    }

    /**
     * Ignores the result and any exception, so the rows reload even when loading failed. It may
     * run on whichever thread completes the future.
     */
    private void onFutureDone(Void ret, Throwable thrown) {
        connectionStatus.loadRows();
    }
}
