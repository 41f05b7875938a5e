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

      /**
       * The open book of the kind that shows the contract, as create finds it; click trader books
       * are also known by their tag. Null when none is open.
       */
      public BookWindow findWindow(IRestrictedWindow.Type type, Contract2 contract)
      {
         BookWindow book = create(type, contract);
         if (book != null || type != IRestrictedWindow.Type.CLICK_TRADER_WINDOW) {
            return book;
         }
         return find(b -> b.getTag() == trader.common.tag.Tags.CLICK_TRADER_TAG
               && Contract2.isSame(b.getSession(), contract));
      }

      /** The open books, which find looks through. */
      public Controller getOpenWindows()
      {
         return this;
      }

      /** The first open book the test accepts; null when none does. */
      public BookWindow find(java.util.function.Predicate<? super BookWindow> test)
      {
         WindowRegistry registry = BookWindowCollection.getInstance().windowIterator();
         while (registry.hasNext()) {
            Object window = registry.next().getWindow();
            if (!(window instanceof BookHolder)) {
               continue;
            }
            BookWindow book = ((BookHolder) window).getBook();
            if (book != null && test.test(book)) {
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
