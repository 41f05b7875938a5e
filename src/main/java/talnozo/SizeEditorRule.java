package talnozo;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jclient.Order;

/**
 * Keeps a size typed into an order's size editor between a minimum and a maximum. Empty text and
 * text that is not a whole size (e.g. a tag) are left to the column's own validation.
 */
public class SizeEditorRule extends InputVerifier {

    private final Order order;
    private final int minimum;
    private final int maximum;

    public SizeEditorRule(Order order, int minimum, int maximum) {
        this.order = order;
        this.minimum = minimum;
        this.maximum = maximum;
    }

    /** Whether the size lies within the rule's bounds. */
    public boolean accepts(int size) {
        return size >= minimum && size <= maximum;
    }

    /** Whether the typed text may stand: empty, not a whole size, or a size within the bounds. */
    public boolean accepts(String text) {
        if (text == null || text.trim().isEmpty()) {
            return true;
        }
        int size = MarketRules.parseSize(text, order == null ? null : order.getContract());
        return size == Integer.MAX_VALUE || accepts(size);
    }

    @Override
    public boolean verify(JComponent input) {
        return !(input instanceof JTextComponent) || accepts(((JTextComponent) input).getText());
    }
}
