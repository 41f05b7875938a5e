package jcolumn.wand;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Order;
import jcolumn.model.ComboChoice;
import veldaren.table.ValueEditorPopup;

/** Arrow keys and wheel turns in a value popup step the combo's hot list through its wand source. */
class WandSourceTest {

    private final List<Integer> moves = new ArrayList<>();

    private final WandSource wand = new WandSource() {
        @Override public boolean moveHotList(int step) { moves.add(step); return true; }
        @Override public boolean applyText(String enterValue) { return false; }
        @Override public List<?> findListFor(ComboChoice choice) { return null; }
        @Override public Order getSession() { return null; }
    };

    @Test
    void arrowKeysStepByOneAndWheelTurnsStepTheOtherWayByTheirAmount() {
        ValueEditorPopup<Object> popup = new ValueEditorPopup<>(null, false);
        popup.setWandSource(wand);
        assertTrue(popup.isKeyAccepted(KeyEvent.VK_UP));
        assertTrue(popup.isKeyAccepted(KeyEvent.VK_KP_DOWN));
        assertFalse(popup.isKeyAccepted(KeyEvent.VK_ENTER + 100)); // other keys are left to the combo
        wand.accept(3); // wheel turned three notches down
        wand.accept(-2);
        assertFalse(wand.accept(0));
        assertEquals(List.of(1, -1, -3, 2), moves);
    }

    @Test
    void withoutASourceOfItsOwnAPopupIgnoresSteps() {
        ValueEditorPopup<Object> popup = new ValueEditorPopup<>(null, false);
        popup.setWandSource(WandSource.DEFAULT);
        assertFalse(popup.isKeyAccepted(KeyEvent.VK_UP));
        assertFalse(WandSource.EMPTY.applyText("100"));
        assertTrue(WandSource.DEFAULT.findListFor(new ComboChoice("100")).isEmpty());
    }
}
