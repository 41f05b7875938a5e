package jcolumn;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.Contract2;
import jclient.ContractNotes;

import trader.common.tag.Tags;

/**
 * The edit button of a contract's notes popup: opens the notes in an editor where the popup
 * was, and stores the edited lines as the contract's notes.
 */
final class NotesPopupAction implements ActionListener {

    private final Column column;
    private final JFrame frame;
    private final Point location;
    private final Contract2 contract;

    NotesPopupAction(Column column, JFrame frame, Point location, jclient.Contract contract) {
        this.column = column;
        this.frame = frame;
        this.location = location;
        this.contract = Contract2.of(contract);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ContractNotes notes = Column.getContext().getContractNotes();
        List<String> current = notes.notesFor(contract);
        JTextArea area = new JTextArea(String.join("\n", current), 8, 40);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        JOptionPane pane = new JOptionPane(new JScrollPane(area), JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        JDialog dialog = pane.createDialog(frame, Tags.NOTES.getText());
        if (location != null) {
            dialog.setLocation(location);
        }
        dialog.setVisible(true);
        dialog.dispose();
        if (!Integer.valueOf(JOptionPane.OK_OPTION).equals(pane.getValue())) {
            return;
        }
        // Each non-blank line of the editor becomes one note, replacing the old ones.
        for (String note : current) {
            notes.removeNote(contract, note);
        }
        for (String line : area.getText().split("\\R")) {
            if (!line.isBlank()) {
                notes.addNote(contract, line.trim());
            }
        }
        if (column.getLayout() != null) {
            column.getLayout().refresh();
        }
    }
}
