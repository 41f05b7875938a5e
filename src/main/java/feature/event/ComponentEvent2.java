/*
 * Wraps the component an event came from. It also holds a process-wide static dispatchDisabled
 * flag that this package's routing and notifier classes read to choose their branches;
 * isDispatchEnabled is simply its negation.
 */
package feature.event;

import java.awt.Component;

/**
 * An event that originated in a component.
 */
public class ComponentEvent2 implements ComponentProvider {

    private final Component component;

    @Override
    public Component getComponent() {
        return component;
    }

    public ComponentEvent2(Component component) {
        this.component = component;
    }

    static {
        if (isDispatchEnabled()) {
            setDispatchDisabled(true);
        }
    }

    private static boolean dispatchDisabled;

    public static void setDispatchDisabled(boolean dispatchDisabled) {
        ComponentEvent2.dispatchDisabled = dispatchDisabled;
    }

    public static boolean isDispatchDisabled() {
        return dispatchDisabled;
    }

    public static boolean isDispatchEnabled() {
        return !isDispatchDisabled();
    }

}
