package feature.fyi;

/**
 * Holds the tools FYI links open; one for the application.
 */
final class FyiToolsHolder {
   private static final FyiToolsHolder INSTANCE = new FyiToolsHolder();

   private final FYITools tools = new FYITools();

   private FyiToolsHolder() {
   }

   static FyiToolsHolder getInstance() {
      return INSTANCE;
   }

   FYITools getTools() {
      return tools;
   }
}
