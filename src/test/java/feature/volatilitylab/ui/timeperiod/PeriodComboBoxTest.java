package feature.volatilitylab.ui.timeperiod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** The period combo: its label follows the model and its arrow opens and closes the customize menu. */
class PeriodComboBoxTest {

    private static final class Model extends TimePeriodModel {
        TimePeriod period = new TimePeriod(3, TimeScale.MONTH);
        public TimePeriod getPeriod() { return period; }
        public void setPeriod(TimePeriod p) { period = p; unregister(); }
        public TimePeriod getMinPeriod() { return new TimePeriod(1, TimeScale.DAY); }
    }

    private static JLabel label(Container c) {
        for (Component child : c.getComponents())
            if (child instanceof JLabel) return (JLabel) child;
        return null;
    }

    @Test
    void labelFollowsTheModelUntilDestroyed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Model model = new Model();
            PeriodComboBox box = new PeriodComboBox(model);
            assertEquals(model.period.describe(false), label(box).getText());
            TimePeriod week = new TimePeriod(1, TimeScale.WEEK);
            model.setPeriod(week);
            assertEquals(week.describe(false), label(box).getText());
            box.destroy();
            model.setPeriod(new TimePeriod(2, TimeScale.YEAR));
            assertEquals(week.describe(false), label(box).getText(), "a destroyed combo no longer listens");
        });
    }

    @Test
    void arrowOpensMenuUnderTheComboAndCloseDropsIt() throws Exception {
        PeriodComboBox[] box = new PeriodComboBox[1];
        JFrame[] frame = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            frame[0] = new JFrame();
            box[0] = new PeriodComboBox(new Model());
            frame[0].add(box[0]);
            frame[0].pack();
            frame[0].setVisible(true);
            box[0].getArrowButton().doClick();
            assertNotNull(PeriodComboBox.menuOf(box[0]), "the first click builds the menu");
        });
        // the popup window is placed once the window system has shown it
        boolean[] placed = new boolean[1];
        for (int i = 0; i < 40 && !placed[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> placed[0] = PeriodComboBox.menuOf(box[0]).getLocation().y
                    == box[0].getLocationOnScreen().y + box[0].getHeight());
        }
        SwingUtilities.invokeAndWait(() -> {
            CustomizeMenu menu = PeriodComboBox.menuOf(box[0]);
            assertTrue(menu.isVisible());
            assertEquals(box[0].getLocationOnScreen().y + box[0].getHeight(), menu.getLocation().y);
            assertTrue(PeriodComboBox.isMenuShowingFor(box[0]));

            CustomizeMenu.beginCustomizing(menu);
            assertTrue(menu.isCustomizing());
            CustomizeMenu.cancelFor(menu);
            assertFalse(menu.isCustomizing(), "cancel ends customizing");

            box[0].closeMenu();
            assertNull(PeriodComboBox.menuOf(box[0]));
            assertFalse(menu.isVisible());
            assertFalse(PeriodComboBox.isMenuShowingFor(box[0]));
            frame[0].dispose();
        });
    }
}
