/*
 * Finds the tooltip for the icon under the mouse, inside either a cell renderer or a panel.
 * getTooltipText lays the component out to the given bounds, then scans its labels in order and
 * returns the first non-empty tooltip of a label that passes the position test. A label stores its
 * tooltip as a client property, either a TooltipProvider or a plain string. The
 * CHECK_TOOLTIP_NEAR_BORDER property switches the position test to a 5-pixel tolerance.
 */
package jcolumn;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jclient.ComponentFinder;
import jutils.StringUtils;

public class TooltipBuilder {

    private MouseEvent event;
    private Rectangle bounds;
    private CellRenderer component;
    private JPanel panel;
    private boolean nearBorder;

    public Rectangle getBounds() {
        return bounds;
    }

    public MouseEvent getEvent() {
        return event;
    }
    
    public TooltipBuilder(MouseEvent event, CellRenderer component, Rectangle bounds) {
        this.event = event;
        this.component = component;
        this.bounds = bounds;

        // A renderer that is not a JComponent has no client properties, so it always uses the
        // exact position test.
        nearBorder = (component instanceof JComponent ?
            Boolean.TRUE.equals(((JComponent) component).getClientProperty("CHECK_TOOLTIP_NEAR_BORDER")): false);
    }
    
    public TooltipBuilder(MouseEvent event, JPanel panel, Rectangle bounds) {
        this.event = event;
        this.panel = panel;
        this.bounds = bounds;

        nearBorder = Boolean.TRUE.equals(this.panel.getClientProperty("CHECK_TOOLTIP_NEAR_BORDER"));
    }
    
    /** The tooltip text under the mouse; same as getTooltipText. */
    public String buildText() {
        return getTooltipText();
    }

    /** The tooltip text under the mouse; same as getTooltipText. */
    public String build() {
        return getTooltipText();
    }

    public String getTooltipText() {
        // Returns null without laying anything out when there are no child components.
        if (!hasComponents())
            return null;
        layoutComponents();
        return findLabelTooltip();
    }

    private boolean hasComponents() {
        if (component != null) {
            return (component.getComponentCount() > 0);
        } else {
            return (panel.getComponentCount() > 0);
        }
    }
    
    private void layoutComponents() {
        if (component != null) {
            component.setBounds(bounds);
            component.doLayout();
            return;
        }

        // Containers are gathered depth-first, the panel itself first, so that every nested
        // container is laid out after the panel gets its bounds.
        List<Container> containers = new ArrayList<Container>();
        collectContainers(panel, containers);

        panel.setBounds(bounds);

        for (Container container : containers) {
            container.doLayout();
        }
    }

    private String findLabelTooltip() {
        // For a renderer only its direct children are checked; for a panel, every JLabel beneath
        // it is found through ComponentFinder.
        Component[] components = (component != null ? 
            component.getComponents() : 
            ComponentFinder.findAll(panel, JLabel.class).toArray(new Component[0]));
        for (Component component : components) {
            String text = getComponentTooltip(component);
            if (StringUtils.isNotEmpty(text))
                return text;
        }
        return null;
    }

    private void collectContainers(Container container, List<Container> containers) {
        containers.add(container);
        for (Component component : container.getComponents()) {
            if (component instanceof Container)
                collectContainers((Container) component, containers);
        }
    }
    
    private String getComponentTooltip(Component component) {
        if (component instanceof JLabel)
            return getIconTooltip((JLabel)component);

        return null;
    }
    
    private String getIconTooltip(JLabel label) {
        boolean found = nearBorder?
            isNearBorder(label):
            isLabelVisible(label);
        // A provider property takes precedence over the plain iconTooltip string; a label that
        // fails the position test yields null.
        return found? 
            (TooltipProvider)label.getClientProperty("iconTooltipProvider") != null? 
                ((TooltipProvider)label.getClientProperty("iconTooltipProvider")).getTooltip():
                (String)label.getClientProperty("iconTooltip"): 
            null; 
    }
    
    /**
     * For a panel, the label's x is shifted by each parent's x up to the panel, so the label must
     * sit beneath the panel. Example: bounds.x 100 and a label at x 20 with width 40 give left 120
     * and right 160; with a 16-pixel icon, the mouse x must lie strictly between 144 and 160.
     */
    protected boolean isLabelVisible(JLabel label) {
        Rectangle labelBounds = label.getBounds();
        if (panel != null) {
            Container parent = label.getParent();
            while (parent != this.panel) {
                labelBounds.x += parent.getX();
                parent = parent.getParent();
            }
        }
        int left = bounds.x + labelBounds.x;
        int right = left + labelBounds.width;
        return isInRange(left, right) && iconFits(label.getIcon(), right); 
    }
    
    /**
     * The widened range is only computed when the exact test fails; the offset walk repeats, then
     * the range grows by 5 pixels on each side, inclusive at both ends, with no icon needed.
     * Example: bounds.x 100 and a label at x 20 with width 40 give 115 to 165.
     */
    protected boolean isNearBorder(JLabel label) {
        boolean visible = isLabelVisible(label);
        if (visible) {
            return true;
        }
        Rectangle labelBounds = label.getBounds();
        if (panel != null) {
            Container parent = label.getParent();
            while (parent != this.panel) {
                labelBounds.x += parent.getX();
                parent = parent.getParent();
            }
        }
        // widen the label's range by 5 pixels on each side
        int left = bounds.x + labelBounds.x - 5;
        int right = left + labelBounds.width + 10;
        return event.getX() >= left && event.getX() <= right;
    }
    
    protected boolean iconFits(Icon icon, int right) {
        if (icon == null)
            return false;
        int iconLeft = right - icon.getIconWidth();
        return iconLeft < event.getX() && event.getX() < right;
    }

    /**
     * Both ends are exclusive, so a mouse exactly on either edge does not count.
     */
    protected boolean isInRange(int left, int right) {
        return left < event.getX() && event.getX() < right;
    }
}
