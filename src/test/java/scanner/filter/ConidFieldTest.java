package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;
import trader.common.ValidationException;

/** A contract id scanner filter: its box shows the stored id, and typing stores it under the field's code. */
class ConidFieldTest {

    private AdvancedFilter current = new AdvancedFilter();

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    private static void release(JTextField box) {
        KeyEvent e = new KeyEvent(box, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_1, '1');
        for (KeyListener l : box.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    private static ConidField conidField() {
        ConidField field = new ConidField();
        field.setCode("underConID");
        return field;
    }

    @Test
    void theBoxShowsTheStoredIdAndTypingStoresIt() {
        current.set("underConID", "8314");
        ConidField field = conidField();
        field.createView(null, new JPanel(), current, host);
        JTextField box = (JTextField) field.getComponent();
        assertEquals("8314", box.getText());

        box.setText("272093");
        release(box);
        assertEquals("272093", current.getValue("underConID"));
    }

    @Test
    void nonEmptyTextMustPassTheFieldsCheckWhileClearingSkipsIt() throws Exception {
        ConidField strict = new ConidField() {
            @Override protected void validate(String text, JTextField field) throws ValidationException {
                throw new ValidationException("not an id: " + text);
            }
        };
        strict.setCode("underConID");
        FilterComponent2 view = strict.createView(null, new JPanel(), current, host);
        JTextField box = (JTextField) strict.getComponent();
        box.setText("abc");
        assertThrows(ValidationException.class, () -> view.applyTo(current));
        assertNull(current.getValue("underConID"));

        current.set("underConID", "8314");
        box.setText("");
        view.applyTo(current);
        assertNull(current.getValue("underConID"), "an empty box clears the stored id");
    }
}
