package com.ib.nia.omed.model.control;

import static org.junit.jupiter.api.Assertions.*;

import com.ib.nia.model.data.OffsetDecorator.ChangeType;
import org.junit.jupiter.api.Test;

/** The offset change type picker: types shown by label, selected by type and read back as types. */
class ChangeTypeComboBoxTest {

    @Test
    void typeSelectedByItsLabelIsReadBack() {
        ChangeTypeComboBox box = new ChangeTypeComboBox(ChangeType.Percentage, ChangeType.Absolute);
        assertEquals(2, box.getItemCount());
        assertEquals(ChangeType.Percentage, box.selectedChangeType());
        box.setSelectedItem(ChangeType.Absolute);
        assertEquals(1, box.getSelectedIndex());
        assertEquals(ChangeType.Absolute, box.selectedChangeType());
        box.setSelectedItem(ChangeType.ConstantValue);
        assertEquals(ChangeType.Absolute, box.selectedChangeType(), "a type not offered keeps the selection");
    }
}
