package lannovio;

/**
 * The book settings of the client's configuration: the market depth window's settings, made on
 * first use.
 */
public class BookSettings
{
   private BookConfig bookConfig;

   public synchronized BookConfig getBookConfig()
   {
      if (bookConfig == null) {
         bookConfig = new BookConfig();
      }
      return bookConfig;
   }
}
