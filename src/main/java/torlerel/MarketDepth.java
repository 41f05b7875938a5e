package torlerel;

/**
 * The depth data of one contract's market state that generic ticks fill in: for a bond, the
 * dealer quotes of its deep book.
 */
public class MarketDepth
{
   private final OrderRowModel bondBook = new OrderRowModel();

   /** The bond's deep book; each muni depth message replaces its contents. */
   public OrderRowModel getBondBook()
   {
      return bondBook;
   }
}
