/*
 * Base for spread builder window actions, holding the builder they act on. isEnabled runs a chain
 * of checks on the builder's ticket order, and on every call it also clears any pending status in
 * the order status utility.
 */
package feature.spreadbuilder;

import jclient.Order;
import jclient.order.OcoScope;

import trader.action.WindowAction;
import trader.order.proc.OrderStatusUtil;
import trader.order.proc.OrderValidationMode;
import trader.order.proc.ValidationOptions;

abstract class SpreadBuilderActionBase extends WindowAction
    {   final SpreadBuilder builder;
        
        protected SpreadBuilderActionBase(SpreadBuilder p_builder,String p_id)
        {   super(p_id);
            this.builder = p_builder;
        }
        
        @Override
		public boolean isEnabled()
        {   boolean my_is_enabled;
            // Checked in order, with the first match deciding: a submitted ticket is disabled, and
            // a ticket that fails silent validation is disabled. A ready ticket is enabled;
            // otherwise the action is enabled only while the builder is not adjusting.
            if ( Order.isSubmitted(SpreadBuilder.getTicketOrder(this.builder)))
            {   my_is_enabled = false;
            }
            else if ( ! SpreadBuilder.getServices().getOrderServices().getStatusUtil()
                    .validate(SpreadBuilder.getTicketOrder(this.builder),
                        OcoScope.ALL_OCO_GROUPED,
                        OrderValidationMode.MUTE,
                        ValidationOptions.DEFAULT))
            {   my_is_enabled = false;
            }
            else if ( SpreadBuilder.getTicketOrder(this.builder).getStatus().isReady() )
            {   my_is_enabled = true;
            }
            else
            {   my_is_enabled =
                    ! this.builder.isAdjusting();
            }
            
            // a pending status is cleared here; it does not change the result
            OrderStatusUtil my_ostatus = SpreadBuilder.getServices().getOrderServices().getStatusUtil();
            if (my_ostatus.hasPendingStatus())
            {   my_ostatus.clearPendingStatus();
            }                
            return my_is_enabled;
        }       
    }
