package feature.details.order.ui;

import java.util.ArrayList;
import java.util.List;

/** What a walk over a row's child elements found: the components of the elements visited. */
class VisitState {
    private final CompositeRow row;
    private final VisitState parent;
    private final List<OrderComponent> found = new ArrayList<>();

    VisitState(CompositeRow row, VisitState parent) {
        this.row = row;
        this.parent = parent;
    }

    CompositeRow getRow() {
        return row;
    }

    VisitState getParent() {
        return parent;
    }

    void add(OrderComponent component) {
        found.add(component);
        if (parent != null)
            parent.add(component);
    }

    List<OrderComponent> getFound() {
        return found;
    }
}
