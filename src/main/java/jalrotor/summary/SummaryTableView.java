/*
 * Table header for a SummaryTable whose tooltips come from the summary model's per-column header
 * text, falling back to the header's own tooltip.
 */
package jalrotor.summary;

import java.awt.event.MouseEvent;

import javax.swing.table.TableColumnModel;

import jalrotor.base.AccountPageBase;
import jtable.basic.CustomTableHeader;

class SummaryTableView extends CustomTableHeader {
    SummaryTableView(SummaryTable summaryTable, TableColumnModel columnModel) {
        super(columnModel);
        table = summaryTable;
    }

    @Override public void updateUI() {
        super.updateUI();
    }

    final SummaryTable table;

    @Override public String getToolTipText(MouseEvent event) {
        String[] sharedArgs = SummaryPanel.getSharedArgs();
        // With shared args unset only dialog events get a tooltip; the column under the pointer is
        // converted to a model index, so reordered columns keep their own text.
        int column = AccountPageBase.isDialogEvent(event) ? 1 : 0;
        if (sharedArgs == null) {
            if (column == 0) {
                return null;
            }
            column = columnAtPoint( event.getPoint() );
        }
        String text = column >= 0 ? ((SummaryTable2) table.getModel()).getHeaderToolTip( table.convertColumnIndexToModel(column)) : null;
        if (sharedArgs == null) {
            text = text != null ? text : super.getToolTipText(event);
        }
        return text;
    }
}
