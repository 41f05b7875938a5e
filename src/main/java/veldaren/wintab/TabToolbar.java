package veldaren.wintab;

import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.JPanel;

/**
 * The strip of buttons at the top of a window tab.
 */
public class TabToolbar extends JPanel {

   public TabToolbar() {
      super(new FlowLayout(FlowLayout.LEFT, 2, 0));
      setOpaque(false);
   }

   /** Adds a button at the end of the strip. */
   public void addButton(AbstractButton button) {
      button.setFocusable(false);
      add(button);
      revalidate();
   }
}
