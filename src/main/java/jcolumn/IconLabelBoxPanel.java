/*
 * Component row variant that keeps labels showing an icon in the row itself and sends every other
 * added component to the overflow panel. Clearing it empties the overflow panel and also takes the
 * icon labels out of the row.
 */
package jcolumn;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;

final class IconLabelBoxPanel
    extends ComponentBoxPanel
{
    IconLabelBoxPanel( JComponent[] components,
                       CellRenderer parent)
    {
        super(components,
              parent);
    }

    private boolean hasIcon( Component component)
    {
        // Anything that is not a JLabel counts as having no icon.
        if (!(component instanceof JLabel))
        {
            return false;
        }

        return ((JLabel)component).getIcon() != null;
    }

    private void removeIconComponents()
    {
        // Only the row's own children are scanned; the overflow panel's contents are handled by
        // the inherited removeAll.
        List<Component> components = Arrays.stream(super.getComponents()).filter(this::isIconLabel).collect(Collectors.toList());

        components.forEach(this::removeComponent);
    }

    // Labels with an icon stay on this panel, everything else goes to the overflow panel.
    @Override
    public Component add( Component component)
    {
        return hasIcon(component) ? addComponentDirect(component)
                                  : getOverflowPanel().add(component);
    }

    @Override
    public void removeAll()
    {
        // Runs the inherited clear of the overflow panel first, then removes icon labels from the
        // row, so row components that are not icon labels stay.
        super.removeAll();

        removeIconComponents();
    }

    private void removeComponent( Component component)
    {
        super.remove(component);
    }

    private boolean isIconLabel( Component component)
    {
        return hasIcon(component);
    }
}
