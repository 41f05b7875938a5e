package veldaren.switchcomponent;

import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Dialog;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jutils.ArString;

import qmor.orders.ConnectorPopup;

import trader.common.ComponentUtils;
import trader.common.tag.Tags;

/**
 * Dialog window for displaying switch component options and selections.
 * This class provides a popup dialog that displays a table view of switch items
 * and their selection states. It synchronizes with the parent SwitchPanel
 * and allows users to view and interact with switch component options.
 */
public class SwitchDialog extends ConnectorPopup {

    /** The parent SwitchPanel that owns this dialog */
    private final SwitchPanel panel;
    /** Table component displaying the switch items */
    private final SwitchTable table;

    /**
     * Creates a new switch dialog for the specified panel with the given font.
     *
     * @param panel
     *            the switch panel that owns this dialog
     * @param font
     *            the font to use for the dialog components
     */
    public SwitchDialog(SwitchPanel panel, FontType font) {
        // getAncestorOfClass returns null when the panel is not inside a Dialog, and null is then
        // passed as the owner.
        super((Dialog) SwingUtilities.getAncestorOfClass(Dialog.class, panel), panel.getLeftLabel(), 2, true,
                font);

        setSize(230, 200);
        // The panel must be assigned before createTable, which reads the panel's model.
        this.panel = panel;
        table = createTable();

        showForOrder(table);
        setTitle(Tags.INSTRUMENT_TYPE.getName());
        setAlwaysOnTop(true);

    }

    /**
     * Replaces the content pane with one holding only the table.
     */
    private void showForOrder(SwitchTable table) {
        JPanel contentPane = new JPanel(new BorderLayout());
        contentPane.add(table, BorderLayout.CENTER);
        setContentPane(contentPane);
    }

    private SwitchTable createTable() {

        SwitchTableModel model = new SwitchTableModel(panel.getModel());

        return new SwitchTable(model );

    }

    /**
     * Sets the selection state of the displayed items in the table.
     *
     * @param s the ArString containing the labels of items to be selected
     */
    public void setSelection(ArString s) {
        SwitchTableModel model = (SwitchTableModel) table.getModel();
        // Rows follow model order, and a row is checked when its item's label is in s; labels with
        // no item are ignored.
        for (int i = 0; i < panel.getModel().getCount(); ++i) {
            model.setRowChecked(i, s.contains(panel.getModel().getItem(i).getLabel()));
        }
        // The panel's parent is refreshed before the dialog repaints.
        ComponentUtils.refresh(panel.getParent());
        repaint();
    }

}
