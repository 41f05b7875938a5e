/*
 * Click listener for a CollapsiblePanel that toggles its expanded state and inherits rollover
 * tracking from RolloverListener. When delegatesToParent is true, the click is forwarded to the
 * nearest CollapsiblePanel ancestor. Otherwise the panel toggles itself, but only when its config
 * allows toggling by click and isToggleClick accepts the event.
 */
package veldaren;

import java.awt.Container;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class ExpandCollapseClickListener extends RolloverListener {
    final CollapsiblePanel component2;

    private ExpandCollapseClickListener(CollapsiblePanel component) {
        // null fills the tag parameter of RolloverListener's access constructor, which only
        // forwards the panel.
        super(component, null);
        this.component2 = component;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        boolean enabled = CollapsiblePanel.delegatesToParent(this.component2);
        if (enabled) {
            // Nested panels hand the click on to the enclosing panel.
            Container ancestor = SwingUtilities.getAncestorOfClass(CollapsiblePanel.class, this.component2);
            if (ancestor != null) {
                // The same event object is redispatched, so its coordinates are not converted to
                // the ancestor's space.
                ancestor.dispatchEvent(event);
            }
            return;
        }

        enabled = this.component2.config.isExpandCollapseByClickEnabled();
        if (!enabled) {
            return;
        }

        enabled = this.component2.isToggleClick(event);

        if (!enabled) {
            return;
        }

        this.component2.toggleExpanded();
    }

    // Lets the enclosing class reach the private constructor.
    ExpandCollapseClickListener(CollapsiblePanel component, FundamentalsNotification tag) {
        this(component);
    }
}
