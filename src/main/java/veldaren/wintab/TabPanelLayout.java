package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A border layout for the rows of buttons and tabs of a panel: the West and East parts keep
 * their widths, and the Center part either stretches over the space between them or keeps its
 * own width and is centered in that space.
 */
public class TabPanelLayout extends BorderLayout {

   private static final long serialVersionUID = 1L;

   private boolean stretchCenter;

   public TabPanelLayout() {
      super(0, 0);
   }

   /** With true, the Center part takes all the width between West and East. */
   public void setStretchCenter(boolean stretch) {
      stretchCenter = stretch;
   }

   public boolean isStretchCenter() {
      return stretchCenter;
   }

   @Override
   public void layoutContainer(Container target) {
      super.layoutContainer(target);
      if (stretchCenter) {
         return;
      }
      synchronized (target.getTreeLock()) {
         Component center = getLayoutComponent(CENTER);
         if (center == null || !center.isVisible()) {
            return;
         }
         Rectangle space = center.getBounds();
         Dimension preferred = center.getPreferredSize();
         int width = Math.min(space.width, preferred.width);
         center.setBounds(space.x + (space.width - width) / 2, space.y, width, space.height);
      }
   }
}
