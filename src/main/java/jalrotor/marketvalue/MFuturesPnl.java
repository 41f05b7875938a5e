/*
 * Defines the futures P&L column and carries a version that starts at zero; the layout reads it so
 * that it moves the column only once.
 */
package jalrotor.marketvalue;

import trader.common.tag.Tags;

class MFuturesPnl extends MarketValueColumn {
   private int m_version;

   public int getVersion() {
      return this.m_version;
   }

   public void setVersion(int version) {
      this.m_version = version;
   }

   MFuturesPnl() {
      super(Tags.FUTURES_PNL.getKey(), "M_Futures_Pnl_Tip", 10, 7, 4);
   }
}
