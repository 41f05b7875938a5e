/*
 * Checks StringField, the text box of a free-text filter, against a FilterContext stub whose
 * applyFilter replaces the test's current AdvancedFilter. createView fills the box from the
 * filter, and the box's key-release listeners then push its text back through the context. The
 * release helper calls those listeners directly, so no real key event or focus is needed.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import scanner.AdvancedFilter;
import scanner.permission.ScanRequest;
import scanner.filter.ui.FilterComponent2;

/** A free-text scanner filter: its box shows the filter's value and typing writes it back. */
class StringFieldTest {

    /**
     * Not final, because the host's applyFilter swaps in whatever filter the field hands it; the
     * tests read values from this field afterwards.
     */
    private AdvancedFilter current = new AdvancedFilter();

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    private static void release(JTextField box) {
        // The key code and character are arbitrary; only the KEY_RELEASED event is passed to
        // keyReleased on each registered listener.
        KeyEvent e = new KeyEvent(box, KeyEvent.KEY_RELEASED, 0L, 0, KeyEvent.VK_A, 'a');
        for (KeyListener l : box.getKeyListeners()) {
            l.keyReleased(e);
        }
    }

    private static StringField symbolField() {
        StringField field = new StringField();
        field.setCode("symbolLike");
        return field;
    }

    @Test
    void boxShowsTheValueAndTypingStoresItUnderTheCode() {
        StringField field = symbolField();
        current.set("symbolLike", "IB");
        field.createView(null, new JPanel(), current, host);
        JTextField box = (JTextField) field.getComponent();
        assertEquals("IB", box.getText());

        box.setText("IBKR");
        release(box);
        assertEquals("IBKR", current.getValue("symbolLike"));

        // clearing the box clears the filter's value
        box.setText("");
        release(box);
        // Empty text removes the value rather than storing an empty string.
        assertNull(current.getValue("symbolLike"));
    }

    @Test
    void laterViewsReuseTheBoxWithOneListener() {
        StringField field = symbolField();
        field.createView(null, new JPanel(), current, host);
        JTextField box = (JTextField) field.getComponent();
        // The listener count before the second createView; if the count stays the same, the
        // listener was attached only once.
        int listeners = box.getKeyListeners().length;
        current.set("symbolLike", "X");
        field.createView(null, new JPanel(), current, host);
        assertSame(box, field.getComponent());
        // The reused box is refreshed from the filter's new value X.
        assertEquals("X", box.getText());
        assertEquals(listeners, box.getKeyListeners().length);
    }
}
