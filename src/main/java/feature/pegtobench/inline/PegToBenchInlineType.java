/*
 * Declares the peg-to-bench inline type, which is always available and is neither the default nor
 * expanded. It creates the type's layout, support and handler. The handler receives getSupport()
 * cast to PegToBenchInlineSupport, which matches the class that createSupport returns.
 */
package feature.pegtobench.inline;

import feature.inline.InlineHandler;
import feature.inline.InlinePanel;
import feature.inline.InlineSupport;
import feature.inline.InlineType;

import jclient.Order;
import jclient.OrderRow;

public class PegToBenchInlineType extends InlineType {
    
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isDefault() {
        return false;
    }

    @Override
    public boolean isExpanded() {
        return false;
    }
    @Override
    protected InlinePanel createLayout() {
        return new PegToBenchInlineLayout(this);
    }
    
    @Override
    protected InlineSupport createSupport () {
        return new PegToBenchInlineSupport();    
    }
    
    @Override
    protected InlineHandler createHandler () {
        return new PegToBenchOrderHandler((PegToBenchInlineSupport) getSupport());    
    }

    /**
     * Reports whether the row's order is peg-to-bench. getPegValue returns 44 in mode 0, so in
     * that mode a null row or a row without an order yields false before the order is asked. In
     * other modes peg is 0 and the order is queried directly.
     */
    public static boolean isPegEligible(OrderRow row) {
        int peg = PegToBenchPanel.getPegValue();
        OrderRow current = row;
        
        if (peg != 0) {
            if (current == null) {
                return false;
            }
            
            current = row;
        }
        
        Order order = current.getOrder();
        
        if (peg != 0) {
            if (order == null) {
                return false;
            }
            
            order = row.getOrder();
        }
        
        boolean detailsOwnerTranslator = order.isPegToBench();
        
        if (peg == 0) {
            return detailsOwnerTranslator;
        }
        
        if (detailsOwnerTranslator) {
            detailsOwnerTranslator = true;
            return detailsOwnerTranslator;
        }

        detailsOwnerTranslator = false;
        return detailsOwnerTranslator;
    }
}
