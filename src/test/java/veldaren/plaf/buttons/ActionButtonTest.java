package veldaren.plaf.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The light text buttons of table cells click on a left press followed by a release. */
class ActionButtonTest {

    @Test
    void clicksOnlyAfterALeftPressOfAnEnabledButton() throws Exception {
        List<ActionEvent> clicks = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            ActionButton button = new ActionButton("Cancel", clicks::add);
            button.setSize(60, 20);
            LedButtonTest.mouse(button, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, 5, 5); // no press before
            LedButtonTest.click(button, MouseEvent.BUTTON3, 5);
            assertTrue(clicks.isEmpty());
            LedButtonTest.click(button, MouseEvent.BUTTON1, 500); // where the release happens does not matter
            assertEquals(1, clicks.size());
            assertEquals("click", clicks.get(0).getActionCommand());
            button.setEnabled(false);
            LedButtonTest.click(button, MouseEvent.BUTTON1, 5);
            assertEquals(1, clicks.size());
        });
    }
}
