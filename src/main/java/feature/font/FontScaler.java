package feature.font;

import java.awt.Font;

/**
 * Pixel sizes given for the base font, grown in step with the current fonts.
 */
public final class FontScaler {

   private FontScaler() {
   }

   /** Scaled to the current GLOBAL font. */
   public static int scale(int size) {
      return FontRegistry.scale(size);
   }

   public static int scaleForFont(int size, Font font) {
      return FontRegistry.scale(size, font);
   }

   public static int scaleForType(int size, FontType type) {
      return FontRegistry.scale(size, type);
   }
}
