package veldaren;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** With a font scale set (layout flag 0), a text item renders through the default renderer. */
class SeparatorCellRendererTest {

    @Test
    void textItemRendersWithFontScaleSet() {
        ModernDialog.setScaleFlag(5);
        try {
            TextItem caption = () -> "Caption";
            assertNotNull(new SeparatorCellRenderer().getListCellRendererComponent(new JList<>(), caption, 0, false, false));
        } finally {
            ModernDialog.setScaleFlag(0);
        }
    }
}
