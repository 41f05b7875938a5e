/*
 * Keeps three strings fixed at construction; two entries are equal only when all three fields
 * match, and equal entries hash alike, so one can serve as a set member or map key.
 */
package feature.font;

import java.util.Objects;

/**
 * The entry of a window on the settings page: its help tag, its category and its title.
 */
public final class SettingsEntry {

   private final String helpTag;
   private final String category;
   private final String title;

   public SettingsEntry(String helpTag, String category, String title) {
      this.helpTag = helpTag;
      this.category = category;
      this.title = title;
   }

   public String getHelpTag() {
      return helpTag;
   }

   public String getCategory() {
      return category;
   }

   public String getTitle() {
      return title;
   }

   @Override
   public boolean equals(Object o) {
      if (!(o instanceof SettingsEntry)) {
         return false;
      }
      SettingsEntry other = (SettingsEntry) o;
      // Objects.equals treats two nulls as equal, so entries with null fields compare without
      // throwing.
      return Objects.equals(helpTag, other.helpTag) && Objects.equals(category, other.category) && Objects.equals(title, other.title);
   }

   @Override
   public int hashCode() {
      return Objects.hash(helpTag, category, title);
   }

   @Override
   public String toString() {
      // Anything that renders entries through toString shows the category, not the title.
      return category;
   }
}
