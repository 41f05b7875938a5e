package feature.font;

import java.awt.Font;

/**
 * Pixel sizes given for the base font, grown in step with a font or font size.
 */
public final class FontScaling {

   private FontScaling() {
   }

   public static int scale(int size, Font font) {
      return FontRegistry.scale(size, font);
   }

   /** With the growth over the base size multiplied by {@code weight}. */
   public static int scale(int size, Font font, float weight) {
      return FontRegistry.scale(size, font, weight);
   }

   /** Scaled to a font of the given point size. */
   public static int scale(int size, int fontSize) {
      return Math.round((float) size * fontSize / FontRegistry.BASE_SIZE);
   }

   public static int scaleForFont(int size, Font font) {
      return FontRegistry.scale(size, font);
   }

   public static int scaleForType(int size, FontType type) {
      return FontRegistry.scale(size, type);
   }
}
