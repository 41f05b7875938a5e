package feature.fyi;

/**
 * Holds the tools FYI links open; one for the application.
 */
final class Converter {
   private static final Converter INSTANCE = new Converter();

   private final FYITools tools = new FYITools();

   private Converter() {
   }

   static Converter getInstance() {
      return INSTANCE;
   }

   FYITools getTools() {
      return tools;
   }
}
