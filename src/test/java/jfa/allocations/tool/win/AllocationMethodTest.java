/*
 * Checks that an allocation method row's inputs and requests follow its radio button. Unselected,
 * its inputs are off, runIfActive does nothing and it asks for nothing. Selected, its inputs are
 * on and runIfActive runs its action. Disabling the button turns the inputs off again.
 */
package jfa.allocations.tool.win;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import jfa.allocations.tool.AllocationToolRequest;

/** A method row of the allocation tool: its inputs and requests follow its radio button. */
class AllocationMethodTest {

    private final JRadioButton button = new JRadioButton();
    private final JTextField input = new JTextField();
    private final JPanel panel = new JPanel();
    /**
     * Only the panel and the radio button are supplied; refresh, updateState, runIfActive and the
     * request builders are the method's own.
     */
    private final AllocationMethod method = new AllocationMethod() {
        @Override
        public JPanel getPanel() {
            return panel;
        }

        @Override
        public JRadioButton getRadioButton() {
            return button;
        }
    };

    AllocationMethodTest() {
        // The button and the input share the panel, and the test expects only the input to be
        // switched off.
        panel.add(button);
        panel.add(input);
    }

    @Test
    void inputsAndRequestsFollowThePickedMethod() {
        AtomicInteger runs = new AtomicInteger();
        method.refresh();
        method.runIfActive(runs::incrementAndGet);
        assertFalse(input.isEnabled());
        assertTrue(button.isEnabled(), "the button itself stays usable");
        // An unselected method produces the NONE request.
        assertSame(AllocationToolRequest.NONE, method.createTarget());

        button.setSelected(true);
        method.updateState();
        method.runIfActive(runs::incrementAndGet);

        assertTrue(input.isEnabled());
        // Only the call made after the button was selected ran, so the count is 1.
        assertEquals(1, runs.get());
        assertSame(AllocationToolRequest.EMPTY, method.buildFilter());
        button.setEnabled(false);
        method.refreshEnabled();
        // refreshEnabled follows the button's enabled state: with the button off, the inputs are
        // off though it is still selected.
        assertFalse(input.isEnabled(), "a disabled method's inputs are off");
    }
}
