package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

/**
 * Border layout for the panel that renders a table cell: no gaps, and the components at the
 * sides (icons, markers) keep their preferred height and are centred on the row.
 */
public class CellLayout extends BorderLayout {

   private static final long serialVersionUID = 1L;

   public CellLayout() {
      super(0, 0);
   }

   @Override
   public void layoutContainer(Container target) {
      super.layoutContainer(target);
      synchronized (target.getTreeLock()) {
         centre(getLayoutComponent(WEST));
         centre(getLayoutComponent(EAST));
      }
   }

   private static void centre(Component c) {
      if (c == null || !c.isVisible()) {
         return;
      }
      Dimension pref = c.getPreferredSize();
      int height = Math.min(pref.height, c.getHeight());
      int y = c.getY() + (c.getHeight() - height) / 2;
      c.setBounds(c.getX(), y, c.getWidth(), height);
   }
}
