package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** Headers of a grouped combo are never its selection. */
class GroupedComboBoxTest {

    @Test
    void itemsStartingWithAHeaderSelectTheFirstItemUnderIt() {
        GroupedComboBox combo = new GroupedComboBox();
        combo.setItems(List.of(new ComboHeader("Groups"), "All", "Core"));
        assertEquals("All", combo.getSelectedItem());
    }
}
