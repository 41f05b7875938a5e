package norveza.columns;

import java.awt.Color;

import ji18n.Language;

/**
 * A size column of the click trader ladder, the bid sizes on the left or the ask sizes on the
 * right, with the colors its cells are drawn in.
 */
public class ClickTraderSizeColumn {

   private final String headerKey;
   private volatile Color background;
   private volatile Color foreground;

   public ClickTraderSizeColumn(String headerKey, Color background, Color foreground) {
      this.headerKey = headerKey;
      this.background = background;
      this.foreground = foreground;
   }

   public String getHeaderText() {
      return Language.get(headerKey);
   }

   public Color getBackground() {
      return background;
   }

   public void setBackground(Color background) {
      this.background = background;
   }

   public Color getForeground() {
      return foreground;
   }

   public void setForeground(Color foreground) {
      this.foreground = foreground;
   }
}
