/*
 * Picks which comparable bond contracts from a quote list go with a muni order by scoring each
 * contract in points. A contract earns a point for an eligible quote on the order's side (ask for
 * buys, bid for sells) and can earn one for a recent, dated quote with size. The order's own
 * contract can also earn one point per deep book level that passes matchesDeepBookQuote.
 * selectQuotes puts the order's contract first when it scores at least one point, adds every other
 * contract scoring at least one, and hands the counts to a MuniSelection. Many methods read
 * ComparableBondsPanel.getStateFlags() and take a separate, shorter path when it returns null.
 */
package trader.order.confirm.muni;

import torlerel.MuniDeepBookData$Type;
import torlerel.OrderRowModel;
import torlerel.OrderRow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import jclient.Contract2;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.record.KeepAlivePreference;

import syvivio.OrderType;
import talnozo.MarketRules;
import jutils.CalendarDate;
import jutils.Quantity;
import jutils.StringUtils;
import jclient.record.DeepBookRecord;
import trader.common.tag.Tags;

public class MuniQuoteSelector
{
   /**
    * Equals the point count the order's own contract is scored against in selectQuotes and the
    * default result of getRequiredPoints.
    */
   public static final int TOP_LEVEL_POINTS = 2;
   /**
    * Same number of days as the age limit isRecentDate applies to quote dates.
    */
   public static final int MAX_AGE_DAYS = 182;
   public static final String TYPE_CODE = "CL";


   /**
    * Convenience overload that runs the selection in MuniSelectionMode.DEFAULT.
    */
   public static MuniSelection selectQuotes(QuoteList quotes, MuniOrderState orderState, Set<Contract2> selectedDeepBookPrices)
   {
      return selectQuotes(quotes, orderState, MuniSelectionMode.DEFAULT, selectedDeepBookPrices);
   }


   /**
    * Builds the selection in one pass over the quote list; the mode is only passed on to the
    * MuniSelection, while selectedDeepBookPrices decides, per contract, whether a selected deep
    * book price may stand in for an ineligible top-of-book quote.
    */
   public static MuniSelection selectQuotes(QuoteList quotes, MuniOrderState orderState, MuniSelectionMode mode, Set<Contract2> selectedDeepBookPrices)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      List selected = new ArrayList();
      boolean selectedDeepBookPrice = selectedDeepBookPrices.contains(orderState.getContract());
      // The order's own contract is scored against two points, so it can collect eligibility,
      // sized and deep book points; the count goes to the MuniSelection unchanged even when it is
      // above 2.
      int validPoints = countValidPoints(orderState, orderState.getContract(), selectedDeepBookPrice, 2);
      int size = 0;
      // With null flags the scan starts at the index equal to validPoints and the break below
      // stops it after one step, so size ends at 1 or 0 and nothing is added to selected.
      int i = validPoints;
      if(flags != null)
      {
         // the order's own contract goes first once it has any valid point
         if(validPoints >= 1)
            selected.add(orderState.getContract());
         i = 0;
      }

      while(i < quotes.size())
      {
         Contract2 contract = quotes.get(i);
         // Reference comparison skips the order's contract, which was already placed first; with
         // null flags no contract is skipped.
         if(contract != orderState.getContract() || flags == null)
         {
            selectedDeepBookPrice = selectedDeepBookPrices.contains(contract);
            // Other contracts need a single point, e.g. an eligible quote alone or, failing that,
            // a recent dated quote with size.
            boolean ok = meetsPointThreshold(orderState, contract, selectedDeepBookPrice, 1);
            if(flags != null)
            {
               if(ok)
               {
                  selected.add(contract);
                  // size counts only the comparable contracts added here, not the order's own
                  // contract.
                  ++size;
               }
            }
            else
            {
               ++size;
            }
         }

         ++i;
         if(flags == null)
            break;
      }

