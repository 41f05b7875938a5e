package toolkit.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import ji18n.Language;
import trader.common.tag.Tags;

/** Print dialogs: choosing printer or HTML-file output and enabling the print/save button. */
class PrintDialogBaseTest {

    private final PrintDialogBase dlg = new PrintDialogBase(null, null, Tags.HEADER_TITLE, false) {
        @Override protected void createContent() { }
        @Override protected boolean canPrint() { return true; }
    };

    @AfterEach
    void close() {
        if (dlg.getDialog() != null) {
            dlg.getDialog().dispose();
        }
    }

    private static <T> List<T> find(Container c, Class<T> type, List<T> out) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) out.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, out);
        }
        return out;
    }

    @Test
    void htmlOutputTurnsPrintIntoSaveNeedingAPath() {
        dlg.show();
        Container pane = dlg.getDialog().getContentPane();
        JTextField path = find(pane, JTextField.class, new ArrayList<>()).get(0);
        JButton print = find(pane, JButton.class, new ArrayList<>()).stream()
                .filter(b -> Language.getString("Print").equals(b.getText())).findFirst().get();
        assertFalse(path.isEnabled());

        PrintDialogBase.accessRadioButton(dlg).doClick();
        assertEquals(Language.getString("Save"), print.getText());
        assertTrue(path.isEnabled());
        assertFalse(print.isEnabled());
        path.setText("  ");
        dlg.updateButtons();
        assertFalse(print.isEnabled());
        path.setText("out.html");
        dlg.updateButtons();
        assertTrue(print.isEnabled());
    }
}
