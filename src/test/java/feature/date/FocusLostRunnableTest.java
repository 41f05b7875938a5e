package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import veldaren.JTSDateCellEditor;

/**
 * The date field of the good-till-date editor: when focus leaves its text for a button (the user
 * clicks e.g. Transmit right after typing), the typed text is fired as the field's action.
 */
class FocusLostRunnableTest {

    /** Focus leaves the editor's text field for the given component; returns the actions fired. */
    private static int actionsAfterFocusLostTo(Component opposite, boolean autoCommit) throws Exception {
        AtomicInteger actions = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            DateField2 field = JTSDateCellEditor.newDateTimeEditorInstance().datePanel();
            field.setAutoCommit(autoCommit);
            JTextField text = DateField2.textFieldOf(field);
            text.addActionListener(e -> actions.incrementAndGet());
            field.setText("20260105 14:30:15");
            FocusEvent lost = new FocusEvent(text, FocusEvent.FOCUS_LOST, false, opposite);
            for (FocusListener l : text.getFocusListeners()) {
                l.focusLost(lost);
            }
        });
        // The action is posted after the events already queued for the focus change.
        SwingUtilities.invokeAndWait(() -> { });
        return actions.get();
    }

    @Test
    void focusMovingToAButtonFiresTheTypedTextOnce() throws Exception {
        assertEquals(1, actionsAfterFocusLostTo(new JButton("Transmit"), true));
    }

    @Test
    void otherFocusTargetsOrNoAutoCommitFireNothing() throws Exception {
        assertEquals(0, actionsAfterFocusLostTo(new JTextField(), true), "focus to another field");
        assertEquals(0, actionsAfterFocusLostTo(null, true), "focus left the window");
        assertEquals(0, actionsAfterFocusLostTo(new JButton("Transmit"), false), "auto commit off");
    }
}
