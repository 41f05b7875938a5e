package app.gui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jtoolbar.StackedToolbarButton;

/**
 * Passes the state of the changed source on to a toolbar button.
 */
class ToolbarStateListener implements ChangeListener
{
  /** outer class reference */
  final ConfigHost host;

  final StackedToolbarButton target;



  /**
   * CTOR
   * @param host
   * @param target
   */
  ToolbarStateListener( ConfigHost host, StackedToolbarButton target)
  {
    this.host = host;
    this.target = target;
  }



  @Override
  public void stateChanged( ChangeEvent evt)
  {
    // The event source must be a JournalPanelListener, or this cast throws ClassCastException.
    JournalPanelListener panel = (JournalPanelListener)evt.getSource();
    target.applyState( panel.getState() );
  }

}
