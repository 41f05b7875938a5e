package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * The panel holding a window tab's content; the tab says which component that is.
 */
public abstract class TabContentPanel extends JPanel {

   protected TabContentPanel() {
      super(new BorderLayout());
      setOpaque(false);
   }

   /** The component the tab shows as its content. */
   public abstract Component getComponent();

   /** Puts the tab's current content into the panel. */
   public void refreshContent() {
      removeAll();
      Component c = getComponent();
      if (c != null) {
         add(c, BorderLayout.CENTER);
      }
      revalidate();
      repaint();
   }
}
