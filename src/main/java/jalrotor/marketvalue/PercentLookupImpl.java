package jalrotor.marketvalue;

/**
 * Makes the default market value layout: the columns a new layout starts with and that
 * restoreFuturesColumns adds back when they are neither shown nor hidden.
 */
final class PercentLookupImpl {

   private PercentLookupImpl() {
   }

   /** A layout with the default columns in their default order. */
   static MarketValueLayout createDefault() {
      MarketValueLayout layout = new MarketValueLayout();
      layout.add(new MCurrencyColumn());
      layout.add(new MTotalCashBalance());
      layout.add(new MFuturesPnl());
      layout.add(new MFuturesOptionValue());
      layout.add(new MInsuredDeposit());
      return layout;
   }
}
