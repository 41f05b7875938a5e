/*
 * Cancels every unfinished child order in the owner's session, then refreshes the owner, resets
 * the page and switches to the grouped-by-models view.
 */
package portfolio;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jclient.CancelRequest;
import jclient.Order;
import portfolio.PortfolioPageModelsSupport.PageResetReason;
import trader.action.ActionBase;
import trader.common.tag.Tag;
import trader.order.OrderKind;
import trader.order.OrderRouter;

class CancelAllOrdersAction2 extends ActionBase {

    CancelAllOrdersAction2(IdGenerator owner, Tag tag) {
        super(tag);
        this.owner = owner;
    }


    @Override
    public void perform(ActionEvent evt) {
        owner.clearPending();
        List orders = new ArrayList();
        if(IdGenerator.getSession(owner)!=null) {
            IdGenerator.getSession(owner).getOrders().fillOrders(orders);
            OrderRouter router = getContext().getOrderRouter();
            for(Iterator iterator = orders.iterator(); iterator.hasNext();) {
                Order order = (Order)iterator.next();
                // Orders without a parent are skipped, so only child orders are cancelled.
                if(order.getParentOrder()==null)
                    continue;
                // Done orders are left alone; each live child order gets a cancel request that
                // carries the triggering event.
                if(!order.isDone())
                    router.cancel(order, OrderKind.CANCEL, new CancelRequest(evt));
            }
        }
        
        // These steps run even when the session is null, so the page is still reset with reason
        // CANCEL_ORDERS and the grouped view is shown.
        owner.onCancelAllInvestmentOrders();
        owner.refresh();
        IdGenerator.resetPage(owner, PageResetReason.CANCEL_ORDERS);
        owner.getPageManager().showPage(PortfolioPageType.GroupedByModels);
    }

    final IdGenerator owner;
  
}
