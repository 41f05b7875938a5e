package norveza;

/**
 * Marks the package's entry constructors of ColumnWidthRatios, which sit beside its private ones
 * with the same parameters; callers pass null, so the class is never made.
 */
final class ButtonActionHandler {

   private ButtonActionHandler() {
   }
}
