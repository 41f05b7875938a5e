package feature.volatilitylab.ui.timeperiod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;

import veldaren.BladeEditableComboUI;

/** The period combo's look: idle, hovered, and what it gives back when the look is removed. */
class TimePeriodComboUITest {

    private static void mouse(JTextField field, int id) {
        field.dispatchEvent(new MouseEvent(field, id, 0L, 0, 1, 1, 0, false));
    }

    @Test
    void hoverSwapsLookAndUninstallRestores() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            JTextField field = new JTextField("1 mo");
            JButton button = new JButton();
            Color fg = panel.getForeground();
            Color bg = panel.getBackground();
            Font font = field.getFont();
            TimePeriodComboUI ui = new TimePeriodComboUI(panel, field, button);
            ui.installUI(panel);
            assertEquals(BladeEditableComboUI.MINIMUM_SIZE, panel.getMinimumSize());
            Border idle = panel.getBorder();
            assertEquals(1, idle.getBorderInsets(panel).top);

            mouse(field, MouseEvent.MOUSE_ENTERED);
            assertEquals(Color.BLACK, field.getForeground());
            assertEquals(Color.WHITE, panel.getBackground());
            assertFalse(field.getFont().isBold());
            assertTrue(TimePeriodComboUI.comboIconOf(ui).isHighlighted());
            mouse(field, MouseEvent.MOUSE_EXITED);
            assertTrue(field.getFont().isBold());
            assertSame(idle, panel.getBorder());
            assertFalse(TimePeriodComboUI.comboIconOf(ui).isHighlighted());

            ui.uninstallUI(panel);
            assertEquals(fg, panel.getForeground());
            assertEquals(bg, panel.getBackground());
            assertEquals(font, field.getFont());
        });
    }
}
