package veldaren;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

/**
 * The list of a feature combo's popup, over the combo's items. Rows that cannot be chosen until
 * a feature is switched on are washed with {@link FeatureComboPopup#HIGHLIGHT_COLOR}.
 */
class FeatureList extends JList<Object>
{
  private static final long serialVersionUID = 1L;

  final FeatureComboPopup popup;

  @SuppressWarnings("unchecked")
  FeatureList(FeatureComboPopup popup)
  {
    super(FeatureComboPopup.comboOf(popup).getModel());
    this.popup = popup;
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    setBorder(null);
  }

  /** A control-click acts as a plain click, so it never clears the selection. */
  @Override
  protected void processMouseEvent(MouseEvent e)
  {
    if (e.isControlDown())
    {
      e = new MouseEvent((java.awt.Component) e.getSource(), e.getID(), e.getWhen(),
          e.getModifiersEx() & ~MouseEvent.CTRL_DOWN_MASK, e.getX(), e.getY(), e.getXOnScreen(),
          e.getYOnScreen(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
    }
    super.processMouseEvent(e);
  }

  @Override
  protected void paintComponent(Graphics g)
  {
    super.paintComponent(g);
    Rectangle clip = g.getClipBounds();
    int first = clip == null ? 0 : Math.max(0, locationToIndex(clip.getLocation()));
    int count = getModel().getSize();
    Color old = g.getColor();
    g.setColor(FeatureComboPopup.HIGHLIGHT_COLOR);
    for (int i = first; i < count; i++)
    {
      Rectangle cell = getCellBounds(i, i);
      if (cell == null || (clip != null && cell.y > clip.y + clip.height))
      {
        break;
      }
      if (!popup.canSelect(getModel().getElementAt(i)))
      {
        g.fillRect(cell.x, cell.y, cell.width, cell.height);
      }
    }
    g.setColor(old);
  }
}
