package scanner.filter;

/**
 * The translated texts of a filter option shown as a check box: its label and its help text.
 */
interface CheckBoxTranslator {
    String getLabel();

    String getTooltip();
}
