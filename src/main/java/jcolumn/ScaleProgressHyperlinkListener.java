/*
 * Opens an order's details from a scale-progress hyperlink: on activation, a description of the
 * form orderId_<number> is parsed to an id, looked up among the context's orders and shown over
 * the main frame, while any other description is only logged.
 */
package jcolumn;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import jclient.Order;
import jutils.StringUtils;
import trader.order.PortfolioTableModelFactory;

class ScaleProgressHyperlinkListener implements HyperlinkListener{
	final ScaleProgressColumn column;
	ScaleProgressHyperlinkListener(ScaleProgressColumn column){
		this.column = column;
	}
	
	@Override
	public void hyperlinkUpdate(HyperlinkEvent event) {
		if (HyperlinkEvent.EventType.ACTIVATED.equals(event.getEventType())) {
			String description=event.getDescription();
			StringUtils.log("ScaleProgressColumn: clicked hyperlink ["+description+"]");
			String contractLink="orderId_";
			if(description!=null&&description.startsWith(contractLink)){
				// The rest must be a long, or parseLong throws; "orderId_" alone fails this way.
				long orderId=Long.parseLong(description.substring(contractLink.length()));
				Order order=Column.getContext().getOrders().findOrder(orderId);
				PortfolioTableModelFactory.showOrder(Column.getContext().getMainFrame(), order);
			}else
				StringUtils.log("ScaleProgressColumn: unknown link: "+description);
		}
	}
}
