package feature.futureselector;

/**
 * Selects a row of the future selector table once the events being handled are done, so the
 * selection the table itself makes on a click doesn't override it.
 */
class AccountSpecs implements Runnable {
    final ClosePriceExplanationColumn model;
    final int rowIndex;

    AccountSpecs(ClosePriceExplanationColumn model, int rowIndex) {
        this.model = model;
        this.rowIndex = rowIndex;
    }

    @Override
    public void run() {
        model.selectRow(rowIndex);
    }
}
