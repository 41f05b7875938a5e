/*
 * Disabled toolbar holding one disabled button whose action is a NoOpAction labelled with a space.
 */
package trader.tab;

import java.awt.Component;

import javax.swing.JToolBar;

import jtoolbar.ToolbarButton;

class TabToolBar extends JToolBar
{
  TabToolBar()
  {
    setEnabled( false);
  
    Component b = new ToolbarButton( new NoOpAction( this, " "));
    b.setEnabled( false);
    add( b);
  }
  
}
