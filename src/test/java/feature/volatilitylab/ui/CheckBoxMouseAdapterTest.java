package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** In the volatility lab's date picker a press on a predefined date's label ticks or unticks that date. */
class CheckBoxMouseAdapterTest {

    private static void collect(Component c, List<DateRow> rows) {
        if (c instanceof DateRow) rows.add((DateRow) c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, rows);
    }

    private static void press(Component label) {
        label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 3, 3, 1, false, MouseEvent.BUTTON1));
    }

    @Test
    void pressingADatesLabelTogglesItUnlessItsBoxIsDisabled() throws Exception {
        ExchangeSelectionView model = new ExchangeSelectionView("IV", List.of(), List.of());
        SwingUtilities.invokeAndWait(() -> {
            DateSelectionPanel panel = (DateSelectionPanel) new DateStripPanel(model, () -> { }).createDelegate();
            List<DateRow> rows = new ArrayList<>();
            collect(panel, rows);
            DateRow lastWeek = rows.get(3 + CustomDate.predefinedDates.indexOf(CustomDate.lastWeekDate));
            JCheckBox box = (JCheckBox) lastWeek.getComponent(0);
            Component label = lastWeek.getComponent(2);

            press(label);
            assertTrue(box.isSelected());
            panel.saveSettings(model);
            assertEquals(List.of(CustomDate.lastWeekDate), model.getSelectedDates());

            press(label);
            assertFalse(box.isSelected());
            panel.saveSettings(model);
            assertEquals(List.of(), model.getSelectedDates());

            box.setEnabled(false);
            press(label);
            assertFalse(box.isSelected(), "a disabled box ignores the mouse");
        });
    }
}
