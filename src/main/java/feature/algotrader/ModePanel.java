package feature.algotrader;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ji18n.Language;

/**
 * Where the algo order stands: its status and how much of its total was sent, is working and was
 * filled.
 */
class ModePanel extends JPanel {

    private final AlgoContext context;
    private final JLabel status = new JLabel();
    private final JLabel sent = new JLabel();
    private final JLabel working = new JLabel();
    private final JLabel filled = new JLabel();

    ModePanel(AlgoContext context) {
        super(new GridLayout(0, 2, 5, 2));
        this.context = context;
        setBorder(BorderFactory.createTitledBorder(Language.get("Progress")));
        addRow("Status", status);
        addRow("Sent", sent);
        addRow("Working", working);
        addRow("filled", filled);
    }

    /** Adds a label row under the text key. */
    protected void addRow(String key, JLabel value) {
        add(new JLabel(Language.get(key)));
        add(value);
    }

    AlgoContext getContext() {
        return context;
    }

    /** Reads the numbers again from the tab's state. */
    void refresh() {
        AlgoOrderState state = context == null ? null : context.getState();
        if (state == null) {
            return;
        }
        status.setText(state.getStatus().name());
        sent.setText(state.getSubmittedSize() + " / " + state.getTotalSize());
        working.setText(String.valueOf(state.getWorkingSize()));
        int done = state.getFilledSize();
        filled.setText(done == Integer.MAX_VALUE ? "" : String.valueOf(done));
    }
}
