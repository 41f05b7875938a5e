/*
 * Routes a layout command: while the tracker's state is active, it fires the panel toolbar's
 * layout menu action with the same event; otherwise it calls the tracker's layout target directly.
 */
package portfolio;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;
import trader.common.tag.Tags;

class LayoutAction extends WindowAction {


    LayoutAction(OrdersStateTracker i) {
        super();
	this.owner=i;
    }

    @Override
    protected void perform(ActionEvent event) {
        if(OrdersStateTracker.getState(owner).isActive())
        	OrdersStateTracker.getPanel(owner).getToolbar().getLayoutMenu().getMenu().getAction(Tags.LAYOUT_ACTION.getId()).actionPerformed(event);
	else {
	   OrdersStateTracker.getLayoutTarget(owner).onLayout(event);
	}
           
    }

    final OrdersStateTracker owner;

   
}
