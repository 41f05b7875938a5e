/*
 * Places the link pattern table in a scroll pane above a left-aligned row of add, edit and delete
 * buttons, each of which passes its click to the owning RssSourcesPanel. Add follows only
 * setButtonsEnabled. Edit and delete follow updateSelectionButtons, which reads the table's
 * enabled state and selection, so the table's state must be set before setButtonsEnabled is
 * called.
 */
package feature.configure.data_holders;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import trader.common.tag.Tags;

/**
 * The link pattern table with its add, edit and delete buttons.
 */
class SourceButtonPanel extends JPanel {
    final RssSourcesPanel owner;
    private final SourceTable table;
    private final JButton addButton = new JButton(Tags.ADD.getText());
    private final JButton editButton = new JButton(Tags.EDIT.getText());
    private final JButton deleteButton = new JButton(Tags.DELETE.getText());

    SourceButtonPanel(RssSourcesPanel owner, SourceTable table, DeferredApplyTask unused) {
        super(new BorderLayout());
        this.owner = owner;
        this.table = table;
        addButton.addActionListener(e -> RssSourcesPanel.triggerAdd(this.owner));
        editButton.addActionListener(e -> this.owner.onEdit());
        deleteButton.addActionListener(e -> RssSourcesPanel.triggerDelete(this.owner));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(addButton);
        buttons.add(editButton);
        buttons.add(deleteButton);
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        // Sets edit and delete for the starting selection, which leaves them off while no row is
        // selected.
        updateSelectionButtons();
    }

    /** Turns all buttons on or off together with the table. */
    void setButtonsEnabled(boolean enabled) {
        addButton.setEnabled(enabled);
        updateSelectionButtons();
    }

    /** Edit and delete need an enabled table with a selected row. */
    void updateSelectionButtons() {
        // getSelectedRow gives -1 when nothing is selected, so a disabled table or an empty
        // selection turns both buttons off.
        boolean selected = table.isEnabled() && table.getSelectedRow() >= 0;
        editButton.setEnabled(selected);
        deleteButton.setEnabled(selected);
    }
}
