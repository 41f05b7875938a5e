/*
 * Live table model for the SLB rerate rows. After the base class handles each data change, it asks
 * the owning panel's selection listener to update, so the accept and reject buttons follow the new
 * row contents.
 */
package feature.slb;

import talrenex.BaseFilter;
import talrenex.ExecReportTableModel.ReportSourceEnum;
import talrenex.ExecTableColumnMgr;
import talrenex.ExecTableModel2;
import talrenex.ModeFlags;

class RerateTable extends ExecTableModel2 {

    final SlbPanel owner;

    RerateTable( final SlbPanel owner, final ModeFlags gc, final ExecTableColumnMgr columnMgr,
            final boolean canHaveChildren, final BaseFilter filter, ReportSourceEnum rptSrcEnum, int granularityMs) {
        super( gc, columnMgr, canHaveChildren, filter, rptSrcEnum, granularityMs);
        this.owner = owner;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        SlbPanel.getSelectionListener(owner).update();
    }
}
