package feature.volatilitylab.ui;

/**
 * Shows the newly created calendar popup below the combo, once the combo's layout is settled.
 */
class PricingLoader implements Runnable {
    final DateComboBox owner;

    PricingLoader(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        CalendarPopup<?> popup = DateComboBox.getPopupOf(owner);
        // The popup may have been closed again before this ran.
        if (popup != null && owner.isShowing()) {
            popup.showBelow();
        }
    }
}
