package advisor.ui;

import java.util.List;

import javax.swing.SwingUtilities;

import jalrotor.models.Callback;

/**
 * Takes the result of the model balance check to the validation panel of the factory.
 */
class CheckBalanceListener implements Callback<List<String>> {
    private final AdvisorWindowFactory factory;

    CheckBalanceListener(AdvisorWindowFactory factory) {
        this.factory = factory;
    }

    @Override
    public void execute(List<String> unbalancedModels) {
        SwingUtilities.invokeLater(() -> {
            Flags panel = AdvisorWindowFactory.panelOf(factory);
            if (panel != null) {
                panel.setUnbalancedModels(unbalancedModels);
            }
        });
    }
}
