/*
 * Checks that a left mouse press on a shown combo opens its choice window straight away when the
 * client-wide UI setting for opening the wand on a click is on. Because that setting is shared
 * through the client context, the test reads it at construction, switches it on, and restore puts
 * the old value back after each test. Restore also disposes the frame on the event thread. All
 * Swing work runs through invokeAndWait, and an empty invokeAndWait lets anything the press queued
 * run before the final check.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.UISettings;
import jclient.ClientContext;

/** A press on an order-entry combo whose value wand opens on the press. */
class JTSComboPressTest {

    private final UISettings ui = ClientContext.instance().uiSettings();
    /**
     * Read when the test instance is built, before the test changes it, so restore brings back
     * what other tests expect.
     */
    private final boolean before = ui.allowOnClickWand();
    private JFrame frame;

    @AfterEach
    void restore() throws Exception {
        ui.setAllowOnClickWand(before);
        SwingUtilities.invokeAndWait(() -> {
            if (frame != null) {
                frame.dispose();
            }
        });
    }

    @Test
    void aLeftPressOpensTheChoiceListAtOnce() throws Exception {
        ui.setAllowOnClickWand(true);
        // A one-element array carries the combo out of the lambda, since a lambda cannot assign a
        // local variable.
        JTSCombo<String>[] holder = new JTSCombo[1];
        SwingUtilities.invokeAndWait(() -> {
            JTSCombo<String> combo = new JTSCombo<>();
            combo.setChoices(List.of("A", "B"), "A");
            frame = new JFrame();
            frame.add(combo);
            frame.pack();
            frame.setVisible(true);
            holder[0] = combo;
        });
        JTSCombo<String> combo = holder[0];
        assertFalse(combo.windowIsVisible());
        SwingUtilities.invokeAndWait(() -> {
            MouseEvent press = new MouseEvent(combo, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, 4, 4, 1, false, MouseEvent.BUTTON1);
            // Each registered listener is called directly instead of posting to the system event
            // queue, so the press reaches the combo without real mouse input.
            for (MouseListener l : combo.getMouseListeners()) {
                l.mousePressed(press);
            }
        });
        // Anything the press queued on the event thread has run once this empty task returns.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(combo.windowIsVisible(), "the choice list is open");
    }
}
