package feature.blotter.confirm;

import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.action.TicketActionAdapter;

/**
 * The cell of the review actions column: one button per incoming ticket action, each running its
 * action through the adapter; the labels may be set per row.
 */
public class ActionsCell extends JPanel {
    private static final long serialVersionUID = 1L;

    private final List<TicketActionAdapter> adapters;
    private final List<JButton> buttons = new ArrayList<>();

    public ActionsCell(List<TicketActionAdapter> adapters) {
        super(new FlowLayout(FlowLayout.LEFT, 2, 0));
        this.adapters = Collections.unmodifiableList(new ArrayList<>(adapters));
        for (TicketActionAdapter adapter : this.adapters) {
            JButton button = new JButton(adapter);
            button.setFocusable(false);
            buttons.add(button);
            add(button);
        }
    }

    /** The adapters of the buttons, in the order they are shown. */
    public List<TicketActionAdapter> getAdapters() {
        return adapters;
    }

    /** Shows the label on the button of the action of the class. */
    public void put(Class<?> actionClass, String label) {
        for (int i = 0; i < adapters.size(); i++) {
            if (adapters.get(i).getAction() != null && adapters.get(i).getAction().getClass() == actionClass) {
                buttons.get(i).setText(label);
            }
        }
    }

    /** Enables each button whose action can act on the row. */
    public void enableFor(Object row) {
        for (int i = 0; i < adapters.size(); i++) {
            Object action = adapters.get(i).getAction();
            buttons.get(i).setEnabled(action instanceof IncomingTicketAction && ((IncomingTicketAction) action).isEnabledFor(row));
        }
    }
}
