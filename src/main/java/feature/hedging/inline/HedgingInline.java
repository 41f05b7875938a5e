package feature.hedging.inline;

import javax.swing.JComponent;

/** The hedge attached to an order, shown inline below the order's details. */
public interface HedgingInline {

    /** The component that shows the hedge. */
    JComponent getComponent();

    /** Stops following the order and lets go of the component. */
    void destroy();
}
