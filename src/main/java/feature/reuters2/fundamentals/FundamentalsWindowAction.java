/*
 * Wraps a frame in a window action labelled with the fundamentals text. Performing it restores the
 * frame if it is minimized, shows it and raises it, and does nothing without a frame.
 */
package feature.reuters2.fundamentals;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

import trader.action.WindowAction;
import trader.common.tag.Tags;

/**
 * Brings the window of a fundamentals tile up: restored when minimized and put in front.
 */
class FundamentalsWindowAction extends WindowAction {

    private final JFrame frame;

    FundamentalsWindowAction(JFrame frame) {
        super(Tags.FUNDAMENTALS.getText());
        this.frame = frame;
    }

    @Override
    public void perform(ActionEvent e) {
        if (frame == null) {
            return;
        }
        // Only the iconified bit is cleared, so a frame that was also maximized comes back
        // maximized: ICONIFIED|MAXIMIZED_BOTH becomes MAXIMIZED_BOTH.
        if ((frame.getExtendedState() & Frame.ICONIFIED) != 0) {
            frame.setExtendedState(frame.getExtendedState() & ~Frame.ICONIFIED);
        }
        frame.setVisible(true);
        frame.toFront();
    }
}
