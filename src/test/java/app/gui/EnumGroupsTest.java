package app.gui;

import static java.time.DayOfWeek.FRIDAY;
import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.SUNDAY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;

/** Choice groups over an enum: several choices as check boxes, or one as radio buttons. */
class EnumGroupsTest {

    @Test
    void checkBoxesOfTheIncludedValuesReportTheSelectionOnEveryClick() {
        EnumCheckBoxGroup<DayOfWeek> weekdays = new EnumCheckBoxGroup<>(DayOfWeek.class) {
            @Override
            protected boolean includes(DayOfWeek day) {
                return day.getValue() <= 5;
            }
        };
        List<Set<DayOfWeek>> seen = new ArrayList<>();
        weekdays.addSelectionListener(seen::add);
        List<JCheckBox> boxes = weekdays.createCheckBoxes();
        assertEquals(5, boxes.size());
        boxes.get(0).doClick();
        boxes.get(4).doClick();
        assertEquals(List.of(EnumSet.of(MONDAY), EnumSet.of(MONDAY, FRIDAY)), seen);

        weekdays.setSelected(EnumSet.of(FRIDAY, SUNDAY)); // Sunday has no box; listeners not told
        assertEquals(EnumSet.of(FRIDAY), weekdays.getSelected());
        assertEquals(2, seen.size());
        weekdays.getModels().get(FRIDAY).setEnabled(false);
        assertFalse(weekdays.isSelected(FRIDAY));
    }

    @Test
    void toggleGroupKeepsOneChoiceAndLabelsFallBackToTheName() {
        List<DayOfWeek> seen = new ArrayList<>();
        EnumToggleGroup<DayOfWeek> group = new EnumToggleGroup<>(DayOfWeek.class, seen::add,
                d -> d == MONDAY ? "Mon" : null);
        group.setSelected(MONDAY);
        group.setSelected(SUNDAY); // selecting in code tells no one
        assertEquals(SUNDAY, group.getSelected());
        Map<DayOfWeek, JRadioButton> radios = group.createRadioButtons();
        assertEquals("Mon", radios.get(MONDAY).getText());
        assertEquals("FRIDAY", radios.get(FRIDAY).getText());
        radios.get(MONDAY).doClick();
        radios.get(FRIDAY).doClick();
        assertEquals(List.of(MONDAY, FRIDAY), seen);
        assertFalse(radios.get(MONDAY).isSelected());
    }
}
