/*
 * Shows the risk navigator message and the volatility tab message for a portfolio analysis window.
 * RiskNavOpener creates this runner and schedules it to run later. The risk navigator adapter
 * decides which display path is used. With modal dialog support, each message is handed to
 * JalvaTraNotifier together with a callback that shows it. Otherwise both messages are shown
 * directly on the window in the default mode.
 */
package investment.portfolio;

import feature.messages.Message2;
import feature.messages.Messages;

import app.gui.ConfigHost;
import jalvatra.trading.JalvaTraNotifier;

import jclient.ClientContext;

import calvarel.Directory;

class ModalMessageRunner implements Runnable {
    final RiskNavOpener outerInstance;
    final ClientContext means;
    final PortfolioAnalysisWindow window;

    ModalMessageRunner(RiskNavOpener outerInstance, ClientContext c, PortfolioAnalysisWindow basePortfolio) {
        this.outerInstance = outerInstance;
        this.means = c;
        this.window = basePortfolio;
    }

    @Override
    public void run() {
        boolean b = ConfigurationFilter.flowFlag() != 0;
        // The adapter is asked once, before branching, whether modal dialogs are supported inside
        // the risk navigator.
        boolean modalDialogsSupported = Directory.getInstance().getRiskNavAdapter()
                .isFeatureSupported("twsModalDialogsInRiskNavigator");
        if (b) {
            return;
        }
        // With modal dialog support, both messages go through JalvaTraNotifier with a callback
        // that shows them. The volatility message is skipped when the adapter has its own.
        if (modalDialogsSupported) {
            Message2 messageB = Messages.RISK_NAV_MESSAGE;
            JalvaTraNotifier.showMessage(means, window, messageB,
                     () -> showMessageB(messageB), null);
            if (!Directory.getInstance().getRiskNavAdapter().isFeatureSupported("RiskNavVolatilityTabMessage")) {
                Message2 messageA = Messages.VOLATILITY_TAB_MESSAGE;
                JalvaTraNotifier.showMessage(means, window, messageA,
                        () -> showMessageA(messageA), null);
            }
        }
        else {
            // On this path both messages are shown, and the volatility-tab feature is never
            // checked.
            Messages.RISK_NAV_MESSAGE.showFor(window, ConfigHost.DEFAULT_MODE);
            Messages.VOLATILITY_TAB_MESSAGE.showFor(window, ConfigHost.DEFAULT_MODE);
        }
    }

    /**
     * These static helpers supply the notifier callbacks with a call that shows the captured
     * message.
     */
    private static void showMessageA(final Message2 messageA) {
        messageA.show();
    }

    private static void showMessageB(final Message2 messageB) {
        messageB.show();
    }
}
