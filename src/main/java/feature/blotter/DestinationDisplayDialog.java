/*
 * create builds the dialog and fills its list from the destination tree, and showModal blocks
 * until OK, Cancel or the window's close button ends it. getDestination then reads the single
 * selection. reload can be called from any thread, since it reposts itself onto the event thread.
 * The OK and Cancel buttons both go through close, which sets the flag that showModal reports.
 */
package feature.blotter;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import feature.destination.Destination;
import feature.destination.DestinationUtil;
import feature.destination.RouteDestination;

import ji18n.Language;

/**
 * Modal dialog letting the user choose the destination (firm, desk or user) a blotter tab shows.
 */
class DestinationDisplayDialog extends JDialog {

    private final DefaultListModel<Destination> model = new DefaultListModel<>();
    private final JList<Destination> list = new JList<>(model);
    /**
     * Only close sets this; closing the window by its frame leaves it false.
     */
    private boolean confirmed;

    private DestinationDisplayDialog(Frame owner, String title) {
        super(owner, title, true);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Each cell shows the destination's display value, and a null entry shows as empty text.
        list.setCellRenderer((l, value, index, selected, focused) -> new javax.swing.DefaultListCellRenderer()
                .getListCellRendererComponent(l, value == null ? "" : value.getDisplayValue(), index, selected, focused));

        JButton ok = new JButton(Language.get("OK"));
        ok.addActionListener(e -> close(true));
        JButton cancel = new JButton(Language.get("Cancel"));
        cancel.addActionListener(e -> close(false));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);

        JPanel content = new JPanel(new BorderLayout(0, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter in the dialog acts as OK.
        getRootPane().setDefaultButton(ok);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** A dialog over the frame, listing the destinations known now. */
    static DestinationDisplayDialog create(Frame owner, String title) {
        DestinationDisplayDialog dialog = new DestinationDisplayDialog(owner, title);
        dialog.reload(DestinationUtil.getInstance());
        dialog.setSize(320, 360);
        dialog.setLocationRelativeTo(owner);
        return dialog;
    }

    /** Lists the firm, the desk and the users of the destination tree, keeping the selection. */
    void reload(DestinationUtil util) {
        // The list model is changed only on the event thread; an off-thread call returns before
        // the list is filled.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> reload(util));
            return;
        }
        // The selection is read before the model is cleared, because clearing drops it.
        Destination selected = list.getSelectedValue();
        List<Destination> destinations = new ArrayList<>();
        if (util.getFirm() != null) {
            destinations.add(util.getFirm());
        }
        if (util.getDesk() != null) {
            destinations.add(util.getDesk());
        }
        // The TreeSet sorts the names and drops duplicates: names b, a, b list as a, b, after the
        // firm and the desk.
        for (String user : new TreeSet<>(util.getUserNames())) {
            destinations.add(new Destination(RouteDestination.forUser(user)));
        }
        model.clear();
        for (Destination destination : destinations) {
            model.addElement(destination);
        }
        if (selected != null) {
            for (int i = 0; i < model.size(); i++) {
                // Matching is by key because the user entries are new objects; a destination with
                // a null key is never selected again.
                if (selected.getKey() != null && selected.getKey().equals(model.get(i).getKey())) {
                    list.setSelectedIndex(i);
                    break;
                }
            }
        }
    }

    /** Shows the dialog until closed; true when the user confirmed a destination. */
    boolean showModal() {
        // Reset so that an OK from an earlier showing does not carry over.
        confirmed = false;
        setVisible(true);
        // OK with nothing selected still returns false.
        return confirmed && getDestination() != null;
    }

    /** The destination chosen, or null when none is selected. */
    Destination getDestination() {
        return list.getSelectedValue();
    }

    private void close(boolean ok) {
        confirmed = ok;
        setVisible(false);
        dispose();
    }
}
