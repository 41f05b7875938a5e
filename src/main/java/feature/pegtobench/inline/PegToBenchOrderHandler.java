/*
 * Handles the peg-to-bench inline view by reaching its PegToBenchPanel through the support object.
 * Component creation is delegated to that panel, collectComponents places the panel's own
 * component in one of two lists, and accepts decides which attribute items the handler takes. Both
 * decisions depend on the static mode in PegToBenchPanel.
 */
package feature.pegtobench.inline;

import feature.details.order.AttributeItem;
import feature.details.order.ui.ChildList;
import feature.details.order.ui.OrderComponent;
import feature.details.order.ui.OrderState;
import feature.inline.InlineHandler;

import java.util.List;

public class PegToBenchOrderHandler extends InlineHandler {
    
    protected PegToBenchPanel getPegPanel() {
        return ((PegToBenchInlineSupport) getSupport()).getPegToBench();   
    }
    
    public PegToBenchOrderHandler(PegToBenchInlineSupport support) {
        super(support);    
    }
    
    @Override
    protected void createComponents(ChildList detailsOwnerTranslator) {
        getPegPanel().createComponents(detailsOwnerTranslator);    
    }
    
    @Override
    protected void collectComponents(OrderState orderState, List<OrderComponent> componentsFromOrderIn, List<OrderComponent> componentsFromOrderNotIn) {
        OrderComponent detailsOwnerTranslator = getChildList().getComponent(getPegPanel());
        int peg = PegToBenchPanel.getMode();
        
        // An EMPTY component means the panel has no row in this child list, so neither list
        // changes.
        if (detailsOwnerTranslator != OrderComponent.EMPTY) {
            List<OrderComponent> target = componentsFromOrderIn;
            
            // In mode 0 a component already listed as coming from the order is left alone, so it
            // is never added twice. Otherwise it is bound to the order state, given this handler's
            // owner, and added to the not-in list. A null in-list skips the duplicate check. In
            // other modes the component goes to the in-list unbound.
            if (peg == 0) {
                if (componentsFromOrderIn != null) {
                    boolean detailsOwnerTranslator1 = componentsFromOrderIn.contains(detailsOwnerTranslator);
                    
                    if (peg != 0 || detailsOwnerTranslator1) 
                        return;
                }
                
                detailsOwnerTranslator.bind(getSupport().getAttributeManager(), getPegPanel(), orderState);
                detailsOwnerTranslator.setOwner(getOwner());
                target = componentsFromOrderNotIn;
            }
            
            target.add(detailsOwnerTranslator);
        }
    }
    
    @Override
    protected boolean accepts(AttributeItem action) {
        // getPegValue is non-zero only in mode 0, which flips the test. Mode 0 accepts every item
        // except a PegToBenchPanel; any other mode accepts only a PegToBenchPanel.
        boolean detailsOwnerTranslator = PegToBenchPanel.getPegValue() != 0;
        boolean xor = action instanceof PegToBenchPanel;
        
        if (detailsOwnerTranslator) {
            xor = !xor;
        }
        
        return xor;
    }
}
