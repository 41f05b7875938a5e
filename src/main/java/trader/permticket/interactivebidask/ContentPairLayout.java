/*
 * Lays out an indicator and a title label fetched from the panel given at construction, not from
 * the components passed in: the indicator is centred in the panel's overlay and the title is
 * pushed to the overlay's right edge. Size requests add the two widths and take the title's height
 * alone. During layout the title is hidden whenever the centred indicator would reach into it, and
 * shown again on the next layout that has room.
 */
package trader.permticket.interactivebidask;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.io.Serializable;

/**
 * Position the title and indicator label correctly.
 */
final class ContentPairLayout implements LayoutManager, Serializable {
    
    ContentPairLayout(InteractiveBidAskPanel panel) {
        this.panel = panel;
    }
    
    final InteractiveBidAskPanel panel;

    /**
     * Empty because the components are read from the panel on every call rather than tracked here.
     */
    @Override
    public void addLayoutComponent(String   name,
                                   Component comp        ) {}
    @Override
    public void removeLayoutComponent(Component comp) {}

    @Override
    public Dimension preferredLayoutSize(Container parent ) {
        Dimension indicatorSize = InteractiveBidAskPanel.getIndicatorOf(panel).getPreferredSize();
        Dimension titleSize     = InteractiveBidAskPanel.getTitleLabelOf(panel).getPreferredSize();
        
        return new Dimension(indicatorSize.width + titleSize.width, 
                             titleSize.height);
    }
    
    @Override
    public Dimension minimumLayoutSize(Container parent) {
        Dimension indicatorSize = InteractiveBidAskPanel.getIndicatorOf(panel).getMinimumSize();
        Dimension titleSize     = InteractiveBidAskPanel.getTitleLabelOf(panel).getMinimumSize();
        
        return new Dimension(indicatorSize.width + titleSize.width, 
                             titleSize.height);
    }

    @Override
    public void layoutContainer(Container parent) {
        // Placement uses the overlay's size, not the size of the parent argument.
        Dimension panelSize     = InteractiveBidAskPanel.getOverlayOf(panel).getSize();
        Dimension indicatorSize = InteractiveBidAskPanel.getIndicatorOf(panel).getPreferredSize();
        Dimension titleSize     = InteractiveBidAskPanel.getTitleLabelOf(panel).getPreferredSize();

        int x_indicator   = (panelSize.width  - indicatorSize.width )/2;
        // Both components share this top edge, centred on the title's height; an overlay 30 high
        // with a 20-high title gives y 5.
        int y_indicator   = (panelSize.height - titleSize.height     )/2; 
        int x_title       = panelSize.width - titleSize.width;

        if(InteractiveBidAskPanel.getIndicatorOf(panel).isVisible()) {
            InteractiveBidAskPanel.getIndicatorOf(panel).setBounds(x_indicator, y_indicator, indicatorSize.width, indicatorSize.height);
        }
        // Example: overlay width 200, indicator 40 and title 60 give indicator x 80 and title x
        // 140, and 80+40=120 does not pass 140, so the title stays; at width 120 the indicator
        // ends at 80, past the title's x of 60, so the title is hidden. The indicator has already
        // been placed either way.
        if (x_indicator + indicatorSize.width > x_title) {
            /*
             * if space is too small, remove the inner label.
             */
            InteractiveBidAskPanel.getTitleLabelOf(panel).setVisible(false);
            return;
        }

        InteractiveBidAskPanel.getTitleLabelOf(panel).setVisible(true);

        InteractiveBidAskPanel.getTitleLabelOf(panel).setBounds(x_title, y_indicator, titleSize.width, titleSize.height);
    }
}
