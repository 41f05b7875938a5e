package veldaren;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.Test;

/** Check boxes tied together: a click on one sets them all, and the group reads as selected when they are. */
class CheckBoxGroupTest {

    @Test
    void clickingAnyBoxSetsEveryBoxToItsNewState() {
        JCheckBox a = new JCheckBox();
        JCheckBox b = new JCheckBox();
        JCheckBox c = new JCheckBox();
        CheckBoxGroup.of(a, b, c);
        b.doClick();
        assertTrue(a.isSelected() && b.isSelected() && c.isSelected());
        c.doClick();
        assertFalse(a.isSelected() || b.isSelected() || c.isSelected());
    }

    @Test
    void theGroupIsSelectedWhenItsBoxesAreAndAnEmptyGroupIsNot() {
        CheckBoxGroup group = new CheckBoxGroup();
        assertFalse(group.isAnySelected());
        JCheckBox a = new JCheckBox();
        JCheckBox b = new JCheckBox();
        group.add(a);
        group.add(b);
        group.add(a); // twice: still one box
        assertFalse(group.isAnySelected());
        a.doClick();
        assertTrue(group.isAnySelected() && b.isSelected() && a.isSelected());
        group.setAllSelected(false);
        assertFalse(group.isAnySelected() || a.isSelected() || b.isSelected());
        group.setAllEnabled(false);
        assertFalse(a.isEnabled() || b.isEnabled());
    }
}
