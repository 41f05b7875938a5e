package feature.details.order.ui;

import feature.details.common.Item;
import feature.details.common.filter.Matchable;

/** Collects into the visit state the components a row has for the elements walked. */
class ChildVisitor implements Matchable {
    private final CompositeRow row;
    private final VisitState state;

    ChildVisitor(CompositeRow row, VisitState state) {
        this.row = row;
        this.state = state;
    }

    @Override
    public void visit(Item element) {
        OrderComponent component = CompositeRow.childrenOf(row).componentFor(element);
        if (component != OrderComponent.NONE)
            state.add(component);
    }
}
