/*
 * Hovering over a row of this AccountSpec2 list shows that entry's account() text as the tooltip,
 * and the component's ordinary tooltip is used when there is no row, entry or account text.
 */
package feature.advisorsetup.groups;

import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListModel;

import feature.configure.AccountSpec2;

class AccountTooltipListAlt extends JList<AccountSpec2> {
    final AbstractGroupDialog panel;
    
    AccountTooltipListAlt(AbstractGroupDialog panel, ListModel model)
    {
        super(model);
        this.panel = panel;
    }
    
    @Override
    public String getToolTipText(MouseEvent e)
    {
        String tooltipText = null;
        // Gives the nearest row, even for a point below the last one, and -1 only when the list is
        // empty.
        int index = locationToIndex(e.getPoint());
        if (index > -1)
        {
            Object item = getModel().getElementAt(index);
            if (item != null) {
                if (item instanceof AccountSpec2) {
                    AccountSpec2 as = (AccountSpec2) item;
                    tooltipText = as.account();
                }
            }
        }
        if (tooltipText == null) {
            tooltipText = super.getToolTipText(e);
        }
        return tooltipText;
    }
}
