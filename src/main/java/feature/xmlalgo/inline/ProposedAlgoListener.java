package feature.xmlalgo.inline;

import jclient.Order;
import jclient.OrderChangeListener;

import norrivio.Attribute;

/**
 * Watches an order for an algo proposed to it, e.g. from a ticket: the proposal is handed to the
 * entry view once, and the view then offers that algo.
 */
class ProposedAlgoListener implements OrderChangeListener {
    private static final String PROPOSED = "proposedAlgoExchange";

    private final InlineAlgoEntryView view;
    private final Order order;

    ProposedAlgoListener(InlineAlgoEntryView view, Order order) {
        this.view = view;
        this.order = order;
    }

    @Override
    public void orderChanged(Order changed) {
        if (changed != order)
            return;
        Attribute<?> proposal = order.getAttributes().get(PROPOSED);
        String name = proposal == null ? null : proposal.toDisplayString(order);
        if (name == null || name.equals(InlineAlgoEntryView.getProposedAlgo(view)))
            return;
        InlineAlgoEntryView.setProposedAlgoName(view, name);
        view.applyAlgorithmByName(name);
    }
}
