package feature.volatilitylab.ui;

/**
 * Runs when the calendar popup closes: the combo shows the current date again and repaints its
 * arrow, which no longer looks pressed.
 */
class PercentLookupImpl implements Runnable {
    final DateComboBox owner;

    PercentLookupImpl(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DateComboBox.refreshOf(owner);
    }
}
