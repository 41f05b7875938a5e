package trader.order.proc;

import java.awt.Component;

import jclient.ClientContext;
import jclient.Order;

import ixnorel.AwayConnectionListener;

import jutils.StringUtils;

/**
 * Why an order cannot be processed, with the reason's code and text. handle shows the reason to
 * the user; perform is what an action the user started does about it, by default the same.
 * Subclasses offer better help for their reason, such as a popup leading to the missing setup.
 */
public class AggregationException extends Exception {

   private static final long serialVersionUID = 1L;

   private final transient Order order;
   private final transient AwayConnectionListener reason;

   public AggregationException(Order order, AwayConnectionListener reason) {
      super(AwayConnectionListener.toText(reason));
      this.order = order;
      this.reason = reason;
   }

   /** The order that cannot be processed. */
   public Order order() {
      return order;
   }

   public AwayConnectionListener reason() {
      return reason;
   }

   /** The code of the reason; 0 without one. */
   public int getCode() {
      return reason != null ? reason.getCode() : 0;
   }

   protected static ClientContext app() {
      return ClientContext.getInstance();
   }

   /** Shows the reason over the component. */
   public void handle(Component root) {
      StringUtils.showError(root, getMessage());
   }

   /** Deals with the reason for an action the user started: shows it, as handle does. */
   public void perform(Component root) {
      handle(root);
   }
}
