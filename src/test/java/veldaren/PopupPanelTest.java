/*
 * Checks that turning on splash mode after showPopup was given a timeout keeps that timeout and
 * does not use the longer splash default. The anonymous subclass makes the popup window-relative
 * with the frame as its window, and it turns placement, removal and release into no-ops. The
 * content is a panel that ignores listeners and reports no actions.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PopupPanelTest {

    /**
     * Minimal content: listeners are dropped and hasActions is false.
     */
    private static class Content extends javax.swing.JPanel implements PopupContentProvider {
        @Override
        public void addActionListener(ActionListener listener) {
        }

        @Override
        public void removeActionListener(ActionListener listener) {
        }

        @Override
        public boolean hasActions() {
            return false;
        }
    }

    @Test
    void splashKeepsGivenTimeout() throws Exception {
        JFrame frame = new JFrame();
        PopupPanel popup = new PopupPanel(frame, new Content()) {
            @Override
            public boolean isWindowRelative() {
                return true;
            }

            @Override
            public Window getPopupWindow() {
                return frame;
            }

            @Override
            protected void place(int x, int y) {
            }

            @Override
            protected void remove() {
            }

            @Override
            protected void release() {
            }
        };
        boolean[] showing = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            // The timeout goes in before setSplash, so this shows that setSplash does not replace
            // a timeout that was already given.
            popup.showPopup(0, 0, 100);
            popup.setSplash(true);
            popup.display();
        });
        // 800 ms is well past 100 ms and well under 3 s, so the popup would still be showing if
        // the splash default had been used.
        Thread.sleep(800);
        SwingUtilities.invokeAndWait(() -> showing[0] = popup.isShowing());
        assertFalse(showing[0]); // gone after the given 100 ms, not the 3 s splash default
        frame.dispose();
    }
}
