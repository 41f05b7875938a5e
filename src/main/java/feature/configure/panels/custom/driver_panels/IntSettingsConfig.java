package feature.configure.panels.custom.driver_panels;

import java.awt.Component;

import twslaunch.trader.common.traverse.ComponentVisitor;

/**
 * Window integration settings of the display rows: the keyboard traversal states applied to the
 * components of every open window when frame-window traversal is turned on or off.
 */
final class IntSettingsConfig {

    /** Lets the traversal keys move the focus out of each component. */
    static final ComponentVisitor enabledState = new TraversalState(true);

    /** Keeps the traversal keys inside each component. */
    static final ComponentVisitor disabledState = new TraversalState(false);

    private static final class TraversalState implements ComponentVisitor {
        private final boolean enabled;

        TraversalState(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void visitComponent(Component component) {
            component.setFocusTraversalKeysEnabled(enabled);
        }
    }
}
