/*
 * Holds the count limits and separator text for the "for you" menu, plus MenuKey, a small value
 * type naming one menu.
 */
package feature.selector.menu.foryou;

public class ForYouMenuConstants {
   public static final int MAX_ENTRIES = 20;
   public static final int RECENT_LIMIT = 3;
   public static final int DEFAULT_COUNT = 6;
   public static final String SEPARATOR = " > ";

   /** Names the menu whose "for you" entries are counted; keys of the same name are equal. */
   public static final class MenuKey {
      private final String name;

      /**
       * Private, so every key is built through of and its null handling.
       */
      private MenuKey(String name) {
         this.name = name;
      }

      public static MenuKey of(String name) {
         // Null becomes the empty string, so equals and hashCode never see null; of(null) and
         // of("") give equal keys.
         return new MenuKey(name == null ? "" : name);
      }

      public String getName() {
         return name;
      }

      /** Same as getName. */
      public String name() {
         return name;
      }

      @Override
      public boolean equals(Object o) {
         return o instanceof MenuKey && name.equals(((MenuKey) o).name);
      }

      @Override
      public int hashCode() {
         return name.hashCode();
      }

      @Override
      public String toString() {
         return name;
      }
   }
}
