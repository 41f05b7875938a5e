/*
 * Checks an order's attributes before placement and then either rejects it, starts an asynchronous
 * algo check, or places it. processOrder first removes outside-RTH and pre-open attributes the
 * order cannot use. It then compares the order's mode code with the creator's through
 * findDestinationError and marks mismatches REJECTED. Orders with an algo strategy go to the
 * indicative-contract service, whose IndicativeContractCallback calls back through startAlgoCheck
 * into runAlgoCheck. Orders without one are placed through the handler while the processor is
 * enabled.
 */
package trader.order.proc;

import feature.algotrader.AlgoTraderSyntaxCheck;

import iserver.LicenseCheck;

import norrivio.attribs.AllowPreOpenForRth;
import norrivio.attribs.OutsideRth;

import java.util.List;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderCreator;
import jclient.Order;

import ixnorel.ErrorCodes;
import ixnorel.RejectReason;
import ixnorel.RequestContext;
import ixnorel.RejectReasons;

import jfix.FieldFormatter;

import jutils.StringUtils;

import trader.order.OrderKind;
import trader.order.OrderOptions;
import trader.order.OrderProcessor;
import trader.order.OrderRules;
import trader.order.PlacementHandler;

/**
 * Processes order attributes, particularly checks rejection due to conflict of
 * order type and send mode
 */
public class OrderAttributeProcessor implements OrderProcessor {

  /**
   * Supplies the expected mode code, the request id used to find the request context for reports,
   * the allowed attributes and the quiet flag passed to placement.
   */
  private final OrderCreator orderCreator;
  /**
   * Returned by isEnabled; when false, processOrder stops after the mode check without placing the
   * order.
   */
  private final boolean flag;

  @Override
  public boolean isEnabled() {
    return flag;
  }

  protected static ClientContext context() {
    return ClientContext.getInstance();
  }

  public OrderAttributeProcessor(OrderCreator creator, boolean b) {
    this.orderCreator = creator;
    this.flag = b;
  }

  @Override
  public void processOrder(Order order, PlacementHandler handler) {
    StringUtils[] obj = PromoAction.state();
    if (obj == null) {
      // A null order returns before any lookup, since every later step reads it.
      if (order == null) {
        return;
      }
      // Runs before the mode check, so a removed attribute is reported even if the order is then
      // rejected.
      applyDefaultAttributes(order);
    }
    RejectReason rejectReason = findDestinationError(order);
    if (rejectReason != null) {
      // The request context may be absent; then the reason is only logged as a warning before the
      // order is marked REJECTED.
      RequestContext reqCtxt = context().getRequests().find(orderCreator.getRequestId(), 1);
      if (obj == null) {
        if (reqCtxt == null) {
          StringUtils.warn(rejectReason.getText());
          context().getOrderManager().setState(order, OrderKind.REJECTED);
          return;
        }
      }
      reqCtxt.report(order.getId(), rejectReason);
      if (obj != null) {
        StringUtils.warn(rejectReason.getText());
      }
      context().getOrderManager().setState(order, OrderKind.REJECTED);
      return;
    }
    if (obj == null) {
      if (!flag) {
        return;
      }
    }
    // With an algo strategy the method returns without placing when the route is not algo capable
    // or the license check is bypassed. Otherwise it requests the indicative contract and leaves
    // the syntax check to the callback.
    if (orderCreator.getAttributes().getAlgoStrategy() != null) {
      boolean result = order.getRoute().isAlgoCapable();
      if (obj == null) {
        if (!result) {
          return;
        }
        result = LicenseCheck.getInstance().isBypassed();
      }
      if (result) {
        return;
      }
      // The callback gets this processor and the order, so the check can resume once the contract
      // lookup answers.
      context().getServices().getIndicativeService().request(order.getContract(), new IndicativeContractCallback(this, order));
      if (obj == null)
        return;
    }

    handler.place(order, true, orderCreator.isQuiet());
  }

  /**
   * Builds a syntax checker for the order against the given contract and runs it. The contract may
   * be Contract2.UNKNOWN after a lookup error.
   */
  private void runAlgoCheck(Order order, Contract2 contract) {
    AlgoTraderSyntaxCheck atc = new AlgoTraderSyntaxCheck(order, contract);
    atc.check();
  }

