/*
 * Checks that a Surface3DFacade builds its window on the event thread with a contract combo
 * header. It also checks that a contract set on the facade's contract holder shows in the combo
 * and in the window's label. setEc is called from the test thread, so the test polls for the
 * contract to become current. It then posts an empty event-thread task, which waits for queued
 * event-thread work to run before the Swing components are read.
 */
package ia.surface3d;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** A surface window is built on its facade's model; its contract combo and label follow the window's contract. */
class Surface3DWindowModelTest {

    @Test
    void theWindowIsBuiltAndItsHeaderFollowsTheContract() throws Exception {
        Surface3DFacade facade = new Surface3DFacade(null);
        Surface3DWindow[] window = new Surface3DWindow[1];
        SwingUtilities.invokeAndWait(() -> window[0] = facade.getWindow());
        assertNotNull(window[0].header, "the contract combo is made on the window's model");

        Contract2 contract = new Contract2(7_301, "SRF", ColumnFilter.STOCK, "SMART", "USD");
        facade.getEcWindow().setEc(contract);
        // The test polls at most 50 times, 20 ms apart, about one second in all; if the contract
        // never becomes current, the assert below fails.
        for (int i = 0; i < 50 && facade.getEcWindow().getEc() != contract; i++) {
            Thread.sleep(20);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(contract, facade.getEcWindow().getEc());
        assertNotNull(window[0].header.getComboBox().getSelectedItem(), "the combo shows the new contract");
        assertEquals(contract.getDescription(), window[0].ecLabel.getText());
    }
}
