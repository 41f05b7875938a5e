package feature.sidecar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

/** Sidecar header: its button runs the click action the panel was built with. */
class SidecarHeaderPanelTest {

    private static JButton findButton(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JButton) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton b = findButton((Container) child);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    void buttonRunsClickActionOncePerClick() {
        AtomicInteger clicks = new AtomicInteger();
        SidecarHeaderPanel panel = new SidecarHeaderPanel(new Font("Dialog", Font.PLAIN, 12), clicks::incrementAndGet);
        JButton button = findButton(panel);
        assertNotNull(button);
        button.doClick();
        button.doClick();
        assertEquals(2, clicks.get());
    }
}
