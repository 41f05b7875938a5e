package feature.xmlalgo.plugin;

import feature.details.order.composite.AlgoOrderItem;
import feature.details.order.ui.CompositeRow;
import feature.xmlalgo.inline.InlineComposite;

/**
 * The inline editor of an algo that shows itself as a details row of its own kind: the subclass
 * makes that row once; the algo of each order item set up here is offered among the inline's
 * rows.
 */
public abstract class AlgoInline extends InlineComposite {
    private CompositeRow panel;

    protected AlgoInline() {
        super(new XmlAlgoPlugin());
    }

    /** Makes the details row of the algo. */
    protected abstract CompositeRow createPanel();

    /** The details row of the algo, made on first use. */
    public CompositeRow getPanel() {
        if (panel == null) {
            panel = createPanel();
        }
        return panel;
    }

    /** Offers the item's algorithm among the inline's rows and enables the item. */
    protected void configureOrder(AlgoOrderItem item) {
        addAlgorithm(item.getAlgorithm());
        item.setEnabled(true);
    }
}
