package feature.details.order.composite;

import feature.details.common.ElementException;
import feature.details.common.Item;
import feature.details.common.filter.Matchable;
import feature.details.order.ui.CompositeRow;
import feature.details.order.ui.OrderComponent;

/** Finds, among a row's children, the component of the element a failed check names. */
public class ElementMatcher implements Matchable {
    private final CompositeRow row;
    private final ElementException exception;
    private OrderComponent match;

    public ElementMatcher(CompositeRow row, ElementException exception) {
        this.row = row;
        this.exception = exception;
    }

    @Override
    public void visit(Item element) {
        if (match != null || element != exception.getFailedElement())
            return;
        OrderComponent component = row.getChildren().componentFor(element);
        if (component != OrderComponent.NONE)
            match = component.findChild(exception);
    }

    /** The component found; null where none was. */
    public OrderComponent getMatch() {
        return match;
    }
}
