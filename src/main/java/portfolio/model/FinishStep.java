package portfolio.model;

/**
 * Last page of the withdraw cash wizard: shows the amounts once more; finishing the wizard sends
 * the withdrawal.
 */
class FinishStep extends SummaryPage {
    private static final long serialVersionUID = 1L;

    FinishStep(WithdrawCashFromModelWizard wizard) {
        super(wizard);
    }
}
