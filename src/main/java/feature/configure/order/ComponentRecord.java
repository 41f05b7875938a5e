package feature.configure.order;

import javax.swing.JComponent;

/**
 * A component the dependency highlighter has marked, kept until it releases the mark.
 */
final class ComponentRecord {
    final OrderDependencyHighlighter owner;
    private final JComponent component;

    ComponentRecord(OrderDependencyHighlighter owner, JComponent component) {
        this.owner = owner;
        this.component = component;
    }

    JComponent getComponent() {
        return component;
    }
}
