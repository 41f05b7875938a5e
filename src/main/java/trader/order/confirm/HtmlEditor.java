package trader.order.confirm;

/**
 * Checks on the texts and links shown in the confirmation's HTML panes.
 */
final class HtmlEditor {

    private HtmlEditor() {
    }

    /** True when the link or text holds something to show: not null and not blank. */
    static boolean isSet(String value) {
        return value != null && !value.trim().isEmpty();
    }
}
