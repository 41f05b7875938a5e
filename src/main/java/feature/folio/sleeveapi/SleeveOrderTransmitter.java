/*
 * Runs a sleeve's order transmission as a chain of asynchronous steps: an optional pre-transmit
 * cash transfer, then position transfers, then batch order submission, then an optional
 * post-transmit transfer. Each step gets the next as a Runnable, and runs it directly when it has
 * nothing to do. transmit blocks until transmitResult holds either a failure from any step or
 * success from listenToOrderStatus. It then waits, for at most timeoutSeconds, on
 * orderStatusFuture, which checkIfOrdersDone completes once every distinct order key is in
 * submittedOrders. Package-level static accessors expose private state and steps to the callback
 * and observer classes that receive this instance.
 */
package feature.folio.sleeveapi;

import feature.partitions.Model2;
import feature.partitions.ModelStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.stream.Collectors;

import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;
import trader.order.OrderRouter;
import twslaunch.jutils.CollectionUtils2;

public class SleeveOrderTransmitter
{
   private final ClientContext client;
   private final InvestDivestRequest account;
   private final List<Order> orders;
   private final int timeoutSeconds;

   private final ModelStore transferService;
   private final TypeSelectAction orderSubmitter;

   /**
    * Orders grouped by getOrderKey; its size is the count of distinct keys that checkIfOrdersDone
    * waits for.
    */
   private final Map<Long, List<Order>> ordersByKey;
   /**
    * Orders counted as done, one entry per order key, filled by trackOrder for orders that are
    * already transmittable.
    */
   private final Map<Long, Order> submittedOrders = new HashMap<>();
   private final OrderObserver orderListener;
   /**
    * Completed by the first failing step or by listenToOrderStatus on success; a later complete
    * call leaves the first value in place.
    */
   private final CompletableFuture<AggregationException> transmitResult = new CompletableFuture<>();
   /**
    * Created lazily by whichever of transmit or listenToOrderStatus gets there first; volatile so
    * that a future created on one thread is seen by the other.
    */
   private volatile CompletableFuture<AggregationException> orderStatusFuture;

   private static final Logger log = LogManager.getLogger(SleeveOrderTransmitter.class);
   /**
    * Not read or written in this class; it is exposed through getMessages and getMessagesOf.
    */
   private final Map<Integer, String> messages = new HashMap<>();

   private final ClientContext getClient() {
      return client;
   }

   private final ModelStore getTransferService() {
      return transferService;
   }

   final Map<Integer, String> getMessages() {
      return messages;
   }

   public SleeveOrderTransmitter(ClientContext client, InvestDivestRequest account, List<Order> orders, int timeout, ModelStore transferService, TypeSelectAction orderSubmitter)
   {
      this.client = client;
      this.account = account;
      this.orders = orders;
      // Grouping here, once, fixes the number of keys that completion is measured against for the
      // life of this transmitter.
      this.ordersByKey = this.orders.stream().collect(Collectors.groupingBy(Order::getOrderKey));
      this.timeoutSeconds = timeout;
      this.transferService = transferService;
      this.orderSubmitter = orderSubmitter;
      // The observer is given this transmitter so that it can reach its state through the static
      // accessors.
      this.orderListener = new OrderObserver(this, null);
   }
   public AggregationException transmit() {
      // Chain: pre-transmit cash transfer -> position transfers -> batch orders -> post-transmit transfer
      Runnable postTransfer = this::runPostTransmitTransfer;
      // The chain is built from the last step backwards, so each lambda captures the step that
      // must follow it.
      Runnable batchOrders = () -> runBatchOrders(postTransfer);
      Runnable positionTransfers = () -> runPositionTransfers(batchOrders);
      this.executePreTransmitCashTransfer(positionTransfers);
      AggregationException response = null;

      try {
         // Waits without a timeout, so a step whose callback never fires keeps this call blocked.
         response = this.transmitResult.get();
      } catch (Exception ex) {
         log.info("SleeveOrderTransmitter: ERROR: exception transmitting orders: {}", ex.toString());
         log.catching(ex);
         response = new AggregationException(1, Tags.TRANSMIT_FAILED.text(), null);
      }

      // A null response is treated as success.
      if (response != null && response.getResponseCode() != 0) {
         log.info("SleeveOrderTransmitter: ERROR: {}", response.getErrorText());
         return response;
      } else {
         CompletableFuture waitingFuture = this.orderStatusFuture;
         if (waitingFuture == null) {
            log.info("SleeveOrderTransmitter: create orderStatusFuture-1");
            this.orderStatusFuture = new CompletableFuture<>();
         }

         try {
            // A timeout is only logged; transmit still subscribes the orders and reports success.
            this.orderStatusFuture.get(this.timeoutSeconds, TimeUnit.SECONDS);
         } catch (TimeoutException ex) {
            // Logs the elapsed wait together with the size of submittedOrders and the total order
            // count.
            log.info("SleeveOrderTransmitter: after waiting {} seconds: ordersDone={}, ordersSubmitted={}", this.timeoutSeconds, this.submittedOrders.size(), this.orders.size());
         } catch (Exception ex) {
            log.catching(ex);
         }

         log.info("SleeveOrderTransmitter: Received orderStatusFuture complete");
         // Listeners are attached to every order, whether or not it finished within the timeout.
         this.subscribeOrders();
         return new AggregationException(0, "", null);
      }
   }
   private void executePostTransmitTransfer() {
      double amount = this.account.getPostTransferAmount();
      // An invalid or zero amount skips the transfer and moves straight to order tracking, which
      // also completes transmitResult.
      if (StringUtils.isValidAmount(amount) && !StringUtils.isZeroAmount(amount)) {
         log.info("executePostTransmitTransfer: account={}, postAmount={}, currency={}", this.account.getAccountSpec(), amount, this.account.getCurrency());
         // PostTransferCallback gets this transmitter but no runner, because this is the last step
         // of the chain.
         this.getTransferService().transfer(new Model2(this.account.getAccountSpec()), amount, this.account.getCurrency(), new PostTransferCallback(this));
      } else {
         this.listenToOrderStatus();
      }

   }

