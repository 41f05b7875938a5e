/*
 * Sets the target column's hovered flag when the mouse enters, calling the setter only if the flag
 * is not already set.
 */
package jalrotor.trades;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverAdapter extends MouseAdapter
{
    final OptionExerciseDataColumn target;

    HoverAdapter(OptionExerciseDataColumn target)
    {
        this.target = target;
    }

    @Override
    public void mouseEntered(MouseEvent event)
    {
        if(!target.isHovered())
        {
            target.setHovered(true);
        }
    }
}
