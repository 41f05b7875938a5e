package jalrotor.summary;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Clicks on the summary table: a left click on the drill-down column expands or collapses the row. */
class SummaryTableMouseAdapter extends MouseAdapter {
    private final SummaryTable table;

    SummaryTableMouseAdapter(SummaryTable table) {
        this.table = table;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (SwingUtilities.isLeftMouseButton(e)) {
            table.onClicked(e);
        }
    }
}
