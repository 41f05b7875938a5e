/*
 * Checks that a message title containing a dollar sign appears unchanged in the text pane of the
 * what-if panel.
 */
package trader.configuration.gui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import feature.messages.Message2;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import org.junit.jupiter.api.Test;

/** The what-if answer panel of an order confirmation, headed by the message title. */
class WhatIfMessagePanelTest {

    @Test
    void titleWithDollarSignIsShownAsWritten() {
        // The anonymous subclass overrides only getTitle, so the title can carry "$1".
        Message2 message = new Message2(1, Message2.INFORMATION, 0, null) {
            @Override
            public String getTitle() {
                return "Fee $1";
            }
        };
        WhatIfMessagePanel panel = WhatIfMessagePanel.create(null, "Order costs more", null, message, true, false, null, null);
        // Reaches the text pane as the first component inside the panel's second child, so this
        // depends on that layout.
        JTextPane pane = (JTextPane) ((JPanel) panel.getComponent(1)).getComponent(0);
        assertTrue(pane.getText().contains("Fee $1"), pane.getText());
    }
}
