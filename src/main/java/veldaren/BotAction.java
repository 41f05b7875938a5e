package veldaren;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import veldaren.table.ComboListPopup;

/**
 * Dragging from a combo into its open list selects the row under the pointer, as in a combo
 * box.
 */
class BotAction extends MouseMotionAdapter
{
    private final JTSCombo combo;

    BotAction( JTSCombo combo )
    {
        this.combo = combo;
    }

    @Override
    public void mouseDragged( MouseEvent e )
    {
        ComboListPopup popup = combo.hotListPopup();
        if ( popup != null && popup.isPopupShowing() )
            popup.selectIndexAt( combo, e.getPoint() );
        else
            if ( combo.windowIsVisible() )
                combo.comboPopup().selectIndexAt( combo, e.getPoint() );
    }
}
