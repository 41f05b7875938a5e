package feature.clearing;

/**
 * A row that only shows an explanation, e.g. why no clearing can be chosen; it cannot be chosen.
 */
class ComboTooltip extends ClearingItem {

    ComboTooltip(String text) {
        super("", false, true);
        setLabel(text);
        setTooltip(text);
        setSelectable(false);
    }
}
