package trader.alert.wizard;

/**
 * The step of the alert wizard that edits an instrument condition: name, exchange and type.
 */
class PositionEntry extends ConditionStep {

    PositionEntry() {
        super(InstrumentPage::create);
    }
}
