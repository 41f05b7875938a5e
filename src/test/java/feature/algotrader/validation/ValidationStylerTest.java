package feature.algotrader.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.ComponentUtils;

/** Field styling of a validated form: a field at fault gets the error background and its messages as tooltip, and both come back once fixed. */
class ValidationStylerTest {

    private final JTextField price = new JTextField();
    private final JTextField size = new JTextField();

    private final FormValidator form = new FormValidator() {
        @Override public void onPreValidate() { }
        @Override protected void onValidate() {
            if (!price.getText().matches("\\d+")) {
                addFieldMessage(price, "bad price");
                addFieldMessage(price, "price needed");
            }
            if (size.getText().isEmpty()) {
                addError("size needed");
                markInvalid(size);
            }
        }
    };

    @Test
    void aFieldAtFaultIsMarkedAndRestoredWhenFixed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            price.setBackground(Color.YELLOW);
            price.setToolTipText("Limit price");
            size.setText("1");
            form.addComponents(price, size);
            price.setText("x");
            assertEquals(ComponentUtils.ERROR_BACKGROUND, price.getBackground());
            assertEquals("<html>bad price<br>price needed<br></html>", price.getToolTipText());
            price.setText("xy");
            assertEquals(ComponentUtils.ERROR_BACKGROUND, price.getBackground());
            price.setText("12");
            assertEquals(Color.YELLOW, price.getBackground(), "the original, not the error colour of the second pass");
            assertEquals("Limit price", price.getToolTipText());
        });
    }

    @Test
    void aFieldWithoutOwnMessagesShowsTheFormMessagesAndGetsNoTooltipBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            price.setText("5");
            form.addComponents(price, size);
            form.validate();
            assertEquals("<html>size needed<br></html>", size.getToolTipText());
            assertEquals(ComponentUtils.ERROR_BACKGROUND, size.getBackground());
            size.setText("3");
            assertNull(size.getToolTipText());
        });
    }
}
