package app.gui;

import com.ib.jolt.gui.PopupMenuAdapter;

import java.util.Map;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.event.PopupMenuEvent;

/**
 * Automatically aligns selected state of popup menu items with underline options
 */
class PopupSelectionSyncListener extends PopupMenuAdapter
{
  /** outer class reference */
  final OptionMenu owner;

  /**
   * CTOR
   */
  PopupSelectionSyncListener( OptionMenu owner)
  {
    this.owner = owner;
  }



  @Override
  public void popupMenuWillBecomeVisible( PopupMenuEvent event)
  {
    // Each check box is refreshed from its option just before the popup shows. This picks up
    // changes made elsewhere since it was last open.
    for( Map.Entry<SelectableOption, JCheckBoxMenuItem> entry : OptionMenu.itemsOf( this.owner).entrySet())
    {
      //update all items
      SelectableOption so = entry.getKey();
      entry.getValue().setSelected( so.isSelected() );
    }

  }
}
