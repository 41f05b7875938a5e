/*
 * Paints a button's status indicator in one of three shapes: a flat radial-gradient circle, a pill
 * with radial end caps and a shaded middle, or a beveled circle with a border ring. The
 * constructor reads the colors from the schema once, and the button model's rollover state picks
 * the "over" set. paintIcon chooses the shape. Each paint method turns antialiasing on and puts
 * the previous hint and color back before it returns.
 */
package veldaren;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.RadialGradientPaint;
import java.awt.Rectangle;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.JButton;

import jutils.StringUtils;

public class CircleStatusIcon implements Icon {
   /**
    * The radial stops put the middle color at 30% of the radius, the start color at 70% and the
    * border color at the edge, in the same order as the radial color arrays.
    */
   private static final float[] RADIAL_STOPS = new float[]{0.3F, 0.7F, 1.0F};
   /**
    * The linear stops run border, start, middle, start, border from top to bottom, so the pill's
    * middle band is shaded the same above and below its center line.
    */
   private static final float[] LINEAR_STOPS = new float[]{0.0F, 0.15F, 0.5F, 0.85F, 1.0F};
   private final CircleStatus status;
   private final ButtonWithCircleStatus.Schema schema;
   private final JButton button;
   private final int inset;
   private final Color[] rolloverRadialColors;
   private final Color[] radialColors;
   private final Color[] rolloverLinearColors;
   private final Color[] linearColors;
   private final Color overStartColor;
   private final Color startColor;
   private final Color overMiddleColor;
   private final Color middleColor;

   public CircleStatusIcon(CircleStatus status, ButtonWithCircleStatus.Schema schema, JButton button, int inset) {
      this.status = status;
      this.schema = schema;
      this.button = button;
      this.inset = inset;
      this.rolloverRadialColors = new Color[]{schema.gradientMiddleOver(), schema.gradientStartOver(), schema.borderColor()};
      this.radialColors = new Color[]{schema.gradientMiddle(), schema.gradientStart(), schema.borderColor()};
      this.rolloverLinearColors = new Color[]{schema.borderColor(), schema.gradientStartOver(), schema.gradientMiddleOver(), schema.gradientStartOver(), schema.borderColor()};
      this.linearColors = new Color[]{schema.borderColor(), schema.gradientStart(), schema.gradientMiddle(), schema.gradientStart(), schema.borderColor()};
      this.overStartColor = schema.gradientStartOver();
      this.startColor = schema.gradientStart();
      this.overMiddleColor = schema.gradientMiddleOver();
      this.middleColor = schema.gradientMiddle();
   }

   @Override
   public void paintIcon(Component c, Graphics g, int x, int y) {
      // The component passed in is what gets painted, while the text check and the icon size use
      // the button given to the constructor.
      JButton button = (JButton)c;
      int fontScale = ModernDialog.getFontScale();
      Graphics2D graphics2D = (Graphics2D)g;
      boolean check = StringUtils.isNotEmpty(this.button.getText());
      CircleStatusIcon icon;
      // With a zero font scale, a button that has text gets no indicator. Otherwise schema support
      // for flat circles leads to a pill when the status is a pill and a flat circle when it is
      // not, and without that support the beveled circle is drawn.
      if (fontScale == 0) {
         if (check) {
            return;
         }

         icon = this;
         if (fontScale != 0) {
            icon.paintBeveledCircle(button, graphics2D);
            return;
         }

         check = icon.schema.isFlatCircleSupported();
      }

      if (check) {
         CircleStatusIcon target = this;
         if (fontScale == 0) {
            if (target.status.isPill()) {
               this.paintPill(button, graphics2D);
               if (fontScale == 0) {
                  return;
               }
            }

            target = this;
         }

         target.paintFlatCircle(button, graphics2D);
         if (fontScale == 0) {
            return;
         }
      }

      icon = this;
      icon.paintBeveledCircle(button, graphics2D);
   }

