package feature.volatilitylab.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CustomDate;

/** The volatility lab's date picker: ticked predefined dates join the chart's selected dates when the settings are saved. */
class DateSelectionPanelTest {

    private static void collect(Component c, List<JCheckBox> boxes) {
        if (c instanceof JCheckBox) boxes.add((JCheckBox) c);
        if (c instanceof Container) for (Component child : ((Container) c).getComponents()) collect(child, boxes);
    }

    @Test
    void tickedDatesAreSavedInTheOrderTickedAndUntickedOnesDropped() throws Exception {
        CustomDate custom = new CustomDate("20240105");
        ExchangeSelectionView model = new ExchangeSelectionView("IV", List.of(custom), List.of(custom));
        SwingUtilities.invokeAndWait(() -> {
            DateSelectionPanel panel = (DateSelectionPanel) new DateStripPanel(model, () -> { }).createDelegate();
            List<JCheckBox> boxes = new ArrayList<>();
            collect(panel, boxes);
            assertEquals(3 + CustomDate.predefinedDates.size(), boxes.size(), "three custom rows, then the predefined ones");

            JCheckBox lastWeek = boxes.get(3 + CustomDate.predefinedDates.indexOf(CustomDate.lastWeekDate));
            JCheckBox lastMonth = boxes.get(3 + CustomDate.predefinedDates.indexOf(CustomDate.lastMonthDate));
            lastMonth.doClick();
            lastWeek.doClick();
            boxes.get(2).doClick(); // an empty custom row selects nothing
            panel.saveSettings(model);
            assertEquals(List.of(custom, CustomDate.lastMonthDate, CustomDate.lastWeekDate), model.getSelectedDates());
            assertEquals(List.of(custom), model.getDates());

            lastMonth.doClick(); // unticked
            panel.saveSettings(model);
            assertEquals(List.of(custom, CustomDate.lastWeekDate), model.getSelectedDates());
        });
    }
}
