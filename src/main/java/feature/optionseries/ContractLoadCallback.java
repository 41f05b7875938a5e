package feature.optionseries;

import javax.swing.SwingUtilities;

import jclient.Contract2;

/** Selects a contract in the option series panel once its details have loaded. */
class ContractLoadCallback implements Runnable {

    private final OptionSeriesTabablePanel panel;
    private final Contract2 contract;

    ContractLoadCallback(OptionSeriesTabablePanel panel, Contract2 contract) {
        this.panel = panel;
        this.contract = contract;
    }

    @Override
    public void run() {
        SwingUtilities.invokeLater(() -> OptionSeriesTabablePanel.selectContract(panel, contract));
    }
}
