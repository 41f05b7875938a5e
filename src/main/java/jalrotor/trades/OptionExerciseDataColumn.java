package jalrotor.trades;

import java.awt.Component;

/**
 * Hover state of a trades view component: set once the mouse first enters the component, which is
 * then repainted to show it.
 */
class OptionExerciseDataColumn
{
    private final Component component;

    private volatile boolean hovered;

    OptionExerciseDataColumn(Component component)
    {
        this.component = component;
        component.addMouseListener(new HoverAdapter(this));
    }

    boolean isHovered()
    {
        return hovered;
    }

    void setHovered(boolean hovered)
    {
        this.hovered = hovered;
        component.repaint();
    }
}
