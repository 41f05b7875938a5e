/*
 * Loads one product group, "Futures", into the session's active ProductGroupUniverse, then ticks
 * its first product column in a ProductGroupUniversePanel and saves. All of this runs on the Swing
 * thread. The edit stays in the table model until saveRows puts it into the universe the filter
 * holds. A second panel on the same selector loads its ticks back from there.
 */
package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.productuniverse.ProductGroup;
import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupUniverse;
import jclient.ClientContext;

/** The product group universe table: the product types ticked per group are saved into the session's universe and shown again. */
class ProductGroupUniversePanelTest {

    /**
     * A fresh session per test instance, installed by the initializer and removed after each test.
     */
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void tickedProductsAreSavedAndLoadedAgain() throws Exception {
        // Both casts fail with ClassCastException if a fresh session's active universe is of
        // another kind.
        ProductGroupFilter filter = (ProductGroupFilter) session.getProductUniverses().getActiveUniverse();
        ProductGroupUniverse universe = (ProductGroupUniverse) filter.getUniverse();
        universe.load(List.of(new ProductGroup("Futures")));
        // Panels and table edits run on the event thread; invokeAndWait rethrows an assertion
        // failure there wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            UniverseSelector selector = new UniverseSelector();
            ProductGroupUniversePanel panel = new ProductGroupUniversePanel(selector);
            panel.loadRows();
            assertEquals(1, panel.getModel().getRowCount());
            // Column 1 is a product column, whose definition names a supported product, and it
            // starts unticked after load.
            assertEquals(Boolean.FALSE, panel.getModel().getValueAt(0, 1));

            panel.getModel().setValueAt(Boolean.TRUE, 0, 1);
            assertSame(universe, filter.getUniverse(), "nothing reaches the universe before saving");
            panel.saveRows();
            ProductGroupUniverse saved = (ProductGroupUniverse) filter.getUniverse();
            assertTrue(saved.getPreferencesMap().get(new ProductGroup("Futures"))
                    .contains(panel.getModel().getColumnDefinition(1).supportedProduct()));

            // A second panel on the same selector: column 1 comes back ticked, while column 2,
            // never touched, stays unticked.
            ProductGroupUniversePanel reopened = new ProductGroupUniversePanel(selector);
            reopened.loadRows();
            assertEquals(Boolean.TRUE, reopened.getModel().getValueAt(0, 1));
            assertEquals(Boolean.FALSE, reopened.getModel().getValueAt(0, 2));
        });
    }
}
