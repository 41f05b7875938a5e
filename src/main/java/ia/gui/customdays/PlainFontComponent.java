/*
 * A CellUI that always draws text in plain style: setFont keeps the family and size of any font it
 * gets but drops bold or italic.
 */
package ia.gui.customdays;

import java.awt.Font;

import veldaren.CellUI;

final class PlainFontComponent extends CellUI {
   PlainFontComponent(String fonttest) {
      super(fonttest);
   }

   @Override
   public void setFont(Font font) {
      // deriveFont with an int argument sets the style, and 0 is Font.PLAIN.
      Font derived = font.isPlain() ? font : font.deriveFont(0);
      super.setFont(derived);
   }
}
