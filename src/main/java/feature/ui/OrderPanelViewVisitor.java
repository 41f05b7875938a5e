package feature.ui;

/**
 * Visits the folding sections an order panel view is made of, for example to expand them all or
 * to collect their expanded state.
 */
@FunctionalInterface
public interface OrderPanelViewVisitor {

    /** Called once for each section of the view. */
    void visit(DividerComponent section);
}
