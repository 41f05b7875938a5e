package feature.spreadscanner;

/**
 * The choices a spread scanner request carries to the server.
 */
public final class SpreadScannerRequestField {

   private SpreadScannerRequestField() {
   }

   /** How the expected move is described: one way in price, a price range, or one way in volatility. */
   public enum MoveType {
      MoveTypeOneWay,
      MoveTypeRange,
      VolatilityOneWay
   }

   /** Which spreads are wanted by their premium: any, those that pay (credit) or those that cost (debit). */
   public enum PremiumType {
      Any,
      Credit,
      Debit
   }

   /** How aggressive the found strategy is; Unknown until a scan has rated it. */
   public enum StrategyAggression {
      Unknown,
      Conservative,
      Moderate,
      Aggressive
   }
}