  /**
   * Returns null when the modes agree or the mismatch is tolerated, otherwise a MODE_MISMATCH
   * reason naming the creator's mode. A differing mode is tolerated when the creator's mode is a
   * blank character, or when one of the validator's error fields converts through
   * FieldFormatter.toCode to the creator's mode code. An empty error list counts as a mismatch.
   * Example: the order's mode differs from the creator's and the validator reports one field whose
   * code is not the creator's mode, so the result is MODE_MISMATCH.
   */
  private RejectReason findDestinationError(Order order) {
    StringUtils[] obj = PromoAction.state();
    char orderMode = order.getModeCode();
    char expectedMode = orderCreator.getModeCode();
    if (obj == null) {
      if (orderMode == expectedMode) {
        return null;
      }
      // From here the creator's mode is compared with a blank, so the schema check runs for any
      // non-blank creator mode.
      orderMode = orderCreator.getModeCode();
      expectedMode = ' ';
    }
    if (orderMode != expectedMode) {
      List<String> schemaErrorFields = context().getSchemaValidator().validate(order, order.getAttributes());
      if (schemaErrorFields.isEmpty()) {
        return ErrorCodes.MODE_MISMATCH.create(FieldFormatter.toName(orderCreator.getModeCode()));
      }
      boolean result = false;
      for (int xi = 0; xi < schemaErrorFields.size(); ++xi) {
        if (FieldFormatter.toCode(schemaErrorFields.get(xi)) == orderCreator.getModeCode()) {
          result = true;
          break;
        }
      }
      if (!result) {
        return ErrorCodes.MODE_MISMATCH.create(FieldFormatter.toName(orderCreator.getModeCode()));
      }
      return null;
    }
    return null;
  }

  /**
   * Removes the outside-RTH and pre-open attributes when the creator's attributes allow them but
   * the attribute reports the order as unsupported, then reports an INFO notice naming the removed
   * attribute. If both are removed, the pre-open assignment replaces the first, so the notice
   * names only the pre-open attribute. Without a request context the removal happens with no
   * notice.
   */
  private void applyDefaultAttributes(Order order) {
    StringUtils[] obj = PromoAction.state();
    String codesApplied = null;
    boolean result = orderCreator.getAttributes().allowsOutsideRth();
    if (obj == null)
      if (result) {
        result = OutsideRth.INSTANCE.isSupported(order);
        if (obj == null)
          if (!result) {
            codesApplied = "\'" + OutsideRth.INSTANCE.getInfo().getDisplayName() + "\'";
            order.getAttributes().remove(OutsideRth.INSTANCE);
          }
      }
    result = orderCreator.getAttributes().allowsPreOpen();
    if (obj == null)
      if (result) {
        result = AllowPreOpenForRth.INSTANCE.isSupported(order);
        if (obj == null)
          if (!result) {
            codesApplied = "\'" + AllowPreOpenForRth.INSTANCE.getInfo().getDisplayName() + "\'";
            order.getAttributes().remove(AllowPreOpenForRth.INSTANCE);
          }
      }
    if (codesApplied != null) {
      RequestContext reqCtxt = ClientContext.getInstance().getRequests().find(orderCreator.getRequestId(), 1);
      if (obj == null)
        if (reqCtxt == null)
          return;
      reqCtxt.report(order.getId(),
              RejectReasons.INFO.create("Attribute " + codesApplied
                      + " is ignored based on the order type and destination. PlaceOrder is now being processed."));
    }
  }

  /**
   * Static pass-through to OrderRules.isAllowed that uses no processor state.
   */
  public static boolean isAllowed(OrderOptions kind) {
    return OrderRules.isAllowed(kind);
  }

  /**
   * Package-level bridge that lets IndicativeContractCallback reach the private runAlgoCheck.
   */
  static void startAlgoCheck(OrderAttributeProcessor processor, Order order, Contract2 contract) {
    processor.runAlgoCheck(order, contract);
  }

}
