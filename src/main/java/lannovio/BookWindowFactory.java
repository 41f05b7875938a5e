package lannovio;

import jclient.Contract2;

import trader.common.BookWindowCollection;
import trader.common.WindowRegistry;

/**
 * Finds the open book windows of the limited kinds, so a book can be shown in the window that
 * already has it instead of a new one.
 */
public class BookWindowFactory
{
   private final Controller controller = new Controller();

   public Controller getController()
   {
      return controller;
   }

   /** Looks the book windows up in the book window collection. */
   public static class Controller
   {
      /**
       * The open book of the kind that shows the contract; null when no such book is open, and
       * the caller then loads the contract itself.
       */
      public BookWindow create(IRestrictedWindow.Type type, Contract2 contract)
      {
         WindowRegistry registry = BookWindowCollection.getInstance().windowIterator();
         while (registry.hasNext()) {
            Object window = registry.next().getWindow();
            if (!(window instanceof BookHolder)) {
               continue;
            }
            BookWindow book = ((BookHolder) window).getBook();
            if (book != null && isOfType(book, type) && Contract2.isSame(book.getSession(), contract)) {
               return book;
            }
         }
         return null;
      }

      private static boolean isOfType(BookWindow book, IRestrictedWindow.Type type)
      {
         if (book instanceof IRestrictedWindow) {
            return ((IRestrictedWindow) book).getWindowType() == type;
         }
         return type == IRestrictedWindow.Type.MARKET_DEPTH_WINDOW && book instanceof MarketDepthWindow;
      }
   }
}
