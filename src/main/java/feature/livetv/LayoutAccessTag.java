package feature.livetv;

/**
 * Marks that a player layout is made by its player view, which hands itself over while it is still
 * being built.
 */
final class LayoutAccessTag {
   static final LayoutAccessTag INSTANCE = new LayoutAccessTag();

   private LayoutAccessTag() {
   }
}
