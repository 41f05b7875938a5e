package trader.order.entry;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Ties a size spinner to its place in the order entry: names it after its spinner id, so the
 * settings and the focus handling find it, and finds the window it sits in.
 */
final class ComponentHelper {

    private final Component component;

    private ComponentHelper(Component component) {
        this.component = component;
    }

    /** A helper for the component; the spinner id it reports must already be known. */
    static ComponentHelper forComponent(Component component) {
        ComponentHelper helper = new ComponentHelper(component);
        helper.updateName();
        return helper;
    }

    /** Names the component after its spinner id. */
    void updateName() {
        String id = null;
        if (component instanceof CashQtySpinnerBase) {
            id = ((CashQtySpinnerBase) component).getSpinnerId();
        } else if (component instanceof SizeSpinnerBase) {
            id = ((SizeSpinnerBase) component).getSpinnerId();
        }
        if (id != null) {
            component.setName(id);
        }
    }

    Component getComponent() {
        return component;
    }

    /** The window the component is shown in; null while it is not shown. */
    Window getWindow() {
        return SwingUtilities.getWindowAncestor(component);
    }
}
