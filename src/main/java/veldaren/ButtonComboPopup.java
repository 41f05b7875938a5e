/*
 * Popup for a destination combo whose rows draw buttons. It finds the button under a list point by
 * laying out that row's renderer component at the row's cell bounds. It also wraps the inherited
 * list mouse listeners in proxies that add row-button handlers.
 */
package veldaren;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Objects;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import jutils.pattern.DelegatingHandler;
import jutils.pattern.ProxyDefinition;
import jutils.pattern.ProxyFactory;

class ButtonComboPopup extends WidthAwareComboPopup
{
  private int pendingIndex2 =-1;
  private JButton button;

  final DestinationCombo2 destination;
  ButtonComboPopup( DestinationCombo2 c, FeatureBaseCombo comboBox, int minWidth )
  {
    super( comboBox,  minWidth );
    this.destination=c;
  }

  private void repaintRect( Rectangle rect )
  {
    if (Objects.nonNull(rect))
    {
      getList().repaint(rect);
    }
  }
  /**
   * Already-selected items come from the destination combo instead of the base's empty set, so
   * commitSelection lets them through even when they are unavailable.
   */
  @Override
  protected Set<Object> getSelectedItems()
    {
    return this.destination.getSelectedDestinations();
    }
  /**
   * Gives the rendered row component the cell bounds so its children sit where they are painted,
   * then shifts p into cell coordinates; p is changed in place, hence the copy in buttonAt.
   * Outside font scale 0, a hit that is not a button fails the cast, and buttonAt turns that into
   * null.
   */
  private JButton findButtonAt( Point p, int index )
  {
    final int scale=ModernDialog.getFontScale();
    final JList list=getList();
    final Component component = list.getCellRenderer().getListCellRendererComponent(
       list, (index >= 0)?list.getModel().getElementAt(index):null, index, false, false);
    final Rectangle cellBounds= list.getCellBounds( index, index);

    component.setBounds( cellBounds);
    p.translate( -cellBounds.x, -cellBounds.y );
    final Component c2=SwingUtilities.getDeepestComponentAt( component, p.x, p.y );
    if (scale==0 && !(c2 instanceof JButton)) return null;
    return (JButton)c2;
  }
  @Override
  protected MouseMotionListener createListMouseMotionListener()
  {
    // The proxy pairs a DelegatingHandler over the inherited listener with a ButtonActionHandler
    // that holds the same listener.
    final MouseMotionListener delegate = super.createListMouseMotionListener();
    Object[] actionHandler = {new ButtonActionHandler(this, delegate)};
    return ProxyFactory.create( new ProxyDefinition( new DelegatingHandler<>( delegate ), actionHandler, MouseMotionListener.class )
       , MouseMotionListener.class);
  }
  @Override
  protected MouseListener createListMouseListener()
  {
    final MouseListener delegate = super.createListMouseListener();

    Object[] actionHandler = {new RowButtonMouseHandler(this,delegate)};
    // Unlike the motion proxy, this definition and proxy are declared for both MouseListener and
    // MouseMotionListener.
    return ProxyFactory.create( new ProxyDefinition( new DelegatingHandler<>( delegate ), actionHandler, MouseListener.class, MouseMotionListener.class )
       , MouseListener.class, MouseMotionListener.class);
  }

  /** The button drawn in the row at the list point, or null; the point is not changed. */
  static JButton buttonAt( ButtonComboPopup popup, Point p, int index )
  {
    if (index < 0)
    {
      return null;
    }
    try
    {
      return popup.findButtonAt( new Point(p), index );
    }
    catch (ClassCastException e)
    {
      return null;
    }
  }

  /**
   * Runs inside the FeatureComboPopup constructor, before destination is assigned, so destination
   * is still null while this renderer is built.
   */
  @Override
  protected WidthAdjustingCellRenderer createHelper()
  {
    return new ButtonCellRenderer(this);
  }
}
