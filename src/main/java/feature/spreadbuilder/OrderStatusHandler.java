/*
 * Reacts to order status updates for a SpreadBuilder. It stamps the order's source from a
 * FixCharUtil and applies the order to the builder, negating the shared invert flag. It then tells
 * the builder's order listener, and the path taken depends on whether the order is the builder's
 * ticket.
 */
package feature.spreadbuilder;

import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Order;

import jfix.FixCharUtil;

import trader.order.OrderOptions;
import trader.order.SeriesEntry;

class OrderStatusHandler implements OrderOptions
    {   final FixCharUtil source;
        final AtomicBoolean invertFlag;
        final SpreadBuilder builder;

        OrderStatusHandler(SpreadBuilder p_builder, FixCharUtil p_source, AtomicBoolean p_invertFlag)
        {   this.builder = p_builder;
            this.source = p_source;
            this.invertFlag = p_invertFlag;
        }
    
        @Override
		public void onOrderStatus(final Order p_order, final SeriesEntry entry)
        {   // only the handler currently registered with the builder reacts
        	if (SpreadBuilder.getStatusHandler(this.builder) != this)
        	{	return;
        	}
        	// The source is set before the ticket check, so both branches see the stamped order.
        	p_order.setSource(this.source.getValue());
        	if ( SpreadBuilder.isTicketOrder(this.builder, p_order) )
            {
            	// For the ticket, the incoming order is copied into the builder's own ticket
            	// object. That object is then applied, and an ORDER_STATUS event is fired.
            	SpreadBuilder.copyOrder(p_order, SpreadBuilder.getTicketOrder(this.builder));
            	SpreadBuilder.applyOrder(this.builder, SpreadBuilder.getTicketOrder(this.builder), invertFlag.get() ^ true);
                this.builder.fireEvent(this, OptionSpreadEvent$Type.ORDER_STATUS);
                SpreadBuilder.getOrderListener(this.builder).orderChanged(p_order);  
            }
            else
            {	SpreadBuilder.applyOrder(this.builder, p_order, invertFlag.get() ^ true);
            	this.builder.setOrder(p_order);
            	SpreadBuilder.getOrderListener(this.builder).orderChanged(p_order);  				
            }
        }
    }
