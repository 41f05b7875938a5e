/*
 * Shows a JTSCombo in a frame, gives it the hot list "a" and "bb", turns on the popup and
 * move-range-on-type, and then drives the popup's JList selection directly. Each pick should
 * replace the combo text and leave all of it selected, while clearing the selection keeps the
 * text. The test runs on the event dispatch thread and disposes the frame in finally.
 */
package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Picking a value in the open hot list of a move-range combo puts it in the field, selected for overtyping. */
class ComboSelectionListenerTest {

    @Test
    void pickingHotListValuesFillsAndSelectsTheTextEachTime() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            try {
                JTSCombo<String> combo = new JTSCombo<>();
                frame.add(combo);
                frame.pack();
                frame.setVisible(true);
                combo.initHotList(combo);
                combo.setHotList(List.of("a", "bb"), "a");
                combo.enableHotListPopup(true);
                // The supplier always answers true, so move-range-on-type stays on for the whole
                // test.
                combo.moveRangeOnType(() -> true);
                combo.openHotListPopup();
                JList<String> list = combo.hotListPopup().getList();
                // Selecting index 1 stands in for a click on "bb". The text is then expected to be
                // "bb" and fully selected, so getSelectedText equals it.
                list.setSelectedIndex(1);
                assertEquals("bb", combo.getText());
                assertEquals("bb", combo.getSelectedText());
                // clearSelection fires a selection change with no selected value, and the text
                // must stay "bb".
                list.clearSelection();
                assertEquals("bb", combo.getText(), "no selection leaves the text");
                // A later pick of index 0 must still change the text, back to "a".
                list.setSelectedIndex(0);
                assertEquals("a", combo.getText(), "the guard is released after a pick");
            } finally {
                frame.dispose();
            }
        });
    }
}
