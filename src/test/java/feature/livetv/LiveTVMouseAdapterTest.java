package feature.livetv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The player's "CC" options button switches the content model's option on and off. */
class LiveTVMouseAdapterTest {

    /** The options label among the player's controls. */
    private static JLabel optionsLabel(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JLabel && "CC".equals(((JLabel) child).getText())) {
                return (JLabel) child;
            }
            if (child instanceof Container) {
                JLabel found = optionsLabel((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void release(JLabel label) {
        MouseEvent e = new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false);
        for (MouseListener l : label.getMouseListeners()) {
            l.mouseReleased(e);
        }
    }

    @Test
    void clickingTheOptionsButtonSwitchesTheOptionAndTellsTheViews() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EventTypeMapping model = new EventTypeMapping("News");
            PlayerView view = new PlayerView(model);
            JLabel cc = optionsLabel(PlayerView.getLeft(view));
            AtomicInteger told = new AtomicInteger();
            model.addListener(told::incrementAndGet);
            assertFalse(cc.isEnabled(), "the option starts off");

            release(cc);
            assertTrue(EventTypeMapping.getOptions(model).isToggled());
            assertTrue(cc.isEnabled());
            assertEquals(1, told.get());

            release(cc);
            assertFalse(EventTypeMapping.getOptions(model).isToggled());
            assertFalse(cc.isEnabled());
            assertEquals(2, told.get());
        });
    }

    @Test
    void aClickTurnsTheOptionToTheOppositeOfWhatTheButtonShowed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            EventTypeMapping model = new EventTypeMapping("News");
            JLabel cc = optionsLabel(PlayerView.getLeft(new PlayerView(model)));
            // the option was switched on elsewhere while the button still shows it off
            EventTypeMapping.getOptions(model).setToggled(true);

            release(cc);
            assertTrue(EventTypeMapping.getOptions(model).isToggled(), "the user saw off, so the click means on");
            assertTrue(cc.isEnabled());
        });
    }
}
