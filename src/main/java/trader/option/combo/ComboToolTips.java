package trader.option.combo;

import javax.swing.JComponent;

import trader.common.tag.Tag;

/**
 * The tooltips of combo prices: a price tip is shown with its side and as debit or credit instead
 * of a signed number.
 */
public final class ComboToolTips {

    private ComboToolTips() {
    }

    /** Whether the tooltip text is a price, possibly signed, that the combo tip can show. */
    public static boolean isComboTip(String tip) {
        if (tip == null) {
            return false;
        }
        String text = DebitCreditTip.stripSign(tip.trim()).replace(",", "");
        if (text.isEmpty()) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The tip of the price for the side tag, e.g. "Bid: C 1.25" for "-1.25"; the component is
     * marked to show the debit/credit tooltip.
     */
    public static String decorate(JComponent component, Tag side, String tip) {
        return DebitCreditTip.buildTip(component, side, tip);
    }
}
