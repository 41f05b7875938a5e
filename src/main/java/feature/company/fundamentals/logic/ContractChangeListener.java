package feature.company.fundamentals.logic;

/**
 * Shows the fundamentals manager's new record in the company field whenever the record changes.
 */
class ContractChangeListener implements NewsListener {

    /** The event type of a record change. */
    private static final int RECORD_CHANGED = 1;

    private final CompanyMenuField field;
    private final Runnable onChanged;

    /** onChanged runs after the field shows the new record; null for nothing more. */
    ContractChangeListener(CompanyMenuField field, Runnable onChanged) {
        this.field = field;
        this.onChanged = onChanged;
    }

    @Override
    public void onEvent(NewsEvent event) {
        if (event.getType() != RECORD_CHANGED) {
            return;
        }
        field.setContract(CompanyMenuField.modelOf(field).getOwner().getContract());
        if (onChanged != null) {
            onChanged.run();
        }
    }
}
