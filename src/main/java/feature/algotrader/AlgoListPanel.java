package feature.algotrader;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A list of algos to choose from for an algo order tab. The chosen algo is applied when the user
 * double-clicks a row: the listeners are then told the name of the chosen algo.
 */
class AlgoListPanel extends JPanel {

    private final DefaultListModel<String> algos = new DefaultListModel<>();
    private final JList<String> list = new JList<>(algos);
    private final List<ActionListener> listeners = new CopyOnWriteArrayList<>();

    AlgoListPanel(AlgoContext context, List<String> algoNames) {
        super(new BorderLayout());
        for (String name : algoNames) {
            algos.addElement(name);
        }
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addMouseListener(new DoubleClickListener(this, context));
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    void removeActionListener(ActionListener listener) {
        listeners.remove(listener);
    }

    /** Selects the row that has the keyboard focus (the one last clicked). */
    void selectCurrent() {
        int lead = list.getLeadSelectionIndex();
        if (lead >= 0 && lead < algos.size()) {
            list.setSelectedIndex(lead);
        }
    }

    String getSelectedAlgo() {
        return list.getSelectedValue();
    }

    /** Tells the listeners which algo is selected; nothing happens without a selection. */
    static void applySelection(AlgoListPanel panel) {
        String algo = panel.getSelectedAlgo();
        if (algo == null) {
            return;
        }
        ActionEvent event = new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, algo);
        for (ActionListener listener : panel.listeners) {
            listener.actionPerformed(event);
        }
    }
}
