package feature.activitymonitor.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import feature.partitions.ui.ModelGroupRow;

/**
 * Shows the table of an activity monitor page over the page's rows. Keeps the row the user works
 * on (the selected row), and whether the user may edit rows here.
 */
public class ActivityPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    private final ActivityMonitorModel model;
    private final JTable table;
    private final boolean editable;
    private int selectedRow = -1;

    public ActivityPanel(ActivityMonitorModel model, JTable table, boolean editable) {
        super(new BorderLayout());
        this.model = model;
        this.table = table;
        this.editable = editable;
        add(new JScrollPane(table), BorderLayout.CENTER);
    }

    public JTable getTable() {
        return table;
    }

    /** The rows of the page. */
    public ActivityMonitorView getRowList() {
        return model.getRows();
    }

    /** The index of the row the user works on; -1 for none. */
    public int getSelectedRow() {
        return selectedRow;
    }

    public void setSelectedRow(int index) {
        selectedRow = index;
    }

    /** Whether the user may edit rows, e.g. start the order of a new row. */
    public boolean isEditable() {
        return editable && table.isEnabled();
    }

    /** Ends the group's rows with a trailer row, unless they already end with one. */
    public void ensureTrailer(ModelGroupRow group) {
        group.ensureTrailer(model);
    }
}
