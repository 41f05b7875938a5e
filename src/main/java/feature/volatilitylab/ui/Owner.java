package feature.volatilitylab.ui;

/**
 * Key handling of the date label: Down opens the calendar popup and Escape closes it.
 */
class Owner extends DownEscapeKeyAdapter {

    Owner(DateComboBox owner) {
        super(owner);
    }
}
