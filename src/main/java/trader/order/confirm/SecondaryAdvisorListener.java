package trader.order.confirm;

import javax.swing.JPanel;

/**
 * The exit strategy confirmation as the warnings panel of its secondary order sees it: the confirm
 * button is the dialog's, and a warning whose check no longer applies leaves the secondary panel.
 */
class SecondaryAdvisorListener implements ComboPanel {
    private final ExitStrategyConfirmDialog dialog;

    SecondaryAdvisorListener(ExitStrategyConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setButtonEnabled(boolean enabled, String reason) {
        dialog.setButtonEnabled(enabled, reason);
    }

    @Override
    public void removePanel(JPanel panel) {
        OrderConfirmPanel advisor = ExitStrategyConfirmDialog.secondaryAdvisorOf(dialog);
        if (advisor != null) {
            advisor.update(panel);
        }
        dialog.updateButtonVisibility();
    }

    @Override
    public ConfirmConfig getConfig() {
        return dialog.getConfig();
    }

    @Override
    public OrderPanelModel getModel() {
        return dialog.getModel();
    }
}
