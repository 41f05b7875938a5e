package veldaren;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** A check list keeps its selection in check marks that the user sets by clicking rows. */
class CheckListTest {

    private static CheckList list(Object... items) {
        CheckList list = new CheckList(items, false);
        list.setSize(200, 300);
        list.doLayout();
        return list;
    }

    private static void click(CheckList list, int row, int modifiers) {
        Rectangle cell = list.getCellBounds(row, row);
        list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_RELEASED, 0L, modifiers,
                cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1));
    }

    private static <T> T onEdt(java.util.concurrent.Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    @Test
    void clickingRowsChecksAndUnchecksThemAndTheSelectAllRowChecksAll() throws Exception {
        onEdt(() -> {
            CheckList list = list("a", "b", "c");
            click(list, 1, 0);
            click(list, 2, 0);
            assertEquals(List.of("b", "c"), List.of(list.getSelectedValues()));
            assertArrayEquals(new int[] { 1, 2 }, list.getSelectedIndices());
            assertTrue(list.isSelectedIndex(1));
            click(list, 1, 0);
            assertEquals(List.of("c"), List.of(list.getSelectedValues()));

            CheckList all = list(CheckList.selectAllText, "a", "b");
            all.selectAll(true);
            assertTrue(all.isSelectedIndex(0), "the select-all row shows checked when all are");
            assertEquals(List.of("a", "b"), List.of(all.getSelectedValues()));
            click(all, 1, 0);
            assertFalse(all.isSelectedIndex(0));
            click(all, 0, 0); // the select-all row checks the rest again
            assertTrue(all.isAllSelected());
            return null;
        });
    }

    @Test
    void shiftClickTakesTheRangeAndALockedListStillTakesClicks() throws Exception {
        onEdt(() -> {
            CheckList list = list("a", "b", "c");
            click(list, 0, 0);
            list.setSelectionInterval(1, 2); // the range the list's own selection holds
            click(list, 2, InputEvent.SHIFT_DOWN_MASK | InputEvent.SHIFT_MASK);
            assertEquals(List.of("b", "c"), List.of(list.getSelectedValues()), "the range replaces the checks");

            CheckList locked = list("a", "b");
            locked.setLocked(true); // locked only indents the rows
            click(locked, 0, 0);
            assertEquals(List.of("a"), List.of(locked.getSelectedValues()));

            CheckList single = list("a", "b");
            single.setMultiSelect(false);
            click(single, 0, 0);
            assertEquals(0, single.getSelectedValues().length, "clicks change nothing unless multi-select is on");
            return null;
        });
    }
}
