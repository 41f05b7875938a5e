/*
 * Builds a modeless dialog that lists a snapshot's contract, selected series, mode and state as
 * label and value rows, with a close button beneath; closing by the button or the window frame
 * disposes it.
 */
package ia.altatec.view;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ia.altatec.model.ModelSnapshot;

import trader.tab.ActivatableContainer;

import twslaunch.ji18n.Messages;

/**
 * Shows the state of an option model view's current snapshot: the contract it charts, the series
 * selected and where the curves are computed.
 */
public class SnapshotDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    public SnapshotDialog(ActivatableContainer owner, ModelSnapshot snapshot) {
        super(owner, Messages.get("Snapshot"), ModalityType.MODELESS);
        // Zero rows and two columns let the grid grow one row per addRow call, keeping each
        // localized label beside its value.
        JPanel rows = new JPanel(new GridLayout(0, 2, 8, 4));
        rows.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        // String.valueOf turns a null contract or mode into the text "null" rather than failing;
        // the series name is passed as is, and addRow shows a null as an empty label.
        addRow(rows, "Contract", String.valueOf(snapshot.getPanel().getContract()));
        addRow(rows, "Series", snapshot.getSelectedSeriesName());
        addRow(rows, "Mode", String.valueOf(snapshot.getMode()));
        addRow(rows, "State", snapshot.toString());

        JButton close = new JButton(Messages.get("Close"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(close);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(rows, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel rows, String key, String value) {
        rows.add(new JLabel(Messages.get(key)));
        rows.add(new JLabel(value == null ? "" : value));
    }
}
