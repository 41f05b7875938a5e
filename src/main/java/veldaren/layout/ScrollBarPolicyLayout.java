/*
 * A ScrollPaneLayout whose preferred size can reserve room for the horizontal scrollbar. Only when
 * forceHsb is set and the horizontal policy is as-needed does preferredLayoutSize add the bar's
 * preferred height to the superclass size. Whether it adds depends on whether the view is
 * Scrollable and tracks the viewport width, and on how the view size compares with the viewport's
 * preferred size.
 */
package veldaren.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.ScrollPaneLayout;
import javax.swing.Scrollable;

public class ScrollBarPolicyLayout extends ScrollPaneLayout.UIResource {
    
    private boolean forceHsb;

    public ScrollBarPolicyLayout(boolean forceHsb) {
        this.forceHsb = forceHsb;
    }
    
    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension dim = super.preferredLayoutSize(parent);
        if (hsbPolicy != HORIZONTAL_SCROLLBAR_AS_NEEDED) {
            return dim;
        }
        if (forceHsb) {
            Dimension minimumSize = null;
            Dimension preferredSize = null;
            Component comp = null;
            JViewport viewport = this.viewport;
            if (viewport != null) {
                minimumSize = viewport.getPreferredSize();
                preferredSize = this.viewport.getViewSize();
                comp = this.viewport.getView();
            }
            // Without a scrollbar there is no height to add. Without a viewport the two sizes stay
            // null, and nothing is added further down.
            if (hsb == null) {
                return dim;
            }
            if (hsbPolicy != HORIZONTAL_SCROLLBAR_NEVER) {
                // A view that is not Scrollable keeps b true, so it is handled like a Scrollable
                // that does not track the viewport width.
                boolean b = true;
                
                if (preferredSize != null) {
                    if (minimumSize != null) {
                        boolean canSKipHsb = false;
                        if (comp instanceof Scrollable) {
                            canSKipHsb = ((Scrollable)comp).getScrollableTracksViewportWidth();
                            canSKipHsb = !canSKipHsb;
                            b = canSKipHsb;
                        }
                        // A view tracking the viewport width always reserves room for the bar;
                        // otherwise only while the view fits into the viewport.
                        if (b) {
                            // Example: a view 300 wide in a viewport that prefers 400 passes this
                            // check, so a bar 17 high turns a height of 200 into 217.
                            if (preferredSize.width <= minimumSize.width) {
                                dim.height += hsb.getPreferredSize().height;
                            }
                        } else {
                            dim.height += hsb.getPreferredSize().height;
                        }
                    }
                }
            }
        }
        return dim;
    }
}
