package feature.volatilitylab.ui.timeperiod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import solleza.data.TimeScale;
import solleza.settings.TimePeriod;

/** The custom time period dialog: Enter on the closed unit list applies the typed period like OK. */
class ComboEnterKeyHandlerTest {

    private static final class Model extends TimePeriodModel {
        TimePeriod period = new TimePeriod(3, TimeScale.MONTH);
        public TimePeriod getPeriod() { return period; }
        public void setPeriod(TimePeriod p) { period = p; unregister(); }
        public TimePeriod getMinPeriod() { return new TimePeriod(1, TimeScale.DAY); }
    }

    private final Model model = new Model();
    private JFrame frame;
    private CustomTimePeriodDialog dialog;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> { if (dialog != null) dialog.dispose(); frame.dispose(); });
    }

    /** Opens the dialog from the period combo's menu, as the menu's buttons do, and types the period. */
    private JComboBox<?> openAndType(String count, TimeScale unit) throws Exception {
        PeriodComboBox[] box = new PeriodComboBox[1];
        SwingUtilities.invokeAndWait(() -> {
            frame = new JFrame();
            box[0] = new PeriodComboBox(model);
            frame.add(box[0]);
            frame.pack();
            frame.setVisible(true);
            box[0].getArrowButton().doClick();
        });
        boolean[] shown = new boolean[1];
        for (int i = 0; i < 40 && !shown[0]; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> shown[0] = PeriodComboBox.menuOf(box[0]).isShowing());
        }
        SwingUtilities.invokeAndWait(() -> {
            dialog = CustomTimePeriodDialog.open(PeriodComboBox.menuOf(box[0]), model);
            dialog.setVisible(true);
            CustomTimePeriodDialog.textFieldOf(dialog).setText(count);
            CustomTimePeriodDialog.keyHandlerOf(dialog).setSelectedValue(unit);
        });
        return CustomTimePeriodDialog.keyHandlerOf(dialog);
    }

    private static void press(JComboBox<?> combo, int key) {
        KeyEvent e = new KeyEvent(combo, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, key, KeyEvent.CHAR_UNDEFINED);
        for (KeyListener l : combo.getKeyListeners()) l.keyPressed(e);
    }

    @Test
    void enterOnTheUnitListAppliesTheTypedPeriodAndClosesTheDialog() throws Exception {
        JComboBox<?> units = openAndType("2", TimeScale.WEEK);
        SwingUtilities.invokeAndWait(() -> {
            press(units, KeyEvent.VK_ENTER);
            assertEquals(new TimePeriod(2, TimeScale.WEEK), model.getPeriod());
            assertFalse(dialog.isVisible());
        });
    }

    @Test
    void otherKeysAndEnterWhileTheListIsOpenLeaveThePeriod() throws Exception {
        JComboBox<?> units = openAndType("5", TimeScale.DAY);
        SwingUtilities.invokeAndWait(() -> {
            press(units, KeyEvent.VK_TAB);
            units.showPopup();
            assertTrue(units.isPopupVisible());
            press(units, KeyEvent.VK_ENTER);
            assertEquals(new TimePeriod(3, TimeScale.MONTH), model.getPeriod());
            assertTrue(dialog.isVisible());
        });
    }
}