   private void executePreTransmitCashTransfer(Runnable runner) {
      double amount = this.account.getPreTransferAmount();
      // For example, a zero pre-transfer amount runs the position transfers synchronously on the
      // caller's thread.
      if (!StringUtils.isValidAmount(amount) || StringUtils.isZeroAmount(amount)) {
         runner.run();
         return;
      }

      log.info("executePreTransmitCashTransfer: account={}, preAmount={}, currency={}", this.account.getAccountSpec(), amount, this.account.getCurrency());
      PreTransmitCallback preTransmitCallback = new PreTransmitCallback(this, runner);
      this.getTransferService().transfer(new Model2(this.account.getAccountSpec()), amount, this.account.getCurrency(), preTransmitCallback);
   }

   private void executePositionTransfers(Runnable runner) {
      List transferSpecs = this.account.getAllTransfers();
      if (CollectionUtils2.isEmpty(transferSpecs)) {
         runner.run();
      } else {
         log.info("executePositionTransfers: account={}, numPositionTransfers{}", this.account.getAccountSpec(), transferSpecs.size());
         PositionTransferCallback callback = new PositionTransferCallback(this, runner);
         this.getTransferService().transfer(new Model2(this.account.getAccountSpec()), transferSpecs, callback);
      }

   }

   private void transmitBatchOrders(Runnable runner) {
      // The route depends on the client: the IServer path submits through orderSubmitter, the TWS
      // path goes through the client's order router.
      if (this.getClient().usesIServer()) {
         this.transmitBatchOrdersIServer(runner);
         return;
      }

      this.transmitBatchOrdersTWS(runner);
   }

   private void listenToOrderStatus() {
      log.info("SleeveOrderTransmitter - listenToOrderStatus: numOrders={}", this.orders.size());
      CompletableFuture waitingFuture = this.orderStatusFuture;
      if (waitingFuture == null) {
         log.info("SleeveOrderTransmitter: create orderStatusFuture-2");
         // The future is created before transmitResult is completed, so transmit, which only moves
         // past its get call after that completion, finds it non-null and waits on the same future
         // that checkIfOrdersDone completes.
         this.orderStatusFuture = new CompletableFuture<>();
      }

      this.transmitResult.complete(new AggregationException(0, "", null));
      // Orders already transmittable count as done at once; the others get the observer
      // subscribed.
      this.orders.forEach(this::trackOrder);
      // Needed for the case where every order was already transmittable, since then no later order
      // event may trigger the check.
      this.checkIfOrdersDone();
   }

