package feature.desktop;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Paints a background-colored mask over its whole area, except for what the owner's desktop frames
 * change. It starts from an Area covering the panel, runs a LocationList visitor built with that
 * Area over each frame of the owner's desktop, and then fills what remains.
 */
class MaskedPanel extends JPanel {
   final DesktopOverlay owner;

   private MaskedPanel(DesktopOverlay owner) {
      this.owner = owner;
   }

   @Override
   protected void paintComponent(Graphics graphics) {
      Graphics2D graphics2D = (Graphics2D)graphics;
      // The previous color is restored after the fill, so later painting with the same Graphics
      // keeps its original color.
      Color previousColor = graphics2D.getColor();
      graphics2D.setColor(this.getBackground());
      Area area = new Area(new Rectangle2D.Double(0.0D, 0.0D, (double)this.getWidth(), (double)this.getHeight()));
      DesktopOverlay.desktopOf(this.owner).getFrames().forEach(new LocationList(this, area));
      graphics2D.fill(area);
      graphics2D.setColor(previousColor);
   }

   /**
    * The tag argument is ignored; this constructor just exposes the private one to package code.
    */
   MaskedPanel(DesktopOverlay owner, Owner tag) {
      this(owner);
   }
}
