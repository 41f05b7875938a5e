/*
 * Maps the up arrow to moveDigit(1) and the down arrow to moveDigit(-1) on its SizeCheckField;
 * other keys do nothing.
 */
package feature.configure.order;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DigitKeyHandler extends KeyAdapter
{
   final SizeCheckField field;

   DigitKeyHandler(SizeCheckField f) {
      field = f;
   }

   @Override
   public void keyPressed(KeyEvent e)
   {
      if (e.getKeyCode() == KeyEvent.VK_DOWN) {
         field.moveDigit(-1);
      }
      if (e.getKeyCode() == KeyEvent.VK_UP) {
         field.moveDigit(1);
      }
   }
}
