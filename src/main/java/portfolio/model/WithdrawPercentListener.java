package portfolio.model;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Follows the percentage typed on the withdraw page: it becomes the wizard's transfer ratio (50
 * gives 0.5, a blank field 0), which is then validated, and the wizard's buttons are updated.
 */
class WithdrawPercentListener implements DocumentListener {
    final WithdrawPercentagePage page;
    final WithdrawCashFromModelWizard wizard;

    WithdrawPercentListener(WithdrawPercentagePage page, WithdrawCashFromModelWizard wizard) {
        this.page = page;
        this.wizard = wizard;
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        percentChanged();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        percentChanged();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        percentChanged();
    }

    private void percentChanged() {
        double percent = WithdrawPercentagePage.getPercentField(page).getDouble();
        WithdrawCashFromModelWizard.setTransferRatio(wizard, percent / 100.0);
        WithdrawPercentagePage.validate(page);
        page.updateState();
    }
}
