package feature.optionhedger.rollover;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

/** The table of the rollover panel: one line per option position to roll. */
public class RolloverTable extends JTable {

    private final RolloverOptionsPanel model;

    public RolloverTable(RolloverOptionsPanel model) {
        super(model);
        this.model = model;
    }

    /** The position rows of the table, in table order. */
    public List<RolloverRow> getRows() {
        List<RolloverRow> rows = new ArrayList<>();
        for (int i = 0, n = model.getRows().size(); i < n; i++) {
            RolloverRow row = model.getRows().get(i).getRolloverRow();
            if (row != null && !rows.contains(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The row whose original contract has the id; null when the table has none. */
    public RolloverRow findRow(int conid) {
        for (RolloverRow row : getRows()) {
            if (row.matchesConid(conid)) {
                return row;
            }
        }
        return null;
    }

    /** Shows the rows' current values again. */
    public void refresh() {
        model.fireTableDataChanged();
        repaint();
    }
}
