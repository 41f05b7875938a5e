package veldaren.wintab;

/**
 * Model behind a window facade: the source of the window's events and the object window actions
 * work on.
 */
public interface WintabModel extends TabletRegistry {

   /** Same as addListener. */
   default void addEventListener(WintabEventListener listener) {
      addListener(listener);
   }

   /** Same as removeListener. */
   default void removeEventListener(WintabEventListener listener) {
      removeListener(listener);
   }
}
