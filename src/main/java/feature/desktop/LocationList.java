package feature.desktop;

import java.awt.Rectangle;
import java.awt.geom.Area;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

/**
 * Cuts the bounds of each visible desktop frame out of the area a masked panel fills.
 */
class LocationList implements Consumer<DesktopFrame> {
   final MaskedPanel panel;
   final Area area;

   LocationList(MaskedPanel panel, Area area) {
      this.panel = panel;
      this.area = area;
   }

   @Override
   public void accept(DesktopFrame frame) {
      if (frame == null || !frame.isVisible() || frame.isIcon() || frame.getParent() == null) {
         return;
      }
      Rectangle bounds = SwingUtilities.convertRectangle(frame.getParent(), frame.getBounds(), panel);
      area.subtract(new Area(bounds));
   }
}
