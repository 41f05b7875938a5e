/*
 * Builds AttentionQueue panels around a TestMessage and checks the action buttons, the HTML text
 * and the don't-show-again check box. A button click runs its own action before the queue's action
 * listeners, and those listeners see the queue as the event source. The check box writes straight
 * through to the message's enabled flag, and a mandatory message hides it.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

import feature.messages.Message2;

class AttentionQueueTest {

    /** A message whose on/off choice is kept in memory instead of the user's preferences. */
    private static final class TestMessage extends Message2 {
        /**
         * Starts true, so a new message counts as enabled until the check box turns it off.
         */
        boolean enabled = true;

        TestMessage(String text) {
            super(987654, 0, 0, null);
            setMessageText(text);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * Searches nested containers depth first for the first JButton whose text equals the given
     * text, and returns null if none matches. A missing button therefore shows up as a
     * NullPointerException at the click.
     */
    private static JButton button(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton && text.equals(((JButton) child).getText())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton found = button((Container) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void buttonRunsItsActionThenTellsTheListeners() {
        List<String> log = new ArrayList<>();
        Map<String, ActionListener> actions = new LinkedHashMap<>();
        // The LinkedHashMap keeps the actions in insertion order. Here it holds only "Retry",
        // whose action logs the event's action command.
        actions.put("Retry", e -> log.add("action " + e.getActionCommand()));
        AttentionQueue queue = new AttentionQueue(this, new TestMessage("a < b"), actions);
        queue.addActionListener(e -> {
            assertSame(queue, e.getSource());
            log.add("listener " + e.getActionCommand());
        });

        assertTrue(queue.hasActions());
        // The message text is HTML-escaped and wrapped in html tags, so "a < b" becomes "a &lt; b"
        // and is not read as markup.
        assertEquals("<html>a &lt; b</html>", queue.getText());
        button(queue, "Retry").doClick();
        // The order of the log shows that the action ran first and the listener second, both
        // seeing "Retry" as the action command.
        assertEquals(List.of("action Retry", "listener Retry"), log);
    }

    @Test
    void checkingDontShowAgainTurnsTheMessageOff() {
        TestMessage message = new TestMessage("text");
        AttentionQueue queue = new AttentionQueue(this, message);
        assertFalse(queue.hasActions());
        // A message that is not mandatory shows the check box, and it starts unchecked while the
        // message is enabled.
        assertTrue(queue.getCheckBox().isVisible());
        assertFalse(queue.getCheckBox().isSelected());

        // The first click checks the box and disables the message; the second click clears the box
        // and enables the message again.
        queue.getCheckBox().doClick();
        assertFalse(message.isEnabled());
        queue.getCheckBox().doClick();
        assertTrue(message.isEnabled());
    }

    @Test
    void mandatoryMessageHasNoCheckBox() {
        TestMessage message = new TestMessage("text");
        message.setMandatory(true);
        // The mandatory flag is set before the queue is built, and the check box is expected to be
        // hidden.
        assertFalse(new AttentionQueue(this, message).getCheckBox().isVisible());
    }
}
