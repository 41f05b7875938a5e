/*
 * Supplies the peg-to-bench inline view's content and attribute filter. createContent makes the
 * PegToBenchPanel that the other methods delegate to, so it must run before loadAttributes,
 * isModified or getPegToBench are used. All instances share one PegAttributeMatcher as the filter.
 */
package feature.pegtobench.inline;

import feature.details.common.OrderAttributeManager;
import feature.details.common.secondaryOfferingsKey;
import feature.inline.InlineSupport;
import feature.inline.InlineView;

import jalrotor.models.Callback;

public class PegToBenchInlineSupport extends InlineSupport {
    private static final secondaryOfferingsKey FILTER = new PegAttributeMatcher();
    private PegToBenchPanel pegPanel;
    
    
    public PegToBenchPanel getPegToBench() {
        return pegPanel;    
    }
    
    @Override
    protected void createContent() {
        pegPanel = createPegToBench();    
    }
    
    @Override
    protected void loadAttributes(OrderAttributeManager mgr) {
        pegPanel.loadAttributes(mgr);
    }

    @Override
    protected secondaryOfferingsKey getAttributeFilter() {
        return FILTER;
    }

    /**
     * Overridable factory called by createContent.
     */
    protected PegToBenchPanel createPegToBench() {
        return new PegToBenchPanel();
    }
    
    @Override
    protected boolean isModified() {
        return pegPanel.isModified();    
    }
    
    @Override
    protected void confirm(InlineView panel, Callback<Boolean>  callback) {
        // Confirms at once with true, without any further check.
        callback.execute(true);
    }
    
}
