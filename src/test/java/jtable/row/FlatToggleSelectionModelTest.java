package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.selector.TristateCheckBox$State;
import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;
import jfix.ColumnFilter;

/** Row check boxes of a flat table: each row is on or off, and the header box follows how many are on. */
class FlatToggleSelectionModelTest {

    private final FlatToggleSelectionModel model = new FlatToggleSelectionModel(ToggleSelectionModel$Source.PERFORMANCE_TEST_TRADES);
    private final List<String> events = new ArrayList<>();

    private static OrderRow row(String note, int conid) {
        OrderRow row = new OrderRow(0, note);
        row.setContract(new Contract2(conid, note, ColumnFilter.STOCK, "SMART", "USD"));
        return row;
    }

    private final OrderRow ibm = row("IBM", 8314), msft = row("MSFT", 272093);

    {
        model.addListener(new ToggleSelectionListener() {
            @Override public void onToggle(ToggleSelectionEvent e) {
                events.add(e.getType() + " " + e.getRow().getNote() + " " + e.getContract().getSymbol());
            }
        });
    }

    @Test
    void togglingARowSwitchesItOnAndOffAndTellsTheListeners() {
        model.toggle(ibm);
        assertEquals(TristateCheckBox$State.SELECTED, model.getState(ibm));
        model.toggle(ibm);
        assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(ibm));
        assertEquals(Arrays.asList("SELECTED IBM IBM", "UNSELECTED IBM IBM"), events);
    }

    @Test
    void theHeaderBoxSelectsAndClearsAllRowsAndShowsPartialForSome() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            BlotterComponent table = new BlotterComponent();
            table.setRows(Arrays.asList(ibm, msft));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getStateForCollection(table));
            model.setRowState(msft, TristateCheckBox$State.SELECTED);
            assertEquals(TristateCheckBox$State.PARTIAL, model.getStateForCollection(table));

            model.setAllState(TristateCheckBox$State.SELECTED, table);
            assertEquals(TristateCheckBox$State.SELECTED, model.getStateForCollection(table));
            assertEquals(Arrays.asList("SELECTED MSFT MSFT", "SELECTED IBM IBM"), events); // msft was on already

            events.clear();
            model.setAllState(TristateCheckBox$State.PARTIAL, table); // not a state for all rows
            model.setAllState(TristateCheckBox$State.NOT_SELECTED, table);
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(ibm));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getStateForCollection(table));
            events.sort(null);
            assertEquals(Arrays.asList("UNSELECTED IBM IBM", "UNSELECTED MSFT MSFT"), events);
        });
    }
}
