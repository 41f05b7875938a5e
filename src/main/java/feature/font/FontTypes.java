package feature.font;

import java.awt.Component;

/**
 * Finds the font type a component draws in.
 */
public final class FontTypes {

   private FontTypes() {
   }

   /**
    * The font type of the nearest font owner among the component (when self is set) and its
    * ancestors; GLOBAL when none owns a font type.
    */
   public static FontType forComponent(Component component, boolean self) {
      Component c = self ? component : (component == null ? null : component.getParent());
      while (c != null) {
         if (c instanceof FontOwner) {
            FontType type = ((FontOwner) c).getFontType();
            if (type != null) {
               return type;
            }
         }
         c = c.getParent();
      }
      return FontType.GLOBAL;
   }
}
