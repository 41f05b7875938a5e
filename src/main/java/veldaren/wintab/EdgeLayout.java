package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * Border layout in which components added without a position go to the centre, replacing the
 * previous centre component, so a panel shows one main component with bars at its edges.
 */
public class EdgeLayout extends BorderLayout {

   public EdgeLayout() {
      super(0, 0);
   }

   @Override
   public void addLayoutComponent(Component comp, Object constraints) {
      if (constraints == null) {
         Component old = getLayoutComponent(CENTER);
         if (old != null && old != comp) {
            Container parent = old.getParent();
            removeLayoutComponent(old);
            if (parent != null) {
               parent.remove(old);
            }
         }
         constraints = CENTER;
      }
      super.addLayoutComponent(comp, constraints);
   }
}
