/*
 * Shows a one-column stack of fixed-size buttons, each calling a static action of
 * ButtonGroupConfigPanel on the owning page. The constructor wires every button to its action
 * once. refresh is then called with the panel to re-read the owner's current selection and row
 * count and enable the buttons that apply.
 */
package feature.buttons.configure;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

import trader.common.tag.Tags;

/**
 * The buttons beside the table of a button group's settings page: make, edit, remove, copy and
 * move buttons, go back to the default buttons, and arm or disarm them all. Each is enabled only
 * when it applies to the rows selected.
 */
class SideButtonPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final ButtonGroupConfigPanel owner;
    private final JButton create = button(Tags.NEW.getText());
    private final JButton edit = button(Tags.EDIT.getText());
    private final JButton remove = button(Tags.REMOVE.getText());
    private final JButton duplicate = button(Tags.DUPLICATE.getText());
    private final JButton up = button(Tags.MOVE_UP.getText());
    private final JButton down = button(Tags.MOVE_DOWN.getText());
    private final JButton defaults = button("Use Defaults");
    private final JButton enableAll = button("Enable All");
    private final JButton disableAll = button("Disable All");

    /** The second argument is the tooltip of the panel; null for none. */
    SideButtonPanel(ButtonGroupConfigPanel owner, String tooltip) {
        // Zero rows with one column lets the grid grow one row per button; the vertical gap
        // follows the owner's gap height.
        super(new GridLayout(0, 1, 0, ButtonGroupConfigPanel.getGapSize().height));
        this.owner = owner;
        setToolTipText(tooltip);
        create.addActionListener(e -> ButtonGroupConfigPanel.onCreateNew(owner));
        edit.addActionListener(e -> ButtonGroupConfigPanel.onEdit(owner));
        remove.addActionListener(e -> ButtonGroupConfigPanel.onRemove(owner));
        duplicate.addActionListener(e -> ButtonGroupConfigPanel.onDuplicate(owner));
        up.addActionListener(e -> ButtonGroupConfigPanel.moveSelection(owner, true));
        down.addActionListener(e -> ButtonGroupConfigPanel.moveSelection(owner, false));
        defaults.addActionListener(e -> ButtonGroupConfigPanel.onUseDefaults(owner));
        enableAll.addActionListener(e -> ButtonGroupConfigPanel.setEnabledState(owner, true));
        disableAll.addActionListener(e -> ButtonGroupConfigPanel.setEnabledState(owner, false));
        // The order of this array is the top-to-bottom order of the buttons.
        for (JButton b : new JButton[] { create, edit, remove, duplicate, up, down, defaults, enableAll, disableAll }) {
            add(b);
        }
    }

    /**
     * Every button gets its own copy of the owner's button size, and cannot take keyboard focus
     * when clicked.
     */
    private static JButton button(String text) {
        JButton b = new JButton(text);
        Dimension size = ButtonGroupConfigPanel.getButtonSize();
        b.setPreferredSize(new Dimension(size));
        b.setFocusable(false);
        return b;
    }

    /** Enables each button for the rows selected now. */
    @SuppressWarnings("unchecked")
    static void refresh(SideButtonPanel panel) {
        // A null panel is ignored.
        if (panel == null) {
            return;
        }
        ButtonGroupConfigPanel owner = panel.owner;
        List<Object> selected = ButtonGroupConfigPanel.getSelectedButtons(owner);
        boolean any = !selected.isEmpty();
        // accepted can only be true when at least one row is selected and the owner accepts all of
        // them.
        boolean accepted = any && ButtonGroupConfigPanel.allAccepted(owner, selected);
        // With no table model the row count is taken as 0.
        int rows = ButtonGroupConfigPanel.getTableModel(owner) == null ? 0 : ButtonGroupConfigPanel.getTableModel(owner).getRowCount();
        // Edit needs exactly one selected row that is accepted; for example, two accepted rows
        // leave it disabled.
        panel.edit.setEnabled(selected.size() == 1 && accepted);
        panel.remove.setEnabled(any);
        panel.duplicate.setEnabled(accepted);
        // Up and down also need a selection, and then ask the owner whether the selected rows have
        // a row before or after them.
        panel.up.setEnabled(any && ButtonGroupConfigPanel.hasPrevious(owner, selected));
        panel.down.setEnabled(any && ButtonGroupConfigPanel.hasNext(owner, selected));
        // Enable All and Disable All depend only on the table having rows, not on the selection;
        // create and defaults are never changed here.
        panel.enableAll.setEnabled(rows > 0);
        panel.disableAll.setEnabled(rows > 0);
    }
}