   private void checkIfOrdersDone() {
      // submittedOrders is keyed by order key, so orders sharing a key occupy one entry. It is
      // therefore compared with the number of distinct order keys.
      if (this.ordersByKey.size() != this.submittedOrders.size()) {
         return;
      }

      // For example, orders with keys 5, 5 and 7 give two groups, so the check passes once keys 5
      // and 7 are both in submittedOrders.
      log.info("SleeveOrderTransmitter - checkIfOrdersDone = DONE: numOrders={}", this.orders.size());

      // A null future means no waiter exists yet; the check then has nothing to complete.
      if (this.orderStatusFuture == null) {
         return;
      }

      log.info("SleeveOrderTransmitter: marking orderStatusFuture complete");
      this.orderStatusFuture.complete(new AggregationException(0, "", null));
   }

   private void subscribeOrders() {
      this.orders.forEach(this::attachListener);
   }

   private void attachListener(Order o) {
      o.attach(this.orderListener);
   }

   private void trackOrder(Order o) {
      if (o.isTransmittable()) {
         this.submittedOrders.put(o.getOrderKey(), o);
         return;
      }

      o.subscribe(this.orderListener);
   }

   private void onOrdersSubmitted(Runnable runner, Boolean response, Throwable ex) {
      // Reached with the result of the order submission: an exception fails with that cause, false
      // fails without one, and true runs the next step.
      if (ex != null || !response) {
         log.info("SleeveOrderTransmitter: Order Transmission failed : exception={}, completed={}", Objects.toString(ex), response);
      }

      if (ex != null) {
         log.catching(ex);
         this.transmitResult.complete(new AggregationException(1, Tags.TRANSMIT_FAILED.text(), ex));
         return;
      }

      if (response) {
         runner.run();
      } else {
         this.transmitResult.complete(new AggregationException(1, Tags.TRANSMIT_FAILED.text(), null));
      }

   }

   private void transmitBatchOrdersIServer(Runnable runner) {
      if (CollectionUtils2.isEmpty(this.orders)) {
         runner.run();
      } else {
         log.info("transmitBatchOrdersIServer: account={}, numOrders={}", this.account.getAccountSpec(), this.orders.size());
         CompletableFuture<Boolean> orderSubmitPromise = this.orderSubmitter.submit(this.orders);
         // The completion handler runs on the submitter's executor, not on the thread that
         // finished the future.
         orderSubmitPromise.whenCompleteAsync((x, y) -> {
            this.onOrdersSubmitted(runner, x, y);
         }, this.orderSubmitter.getExecutor());
      }
   }

   private void transmitBatchOrdersTWS(Runnable runner) {
      if (CollectionUtils2.isEmpty(this.orders)) {
         runner.run();
      } else {
         log.info("transmitBatchOrdersTWS: account={}, numOrders={}", this.account.getAccountSpec(), this.orders.size());
         // SendOrdersCallback receives the runner so that the chain can continue after the router
         // reports back.
         this.getClient().getRouter().submitOrders(this.orders, new SendOrdersCallback(this, runner), OrderRouter.DEFAULT_ROUTE);
      }
   }

   private void runPositionTransfers(Runnable runner) {
      this.executePositionTransfers(runner);
   }

   private void runBatchOrders(Runnable runner) {
      this.transmitBatchOrders(runner);
   }

   private void runPostTransmitTransfer() {
      this.executePostTransmitTransfer();
   }

   static Logger getLogger() {
      return log;
   }

   static CompletableFuture getTransmitResult(SleeveOrderTransmitter transmitter) {
      return transmitter.transmitResult;
   }

   static Map getMessagesOf(SleeveOrderTransmitter transmitter) {
      return transmitter.messages;
   }

   static ClientContext getClientOf(SleeveOrderTransmitter transmitter) {
      return transmitter.getClient();
   }

   static List getOrdersOf(SleeveOrderTransmitter transmitter) {
      return transmitter.orders;
   }

   static void listenToOrderStatusOf(SleeveOrderTransmitter transmitter) {
      transmitter.listenToOrderStatus();
   }

   static Map getOrdersByKey(SleeveOrderTransmitter transmitter) {
      return transmitter.ordersByKey;
   }

   static Map getSubmittedOrders(SleeveOrderTransmitter transmitter) {
      return transmitter.submittedOrders;
   }

   static OrderObserver getOrderListener(SleeveOrderTransmitter transmitter) {
      return transmitter.orderListener;
   }

   static void checkIfOrdersDoneOf(SleeveOrderTransmitter transmitter) {
      transmitter.checkIfOrdersDone();
   }
}
