package feature.rss.details;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** Picking one contract of a news story: the sorted list, one row per contract id, and the confirmed choice. */
class ContractSelectDialogTest {

    private static Contract2 contract(int id, String symbol) {
        return new Contract2(id, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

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

    private static List<String> rows(ContractSelectDialog dialog) {
        JTable table = find(dialog.getContentPane(), JTable.class);
        List<String> symbols = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            table.setRowSelectionInterval(row, row);
            symbols.add(find(dialog.getContentPane(), ContractTablePanel.class).getSelectedContract().getSymbol());
        }
        table.setRowSelectionInterval(0, 0);
        return symbols;
    }

    @Test
    void confirmedDialogGivesTheChosenContract() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            Contract2 ibm = contract(7, "IBM"), aapl = contract(9, "aapl");
            ContractSelectDialog dialog = ContractSelectDialog.create(null, List.of(ibm, contract(7, "IBM"), aapl, contract(3, "MSFT")), true);
            try {
                assertEquals(List.of("aapl", "IBM", "MSFT"), rows(dialog));
                assertNull(dialog.getSelected(), "nothing chosen before confirming");
                JTable table = find(dialog.getContentPane(), JTable.class);
                table.setRowSelectionInterval(1, 1);
                find(dialog.getContentPane(), ContractTablePanel.class).getMouseListeners()[0].mouseClicked(
                        new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
                assertSame(ibm, dialog.getSelected());

                table.clearSelection();
                assertSame(Contract2.NONE, dialog.getSelected());
            } finally {
                dialog.dispose();
            }
        });
    }

    @Test
    void withoutFilteringEveryContractIsListed() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            ContractSelectDialog dialog = ContractSelectDialog.create(null, List.of(contract(7, "IBM"), contract(7, "IBM"), contract(9, "AAPL")), false);
            try {
                assertEquals(List.of("AAPL", "IBM", "IBM"), rows(dialog));
            } finally {
                dialog.dispose();
            }
        });
    }
}
