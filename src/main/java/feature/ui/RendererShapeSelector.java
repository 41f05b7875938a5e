package feature.ui;

import javax.swing.SwingUtilities;

import feature.selector.PricingLoader;
import feature.selector.DateFormatContext;

/**
 * Re-evaluates the targets of a registry on the event thread whenever a selector changes.
 */
final class RendererShapeSelector implements DateFormatContext {

    private final SelectionRegistry registry;

    RendererShapeSelector(SelectionRegistry registry) {
        this.registry = registry;
    }

    @Override
    public void onEvent(PricingLoader event) {
        SwingUtilities.invokeLater(registry::updateAll);
    }
}
