package app.gui;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Mouse Adapter used to display popup menu
 */
public abstract class PopupMenuMouseAdapter extends MouseAdapter
{
  /** the popup menu */
  private JPopupMenu popupMenu;


  public PopupMenuMouseAdapter( JPopupMenu popupMenu)
  {
    this.popupMenu = popupMenu;
  }


  /**
   * Both press and release are checked because platforms differ on which event is the popup
   * trigger.
   */
  @Override
  public void mousePressed( MouseEvent ev)
  {
    maybeShowPopup( ev);
  }


  @Override
  public void mouseReleased( MouseEvent ev)
  {
    maybeShowPopup( ev);
  }

  /**
   * Shows the popup menu if necessary
   * @param ev
   */
  protected void maybeShowPopup( MouseEvent ev)
  {
    if (ev.isPopupTrigger())
    {
      // The hook runs before show(), so a subclass can adjust the menu for this component.
      onPopupTriggered( ev.getComponent() );

      popupMenu.show( ev.getComponent(), ev.getX(), ev.getY() );
    }
  }

  /**
   * Notification that popup menu is triggered on given component, called before the menu is shown.
   * @param component
   */
  protected abstract void onPopupTriggered( Component component);

}
