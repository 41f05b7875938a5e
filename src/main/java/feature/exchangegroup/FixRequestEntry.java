package feature.exchangegroup;

import java.awt.Window;

import feature.configure.panels.custom.ExchangeGroupDialog;
import feature.configure.panels.custom.ProductUniversePanel;
import feature.configure.panels.custom.UniverseSelector;
import feature.productuniverse.AbstractUniverse;
import feature.productuniverse.UniverseFilterBase;

/**
 * Makes the parts of one kind of product universe: the reader of its groups from the server's
 * text, the dialog that picks a group, the filter and the universe, and the settings panel in
 * which the user chooses its products.
 */
public interface FixRequestEntry {

    SummaryModel createLoader();

    ExchangeGroupDialog createDialog(Window window);

    UniverseFilterBase<?, ?> createFilter();

    AbstractUniverse<?> createUniverse();

    ProductUniversePanel createPanel(UniverseSelector selector);
}
