package feature.configure.data_holders;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Table of the news supplier link patterns. Double-clicking a row edits it; columns can be given
 * a fixed share of the table width.
 */
class SourceTable extends JTable {
    final RssSourcesPanel owner;
    private final Map<Integer, Double> widthRatios = new HashMap<>();

    SourceTable(RssSourcesPanel owner, SourceTableModel model) {
        super(model);
        this.owner = owner;
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2 && isEnabled() && getSelectedRow() >= 0) {
                    SourceTable.this.owner.onEdit();
                }
            }
        });
    }

    /** Gives the column the share of the table width, e.g. 0.2 for a fifth. */
    void setColumnWidthRatio(int column, double ratio) {
        widthRatios.put(column, ratio);
        revalidate();
    }

    @Override
    public void doLayout() {
        int width = getWidth();
        for (Map.Entry<Integer, Double> entry : widthRatios.entrySet()) {
            if (entry.getKey() < getColumnModel().getColumnCount()) {
                getColumnModel().getColumn(entry.getKey()).setPreferredWidth((int) (width * entry.getValue()));
            }
        }
        super.doLayout();
    }
}
