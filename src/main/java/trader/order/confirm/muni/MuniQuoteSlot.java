/*
 * Holds one comparable bond quote level as a child row of a ComparableBondsModel, with its level
 * index and the owning model kept alongside.
 */
package trader.order.confirm.muni;

import torlerel.QuoteLevel;

import jclient.ChildOrder;

import jutils.StringUtils;

public final class MuniQuoteSlot extends ChildOrder
{
   private final QuoteLevel quote;
   private final int level;
   final ComparableBondsModel owner;


   public QuoteLevel getQuote()
   {
      return this.quote;
   }


   public int getLevel()
   {
      return this.level;
   }


   /** Whether the slot holds a comparable bond's quote rather than standing empty. */
   public boolean isQuoteRow()
   {
      return this.quote != null;
   }


   /**
    * With non-null flags this returns true when the slot holds a quote; with null flags it returns
    * true when the quote is null.
    */
   public boolean isMatched()
   {
      StringUtils[] flags = ComparableBondsPanel.getStateFlags();
      boolean unmatched = StringUtils.isNull(this.quote);
      if(flags != null)
         unmatched = !unmatched;
      return unmatched;
   }


   public MuniQuoteSlot(ComparableBondsModel owner, QuoteLevel quote, int level)
   {
      super(owner);
      this.owner = owner;
      this.quote = quote;
      this.level = level;
   }


   @Override
   public int getMaxRows()
   {
      return 0;
   }


   @Override
   public int getPriority()
   {
      // Same value as MuniQuoteSelector.PRIORITY_ORDER.
      return 6;
   }
}
