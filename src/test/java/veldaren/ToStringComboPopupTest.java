package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ToStringComboPopupTest {

    /** With a font scale set, a row that is no order type is measured by its text. */
    @Test
    void plainRowTextWithFontScaleSet() {
        ModernDialog.setScaleFlag(5);
        try {
            ToStringComboPopup popup = new ToStringComboPopup(new BaseComboBox(new Object[] {"Pegged"}));
            assertEquals("Pegged", popup.getItemText(0));
        } finally {
            ModernDialog.setScaleFlag(0);
        }
    }
}
