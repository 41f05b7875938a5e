package veldaren;

import java.awt.Component;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * A focus traversal policy that follows the layout and skips components that cannot take the
 * focus; subclasses change the order around particular components.
 */
public class ComponentTraversalPolicy extends LayoutFocusTraversalPolicy {

    public ComponentTraversalPolicy() {
        super();
    }

    @Override
    protected boolean accept(Component c) {
        return super.accept(c) && c.isEnabled() && c.isShowing();
    }
}
