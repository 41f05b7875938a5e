/*
 * Confirmation panel for EU costs and charges whose UI is built and disposed by a strategy picked
 * once in the constructor from the client's feature settings. loadContent hands the order, a
 * data-collected callback and dataFuture to EuCostPdfRequester, and finishLoading later completes
 * that future with the confirmation's order message. When the callback fires, the cost pane is
 * enabled on the Swing event thread. Package-level static accessors and setters give other classes
 * in the package access to the panes, owner, logger and client context.
 */
package trader.order.confirm;

import feature.rest.eucostandcharges.EuCostPdfRequester;
import feature.rest.eucostandcharges.request.EUCostAndChargesRequestBase;

import java.util.concurrent.CompletableFuture;

import javax.swing.JTextPane;

import jclient.ClientContext;

import jfix.OrderMessage;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EuCostChargesPanel extends ConfirmPanelBase {

    private static final Logger logger = LogManager.getLogger(EuCostChargesPanel.class);

    private final ConfirmContainer owner;
    private final ConfirmStrategy strategy;
    /**
     * Shared with the requester in loadContent and completed in finishLoading; a CompletableFuture
     * keeps only its first completion, so any later complete call is ignored.
     */
    private CompletableFuture<OrderMessage> dataFuture = new CompletableFuture<>();

    private JTextPane costPane;
    private JTextPane chargesPane;

    private static ClientContext getEngine() {
        return ClientContext.instance();
    }

    private static boolean isFeatureEnabled() {
        return getEngine().featureSettings().costChargesEnabled();
    }

    public EuCostChargesPanel(ConfirmContainer owner) {
        this.owner = owner;
        // The strategy is fixed for the panel's lifetime, so changing the feature setting
        // afterwards does not switch an existing panel.
        strategy = isFeatureEnabled() ? new CostChargeController(this, null)
                                      : new DefaultStrategy(this, null);
    }

    @Override
    protected void buildContent() {
        strategy.build();
    }

    @Override
    public void finishLoading() {
        // With flowFlag nonzero and no confirm data, the future is completed with null so its
        // dependents still run; otherwise it receives the order message of the current confirm
        // data.
        final int flow = ConfirmPanelBase.flowFlag();
        ConfirmData data = confirmData();

        if (flow != 0) {
            if (data == null) {
                dataFuture.complete(null);
                return;
            }

            data = confirmData();
        }

        OrderMessage message = data.orderMessage();

        if (flow != 0 && message != null) {
            message = confirmData().orderMessage();
        }

        dataFuture.complete(message);
    }

    @Override
    protected void loadContent() {
        // The order's cost request is reset to null before the requester is started with the
        // callback and dataFuture.
        order().setCostRequest((EUCostAndChargesRequestBase) null);
        EuCostPdfRequester.request(order(), this::handleDataCollected, dataFuture);
    }

    @Override
    public void release() {
        strategy.dispose();
    }

    private void onEUCostAndChargesDataCollected() {
        // The Swing component is changed on the event thread; costPane must already have been
        // installed through setCostPane, since enableCostPane dereferences it.
        StringUtils.runOnEdt((Runnable) this::enableCostPane);
    }

    private void enableCostPane() {
        costPane.setEnabled(true);
    }

    private void handleDataCollected() {
        onEUCostAndChargesDataCollected();
    }

    static JTextPane getCostPane(EuCostChargesPanel panel) {
        return panel.costPane;
    }

    static JTextPane getChargesPane(EuCostChargesPanel panel) {
        return panel.chargesPane;
    }

    static ConfirmContainer getOwner(EuCostChargesPanel panel) {
        return panel.owner;
    }

    static JTextPane setCostPane(EuCostChargesPanel panel, JTextPane costPane) {
        panel.costPane = costPane;
        return costPane;
    }

    static ClientContext engine() {
        return getEngine();
    }

    static ClientContext app() {
        return getEngine();
    }

    static ClientContext currentEngine() {
        return getEngine();
    }

    static Logger logger() {
        return logger;
    }

    static JTextPane setChargesPane(EuCostChargesPanel panel, JTextPane chargesPane) {
        panel.chargesPane = chargesPane;
        return chargesPane;
    }

    /** Releases the panel from its strategy's dispose: the base release only, not the strategy again. */
    static void release(EuCostChargesPanel panel) {
        releaseBase(panel);
    }

    static void releaseBase(EuCostChargesPanel panel) {
        panel.superRelease();
    }

    static Logger getLogger() {
        return logger;
    }

    /**
     * Calls ConfirmPanelBase.release directly, so the static release path never reaches this
     * class's override, which would call strategy.dispose again.
     */
    private void superRelease() {
        super.release();
    }
}
