package feature.activitymonitor.ui;

import java.util.Objects;

/**
 * An entry of the orders profile selector: the profile's name and the text shown for it (the name
 * itself when none is given). Entries with the same name are equal, so a new entry can stand for
 * the one in the list when selecting.
 */
final class JournalEditorListener {
   private final String name;
   private final String label;

   JournalEditorListener(String name, String label) {
      this.name = name;
      this.label = label;
   }

   /** The profile's name. */
   static String nameOf(JournalEditorListener profile) {
      return profile.name;
   }

   @Override
   public boolean equals(Object other) {
      return other instanceof JournalEditorListener && Objects.equals(name, ((JournalEditorListener) other).name);
   }

   @Override
   public int hashCode() {
      return Objects.hashCode(name);
   }

   /** The text the selector shows. */
   @Override
   public String toString() {
      return label != null ? label : String.valueOf(name);
   }
}
