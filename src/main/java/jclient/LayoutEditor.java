package jclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import jcolumn.Column;
import jcolumn.Columns;
import jcolumn.Layout;

import jtable.layout.LayoutCallback;

/**
 * Lets the user pick which of a layout's available columns are shown: one check box per column,
 * applied to the layout with OK.
 */
public class LayoutEditor {

    /** Opens the modal editor for the layout over the window, with the given title. */
    public void open(Window owner, Layout layout, String title) {
        if (layout == null) return;
        final JDialog dialog = new JDialog(owner, title, java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        final Columns shown = layout.getColumns();
        final Columns available = layout.getAvailableColumns();
        final Columns all = available != null && !available.isEmpty() ? available : shown;
        final JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        final java.util.List<JCheckBox> boxes = new java.util.ArrayList<>();
        for (Column column : all) {
            JCheckBox box = new JCheckBox(column.getHeaderText(), shown.isVisible(column.getColumnId()));
            box.putClientProperty(Column.class, column);
            boxes.add(box);
            list.add(box);
        }
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e -> {
            for (JCheckBox box : boxes) {
                Column column = (Column) box.getClientProperty(Column.class);
                if (shown.isVisible(column.getColumnId()) != box.isSelected()) {
                    shown.setVisible(column.getColumnId(), box.isSelected());
                }
            }
            dialog.dispose();
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }

    /**
     * Applies the layout in the main window: it is saved as the default of its name, and the
     * callback runs on the event thread once it is in place.
     */
    public void apply(Layout layout, LayoutCallback callback) {
        if (layout != null) {
            ClientContext.getInstance().getLayoutManager().save(layout.getName(), layout);
        }
        if (callback != null) {
            javax.swing.SwingUtilities.invokeLater(() -> callback.onLayout(layout));
        }
    }
}
