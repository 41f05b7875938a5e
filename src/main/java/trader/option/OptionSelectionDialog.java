package trader.option;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jclient.Contract2;

/**
 * Modal dialog that lists the options offered for an underlying and lets the user tick the ones
 * to write. After it closes, getSelectedContracts gives the ticked options; none when cancelled.
 */
public class OptionSelectionDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final List<Contract2> options = new ArrayList<>();
    private final List<JCheckBox> boxes = new ArrayList<>();
    private final List<Contract2> selected = new ArrayList<>();

    /**
     * @param owner the component the dialog belongs to; its window owns the dialog
     * @param underlying the underlying the options are written on, shown at the top
     * @param strikes the strikes of the options, in the order of the options
     * @param symbols the option symbols offered; options of other symbols are left out, all
     *        are offered when empty
     * @param offered the option contracts to choose from
     * @param context the component the dialog is placed over, if it is one
     */
    public OptionSelectionDialog(Component owner, Contract2 underlying, List<Double> strikes, Set<String> symbols,
            List<?> offered, Object context) {
        super(windowOf(owner), ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        list.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        for (int i = 0; offered != null && i < offered.size(); i++) {
            Object item = offered.get(i);
            if (!(item instanceof Contract2)) {
                continue;
            }
            Contract2 option = (Contract2) item;
            if (symbols != null && !symbols.isEmpty() && !symbols.contains(option.getSymbol())) {
                continue;
            }
            String label = option.getDescription();
            if (strikes != null && i < strikes.size() && strikes.get(i) != null) {
                label = label + " (" + strikes.get(i) + ")";
            }
            JCheckBox box = new JCheckBox(label);
            options.add(option);
            boxes.add(box);
            list.add(box);
        }

        JPanel content = new JPanel(new BorderLayout());
        if (underlying != null) {
            content.add(new JLabel(underlying.getDescription()), BorderLayout.NORTH);
        }
        content.add(new JScrollPane(list), BorderLayout.CENTER);

        JButton ok = new JButton("OK");
        ok.addActionListener(e -> {
            selected.clear();
            for (int i = 0; i < boxes.size(); i++) {
                if (boxes.get(i).isSelected()) {
                    selected.add(options.get(i));
                }
            }
            dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> {
            selected.clear();
            dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        content.add(buttons, BorderLayout.SOUTH);

        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(context instanceof Component ? (Component) context : owner);
    }

    /** The options ticked when the dialog was confirmed, in list order. */
    public List<Contract2> getSelectedContracts() {
        return Collections.unmodifiableList(new ArrayList<>(selected));
    }

    /** Releases the dialog's rows and window once the selection was read. */
    public void cleanUp() {
        boxes.clear();
        options.clear();
        getContentPane().removeAll();
        dispose();
    }

    private static Window windowOf(Component owner) {
        if (owner == null) {
            return null;
        }
        return owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
    }
}
