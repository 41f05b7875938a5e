package veldaren.plaf.modern;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A modern option pane paints its buttons in the rounded style and picks the requested default button, else the last. */
class ModernOptionPaneButtonsTest {

    private static final Font FONT = new Font(Font.DIALOG, Font.PLAIN, 12);

    /** Installs the UI the way the modern option pane does and returns the pane's default button. */
    private static JButton defaultButtonFor(int index) throws Exception {
        JButton[] out = new JButton[1];
        SwingUtilities.invokeAndWait(() -> {
            JOptionPane pane = new JOptionPane("Transmit?", JOptionPane.QUESTION_MESSAGE, JOptionPane.DEFAULT_OPTION, null,
                    new Object[] {"Yes", "No", "Cancel"});
            pane.setUI(new ModernOptionPaneUI(ModernOptionPaneUI.OptionPaneMode.DEFAULT, index, FONT));
            out[0] = (JButton) pane.getClientProperty("defaultButton");
        });
        return out[0];
    }

    @Test
    void requestedButtonIsTheDefaultAndButtonsAreRounded() throws Exception {
        JButton first = defaultButtonFor(0);
        assertEquals("Yes", first.getText());
        assertTrue(first.getUI() instanceof ModernRoundedButtonUI);
        assertEquals("No", defaultButtonFor(1).getText());
    }

    @Test
    void noOrAnOutOfRangeIndexPicksTheLastButton() throws Exception {
        assertEquals("Cancel", defaultButtonFor(-1).getText());
        assertEquals("Cancel", defaultButtonFor(5).getText());
        assertEquals("Cancel", defaultButtonFor(3).getText());
    }
}
