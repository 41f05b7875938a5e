package feature.volatilitylab.hmdsquery;

import solleza.xml.ResultSet;

import jutils.ObjectFactory;

/**
 * Deep-book result set. Whether it is price based comes from its rows.
 */
public class ResultSetDeepBook extends ResultSet {
   public static final ResultSetDeepBook INSTANCE = new ResultSetDeepBook();
   public static final ObjectFactory<ResultSetDeepBook> FACTORY = new DeepBookResultFactory();
   private Boolean m_priceBased;

   /**
    * While the shared flag is zero, the value is read from the rows once and cached. Otherwise the
    * stored field is returned without being computed.
    */
   public boolean isPriceBased() {
      int flagMask = TimeSeriesClient.getFlagMask();
      Boolean priceBased = this.m_priceBased;
      if (flagMask != 0) {
         // computed from the rows on first access and cached afterwards
         if (this.m_priceBased == null) {
            this.m_priceBased = rows().priceBased();
         }

         priceBased = this.m_priceBased;
      }

      return priceBased;
   }

   /** Whether the result carries rows. */
   public boolean hasData() {
      return !rows().isEmpty();
   }

   /** Whether the server answered with rows, as hasData. */
   public boolean hasResponse() {
      return hasData();
   }

   /** The rows of the book. */
   public Rows getEntries() {
      return rows();
   }

   /** A line for logs: the instrument and how many rows came, by price or by position. */
   public String getSummary() {
      return getInstrumentId() + " rows=" + rows().size() + (rows().priceBased() ? " by price" : " by position");
   }

   /** The same line as getSummary. */
   public String getDescription() {
      return getSummary();
   }
}
