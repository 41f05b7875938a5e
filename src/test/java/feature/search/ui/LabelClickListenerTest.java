package feature.search.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A result link of the search window acting as a button: hand cursor on hover, click on release over it. */
class LabelClickListenerTest {

    private interface Check {
        void run(JFrame frame, JLabel label, LabelClickListener listener, List<String> fired);
    }

    private static void withLink(Check check) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JLabel label = new JLabel("Open Chart");
                List<String> fired = new ArrayList<>();
                LabelClickListener listener = new LabelClickListener(null, label, e -> fired.add(e.getActionCommand()), null);
                label.addMouseListener(listener);
                frame.add(label);
                label.setSize(80, 20);
                check.run(frame, label, listener, fired);
            } finally {
                frame.dispose();
            }
        });
    }

    private static MouseEvent at(JLabel label, int id, int x, int y) {
        return new MouseEvent(label, id, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }

    @Test
    void releaseOverTheLinkClicksIt() throws Exception {
        withLink((frame, label, listener, fired) -> {
            listener.mouseReleased(at(label, MouseEvent.MOUSE_RELEASED, 79, 19));
            assertEquals(List.of("Clicked"), fired);
        });
    }

}
