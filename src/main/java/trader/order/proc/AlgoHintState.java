package trader.order.proc;

import java.util.Deque;
import java.util.concurrent.CompletableFuture;

/**
 * Puts a queue of prompts to the asker one after the other. The result is true once every prompt
 * was accepted, and false at the first one refused (the rest are not asked).
 */
class AlgoHintState {
   private final OrderTransmitter owner;
   private final OrderContext context;
   private final Deque<PromptMessage> prompts;
   private final holidaysKey asker;
   private final CompletableFuture<Boolean> result = new CompletableFuture<>();

   AlgoHintState(OrderTransmitter owner, OrderContext context, Deque<PromptMessage> prompts, holidaysKey asker) {
      this.owner = owner;
      this.context = context;
      this.prompts = prompts;
      this.asker = asker;
   }

   /** Asks the first prompt; each answer asks the next. */
   void start() {
      askNext();
   }

   CompletableFuture<Boolean> result() {
      return result;
   }

   private void askNext() {
      PromptMessage prompt = prompts.poll();
      if (prompt == null) {
         result.complete(true);
         return;
      }
      asker.submit(context, prompt).whenComplete((option, error) -> {
         if (error != null) {
            result.completeExceptionally(error);
         } else if (!PatternMatch.isAccepted(option.choice())) {
            result.complete(false);
         } else {
            askNext();
         }
      });
   }
}
