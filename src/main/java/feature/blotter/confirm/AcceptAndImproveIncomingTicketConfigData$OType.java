/*
 * Enumerates the order types offered for an improved incoming ticket, pairing each numeric id with
 * an OrderType and a display tag.
 */
package feature.blotter.confirm;

import syvivio.OrderType;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum AcceptAndImproveIncomingTicketConfigData$OType implements TaggedChoice {
   MARKET(0, OrderType.MARKET, Tags.MARKET),
   LIMIT(1, OrderType.LIMIT, Tags.LIMIT);

   private final int m_id;
   private final OrderType m_orderType;
   private final Tag m_tag;

   public int id() {
      return this.m_id;
   }

   public OrderType orderType() {
      return this.m_orderType;
   }

   @Override
   public Tag tag() {
      return this.m_tag;
   }

   private AcceptAndImproveIncomingTicketConfigData$OType(int id, OrderType orderType, Tag tag) {
      this.m_id = id;
      this.m_orderType = orderType;
      this.m_tag = tag;
   }

   /**
    * Looks the constant up by id, so 1 gives LIMIT and any unmatched id, for example -1, falls
    * back to MARKET. If BlotterQuestion.marker() is null the loop returns the first constant
    * before comparing ids.
    */
   public static final AcceptAndImproveIncomingTicketConfigData$OType valueWithId(int id) {
      String marker = BlotterQuestion.marker();

      for (AcceptAndImproveIncomingTicketConfigData$OType current : values()) {
         if (marker == null) {
            return current;
         }

         if (current.id() == id) {
            return current;
         }
      }

      return MARKET;
   }
}
