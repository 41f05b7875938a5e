package trader.order.entry;

/**
 * The actions an order entry field dispatches, as tasks that can be queued.
 */
final class ActionDispatch {

    private ActionDispatch() {
    }

    /** The task that runs the currency selection of the combo again. */
    static Runnable forSelect(CurrencyTypeSelect select) {
        return select::reselect;
    }
}
