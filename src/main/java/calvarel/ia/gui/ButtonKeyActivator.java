/*
 * Key listener that clicks the JButton it receives events from when Space or Enter is pressed;
 * events from any other source are ignored.
 */
package calvarel.ia.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;

/**
 *
 * Clicks the source button when Space or Enter is pressed
 *
 */
final class ButtonKeyActivator extends KeyAdapter {

  @Override
  public void keyPressed( KeyEvent keyEvent ) {
    if( !(keyEvent.getSource() instanceof JButton) )
      return;
    JButton btn = (JButton) keyEvent.getSource();
  
    if( keyEvent.getKeyCode() == KeyEvent.VK_SPACE ) {
      btn.doClick();
      // Only Space is consumed, so later handlers skip it; Enter is left unconsumed.
      keyEvent.consume();
      return;
    }
  
    if( keyEvent.getKeyCode() == KeyEvent.VK_ENTER ) {
      btn.doClick();
    }
  }
}
