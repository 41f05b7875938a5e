package feature.blotter;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import feature.destination.Destination;

/**
 * Shows the destination a filter view is limited to. A destination is first set, then applied on
 * the event thread: applying shows it and makes the view show the orders routed to it.
 */
class DestinationSelectorPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    /** The placeholder template a destination picked for an action is shown from. */
    static final Destination fakeDestination = Destination.PLACEHOLDER;

    private final FilterView owner;
    private final JLabel label = new JLabel();
    private volatile Destination destination;

    DestinationSelectorPanel(FilterView owner) {
        super(new BorderLayout());
        this.owner = owner;
        add(label, BorderLayout.CENTER);
    }

    /** The destination to apply next; null clears it. */
    void setDestination(Destination destination) {
        this.destination = destination;
    }

    Destination getDestination() {
        return destination;
    }

    /** Shows the destination set and limits the view to the orders routed to it; on the event thread. */
    void applyDestination() {
        Destination d = destination;
        String name = d == null ? null : d.getName();
        label.setText(name == null ? "" : name);
        owner.getSettings().setSubmitter(name);
        owner.refresh();
    }
}
