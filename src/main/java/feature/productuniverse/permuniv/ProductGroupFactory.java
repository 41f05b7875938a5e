/*
 * Supplies the product-group pieces that the exchange-group feature plugs together: a loader that
 * parses group definitions, a filter, a universe holding per-group preferences, a settings panel
 * and a dialog. The single shared instance is built lazily. Both getInstance and createDialog read
 * the static switch in ProductGroupPreferences, which that class's static block turns on when it
 * loads. Each create method returns a new object on every call, and the factory keeps no state of
 * its own.
 */
package feature.productuniverse.permuniv;

import feature.configure.panels.custom.ExchangeGroupDialog;
import feature.configure.panels.custom.ProductGroupDialog;
import feature.configure.panels.custom.ProductGroupUniversePanel;
import feature.configure.panels.custom.UniverseSelector;
import feature.exchangegroup.FixRequestEntry;
import feature.exchangegroup.SummaryModel;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class ProductGroupFactory implements FixRequestEntry {

    private static ProductGroupFactory instance;

    private ProductGroupFactory() {
    }

    /**
     * The instance is created on the first call only while the switch is on. While the switch is
     * off and nothing has been built yet, this returns null.
     */
    public static ProductGroupFactory getInstance() {
        final boolean disabled = ProductGroupPreferences.isDisabled();
        if (!disabled && ProductGroupFactory.instance == null) {
            ProductGroupFactory.instance = new ProductGroupFactory();
        }
        return ProductGroupFactory.instance;
    }

    @Override
    public SummaryModel createLoader() {
        return new ProductGroupLoader();
    }

    @Override
    public ExchangeGroupDialog createDialog(final Window window) {
        final boolean disabled = ProductGroupPreferences.isDisabled();
        ProductGroupDialog dialog;
        if (window instanceof JDialog) {
            dialog = new ProductGroupDialog((JDialog)window);
            if (!disabled) {
                return dialog;
            }
        }
        dialog = new ProductGroupDialog((JFrame)window);
        return dialog;
    }

    @Override
    public ProductGroupFilter createFilter() {
        return new ProductGroupFilter();
    }

    @Override
    public ProductGroupUniverse createUniverse() {
        return new ProductGroupUniverse();
    }

    @Override
    public ProductGroupUniversePanel createPanel(final UniverseSelector selector) {
        return new ProductGroupUniversePanel(selector);
    }
}
