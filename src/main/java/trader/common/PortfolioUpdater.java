/*
 * Observer that copies the hub's current label onto the position list of its PortfolioViewLogic's
 * table model each time the hub notifies. It does nothing while there is no table model or the
 * model has no position list.
 */
package trader.common;

import jalrotor.portfolio.PositionList;
import jalrotor.portfolio.PositionTableModel;

class PortfolioUpdater implements eventDescriptionFieldKey {
    
    final PortfolioViewLogic owner;

    PortfolioUpdater(PortfolioViewLogic logic) {
        
        this.owner = logic;
    }

    @Override
    public void onPortfolioChanged() {
        PositionTableModel model = PortfolioViewLogic.tableModelOf(owner);
        PositionList positions = model == null ? null : PortfolioViewLogic.tableModelOf(owner).getPositions();
        if (positions == null) {
            return;
        }
        positions.setLabel(PortfolioViewLogic.observersOf(owner).getLabel());
    }
}
