package feature.optionseries;

import java.awt.Component;

import jsecdef.OrderSubmitter;

/**
 * What an option series view is shown in: the component hosting it (a window, a sidecar or an
 * option chain panel) and where the orders made in the view are submitted.
 */
public interface OptionSeriesHost {

    /** The component hosting the view. */
    Component getComponent();

    /** Takes the orders made in the view. */
    OrderSubmitter getOrderSubmitter();

    /** The tab window the hosting component is shown in; null when it is in none. */
    default trader.tab.ActivatableContainer getWindow() {
        Component c = getComponent();
        java.awt.Window w = c instanceof java.awt.Window ? (java.awt.Window) c : javax.swing.SwingUtilities.getWindowAncestor(c);
        return w instanceof trader.tab.ActivatableContainer ? (trader.tab.ActivatableContainer) w : null;
    }
}
