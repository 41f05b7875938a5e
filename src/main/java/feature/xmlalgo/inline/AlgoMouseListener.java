package feature.xmlalgo.inline;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

/**
 * Wraps the popup list's default mouse listener. Every event is passed on, except a release over
 * the empty area below the items, which the default listener would take as a pick of the nearest
 * (last) item.
 */
class AlgoMouseListener implements MouseListener
{
    final InlineAlgoComboPopup popup;
    private final MouseListener delegate;

    AlgoMouseListener(InlineAlgoComboPopup popup, MouseListener delegate)
    {
        this.popup = popup;
        this.delegate = delegate;
    }

    @Override
    public void mouseClicked(MouseEvent e)
    {
        delegate.mouseClicked(e);
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        delegate.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        if (isOverItem(e))
        {
            delegate.mouseReleased(e);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e)
    {
        delegate.mouseEntered(e);
    }

    @Override
    public void mouseExited(MouseEvent e)
    {
        delegate.mouseExited(e);
    }

    /** True when the event lies inside the bounds of a list cell. */
    private boolean isOverItem(MouseEvent e)
    {
        JList list = InlineAlgoComboPopup.getList(popup);
        int index = list.locationToIndex(e.getPoint());
        if (index < 0)
        {
            return false;
        }
        Rectangle cell = list.getCellBounds(index, index);
        return cell != null && cell.contains(e.getPoint());
    }
}