   void paintFlatCircle(JButton button, Graphics2D graphics2D) {
      Object hints = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Color originalColor = graphics2D.getColor();
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The height is rounded down to an even number. For example, height 25 with inset 2 gives 24
      // and a bounds height of 20, a gradient centered at (12, 12) with radius 9.5, and a 21-by-21
      // oval at (2, 2).
      int height = button.getHeight() / 2 * 2;
      Rectangle bounds = new Rectangle(this.inset, this.inset, button.getWidth(), height - this.inset * 2);
      Color[] colors = button.getModel().isRollover() ? this.rolloverRadialColors : this.radialColors;
      graphics2D.setPaint(new RadialGradientPaint((float)bounds.x + (float)bounds.height / 2.0F, (float)height / 2.0F, (float)bounds.height / 2.0F - 0.5F, RADIAL_STOPS, colors));
      graphics2D.fillOval(bounds.x, bounds.y, bounds.height + 1, bounds.height + 1);
      // setColor also replaces the gradient paint, so the graphics is left painting in its earlier
      // color.
      graphics2D.setColor(originalColor);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
   }

   void paintBeveledCircle(JButton button, Graphics2D graphics2D) {
      Object hints = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Color originalColor = graphics2D.getColor();
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      // The border color fills the full oval first and the gradient oval is drawn one pixel inside
      // it, which leaves a one-pixel ring in the border color.
      graphics2D.setColor(this.schema.borderColor());
      graphics2D.fillOval(1, 1, button.getWidth() - 1, button.getHeight() - 1);
      Color color1 = button.getModel().isRollover() ? this.overStartColor : this.startColor;
      Color color2 = button.getModel().isRollover() ? this.overMiddleColor : this.middleColor;
      // The gradient runs vertically from y 0 to half the button width and is cyclic. For a width
      // of 20 it goes from the start color to the middle color over the first 10 pixels and back
      // over the next 10.
      GradientPaint gradient = new GradientPaint(0.0F, 0.0F, color1, 0.0F, (float)(button.getWidth() / 2), color2, true);
      graphics2D.setPaint(gradient);
      int inset = 1;
      graphics2D.fillOval(1 + inset, 1 + inset, button.getWidth() - 1 - inset * 2, button.getHeight() - 1 - inset * 2);
      graphics2D.setColor(originalColor);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
   }

   void paintPill(JButton button, Graphics2D graphics2D) {
      Object hints = graphics2D.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      Color originalColor = graphics2D.getColor();
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      int height = button.getHeight() / 2 * 2;
      Rectangle bounds = new Rectangle(0, this.inset, button.getWidth(), height - this.inset * 2);
      Color[] rendererColors = button.getModel().isRollover() ? this.rolloverRadialColors : this.radialColors;
      graphics2D.setPaint(new RadialGradientPaint((float)(bounds.x + bounds.height / 2), (float)(height / 2) - 0.5F, (float)(bounds.height / 2) - 0.75F, RADIAL_STOPS, rendererColors));
      // The arcs start at 90 and 270 degrees and sweep 180 degrees, drawing the left and right
      // half discs, and the rectangle fills the straight part between them. For width 60, height
      // 24 and inset 2, the caps are 20 pixels wide at x 0 and x 40, and the rectangle covers x 10
      // to 50.
      graphics2D.fillArc(bounds.x, bounds.y, bounds.height, bounds.height, 90, 180);
      graphics2D.setPaint(new RadialGradientPaint((float)(bounds.width - bounds.height / 2 - 1), (float)(height / 2) - 0.75F, (float)(bounds.height / 2) - 0.5F, RADIAL_STOPS, rendererColors));
      graphics2D.fillArc(bounds.width - bounds.height, bounds.y, bounds.height, bounds.height, 270, 180);
      Color[] linearColors = button.getModel().isRollover() ? this.rolloverLinearColors : this.linearColors;
      graphics2D.setPaint(new LinearGradientPaint((float)bounds.x, (float)bounds.y, (float)bounds.x, (float)(bounds.y + bounds.height - 1), LINEAR_STOPS, linearColors));
      graphics2D.fillRect(bounds.x + bounds.height / 2, bounds.y, bounds.width - bounds.height, bounds.height);
      graphics2D.setColor(originalColor);
      graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, hints);
   }

   @Override
   public int getIconWidth() {
      // Width and height come from the bound button, so the icon always matches the button's
      // current size.
      return this.button.getWidth();
   }

   @Override
   public int getIconHeight() {
      return this.button.getHeight();
   }
}
