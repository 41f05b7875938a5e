package feature.blotter;

/**
 * A leg row of the away-trade leg table, with the price entered for the leg. Double.MAX_VALUE
 * stands for a price not entered yet.
 */
class LegReportEntry {
   private double price = Double.MAX_VALUE;

   /** The entry a row of the leg table stands for. */
   static LegReportEntry of(Object row) {
      return (LegReportEntry)row;
   }

   double price() {
      return price;
   }

   void setPrice(double price) {
      this.price = price;
   }
}
