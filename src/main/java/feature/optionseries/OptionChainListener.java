package feature.optionseries;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import veldaren.wintab.ContractSource;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

/**
 * Listens to the chain source of an option series panel: a new underlying in the source is shown
 * by the panel, and a change of the source's observing status makes the panel's tables show the
 * source's current state again. The panel is told on the event thread.
 */
class OptionChainListener implements WintabEventListener {

    private final OptionSeriesTabablePanel panel;

    OptionChainListener(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onEvent(WintabEvent event) {
        if (event == null) {
            return;
        }
        if (event.isECChangeEvent() || event.isContractEvent()) {
            ContractSource source = panel.getTradingContext().getChainSource();
            Contract2 contract = source == null ? null : source.getContract();
            if (contract != null && !Contract2.isBlank(contract)) {
                runOnEdt(() -> panel.onContractChanged(contract));
            }
        } else if (event.isObservingStatusEvent()) {
            runOnEdt(() -> {
                panel.getModel().fireRefresh();
                panel.refreshPanel();
            });
        }
    }

    private static void runOnEdt(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
        } else {
            SwingUtilities.invokeLater(task);
        }
    }
}
