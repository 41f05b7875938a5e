package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A message popup closes when the user switches to another application, but not while focus stays inside it, nor when the popup waits for the user. */
class FocusDismisserTest {

    private static void onEdt(Runnable r) throws Exception {
        Throwable[] err = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                r.run();
            } catch (Throwable t) {
                err[0] = t;
            }
        });
        if (err[0] instanceof Exception) throw (Exception) err[0];
        if (err[0] != null) throw (Error) err[0];
    }

    /** Focus leaves the button, for another application (null) or another component, as the toolkit reports it to its focus listeners. */
    private static void focusLeaves(Component from, Component to) {
        FocusEvent lost = new FocusEvent(from, FocusEvent.FOCUS_LOST, false, to);
        for (AWTEventListener l : Toolkit.getDefaultToolkit().getAWTEventListeners(AWTEvent.FOCUS_EVENT_MASK)) {
            l.eventDispatched(lost);
        }
    }

    @Test
    void aPopupClosesWhenFocusLeavesTheApplicationUnlessItWaitsForTheUser() throws Exception {
        onEdt(() -> {
            JFrame frame = new JFrame("popup owner");
            JButton button = new JButton("ok");
            JButton other = new JButton("other");
            frame.getContentPane().add(button, java.awt.BorderLayout.NORTH);
            frame.getContentPane().add(other, java.awt.BorderLayout.SOUTH);
            frame.setSize(700, 500);
            frame.setVisible(true);
            try {
                // as the web panels tell that the web view is unavailable
                WindowConfigurer popup = WindowConfigurer.show(frame, "Web view unavailable", true, false);
                assertTrue(WindowConfigurer.popupOf(popup).isShowing());
                focusLeaves(button, other);
                assertTrue(WindowConfigurer.popupOf(popup).isShowing(), "focus moved inside the application");
                assertFalse(popup.isDestroyed());
                focusLeaves(button, null);
                assertFalse(WindowConfigurer.popupOf(popup).isShowing());
                assertTrue(popup.isDestroyed());

                WindowConfigurer waiting = WindowConfigurer.show(frame, "Export failed");
                focusLeaves(button, null);
                assertTrue(WindowConfigurer.popupOf(waiting).isShowing(), "a popup waiting for the user keeps focus");
                assertFalse(waiting.isDestroyed());
                waiting.dismiss();
            } finally {
                frame.dispose();
            }
        });
    }
}
