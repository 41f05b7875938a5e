package feature.slb;

import talrenex.BaseFilter;
import talrenex.DataRow;
import talrenex.ExecutionRecord;

/**
 * The row filter of the rerate table: only execution records with a return/recall status are
 * shown, and of those only the statuses the SLB settings' filter mask lets through.
 */
class RerateRowFilter extends BaseFilter {
    final SlbPanel panel;

    RerateRowFilter( SlbPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean matches( DataRow row) {
        if ( !( row instanceof ExecutionRecord)) {
            return false;
        }
        ReturnRecallStatusEnum status = ReturnRecallStatusEnum.getStatus( (ExecutionRecord) row);
        return status != null && status.checkMask( SlbConfig.instance().getFilterMask());
    }
}
