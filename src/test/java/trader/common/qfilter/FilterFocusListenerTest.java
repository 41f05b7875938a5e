/*
 * Tests the focus listener that a QuickFilterPanel puts on its text field. Entering the box clears
 * the " Filter" watermark, and leaving it blank restores it, while typed text survives leaving.
 * Focus passing to or from the panel's own button changes nothing. A select-all box keeps the
 * applied text while showing the watermark, and brings that text back selected on return. Events
 * are delivered by hand through focus(), not by a real focus change.
 */
package trader.common.qfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The quick filter box on focus: the watermark gives way to typing and comes back when the box is left empty. */
class FilterFocusListenerTest {

    private final JTextField field = new JTextField();
    private final JTextField elsewhere = new JTextField();
    private final QuickFilterPanel panel = new QuickFilterPanel(field, "Filter");

    /**
     * Builds a non-temporary focus event on the field with the given opposite component and passes
     * it only to FilterFocusListener instances, so the field's other focus listeners do not run.
     */
    private void focus(boolean gained, Component from) {
        FocusEvent event = new FocusEvent(field, gained ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST, false, from);
        for (FocusListener listener : field.getFocusListeners()) {
            if (listener instanceof FilterFocusListener) {
                if (gained) listener.focusGained(event); else listener.focusLost(event);
            }
        }
    }

    @Test
    void watermarkClearsOnEntryAndReturnsWhenLeftEmpty() {
        panel.clear();
        focus(true, elsewhere);
        assertEquals("", field.getText());
        field.setText("IBM");
        focus(false, elsewhere);
        assertEquals("IBM", field.getText(), "typed text stays after leaving");
        // Text of spaces alone counts as empty, so leaving brings the watermark back; the
        // watermark carries a leading space.
        field.setText("  ");
        focus(false, elsewhere);
        assertEquals(" Filter", field.getText());
    }

    @Test
    void focusMovingToTheBoxsOwnButtonIsIgnored() {
        panel.clear();
        // The opposite component is the panel's own button, so neither event alters the text.
        focus(true, QuickFilterPanel.getButtonOf(panel));
        assertEquals(" Filter", field.getText());
        field.setText("");
        focus(false, QuickFilterPanel.getButtonOf(panel));
        assertEquals("", field.getText());
    }

    @Test
    void selectAllBoxRemembersTheTextAndSelectsItOnReturn() {
        // With both options on, leaving shows the watermark but keeps "IBM" as the applied text,
        // which returns selected on entry.
        panel.setSelectAllOnFocus(true);
        panel.setEmptyOnFocusLost(true);
        field.setText("IBM");
        focus(false, elsewhere);
        assertEquals(" Filter", field.getText());
        assertEquals("IBM", panel.getAppliedText());
        focus(true, elsewhere);
        assertEquals("IBM", field.getText());
        assertEquals("IBM", field.getSelectedText());
    }
}
