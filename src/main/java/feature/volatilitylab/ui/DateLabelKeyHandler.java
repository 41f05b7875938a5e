package feature.volatilitylab.ui;

/**
 * Key handling of the date label: Down opens the calendar popup and Escape closes it.
 */
class DateLabelKeyHandler extends DownEscapeKeyAdapter {

    DateLabelKeyHandler(DateComboBox owner) {
        super(owner);
    }
}
