package feature.configure.panels.custom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.productuniverse.ProductGroup;
import feature.productuniverse.permuniv.ProductGroupFilter;
import feature.productuniverse.permuniv.ProductGroupUniverse;
import jclient.ClientContext;

/** The product group chooser finds the group ticked for its product, without touching the session's universe. */
class ProductGroupSelectionPanelTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void theSelectionPanelFindsTheGroupTickedForItsProduct() throws Exception {
        ProductGroupFilter filter = (ProductGroupFilter) session.getProductUniverses().getActiveUniverse();
        ((ProductGroupUniverse) filter.getUniverse()).load(List.of(new ProductGroup("Futures"), new ProductGroup("Bonds")));
        SwingUtilities.invokeAndWait(() -> {
            ProductGroupSelectionPanel panel = new ProductGroupSelectionPanel(new UniverseSelector(), null);
            panel.setPreferences(((ProductGroupUniverse) filter.getUniverse()).getPreferencesMap());
            assertNull(panel.findSelectedGroup(), "no group is ticked yet");
            int bonds = panel.getModel().getRow(0).getName().equals("Bonds") ? 0 : 1;
            panel.getModel().setValueAt(Boolean.TRUE, bonds, 1);
            assertEquals("Bonds", panel.findSelectedGroup().getName());
            assertFalse(((ProductGroupUniverse) filter.getUniverse()).getPreferencesMap().get(new ProductGroup("Bonds"))
                    .contains(panel.getModel().getColumnDefinition(1).supportedProduct()), "the chooser edits copies");
        });
    }
}
