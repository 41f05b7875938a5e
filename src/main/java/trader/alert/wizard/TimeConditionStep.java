package trader.alert.wizard;

/**
 * The step of the alert wizard that edits a time condition.
 */
class TimeConditionStep extends ConditionStep {

    TimeConditionStep() {
        super(AccountPage::create);
    }
}
