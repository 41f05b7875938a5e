package feature.blotter;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/** Shows the blotter's popup menu where the platform's popup gesture happens. */
class PopupMouseListener extends MouseAdapter
{
    private final JPopupMenu menu;

    PopupMouseListener(JPopupMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        showIfTrigger(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        showIfTrigger(e);
    }

    private void showIfTrigger(MouseEvent e)
    {
        // the gesture comes on press on some platforms and on release on others
        if (e.isPopupTrigger() && e.getComponent() != null && e.getComponent().isShowing())
        {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
