/*
 * Enumerates the two order kinds an improved incoming ticket can be based on, each with a numeric
 * id and a display tag.
 */
package feature.blotter.confirm;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum AcceptAndImproveIncomingTicketConfigData$BaseOrder implements TaggedChoice {
   TICKET(0, Tags.TICKET),
   ROUTED_ORDER(1, Tags.ROUTED_ORDER);

   private final int m_id;
   private final Tag m_tag;

   public int id() {
      return this.m_id;
   }

   @Override
   public Tag tag() {
      return this.m_tag;
   }

   private AcceptAndImproveIncomingTicketConfigData$BaseOrder(int id, Tag tag) {
      this.m_id = id;
      this.m_tag = tag;
   }

   /**
    * Linear search over values() by id; an unknown id such as 7 falls back to TICKET, while 1
    * yields ROUTED_ORDER. When BlotterQuestion.marker() is null the first constant is returned
    * whatever the id.
    */
   public static final AcceptAndImproveIncomingTicketConfigData$BaseOrder valueWithId(int id) {
      String marker = BlotterQuestion.marker();

      for (AcceptAndImproveIncomingTicketConfigData$BaseOrder current : values()) {
         if (marker == null) {
            return current;
         }

         if (current.id() == id) {
            return current;
         }
      }

      return TICKET;
   }
}