      return new MuniSelection(orderState, mode, selected, quotes, selectedDeepBookPrices, validPoints, size);
   }


   private static ClientContext getConfig()
   {
      return ClientContext.getInstance();
   }


   static InstrumentState getQuoteSnapshot(Contract2 contract)
   {
      return contract.getRecordSource().getState(KeepAlivePreference.AS_IS);
   }


   public static MuniDeepBookData$Type getDeepBookType(MuniOrderState orderState)
   {
      // The deep book side follows the order direction: buys look at asks, sells at bids.
      return orderState.isBuy()?MuniDeepBookData$Type.ASK:MuniDeepBookData$Type.BID;
   }


   /**
    * Counts the deep book quotes on the order's side that differ from the top level quote.
    */
   private static int countDeepBookMatches(MuniOrderState orderState, Contract2 contract)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      int matches = 0;
      InstrumentState snapshot = getQuoteSnapshot(contract);
      // Top-of-book price and size on the order's side, which each deep book level is compared
      // with.
      double price = orderState.isBuy()?snapshot.getAskPrice():snapshot.getBidPrice();
      Quantity quantity = Quantity.of(orderState.isBuy()?snapshot.getAskSize():snapshot.getBidSize());
      MarketRules rules = contract.getMarketRules();
      DeepBookRecord recordHandle = getQuoteSnapshot(contract).getDeepBookRecord();
      boolean isEmpty = StringUtils.isNull(recordHandle);
      // With null flags no levels are compared: the result is 1 when there is no deep book record
      // and 0 when there is one.
      if(flags == null)
         return isEmpty?1:0;

      if(!isEmpty)
      {
         OrderRowModel deepBook = recordHandle.getDeepBook();
         if(!StringUtils.isNull(deepBook))
         {
            Iterator iterator = deepBook.getQuotes(getDeepBookType(orderState)).iterator();
            while(iterator.hasNext())
            {
               OrderRow quote = (OrderRow)iterator.next();
               // Levels that fail matchesDeepBookQuote are logged and not counted; with three
               // levels of which one repeats the top price and size, the method returns 2.
               if(matchesDeepBookQuote(price, quantity, rules, quote))
                  ++matches;
               else
                  StringUtils.warning("Deep book Quote " + quote.getSize() + "@" + quote.getPrice() + " matches top level quote, " + "conid" + ": " + contract.getConid());
            }
         }
      }

      return matches;
   }


   /**
    * Returns true for a level with a valid price that StringUtils.differs sets apart from the
    * order price under a tolerance of half the minimum tick, or, when the prices agree, whose size
    * is not equal to the top size; an invalid price returns false. With null flags it returns only
    * whether the price is valid.
    */
   public static boolean matchesDeepBookQuote(double orderPrice, Quantity orderQuantity, MarketRules rules, OrderRow quote)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean match = StringUtils.isValid(quote.getPrice());
      if(flags != null)
      {
         if(!match)
            return false;

         match = StringUtils.differs(quote.getPrice(), orderPrice, rules.getMinTick() / 2.0D);
      }

      if(flags == null)
         return match;

      if(match)
         return true;

      match = StringUtils.areEqual((Object)orderQuantity, (Object)quote.getSize());
      if(flags == null)
         return match;

      if(!match)
         return true;

      return false;
   }


   /**
    * With null flags any non-empty date passes. Otherwise an empty date fails, the Tags.OE value
    * passes, and when nullDateResult is true every other date fails; only after these checks is
    * the date parsed and its age in days tested.
    */
   private static boolean isRecentDate(String date, boolean nullDateResult)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean calc = StringUtils.isNotEmpty(date);
      if(flags == null)
         return calc;

      if(!calc)
         return false;

      calc = StringUtils.areEqual(Tags.OE.getValue(), date);
      if(calc)
         return true;

      if(nullDateResult)
         return false;

      try
      {
         CalendarDate quoteDate = CalendarDate.parse(date);
         long now = System.currentTimeMillis();
         // Milliseconds since the quote date divided by 86,400,000 and rounded, e.g. 181.6 days
         // rounds to 182 and is no longer recent, while 181.4 rounds to 181 and passes.
         int days = (int)Math.round((now - quoteDate.getTimeInMillis()) / 8.64E7D);
         if(days < 182)
            return true;
      }
      catch (Exception e)
      {
         // An unparseable date is logged and treated as not recent.
         StringUtils.warning("Error parsing data: " + date);
      }

      return false;
   }


   /**
    * A buy needs an eligible ask and a sell an eligible bid; an ineligible side still passes when
    * the contract's deep book price was selected and its tick has a quote on that side. With null
    * flags the method returns only whether the order is a buy.
    */
   public static boolean isQuoteEligible(MuniOrderState orderState, Contract2 contract, boolean selectedDeepBookPricesContains)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      InstrumentState snapshot = getQuoteSnapshot(contract);
      StringUtils[] options = flags;
      boolean buy = orderState.isBuy();
      boolean eligible = buy;
      if(options != null)
      {
         if(buy)
         {
            eligible = snapshot.isAskEligible();
            if(options != null)
            {
               if(!eligible)
               {
                  eligible = selectedDeepBookPricesContains;
                  if(options == null)
                     return eligible;
                  if(!eligible)
                  {
                     eligible = false;
                     return eligible;
                  }

                  eligible = snapshot.getTick().hasAsk();
                  if(options == null)
                     return eligible;
                  if(!eligible)
                  {
                     eligible = false;
                     return eligible;
                  }
               }

               eligible = true;
            }

            return eligible;
         }

         eligible = snapshot.isBidEligible();
      }

      if(options != null)
      {
         if(!eligible)
         {
            eligible = selectedDeepBookPricesContains;
            if(options != null)
            {
               if(!eligible)
                  return false;

               eligible = snapshot.getTick().hasBid();
            }

            if(options == null)
               return eligible;

            if(!eligible)
               return false;
         }

         eligible = true;
      }

      return eligible;
   }


   /**
    * Stops adding points once pointsRequired is reached. With two required for the order's
    * contract, eligible (1) plus sized (2) ends there, while eligible but not sized adds one point
    * per passing deep book level, so three such levels give 4.
    */
   private static int countValidPoints(MuniOrderState orderState, Contract2 contract, boolean selectedDeepBookPricesContains, int pointsRequired)
   {
      int points = 0;
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if(isQuoteEligible(orderState, contract, selectedDeepBookPricesContains))
      {
         ++points;
      }

      if(flags == null)
      {
         // With null flags another contract scores on eligibility alone, while the order's own
         // contract goes straight to the deep book step.
         if(contract != orderState.getContract())
            return points;
      }
      else if((contract == orderState.getContract() || points == 0) && points != pointsRequired)
      {
         if(isQuoteSized(orderState, contract))
            ++points;
      }

      // only the order's own contract can earn points from its deep book
      if(points != pointsRequired && contract == orderState.getContract())
         points += countDeepBookMatches(orderState, contract);

      StringUtils.info("validPoints " + points + ", " + "conid" + ": " + contract.getConid());
      return points;
   }


   /**
    * The order's own contract passes nullDateResult true, so its date counts only when it is the
    * Tags.OE value; other contracts need a date under 182 days old. With non-null flags the
    * snapshot must also report a size.
    */
   private static boolean isQuoteSized(MuniOrderState orderState, Contract2 contract)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean sized = isRecentDate(getQuoteSnapshot(contract).getQuoteDate(), contract == orderState.getContract());
      if(flags != null)
      {
         if(!sized)
         {
            sized = false;
            return sized;
         }

         sized = getQuoteSnapshot(contract).hasSize();
      }

      if(flags == null)
         return sized;

      if(sized)
         return true;

      sized = false;
      return sized;
   }


   /**
    * With non-null flags the count is compared with pointsRequired; with null flags its lowest bit
    * decides, so 3 points give true and 2 give false.
    */
   private static boolean meetsPointThreshold(MuniOrderState orderState, Contract2 contract, boolean selectedDeepBookPricesContains, int pointsRequired)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      int points = countValidPoints(orderState, contract, selectedDeepBookPricesContains, pointsRequired);
      int result = points;
      if(flags != null)
         result = points >= pointsRequired ? 1 : 0;

      return (result & 1) != 0;
   }


   /**
    * Returns the quote-check setting as is when flags are null, and false when the check is
    * disabled. With the check on, a quote that is both eligible and sized returns false; otherwise
    * the snapshot's inclusion flag for the order's side, then its general inclusion flag, decide.
    */
   public static boolean isQuoteIncluded(MuniOrderState orderState, Contract2 contract, boolean selectedDeepBookPricesContains)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean included = getConfig().getSettings().isMuniQuoteCheckEnabled();
      if(flags != null)
      {
         if(included)
         {
            included = isQuoteEligible(orderState, contract, selectedDeepBookPricesContains);
            if(included)
               included = isQuoteSized(orderState, contract);

            if(included)
            {
               included = false;
               return included;
            }

            InstrumentState snapshot = getQuoteSnapshot(contract);
            boolean buy = orderState.isBuy();
            if(buy)
            {
               buy = snapshot.isAskIncluded();
               if(buy)
                  return true;
            }

            boolean sell = orderState.isSell();
            if(sell)
            {
               sell = snapshot.isBidIncluded();
               if(sell)
                  return true;
            }

            if(!snapshot.isIncluded())
            {
               included = false;
               return included;
            }

            included = true;
            return included;
         }

         included = false;
      }

      return included;
   }


   /**
    * A selected deep book price needs 0 points for REDUCED_POINTS orders and 2 otherwise. Without
    * one, a REDUCED_POINTS order needs 1 when pointsRequiredIfFilling is positive and 2 when it is
    * 0 or less, or exactly pointsRequiredIfFilling with null flags; other order types need 2.
    */
   private static int getRequiredPoints(MuniOrderState orderState, int pointsRequiredIfFilling, boolean selectedDeepBookPricesContains)
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      if(selectedDeepBookPricesContains)
      {
         return orderState.getOrderType() == OrderType.REDUCED_POINTS ? 0 : 2;
      }

      if(orderState.getOrderType() == OrderType.REDUCED_POINTS)
      {
         if(flags == null)
            return pointsRequiredIfFilling;

         if(pointsRequiredIfFilling > 0)
            return 1;
      }

      return 2;
   }


   /**
    * Package-level entry to the private getRequiredPoints, with the same arguments and result.
    */
   static int getRequiredPoints2(MuniOrderState orderState, int pointsRequiredIfFilling, boolean selectedDeepBookPricesContains)
   {
      return getRequiredPoints(orderState, pointsRequiredIfFilling, selectedDeepBookPricesContains);
   }


   /**
    * Package-level entry to the private isQuoteSized.
    */
   static boolean isQuoteSizedForPoints(MuniOrderState orderState, Contract2 contract)
   {
      return isQuoteSized(orderState, contract);
   }

   /** Subscription priority of the quotes of a bond order in the given mode. */
   public static final int PRIORITY_DEFAULT = 0;
   /** Quotes an order waits on (market or limit selection) are subscribed ahead of the others. */
   public static final int PRIORITY_ORDER = 6;

   /**
    * The priority the comparable bonds' market data is subscribed with: market and limit modes
    * wait on the quotes to select the order's price, so they come first.
    */
   public static int forMode(OrderType mode)
   {
      // A null mode matches neither comparison and gets PRIORITY_DEFAULT.
      return mode == OrderType.MARKET || mode == OrderType.LIMIT ? PRIORITY_ORDER : PRIORITY_DEFAULT;
   }
}
