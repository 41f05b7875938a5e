/*
 * Enumerates the units an improvement offset can be given in, an absolute amount or a percentage,
 * each with an id and a tag.
 */
package feature.blotter.confirm;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

public enum AcceptAndImproveIncomingTicketConfigData$OffsetUnit implements TaggedChoice {
   AMOUNT(0, Tags.AMOUNT),
   PERCENTAGE(1, Tags.PERCENTAGE);

   private final int m_id;
   private final Tag m_tag;

   public int id() {
      return this.m_id;
   }

   @Override
   public Tag tag() {
      return this.m_tag;
   }

   private AcceptAndImproveIncomingTicketConfigData$OffsetUnit(int id, Tag tag) {
      this.m_id = id;
      this.m_tag = tag;
   }

   /**
    * Matches id against each constant in declaration order: 1 gives PERCENTAGE, an unknown id
    * gives AMOUNT. A null marker makes the first constant win without checking the id.
    */
   public static final AcceptAndImproveIncomingTicketConfigData$OffsetUnit valueWithId(int id) {
      AcceptAndImproveIncomingTicketConfigData$OffsetUnit[] units = values();
      String marker = BlotterQuestion.marker();
      for (AcceptAndImproveIncomingTicketConfigData$OffsetUnit current : units) {
         if (marker == null) {
            return current;
         }

         if (current.id() == id) {
            return current;
         }
      }

      return AMOUNT;
   }
}
