package trader.alert.wizard;

/**
 * The step of the alert wizard that edits a time condition.
 */
class FinancialsPeriod extends ConditionStep {

    FinancialsPeriod() {
        super(AccountPage::create);
    }
}
