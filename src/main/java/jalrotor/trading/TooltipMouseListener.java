/*
 * On mouse release, toggles the table's custom tooltip popup. With flags null and no popup
 * showing, it opens one; in every other case it hides the current one.
 */
package jalrotor.trading;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ToolTipManager;

class TooltipMouseListener extends MouseAdapter {
    final AvailableFundsTable table;

    TooltipMouseListener(AvailableFundsTable table) {
        super();
        this.table = table;
    }

    @Override
    public void mouseReleased(MouseEvent evt) {
        String[] stateFlag = AvailableFundsTable.getStateFlags();
        
        if (stateFlag == null) {
            if (!AvailableFundsTable.getTooltipShowing(table).get()) {
                // Reporting an exit to ToolTipManager hides any standard tooltip before the popup
                // opens; the following enter hands the table back to the manager.
                ToolTipManager.sharedInstance().mouseExited(evt);
                AvailableFundsTable.showTooltipFor(table, evt);
                ToolTipManager.sharedInstance().mouseEntered(evt);
                return;
            }
        }

        AvailableFundsTable.hideTooltipFor(table);
    }
}
