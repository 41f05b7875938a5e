/*
 * Orders MenuEntry objects in two tiers: the empty-text flag decides first, and a lexicographic
 * comparison of the full text decides within a tier.
 */
package feature.selector.menu.foryou;

import java.util.Comparator;

public class EntryComparator implements Comparator<MenuEntry> {
   // entries with text sort after entries without, otherwise by full text
   @Override
   public int compare(MenuEntry first, MenuEntry second) {
      String[] keys = SearchMenuPanel.getKeys();
      int state = first.isNonEmpty() ? 1 : 0;
      int result;
      if (keys != null) {
         if (state != 0) {
            state = second.isNonEmpty() ? 1 : 0;
            if (keys != null) {
               if (state == 0) {
                  result = 1;
                  if (keys != null) {
                     return result;
                  }
               }

               state = first.isNonEmpty() ? 1 : 0;
            }
         } else {
            state = first.isNonEmpty() ? 1 : 0;
         }
      }

      // Reached when the first test did not return; state holds the first entry's text flag again.
      if (keys != null) {
         if (state == 0) {
            state = second.isNonEmpty() ? 1 : 0;
            if (keys != null) {
               if (state != 0) {
                  result = -1;
                  if (keys != null) {
                     return result;
                  }
               }

               // String.compareTo compares UTF-16 code units, so it is case-sensitive: full texts
               // "Ab" and "ab" compare negative, putting the uppercase one first.
               state = first.getFullText().compareTo(second.getFullText());
            }
         } else {
            state = first.getFullText().compareTo(second.getFullText());
         }
      }

      result = state;
      return result;
   }
}
