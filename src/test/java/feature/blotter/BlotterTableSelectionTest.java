package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import pelbetec.selection.SelectionGroup;

/** Blotter hotkeys follow the row selection of the blotter's tables, but never of its tickets table. */
class BlotterTableSelectionTest {

    private static JTable table(String... rows) {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Row"}, 0);
        for (String row : rows) {
            model.addRow(new Object[] {row});
        }
        return new JTable(model);
    }

    /** The hotkey selection as the filter panel makes it, with the given tables added and one listener. */
    private static List<SelectionGroup> follow(Supplier<JTable> ticketsTable, JTable... tables) {
        BlotterHotkeySelection selection = new BlotterHotkeySelection(null, null, ticketsTable);
        for (JTable t : tables) {
            selection.add(t);
        }
        List<SelectionGroup> told = new ArrayList<>();
        selection.addListener(told::add);
        return told;
    }

    @Test
    void selectingOrdersTellsTheHotkeysWhileTheTicketsTableIsIgnored() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable orders = table("AAPL order", "IBM order");
            JTable tickets = table("ticket 1");
            List<SelectionGroup> told = follow(() -> tickets, orders, tickets);

            tickets.setRowSelectionInterval(0, 0);
            assertTrue(told.isEmpty(), "a tickets row selection is not a hotkey selection change");

            orders.setRowSelectionInterval(1, 1);
            assertEquals(1, told.size());
            // the group handed over carries the selected order row
            assertTrue(List.of(told.get(0).getSelections()).stream().anyMatch(s -> "IBM order".equals(s.getTarget())));
        });
    }

    @Test
    void tablesWithoutRowSelectionAndTheCurrentTicketsTableAreNotFollowed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable noRows = table("A");
            noRows.setRowSelectionAllowed(false);
            List<SelectionGroup> told = follow(() -> null, noRows);

            // the supplier is asked at each check: the table it gives when tables are attached is the one excluded
            JTable first = table("first");
            JTable second = table("second");
            JTable[] current = {first};
            BlotterHotkeySelection selection = new BlotterHotkeySelection(null, null, () -> current[0]);
            List<SelectionGroup> told2 = new ArrayList<>();
            selection.addListener(told2::add);
            current[0] = second;
            selection.add(first);
            selection.add(second);

            noRows.changeSelection(0, 0, false, false);
            second.setRowSelectionInterval(0, 0);
            assertTrue(told.isEmpty() && told2.isEmpty());
            first.setRowSelectionInterval(0, 0);
            assertEquals(1, told2.size(), "the former tickets table is an ordinary table again");
        });
    }
}
