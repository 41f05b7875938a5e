/*
 * Runs the model investment's async task for the panel and queues the callback with
 * StringUtils.invokeLater. On success, the action states are updated from the table's selected
 * row. On failure, its message is shown in an error dialog over the parent frame.
 */
package portfolio;

import java.awt.event.ActionEvent;

import jutils.StringUtils;
import trader.action.ActionBase;
import trader.common.tag.Tag;

class SelectedRowRefreshAction extends ActionBase {
    
    SelectedRowRefreshAction(PortfolioMainPanel i, Tag tag) {
        super(tag);
        owner=i;
    }

    @Override
    public void perform(ActionEvent offset) {
        owner.getModelInvestment().runAsync(owner, this::onTaskFailed);
    }
    
    private void onTaskFailed(Exception e) {   
        StringUtils.invokeLater(() -> refreshSelectedRow(e));
    }
    
    private void refreshSelectedRow(Exception e) {
        if(e==null) {
            owner.updateActionStates(owner.getController().getTableView().getTable().getSelectdRow());
        }
        else
            StringUtils.showError(getContext().getParentFrame(), e.getMessage()) ;
    }

    final PortfolioMainPanel owner;

   
}
