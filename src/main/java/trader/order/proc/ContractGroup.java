package trader.order.proc;

import feature.messages.Message2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs a pair of messages asked together for an order, e.g. the single and the batch ref contract
 * message; the first one named is the one that was not asked.
 */
class ContractGroup implements Runnable {
   private static final Logger LOG = LogManager.getLogger(ContractGroup.class);

   private final Message2 other;
   private final Message2 asked;

   ContractGroup(Message2 other, Message2 asked) {
      this.other = other;
      this.asked = asked;
   }

   @Override
   public void run() {
      LOG.info("Message {} ({}) was asked; {} ({}) belongs to the same group", asked.id(), asked.title(), other.id(), other.title());
   }
}
