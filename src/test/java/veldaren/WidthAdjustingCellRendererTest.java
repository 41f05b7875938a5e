package veldaren;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** With a font scale set (layout flag 0), rows render without a scroll pane lookup. */
class WidthAdjustingCellRendererTest {

    @Test
    void rowRendersWithFontScaleSet() {
        ModernDialog.setScaleFlag(5);
        try {
            JList<Object> list = new JList<>(new SelectableListModel(new Object[] {"Limit"}));
            assertNotNull(new WidthAdjustingCellRenderer().getListCellRendererComponent(list, "Limit", 0, false, false));
        } finally {
            ModernDialog.setScaleFlag(0);
        }
    }
}
