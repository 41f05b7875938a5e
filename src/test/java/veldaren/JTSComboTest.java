/*
 * Exercises the order-entry combo's choice list, its hot list popup, and wheel stepping through a
 * supplied increment function. Each test gets a fresh combo from the field and reads the popup
 * lists through their models.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

/** The order-entry combo: its choice list, its hot list and stepping its value with the mouse wheel. */
class JTSComboTest {

    private final JTSCombo<String> combo = new JTSCombo<>();

    private static List<Object> items(JList<?> list) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            out.add(list.getModel().getElementAt(i));
        }
        return out;
    }

    @Test
    void choicesFillThePopupAndTheSelectedOneIsShownAndHighlighted() {
        // Choices show as strings and null stays null in the list; the selection 3 matches index 2
        // and becomes the text "3".
        combo.setChoices(Arrays.asList(1, null, 3), 3);
        JList<String> list = combo.comboPopup().getList();
        assertEquals(Arrays.asList("1", null, "3"), items(list));
        assertEquals(2, list.getSelectedIndex());
        assertEquals("3", combo.getText());
        // A selection that is not among the choices leaves the list with index -1 but still
        // becomes the text.
        combo.setChoices(List.of("A", "B"), "Z");
        assertEquals(-1, list.getSelectedIndex());
        assertEquals("Z", combo.getText());
        // Null choices empty the list, and a null selection gives empty text.
        combo.setChoices(null, null);
        assertEquals(List.of(), items(list));
        assertEquals("", combo.getText());
    }

    @Test
    void hotListSelectsOnlyValuesItHolds() {
        combo.setHotList(List.of("a"), "a"); // no popup yet: ignored
        assertEquals(List.of(), combo.hotList());
        // Only after initHotList does setHotList fill the hot list popup.
        combo.initHotList(combo);
        combo.setHotList(List.of("a", "b"), "b");
        JList<String> list = combo.hotListPopup().getList();
        assertEquals(List.of("a", "b"), items(list));
        assertEquals("b", list.getSelectedValue());
        // A value the hot list does not hold clears the list selection instead of keeping "b".
        combo.setSelectedValue("zz");
        assertNull(list.getSelectedValue());
        // "a" is not among the new entries, so nothing is selected while the entries are still
        // replaced.
        combo.setHotList(List.of("c"), "a");
        assertEquals(-1, list.getSelectedIndex());
        assertEquals(List.of("c"), combo.hotList());
    }

    private void wheel(int rotation) {
        // Unit scrolling of one unit with the given rotation; a positive rotation is the wheel
        // moved forward.
        MouseWheelEvent e = new MouseWheelEvent(combo, MouseWheelEvent.MOUSE_WHEEL, 0, 0, 0, 0, 0, false,
                MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
        for (MouseWheelListener l : combo.getMouseWheelListeners()) {
            l.mouseWheelMoved(e);
        }
    }

    @Test
    void wheelStepsTheValueDownForwardAndUpBackward() {
        // The processor gets the current text and a step and adds 5 per step. From the blank text
        // one forward notch gives -5, so forward steps down; two backward notches then give -5 +
        // 10 = 5.
        combo.scrollWheelIncrementProcessor((v, change) -> String.valueOf(Integer.parseInt(v) + 5 * change));
        combo.setText(" ");
        wheel(1);
        assertEquals("-5", combo.getText());
        wheel(-1);
        wheel(-1);
        assertEquals("5", combo.getText());
        // Once not editable, the combo ignores the wheel and keeps "5".
        combo.setEditable(false);
        wheel(-1);
        assertEquals("5", combo.getText());
    }
}
