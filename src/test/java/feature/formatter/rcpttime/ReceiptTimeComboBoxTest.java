package feature.formatter.rcpttime;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.formatter.DateFormatsPlugin;
import jutils.ArString;
import veldaren.EditableCombo;

/** The receipt time pattern box takes a typed pattern only when it keeps to the pattern rules. */
class ReceiptTimeComboBoxTest {

    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void onlyAValidTypedPatternBecomesTheChoice() throws Exception {
        Object[] out = new Object[6];
        SwingUtilities.invokeAndWait(() -> {
            ReceiptTimePanel panel = find((Container) new DateFormatsPlugin(null).getPanel(), ReceiptTimePanel.class);
            panel.setState(new ArString(new String[] {"HH:mm:ss", "HH:mm"}), "HH:mm:ss", false);
            EditableCombo<?> combo = find(panel, EditableCombo.class);

            combo.setEditorText("yyyyMMdd HH:mm");
            combo.commit();
            out[0] = combo.getSelectedItem();

            combo.setEditorText("yyyyMMdd ss");
            combo.commit();
            out[1] = combo.getSelectedItem();
            out[2] = combo.getEditorText();

            combo.setValueChecked("yyyyMMdd ss");
            out[3] = combo.getSelectedItem();
            combo.setValueChecked(Integer.valueOf(5));
            out[4] = combo.getSelectedItem();
            combo.setValueChecked("HH:mm");
            out[5] = combo.getSelectedItem();
        });
        assertEquals("yyyyMMdd HH:mm", out[0]);
        assertEquals("yyyyMMdd HH:mm", out[1], "a pattern breaking the rules is not taken");
        assertEquals("yyyyMMdd ss", out[2], "the typed text stays for the user to mend");
        assertEquals("yyyyMMdd HH:mm", out[3]);
        assertEquals("yyyyMMdd HH:mm", out[4], "only text is a pattern");
        assertEquals("HH:mm", out[5]);
    }
}
