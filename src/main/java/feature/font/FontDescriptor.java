package feature.font;

import java.util.Objects;

/**
 * The entry of a window on the font settings page: its help tag, its title and the
 * section it is listed under.
 */
public final class FontDescriptor {

   private final String helpTag;
   private final String title;
   private final String section;

   public FontDescriptor(String helpTag, String title, String section) {
      this.helpTag = helpTag;
      this.title = title;
      this.section = section;
   }

   public String getHelpTag() {
      return helpTag;
   }

   public String getTitle() {
      return title;
   }

   public String getSection() {
      return section;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof FontDescriptor)) {
         return false;
      }
      FontDescriptor other = (FontDescriptor) o;
      return Objects.equals(helpTag, other.helpTag) && Objects.equals(title, other.title) && Objects.equals(section, other.section);
   }

   @Override
   public int hashCode() {
      return Objects.hash(helpTag, title, section);
   }

   @Override
   public String toString() {
      return title;
   }
}
