package feature.messages;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Lets the arrow keys move the focus between the buttons of a message: left and up to the
 * previous button, right and down to the next one, wrapping around.
 */
public class CalendarListener extends KeyAdapter {

   private final List<JButton> buttons = new ArrayList<>();

   /** Adds the button to the row the arrow keys move through, after the ones attached before. */
   public void attach(JButton button) {
      buttons.add(button);
      button.addKeyListener(this);
   }

   @Override
   public void keyPressed(KeyEvent e) {
      int index = buttons.indexOf(e.getSource());
      if (index < 0 || buttons.size() < 2) {
         return;
      }
      int step;
      switch (e.getKeyCode()) {
         case KeyEvent.VK_LEFT:
         case KeyEvent.VK_UP:
            step = -1;
            break;
         case KeyEvent.VK_RIGHT:
         case KeyEvent.VK_DOWN:
            step = 1;
            break;
         default:
            return;
      }
      int next = (index + step + buttons.size()) % buttons.size();
      buttons.get(next).requestFocusInWindow();
      e.consume();
   }
}
