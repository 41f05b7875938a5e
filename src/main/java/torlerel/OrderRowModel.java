package torlerel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jutils.Quantity;

/**
 * The deep book of a bond: the dealer quotes of each side, in the order the last book message
 * listed them. Each message replaces the book (clear, then add). A record's value tells its side
 * by its sign (positive bid, negative ask) and the quoting dealer by its magnitude.
 */
public class OrderRowModel
{
   private final Map<MuniDeepBookData$Type, List<OrderRow>> sides = new EnumMap<>(MuniDeepBookData$Type.class);

   public OrderRowModel()
   {
      for (MuniDeepBookData$Type type : MuniDeepBookData$Type.values())
      {
         sides.put(type, new ArrayList<>());
      }
   }

   /** Empties both sides before a new book message is read. */
   public synchronized void clear()
   {
      for (List<OrderRow> rows : sides.values())
      {
         rows.clear();
      }
   }

   /** Adds a quote that came without a size. */
   public synchronized void addPrice(long value, double price)
   {
      sides.get(MuniDeepBookData$Type.ofValue(value)).add(new OrderRow(price, null, Math.abs(value)));
   }

   /** Adds a quote with the size offered at its price. */
   public synchronized void addQuote(long value, double price, double size)
   {
      sides.get(MuniDeepBookData$Type.ofValue(value)).add(new OrderRow(price, Quantity.of(size), Math.abs(value)));
   }

   /** The quotes of the side, as a copy. */
   public synchronized List<OrderRow> getQuotes(MuniDeepBookData$Type type)
   {
      return Collections.unmodifiableList(new ArrayList<>(sides.get(type)));
   }

   public List<OrderRow> getRows(MuniDeepBookData$Type type)
   {
      return getQuotes(type);
   }

   /** Whether both sides of the book hold quotes. */
   public synchronized boolean isComplete()
   {
      for (List<OrderRow> rows : sides.values())
      {
         if (rows.isEmpty())
         {
            return false;
         }
      }
      return true;
   }

   @Override
   public synchronized String toString()
   {
      return "bids " + sides.get(MuniDeepBookData$Type.BID) + " asks " + sides.get(MuniDeepBookData$Type.ASK);
   }
}
