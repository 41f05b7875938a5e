package trader.alert.wizard;

/**
 * The step of the alert wizard that edits an instrument condition: name, exchange and type.
 */
class InstrumentConditionStep extends ConditionStep {

    InstrumentConditionStep() {
        super(InstrumentPage::create);
    }
}
