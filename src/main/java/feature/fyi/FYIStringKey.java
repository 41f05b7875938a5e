package feature.fyi;

/**
 * Key of a tool named by a code that has no tool id, e.g. "TJ" for the trading journal.
 */
final class FYIStringKey extends FYIToolKey {
   FYIStringKey(String code, String path) {
      super(code, path);
   }
}
