/*
 * Decides whether orders, order tickets and contracts may be sized by a cash amount instead of a
 * share count, converts between cash amounts and share quantities at an estimated price, builds
 * the size texts and warnings shown in order rows and tickets, and rewrites an order's quantities
 * when its cash amount, side or order type changes. Eligibility reads contract flags and the
 * session's permitted sets, cashQtyOrderTypes and fractionalOrderTypes, which hold order type
 * codes and markers such as "ALLOC", "ALGO", "DAY", "GTC" and "RTHONLY". Double.MAX_VALUE stands
 * for an absent cash amount or price. Ticket paths read the order's localCashQuantity, while row
 * paths, called without an OrderEntry, read the submitted cashQuantity. Popups are posted through
 * StringUtils.invokeLater and throttled by static timestamps that every caller shares, so results
 * can depend on what was shown moments before.
 */
package feature.market;

import feature.algotrader.AccDistFields;
import feature.awaypta.Checks;
import feature.evrule.MultiCountriesPriceProvider;
import feature.formatter.FormatConfig;
import feature.market.NormalSizeDisplay;
import feature.messages.Messages;

import jalrotor.AccountNames;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import norrivio.attribs.hedging.HedgingTypeEnum;
import norrivio.attribs.holder.CashQuantityValue;
import norrivio.attribs.internal.CashQtyORthWarningShown;
import norrivio.attribs.internal.LocalCashQuantityValue;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import tordenex.BasketOrder;

import jclient.BrokerException;
import jclient.SaveTargetsButton;
import jclient.Contract2;
import jclient.ClientContext;
import jclient.Order;
import jclient.InstrumentState;
import jclient.OrderRow;
import jclient.record.KeepAlivePreference;

import talrenex.FixMessage;

import ixnorel.AwayConnectionListener;
import ixnorel.CashQtyWarnings;

import jfix.FixOptionExercise;
import jfix.FixOrderState;
import jfix.FixUtils;
import jfix.FxConverter;
import jfix.InstrumentType;
import jfix.FixCharUtil;
import jfix.FieldFormatter;

import cybezo.SubscriptionService;

import ji18n.Language;

import syvivio.OrderType;
import syvivio.PermissionSet;
import syvivio.PriceEstimateProvider;

import talnozo.Fraction;
import talnozo.Numeric;
import talnozo.MarketRules;
import talnozo.PriceTier;

import veldaren.spinner.JtsSpinnerEditor;
import veldaren.spinner.OrderSpinner;

import jutils.JtsDecimal;
import jutils.StringUtils;
import jutils.Quantity;
import jutils.SafeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.PriceEstimate;
import trader.common.PriceUtilities;
import trader.common.tag.Tags;
import trader.cm.BalanceKind;
import trader.order.OrderKind;
import trader.order.entry.SizeInput;
import trader.order.entry.SizeInput$SizeInputType;
import trader.order.entry.OrderEntry;
import trader.order.entry.SizeInputField;
import trader.order.entry.OrderTicketPanel;
import trader.order.entry.CashQtySpinner;
import trader.order.pcttoggle.PercentQtyToggle;
import trader.order.pcttoggle.PercentSharesQuantity;

/**
 * Static rules for cash (dollar) quantity orders: eligibility checks, warnings,
 * display text and conversion between cash amounts and quantities.
 */
public class CashQuantityRules {

  private static final Logger LOG = LogManager.getLogger(CashQuantityRules.class);

  /**
   * Returned by getCashLimit whenever a ticket is present, as the full percent value.
   */
  public static final int DEFAULT_LIMIT = 100;
  /**
   * Upper digit bound for computeCashQuantityLimit: values whose highest decimal digit is at this
   * power or above (100 and more) get no computed step and return null.
   */
  public static final int MIN_DIGITS = 2;
  /** Digits of the cash amount ladder. */
  public static final int DIGITS = MIN_DIGITS;
  /**
   * Lowest digit the cash stepping may use, so the step never drops below ten to the minus two.
   * getCashLimit also returns it when there is no ticket.
   */
  public static final int NO_LIMIT_MARKER = -2;
  public static final int UNIT_STEP=1;
  public static final int LARGE_STEP=500;
  public static final int SMALL_LIMIT = 100;
  private static final int BASE_LIMIT = 100;
  /**
   * One formatter shared by every size text and by formatCashQuantity, so numbers in rows,
   * tooltips and tickets format alike.
   */
  private static FormatConfig PRICE_FORMAT = new FormatConfig(true, false, false);

  /**
   * Background given by highlightSizeInput to a size field whose ticket has a cash quantity
   * warning. Otherwise the background is white.
   */
  public static final Color PINK_COLOR = Color.PINK;
  /**
   * Color of the matte border that highlightCashQuantityField draws around an order's quantity
   * cell.
   */
  public static final Color RED_COLOR = Color.RED;

  public static final PriceTier[] PRICE_TIERS = {
      new PriceTier(0, SMALL_LIMIT), new PriceTier(1000, LARGE_STEP)
  };

  /**
   * Only the text of this label is used. It is the approximately-equal sign put in front of every
   * estimated quantity or value.
   */
  public static final JLabel APPROX_LABEL = new JLabel("\u2248");

  /**
   * Each permission check reads the live session through this singleton, so results follow the
   * current session rather than a cached copy.
   */
  private static final ClientContext currentSettings() {
    return ClientContext.instance();
  }

  /**
   * Shared one-second throttle for the popups of checkCashQuantityWarning,
   * updateCashQuantityState, refreshCashQuantity and refreshIfCashQuantityFilled. A popup from any
   * one of them holds back the others for the next second.
   */
  private static long lastWarnTime;
  /**
   * Five-second throttle for the small-order and one-share alerts posted by
   * scheduleCashQuantityCheck.
   */
  private static long lastAlertTime;
  /**
   * Time of the last non-null warning that buildCashQuantityWarningIcon2 saw with
   * firePropertyChange set. It is used to drop repeats within a second.
   */
  private static long lastCheckTime;
  /**
   * Holds the last warning value returned by buildCashQuantityWarningIcon2, despite its type name.
   * A new warning is compared to it by equality.
   */
  private static AwayConnectionListener lastWarnedOrder;
  /**
   * Contract ids whose minimum-size notice was already posted. This class only adds entries, so
   * the notice appears at most once per contract id while the class is loaded.
   */
  private static SafeSet<Integer> notifiedKeys = new SafeSet<Integer>();

  /**
   * Computes the next spinner value when stepping a cash quantity up or down.
   */
  public static Quantity computeCashQuantityLimit(boolean isBuy, Quantity fillShares, Quantity price, OrderSpinner spinnerModel) {

    // Set only when the spinner has an order with a contract. It is true for crypto contracts, and
    // for other contracts when the order holds a local cash amount and the spinner's editor is a
    // cash quantity editor.
    boolean isAllocation = false;
    if (spinnerModel != null && spinnerModel.order() != null && !Contract2.isNull(spinnerModel.order().contract())) {
      boolean hasAllocation = spinnerModel.order().contract().isCrypto();
      if (!hasAllocation && StringUtils.isDefined(spinnerModel.order().attributes().localCashQuantity())) {
        hasAllocation = isCashQuantityEditor(spinnerModel.getEditor());
      }
      isAllocation = hasAllocation;
    }

    // With a percent quantity on the ticket, the step is the price argument itself, added when
    // buying and subtracted when selling. For example, a value of 10 with price 2 becomes 12 on a
    // buy and 8 on a sell.
    if (fillShares != null && isAllocation) {
      boolean hasLimit = PercentQtyToggle.percentQuantity(spinnerModel.order(), true) != null;
      if (hasLimit) {
        Quantity commission = price;
        if (!isBuy) {
          commission = commission.negate();
        }
        commission = fillShares.add(commission);
        return commission;
      }
    }

    // The digit-based stepping below needs the cash UI. When the flag above is true, no value is
    // computed and null is returned.
    if (fillShares != null && ClientContext.isCashQtyUiEnabled()) {
      if (isAllocation) {
        return null;
      }

      // With a price below one, the step is the price times the power of ten just above the
      // current value. For example, a value of 5 with price 0.2 buying: floor(log10(5.000000001))
      // is 0, the step is 10, the adjustment is 2, and the result is 7. Selling gives 3.
      if (price != null && price.compareTo(Quantity.ONE) == -1) {
        Quantity threshold = fillShares;
        // The tiny offset decides which digit an exact power of ten belongs to. A buy from 10 sees
        // digit 1, but a sell from 10 sees log10(9.999999999), which is digit 0, so the sell steps
        // by the smaller size.
        double thresholdAdjust = isBuy ? 0.000000001d : -0.000000001d;
        int highestDigit = (int) Math.floor(Math.log10(threshold.doubleValue() + thresholdAdjust));

        // Values below one give a negative digit. No step is computed for them.
        if (highestDigit < 0) {
          return null;
        }

        Quantity step = Quantity.TEN.pow(highestDigit + 1);
        Quantity adjusted = price.multiply(step);
        if (!isBuy) {
          adjusted = adjusted.negate();
        }

        return fillShares.add(adjusted);
      }

      // A spinner that is not in cash step mode keeps its own stepping, so null is returned here.
      if (spinnerModel != null && !spinnerModel.isCashStep()) {
        return null;
      }
      int minDigit = NO_LIMIT_MARKER;

      // The same offset as above. It makes an exact boundary count as the lower digit when
      // selling, so 10 selling steps by 1 (to 9) rather than by 10.
      int largestDigit = (int) Math.floor(Math.log10(fillShares.doubleValue() + (isBuy ? 0.000000001d : -0.000000001d)));
      int maxDigits = Math.max(minDigit, largestDigit);

      // Values of 100 or more return null. Smaller values step by ten to their highest digit,
      // clamped from below by NO_LIMIT_MARKER.
      if (maxDigits >= MIN_DIGITS) {
        return null;
      }

      Quantity step = Quantity.TEN.pow(maxDigits);
      Quantity sharesPrice = fillShares.quotient(step);
      // Rounds up when buying and down when selling to the next multiple of the step. For example,
      // 37.5 buying has digit 1 and step 10; 3.75 rounds up to 4, giving 40.
      Quantity rounded = step.times((int) (isBuy ? Math.ceil(sharesPrice.doubleValue())
          : Math.floor(sharesPrice.doubleValue())));
      // Already on a step boundary: move a full step instead of staying put.
      if (StringUtils.equal((Object) rounded, (Object) fillShares)) {
        // For example, 40 buying would round to 40 itself, so it moves to 50. Selling from 40
        // moves to 30.
        rounded = rounded.add(isBuy ? step : step.negate());
      }
      return rounded;
    }

    return null;
  }

  /**
   * Invalid contracts log and fail. Contracts that are cash-sized by default or fraction-enabled
   * pass without any permission check. Stocks pass only with the cash-quantity permission and at
   * least one of the order types listed in allowsCashQuantityOrderTypes. Any other contract fails.
   */
  public static boolean allowAlgoDollarQuantity(Contract2 instrument) {
    if (Contract2.isInvalid(instrument)) {
      LOG.warn("allowAlgoDollarQuantity: EC is null");
      return false;
    }

    if (instrument.isCashQtyByDefault()) {
      return true;
    }

    if (instrument.isFractionalEnabled()) {
      return true;
    }

    if (instrument.isStock() && ClientContext.isCashQtyPermitted()) {
      return allowsCashQuantityOrderTypes(currentSettings().session().cashQtyOrderTypes());
    }

    return false;
  }

  /**
   * True when the user settings allow cash quantity or the session-wide permission with a cash
   * order type holds (isCashQuantityEnabled).
   */
  public static boolean isCashQuantityAllowed(ClientContext userSettings) {
    return userSettings.allowsCashQuantity() || isCashQuantityEnabled();
  }

  /** Whether the cash-quantity rules are on for this session. */
  public static boolean isEnabled(ClientContext userSettings) {
    return isCashQuantityAllowed(userSettings);
  }

  // The same checks under the names the columns and spinners use.

  public static boolean isEnabledFor(ClientContext userSettings) {
    return isEnabled(userSettings);
  }

  /** Whether orders for the contract can be given as a cash amount. */
  public static boolean isCashQuantityContract(Contract2 contract) {
    return allowDollarQuantity(contract);
  }

  /** Whether the order is given as a cash amount. */
  public static boolean isCashQuantityActive(Order order) {
    return isCashQuantityOrder(order);
  }

  /**
   * Gives the same result as isCashQuantityActive. Both reduce to isCashQuantityOrder.
   */
  public static boolean isDollarQuantityActive(Order order) {
    return isCashQuantityOrder(order);
  }

  /**
   * The largest amount the ticket's percent options go to: all of the position, DEFAULT_LIMIT
   * percent; NO_LIMIT_MARKER without a ticket.
   */
  public static int getCashLimit(OrderEntry oe) {
    return oe == null ? NO_LIMIT_MARKER : DEFAULT_LIMIT;
  }

  /** Whether the ticket enters its size as a cash amount. */
  public static boolean isCash(OrderEntry oe) {
    return isDollarQuantityOrder(oe);
  }

  /** The estimated size of a cash amount order, as text. */
  public static String getSizeDescription(Order order) {
    return buildCashQuantitySummary(order);
  }

  /** The price a cash amount is turned into shares at. */
  public static double getReferencePrice(Order order, Contract2 contract, OrderEntry oe) {
    return fetchPrice(order, contract, oe);
  }

  /** Whether the rules apply to this spinner editor: it edits a cash quantity. */
  public static boolean appliesTo(JtsSpinnerEditor spinnerEditor) {
    return isCashQuantityEditor(spinnerEditor);
  }

  /**
   * Needs both the global cash-quantity permission and a session cashQtyOrderTypes set containing
   * at least one qualifying order type. isDollarQuantityShown computes the same result.
   */
  public static boolean isCashQuantityEnabled() {
    return ClientContext.isCashQtyPermitted() && allowsCashQuantityOrderTypes(currentSettings().session().cashQtyOrderTypes());
  }

  /** Whether a cash amount order is sized from the price: stocks and funds routed through SMART. */
  public static boolean isCashQuantityPriceOverride(jfix.ColumnFilter product, String exchange) {
    // A null product always fails. Otherwise the product must be a stock or FUND, and
    // FixUtils.isSmart must accept the exchange.
    return product != null && (product.isStock() || product == jfix.ColumnFilter.FUND) && FixUtils.isSmart(exchange);
  }

  /**
   * Checks the contract's eligibility and that the cash quantity attribute is set on the order.
   * The amount's value itself is not inspected here.
   */
  public static boolean isCashQuantityOrder(Order order) {
    return allowAlgoDollarQuantity(order.contract()) && CashQuantityValue.isSetOn(order);
  }

  /**
   * Whether the size cell of the order shows a dollar (cash) quantity editor: the order's size is
   * shown as its cash quantity and its cash amount stays within the limit.
   */
  public static boolean showsDollarQuantity(Order order, double percentLimit) {
    // A limit of zero, a negative limit, NaN or Double.MAX_VALUE means no cap. See the
    // two-argument isCashQuantityOrder.
    return !Order.isNull(order) && shouldShowCashQuantity(order) && isCashQuantityOrder(order, percentLimit);
  }

  /** The cash quantity warning of the order as it stands now; null or empty when there is none. */
  public static String getCashQuantityWarning(Order order) {
    return Order.isNull(order) ? null : resolveCashQuantityWarning(order);
  }

  /** The order's cash quantity message as text, for the size tooltip: the amount, else its estimate. */
  public static String buildCashQuantityMessageText(Order order) {
    // Returns null for orders that are not cash quantity orders. The fallback matters when
    // buildCashQuantityText gives an empty result, for example in unit-price mode, where
    // isCashQuantityValid fails but buildCashQuantitySummary still converts the amount.
    if (Order.isNull(order) || !isCashQuantityOrder(order)) {
      return null;
    }
    String text = getOrderQuantityText(order);
    return StringUtils.isNotEmpty(text) ? text : getFallbackQuantityText(order);
  }

  /** Checks the order's cash quantity again, as the order type it has now asks, without a ticket. */
  public static void updateCashQuantityState(Order order) {
    // No ticket is passed, so the check goes through buildCashQuantityWarningIcon2 with repeat
    // suppression on, and any message is throttled by lastWarnTime.
    updateCashQuantityState(order, order.orderType(), null);
  }

  /** Whether the order carries a cash quantity; same as isCashQuantityOrder. */
  public static boolean hasCashQuantity(Order order) {
    return isCashQuantityOrder(order);
  }

  /** Whether the order's size is shown as its cash quantity: a cash order not hidden in unit-price mode. */
  public static boolean shouldShowCashQuantity(Order order) {
    // Being hidden applies only in unit-price mode; see isCashQuantityHidden.
    return isCashQuantityOrder(order) && !isCashQuantityHidden(order);
  }

  /** A cash quantity order whose cash amount stays within the limit; an invalid limit sets none. */
  public static boolean isCashQuantityOrder(Order order, double limit) {
    if (!isCashQuantityOrder(order)) {
      return false;
    }
    double cash = order.getAttributes().getCashQuantity();
    // Example with limit 500: a cash amount of 300 passes and 800 fails. An absent amount
    // (Double.MAX_VALUE) passes, as does any amount when the limit is NaN, zero or negative.
    return limit == Double.MAX_VALUE || Double.isNaN(limit) || limit <= 0 || cash == Double.MAX_VALUE || cash <= limit;
  }

  /**
   * Applies the same sequence of checks as allowAlgoDollarQuantity, so for any contract both
   * return the same result. Only the log text differs.
   */
  public static boolean allowNonAlgoDollarQuantity(Contract2 instrument) {
    if (Contract2.isInvalid(instrument)) {
      LOG.warn("allowNonAlgoDollarQuantity: EC is null");
      return false;
    }

    if (instrument.isCashQtyByDefault()) {
      return true;
    }

    if (instrument.isFractionalEnabled()) {
      return true;
    }

    if (instrument.isStock() && ClientContext.isCashQtyPermitted()) {
      return allowsCashQuantityOrderTypes(currentSettings().session().cashQtyOrderTypes());
    }

    return false;
  }

  /**
   * Because both checks agree, this returns the same as allowAlgoDollarQuantity alone.
   */
  public static boolean allowDollarQuantity(Contract2 contract) {
    return allowAlgoDollarQuantity(contract) || allowNonAlgoDollarQuantity(contract);
  }

  public static boolean isFractionalSizeAllowed(ClientContext userSettings) {
    return userSettings.allowsFractionalSize();
  }

  /**
   * The same test as isCashQuantityEnabled: the global permission plus a qualifying order type in
   * the session's cash quantity set.
   */
  public static boolean isDollarQuantityShown() {
    boolean isUAP = ClientContext.isCashQtyPermitted();
    return isUAP && allowsCashQuantityOrderTypes(currentSettings().session().cashQtyOrderTypes());
  }

  /**
   * Only a CashQtySpinner whose input type is LEAVES or TOTAL_QTY can qualify. Any other spinner
   * or input type gives false. The ticket then decides through isDollarQuantityOrder.
   */
  public static boolean isCashQuantityEditor(JtsSpinnerEditor spinnerEditor) {
    boolean isCashQtyEditor = false;

    if (spinnerEditor.getSpinner() instanceof CashQtySpinner) {
      CashQtySpinner spinner = (CashQtySpinner) spinnerEditor.getSpinner();

      if (spinner.inputType() == SizeInput$SizeInputType.LEAVES
          || spinner.inputType() == SizeInput$SizeInputType.TOTAL_QTY) {
        isCashQtyEditor = isDollarQuantityOrder(spinner.orderEntry());
      }
    }

    return isCashQtyEditor;
  }

  public static boolean isDollarQuantityOrder(OrderEntry oe) {
    // Only a ticket panel with a quantity panel can carry a dollar quantity. A read-only quantity
    // panel also rules it out.
    if (oe == null || !(oe instanceof OrderTicketPanel) || oe.quantityPanel() == null) {
      return false;
    }

    if (oe.quantityPanel().isReadOnly()) {
      return false;
    }

    OrderTicketPanel pt = (OrderTicketPanel) oe;

    // Algo tickets ignore the non-algo dialog rules. Contract eligibility plus a cash quantity set
    // in the algo model's attributes decides.
    if (pt.isAlgo()) {
      if (allowAlgoDollarQuantity(pt.contract())) {
        return CashQuantityValue.isSet(pt.algoPanel().model().attributes());
      } else {
        return false;
      }
    }

    // Non-algo tickets need the dialog-level rules, a contract that supports cash quantity, an
    // order type that supports it for this session, and a permitted time in force, checked in that
    // order. The first failure returns false.
    if (allowDollarQuantityForNonAlgoOrderDialog(pt)) {
      if (!Contract2.isNull(pt.contract())) {
        if (pt.contract().supportsCashQty()) {
          if (Order.supportsCashQuantity(currentSettings(), pt.contract(), pt.orderType())) {
            if (isDayGtcPermitted(currentSettings(), pt.contract(),
                FieldFormatter.timeInForceCode(pt.timeInForce()))) {
              // For currency pairs, only a non-buy side at MARKET or LIMIT counts as a dollar
              // quantity order. A buy side returns false here.
              if (pt.contract().isCurrencyPair()) {
                return isCashQuantityBlocked(pt.side(), pt.orderType());
              } else {
                return true;
              }
            } else {
              return false;
            }
          } else {
            return false;
          }
        } else {
          return false;
        }
      } else {
        return false;
      }
    }

    return false;
  }

  /**
   * True means the side is not buy and the type is MARKET or LIMIT. isDollarQuantityOrder,
   * isFractionalOrder and isAlgoDollarOrder take true as cash-eligible for currency pairs.
   */
  public static boolean isCashQuantityBlocked(char side, OrderType type) {
    return !FixCharUtil.isBuy(side)
        && (type == OrderType.MARKET || type == OrderType.LIMIT);
  }

  /**
   * The side is not read. The result is true for STOP, MARKET and LIMIT, and false for every other
   * type.
   */
  public static boolean isCashQuantitySide(char side, OrderType type) {
    if (type == OrderType.STOP) {
      return true;
    } else if (type == OrderType.MARKET) {
      return true;
    } else if (type == OrderType.LIMIT) {
      return true;
    }
    return false;
  }

  /** Whether the session's orders are fractional: the session trades fractional sizes. */
  public static boolean isFractionalOrder(ClientContext session) {
    return session != null && session.allowsFractionalSize();
  }

  /**
   * Any total quantity other than the Fraction.UNDEFINED instance counts as fractional. Otherwise
   * only a currency pair with a non-buy MARKET or LIMIT order does.
   */
  public static boolean isFractionalOrder(Order order) {
    if (order.totalQuantity() != Fraction.UNDEFINED) {
      return true;
    }
    if (order.contract().isCurrencyPair()) {
      return isCashQuantityBlocked(order.side(), order.orderType());
    }
    return false;
  }

  /**
   * With the cash display setting on, only currency pairs qualify. With it off, nothing does.
   */
  public static boolean isCashQuantityAvailable(Order order) {
    if (currentSettings().settings().isCashQtyDisplayEnabled()) {
      return order.contract().isCurrencyPair();
    } else {
      return false;
    }
  }

  /**
   * Does not look at whether the ticket is algo. It is true only for a ticket panel on a currency
   * pair whose side is not buy and whose type is MARKET or LIMIT.
   */
  public static boolean isAlgoDollarOrder(OrderEntry oe) {
    OrderTicketPanel pt;

    if (oe == null) {
      return false;
    }

    if (oe instanceof OrderTicketPanel) {
      pt = (OrderTicketPanel) oe;
    } else {
      return false;
    }

    if (pt.contract().isCurrencyPair()) {
      return isCashQuantityBlocked(pt.side(), pt.orderType());
    } else {
      return false;
    }
  }

  /**
   * Outside unit-price mode the cash quantity is never hidden. In unit-price mode it is hidden,
   * except for an allocation order whose contract's fractional rules refuse allocation.
   */
  public static boolean isCashQuantityHidden(Order order) {
    if (!order.isUnitPriceMode()) {
      return false;
    }
    return !order.isAllocation() || order.contract().fractionalRules().allowsAllocation();
  }

  /**
   * Uses the same editor filter as isCashQuantityEditor, but the ticket test is
   * isFractionalQuantityAllowed, with the caller choosing whether allocation is checked.
   */
  public static boolean isFractionalQuantityEditor(JtsSpinnerEditor spinnerEditor, boolean checkAllocation) {
    if (spinnerEditor.getSpinner() instanceof CashQtySpinner) {
      CashQtySpinner spinner = (CashQtySpinner) spinnerEditor.getSpinner();

      if (spinner.inputType() == SizeInput$SizeInputType.LEAVES
          || spinner.inputType() == SizeInput$SizeInputType.TOTAL_QTY) {
        return isFractionalQuantityAllowed(spinner.orderEntry(), checkAllocation);
      }
    }
    return false;
  }

  /** Whether the ticket may take a cash quantity order: cash quantity is on and the ticket allows it. */
  public static boolean isCashQuantityOrderEnabled(OrderEntry oe, boolean checkAllocation) {
    return isCashQuantityEnabled() && isFractionalQuantityAllowed(oe, checkAllocation);
  }

  /**
   * The contract must be fraction-enabled and support cash quantity for the ticket's order type.
   * With checkAllocation false, the allocation test is skipped. With it true, an allocated ticket
   * also needs the contract's fractional rules to allow allocation.
   */
  public static boolean isFractionalQuantityAllowed(OrderEntry oe, boolean checkAllocation) {
    if (oe == null || !(oe instanceof OrderTicketPanel)) {
      return false;
    }
    if (oe.quantityPanel() == null || oe.quantityPanel().isReadOnly()) {
      return false;
    }

    OrderTicketPanel pt = (OrderTicketPanel) oe;
    boolean eligible = !Contract2.isNull(pt.contract())
        && pt.contract().isFractionalEnabled()
        && Order.supportsCashQuantity(currentSettings(), pt.contract(), pt.orderType());
    if (!eligible) {
      return false;
    }
    if (!checkAllocation) {
      return true;
    }
    if (pt.allocationPanel().hasAllocation()) {
      if (Contract2.isNull(pt.contract())) {
        return false;
      }
      return pt.contract().fractionalRules().allowsAllocation();
    }
    return true;
  }

  /**
   * Algo orders are decided by contract eligibility plus the attribute. Non-algo orders must first
   * pass allowDollarQuantityForOrder, then the order's own usesCashQuantity flag.
   */
  public static boolean isCashQuantityOrderType(Order order) {
    boolean result = false;
    if (order.isAlgo()) {
      result = isCashQuantityOrder(order);
    } else if (allowDollarQuantityForOrder(order)) {
      result = order.usesCashQuantity();
    }
    return result;
  }

  /**
   * Rejects dialogs whose limit or aux price fails StringUtils.notNull, that have conditions or an
   * OCA group, or whose order is a combo or a bracket child. The contract must also pass the
   * non-algo check.
   */
  private static boolean allowDollarQuantityForNonAlgoOrderDialog(OrderTicketPanel pt) {
    Order order = pt.order();
    if (Order.isNull(order) || !allowNonAlgoDollarQuantity(order.contract())
        || !StringUtils.notNull(pt.pricePanel().limitPrice()) || !StringUtils.notNull(pt.pricePanel().auxPrice())
        || pt.conditionsPanel().hasConditions() || !StringUtils.isEmpty(pt.ocaPanel().group())
        || order.isCombo() || order.isBracketChild()) {
      return false;
    }
    LOG.trace("allowDollarQuantityForNonAlgoOrderDialog: allocPanel: allocation={}, account={}",
        pt.allocationPanel().allocation(), pt.allocationPanel().account());
    // Because && binds tighter than ||, a ticket without allocation passes outright. An allocated
    // ticket needs a stock with "ALLOC" in cashQtyOrderTypes or a crypto contract whose fractional
    // rules allow and apply to it, and its side must not be buy.
    return !pt.allocationPanel().hasAllocation()
        || (order.contract().isStock() && currentSettings().session().cashQtyOrderTypes().contains("ALLOC")
            || order.contract().isCrypto() && order.fractionalRules().allowsAllocation()
                && order.fractionalRules().appliesTo(order.contract()))
        && !FixCharUtil.isBuy(pt.side());
  }

  /**
   * Shares the shape of the dialog check. An order without allocation passes once compatible. An
   * allocated order needs the stock or crypto allocation permission and must not be managed.
   */
  private static boolean allowDollarQuantityForOrder(Order order) {
    if (!isCashQuantityCompatible(order)) {
      return false;
    }
    return !order.isAllocation()
        || (order.contract().isStock() && currentSettings().session().cashQtyOrderTypes().contains("ALLOC")
            || order.contract().isCrypto() && order.fractionalRules().allowsAllocation()
                && order.fractionalRules().appliesTo(order.contract()))
        && !order.isManaged();
  }

  private static boolean isCashQuantityCompatible(Order order) {
    // Trailing orders, children of trailing parents and attached orders are exempt from the
    // parent, linked-order and hedging restrictions below.
    boolean trailingParent = order.parentOrder() != null && order.parentOrder().isTrailing() || order.isTrailing();
    boolean attached = order.orderKind() == OrderKind.ATTACHED;
    // Every condition must hold. The order must have no children. It must not be a combo, away,
    // conditional, scale, volatility, pegged, bracket child or attached-attribute order. Its
    // acc/dist fields must be empty, and option exercise must be none.
    return !Order.isNull(order) && !Contract2.isInvalid(order.contract())
        && allowNonAlgoDollarQuantity(order.contract())
        && (!order.hasParent() || trailingParent || attached) && order.childCount() == 0
        && (StringUtils.isEmpty(order.attributes().linkedOrderId()) || trailingParent || attached)
        && !order.isCombo() && !Checks.isAwayOrder(order)
        && AccDistFields.isEmpty(order.attributes().accDistFields())
        && !order.isConditional() && !order.isScale() && !order.isVolatility()
        && !order.attributes().isAttached()
        && (HedgingTypeEnum.isNone(order.attributes().hedgingType()) || trailingParent)
        && FixOptionExercise.isNone(order.attributes().optionExercise())
        && !order.isBracketChild() && !order.isPegged();
  }

  /**
   * The local flag named hasDayGtcAttribute tests allocation: the order has an allocation, or its
   * allocation account spec is an allocation group.
   */
  public static boolean isDayGtcRestricted(Order order) {
    boolean isCashQuantity = order.contract().isFractionalEnabled() || order.contract()
        .supportsCashQty();
    boolean hasDayGtcAttribute = order.hasAllocation() || (
        (order.allocationParams() == null
            || AccountSpec.isNull(order.allocationParams().accountSpec()))
            ? false
            : order.allocationParams().accountSpec().isAllocationGroup()
    );

    // True when a cash-capable contract has a valid cash amount on an allocation order that does
    // not qualify under either permitted allocation case. Those cases are a stock with "ALLOC" or
    // a crypto contract whose rules allow allocation, in both cases not managed.
    return isCashQuantity
        && (StringUtils.isValid(order.attributes().cashQuantity()))
        && hasDayGtcAttribute
        && !(order.contract().isStock()
            && currentSettings().session().cashQtyOrderTypes().contains("ALLOC")
            && !order.isManaged())
        && !(order.contract().isCrypto() && order.fractionalRules().allowsAllocation()
            && order.fractionalRules().appliesTo(order.contract()) && !order.isManaged());
  }

  /**
   * Passes when fractional allocation is allowed, when a crypto contract's fractional rules apply
   * and allow allocation, or when a stock supports cash quantity and the session lists "ALLOC".
   */
  public static boolean isCashQuantityDisplayable(Contract2 contract) {
    if (contract.isFractionalEnabled() && contract.fractionalRules().allowsAllocation()) {
      return true;
    }

    if (contract.isCrypto() && contract.fractionalRules().appliesTo(contract)
        && contract.fractionalRules().allowsAllocation()) {
      return true;
    }

    if (contract.isStock()) {
      if (contract.supportsCashQty()) {
        if (currentSettings().session().cashQtyOrderTypes().contains("ALLOC")) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Without a ticket panel the contract is asked with a null order type. For algo tickets, the
   * contract's answer is replaced by whether the ticket is a dollar quantity order.
   */
  public static boolean isCashQuantityRejected(Contract2 contract, OrderEntry oe) {
    OrderTicketPanel orderPt = oe instanceof OrderTicketPanel ? (OrderTicketPanel) oe : null;
    OrderType orderType = orderPt != null ? orderPt.orderType() : null;
    boolean rejected = contract.rejectsCashQuantity(orderType);

    if (orderPt != null && orderPt.isAlgo()) {
      rejected = isDollarQuantityOrder(oe);
    }
    return rejected;
  }

  public static void applyCashQuantityLimit(Contract2 instrument,
      Fraction quantity, Fraction displaySize, PriceEstimateProvider priceProvider) {
    // The checks run only for fraction-capable contracts with a displayed size that is fractional
    // or exactly one unit and has no fraction text warning.
    if (!isCashQuantityCheckSkipped(instrument, displaySize)) {
      boolean hasWarning = false;
      // The one-share notice is armed when the displayed size is exactly one and the quantity is a
      // valid whole number. For example, displaySize 1 with quantity 3 arms it.
      if (displaySize.equalsValue(Fraction.ONE)) {
        if (quantity.isValid()) {
          if (quantity.isWhole()) {
            hasWarning = true;
          }
        }
      }

      boolean exceedsLimit = false;
      try {
        double value = fetchCashQuantityValue(instrument, displaySize, priceProvider);

        // The value is converted to USD first, so the small-order alert means under 100 USD. For
        // example, 0.5 shares at a price of 150 is 75 and raises it.
        if (value < 100) {
          exceedsLimit = true;
        }
      } catch (BrokerException e) {
        // Without a price the order value check is skipped.
      }

      // Both flags go to the throttled scheduler, even when both are false.
      scheduleCashQuantityCheck(hasWarning, exceedsLimit, instrument);
    }
  }

  public static boolean isCashQuantityValid(Order order, OrderEntry orderEntryPt) {
    boolean isValid = false;

    if (order != null) {
      Contract2 contract = order.contract();

      if (!Contract2.isInvalid(contract)) {
        // Currency pairs, eligible orders or tickets and percent entries all qualify. Even then,
        // unit-price mode makes the cash quantity invalid. A null order or invalid contract
        // returns false.
        if (contract.isCurrencyPair()
            || isCashQuantityEligible(order, orderEntryPt)
            || PercentQtyToggle.isPercentEntry(orderEntryPt)) {
          isValid = !order.isUnitPriceMode();
        }
      }
    }

    return isValid;
  }

  public static boolean isCashQuantityEligible(Order order, OrderEntry oe) {
    boolean isCashQuantity;

    // Row path: the order's own type and attributes decide. Ticket path: the ticket's dollar
    // quantity state decides.
    if (oe == null) {
      isCashQuantity = isCashQuantityOrderType(order);
    } else {
      isCashQuantity = isDollarQuantityOrder(oe) && (oe instanceof OrderTicketPanel);
    }

    return isCashQuantity;
  }

  /**
   * Price used for cash quantity conversions; falls back to the contract's last price
   * when no realtime estimate is available.
   */
  public static double fetchPrice(Order order, Contract2 contract, OrderEntry oe) {
    double price;
    if (oe == null) {
      // Without a ticket, only realtime data is used to estimate the price from the order itself.
      price = order.orderType().estimatePrice(order,
          PriceUtilities.PriceFetchStrategy.USE_REALTIME_DATA_ONLY, true).value();
    } else {
      // With a ticket, the estimate input is a MarketPriceResolver built over the ticket and
      // contract.
      price = ((OrderTicketPanel) oe).orderType().estimatePrice(buildPriceFetchStrategy(contract, oe),
          PriceUtilities.PriceFetchStrategy.USE_REALTIME_DATA_ONLY, true).value();
    }

    // Double.MAX_VALUE means no estimate, so the contract's last price is used. A null contract
    // keeps Double.MAX_VALUE, so callers' StringUtils.isValid checks fail and they fall back to
    // empty or zero results.
    if (price == Double.MAX_VALUE) {
      price = Contract2.isNull(contract)
          ? Double.MAX_VALUE
          : contract.marketData().state(KeepAlivePreference.AS_IS).lastPrice(true);
    }
    return price;
  }

  public static double computeCashQuantity(Order order, Fraction fraction, OrderEntry oe) {
    // Passes false so the order's total quantity, not its pending quantity, is used when no cash
    // amount is set.
    return computeCashQuantityDetailed(order, fraction, oe, false);
  }

  /**
   * Without a cash amount, returns the rounded order value of the quantity; with a cash
   * amount, returns the quantity that amount buys at the current price.
   */
  public static final double computeCashQuantityDetailed(Order order,
      Fraction orderDisplaySize, OrderEntry oeOverride, boolean usePathBDefault) {
    // Returns zero whenever the cash quantity is not valid for this order and ticket, including in
    // unit-price mode.
    if (!isCashQuantityValid(order, oeOverride)) {
      return 0;
    }

    Contract2 contract = order.contract();
    double orderValue = fetchPrice(order, SubscriptionService.resolve(contract),
        oeOverride);

    // Despite its name, orderValue holds the unit price from fetchPrice. Both branches below need
    // it to be valid.
    if (StringUtils.isValid(orderValue)) {
      double unmatchedAmount = oeOverride == null
          ? order.attributes().cashQuantity()
          : order.attributes().localCashQuantity();

      // No cash amount: the result is the order value of the size. For example, 12 shares at 25.37
      // is 304.44. That is rounded to a step of the larger of a ten-thousandth of the value
      // (0.030444) and the contract's minimum increment, then Math.round gives 304.
      if (unmatchedAmount == Double.MAX_VALUE) {
        Fraction totalSize = orderDisplaySize.isValid()
            ? orderDisplaySize
            : (usePathBDefault ? order.pendingQuantity() : order.totalQuantity());
        if (totalSize.isValid()) {
          double totalValue = totalSize.toDouble() * orderValue;
          return Math.round(StringUtils.roundTo(totalValue,
              Math.max(totalValue / 10000.0, AccountNames.minIncrement(contract).toDouble())));
        }
        return 0;
      }

      // A valid display size replaces the stored amount and is itself converted as a cash amount.
      if (orderDisplaySize.isValid()) {
        unmatchedAmount = orderDisplaySize.toDouble();
      }
      // Cash amount divided by price gives the quantity. For example, 1000 at 30 is 33.33.
      // Contracts without fractions that are not crypto are floored to 33, and non-crypto results
      // are rounded to the minimum increment. Crypto results are returned unrounded.
      double remainingSpace = unmatchedAmount / orderValue;
      if (!contract.allowsFractions() && !contract.isCrypto()) {
        remainingSpace = Math.floor(remainingSpace);
      }
      return contract.isCrypto()
          ? remainingSpace
          : StringUtils.roundTo(remainingSpace, AccountNames.minIncrement(contract).toDouble());
    }

    return 0;
  }

  private static boolean isCashQuantityPendingUpdate(Order order) {
    return order.contract().hasCashQtyRestriction()
        && isCashQuantityHidden(order);
  }

  public static String buildCashQuantityLabel(OrderRow orderRow) {
    // A null row yields the empty string, not null. Otherwise this is the same text as
    // getOrderQuantityText for the row's order.
    if (orderRow == null) {
      return StringUtils.EMPTY;
    }

    return buildCashQuantityText(
        orderRow.order(), Fraction.UNSET, null);
  }

  /** The order's cash amount as text; empty when it is invalid or has no price. */
  public static String getOrderQuantityText(Order order) {
    return buildCashQuantityText(order, Fraction.UNSET, null);
  }

  /** The estimated share count of the order's cash amount, used when the amount text is empty. */
  public static String getFallbackQuantityText(Order order) {
    return buildCashQuantitySummary(order);
  }

  /** Formats a cell value of a cash quantity column: numbers in the price format, else as text. */
  public static String formatCashQuantity(Object value) {
    if (value == null) {
      return StringUtils.EMPTY;
    }
    return value instanceof Number ? PRICE_FORMAT.format(value) : value.toString();
  }

  /** The cash quantity text of a row's value, as the message shown in the quantity cell. */
  public static String formatCashQuantity(OrderRow row, Object value, boolean usePathBDefault) {
    return buildCashQuantityMessage(row, value, usePathBDefault);
  }

  /** True when the order has a cash amount and a price to convert it with. */
  public static boolean isCashQuantityPriceSet(Order order) {
    // Uses the row path, with no ticket, so only the submitted cash amount and the realtime or
    // last price count.
    if (Order.isNull(order) || order.attributes().cashQuantity() == Double.MAX_VALUE) {
      return false;
    }
    return StringUtils.isValid(fetchPrice(order, SubscriptionService.resolve(order.contract()), null));
  }

  /** Marks the quantity cell of an order whose cash quantity has a warning with a red border. */
  public static void setCashQuantityBorder(Order order, JComponent component) {
    if (!Order.isNull(order) && component != null) {
      highlightCashQuantityField(order, component);
    }
  }

  public static String buildCashQuantityText(Order order, Fraction fraction, OrderEntry oe) {
    // Every early return gives the empty string, never null.
    String text = StringUtils.EMPTY;
    if (!isCashQuantityValid(order, oe)) {
      return text;
    }

    Contract2 contract = order.contract();
    Contract2 resolved = SubscriptionService.resolve(contract);
    double price = fetchPrice(order, resolved, oe);
    if (!StringUtils.isValid(price)) {
      return text;
    }

    // The ticket path reads the local amount. An absent amount (Double.MAX_VALUE) passes through,
    // and Quantity.hasValue below decides whether there is one.
    Quantity cashAmount = Quantity.of(oe == null
        ? order.attributes().cashQuantity()
        : order.attributes().localCashQuantity(), JtsDecimal.Precision.QUANTITY_CRYPTO);
    // A percent entry is used only when percent quantity is available for the order. The ticket
    // flag chooses which stored percent entry is read.
    PercentSharesQuantity percentEntry = PercentQtyToggle.isPercentAvailable(order, false)
        ? PercentQtyToggle.percentQuantity(order, oe != null)
        : null;

    if (percentEntry != null) {
      Quantity shares;
      // When percent is not available with the second flag, the entry's percent value is taken as
      // the share count. Otherwise the percent is applied to the entry's share base. A valid
      // fraction from the caller replaces either base.
      if (!PercentQtyToggle.isPercentAvailable(order, true)) {
        shares = fraction.isValid()
            ? fraction.toQuantity()
            : Quantity.of(percentEntry.percentValue(), JtsDecimal.Precision.QUANTITY_CRYPTO);
      } else {
        Quantity base = fraction.isValid()
            ? fraction.toQuantity()
            : Quantity.of(percentEntry.sharesValue(), JtsDecimal.Precision.QUANTITY_CRYPTO);
        shares = PercentSharesQuantity.applyPercent(base, percentEntry.percent());
      }

      // Shares are floored whenever PercentQtyToggle.isWholeShares is false for the order.
      if (!PercentQtyToggle.isWholeShares(order)) {
        shares = Quantity.floor(shares);
      }
      // The rounding step is the larger of a ten-thousandth of the count and the minimum
      // increment. For example, 12345.678 shares use a step of about 1.23 rather than 0.01, so
      // large counts lose their fine digits.
      shares = Quantity.round(shares, Quantity.max(shares.dividedBy(Quantity.TEN_THOUSAND),
          AccountNames.minIncrement(contract).toQuantity()));
      String sharesText = !shares.exceeds(Quantity.DISPLAY_LIMIT)
          ? PRICE_FORMAT.format(shares.toBigDecimal())
          : shares.toDisplayString();

      // With fills, the text reads as done over total, for example "≈ 3/10" followed by the unit
      // label.
      Fraction cumulative = order.cumulativeQuantity();
      if (Fraction.hasValue(cumulative)) {
        Quantity done = cumulative.toQuantity();
        String doneText = !done.isAtLeast(Quantity.DISPLAY_LIMIT)
            ? PRICE_FORMAT.format(done.toBigDecimal())
            : done.toDisplayString();
        return APPROX_LABEL.getText() + " " + doneText + "/" + sharesText + " " + quantityUnitLabel(order);
      }
      return APPROX_LABEL.getText() + " " + sharesText + " " + quantityUnitLabel(order);
    }

    // Without a cash amount, the text shows the order value in the contract's currency. For
    // example, 10 shares at 25 shows "≈ 250" followed by the currency. Without a valid size, the
    // text stays empty.
    if (!Quantity.hasValue(cashAmount)) {
      Fraction totalSize = fraction.isValid() ? fraction : order.totalQuantity();
      if (totalSize.isValid()) {
        Quantity value = totalSize.toQuantity().multiplyBy(price);
        Quantity rounded = Quantity.round(value, Quantity.max(value.dividedBy(Quantity.TEN_THOUSAND),
            AccountNames.minIncrement(contract).toQuantity()));
        text = APPROX_LABEL.getText() + " " + PRICE_FORMAT.format(rounded) + " " + contract.currency();
      }
      return text;
    }

    if (!Quantity.isUsable(cashAmount)) {
      return text;
    }

    // A valid fraction from the caller is taken as the cash amount to convert, in place of the
    // stored one.
    if (fraction.isValid()) {
      cashAmount = fraction.toQuantity();
    }

    // For example, 1000 at a price of 30 gives 33.33 shares. Contracts that allow no fractions and
    // are not crypto are floored to 33.
    Quantity shares = cashAmount.divide(price);
    if (!contract.allowsFractions() && !contract.isCrypto()) {
      shares = Quantity.floor(shares);
    }

    CashQuantityDisplay cashQtyDisplay = contract.displayFormats().priceFormat();
    // Crypto quantities skip rounding and are formatted with the contract's own display format.
    // Other contracts round with the same ten-thousandth-or-increment step as above.
    Quantity rounded = contract.isCrypto()
        ? shares
        : Quantity.round(shares, Quantity.max(shares.dividedBy(Quantity.TEN_THOUSAND),
            AccountNames.minIncrement(contract).toQuantity()));

    String sharesText;
    if (contract.isCrypto()) {
      sharesText = cashQtyDisplay.formatQuantity(rounded);
    } else {
      sharesText = rounded.isAtLeast(Quantity.DISPLAY_LIMIT)
          ? rounded.toDisplayString()
          : PRICE_FORMAT.format(rounded.toBigDecimal());
    }

    Fraction cumulative = order.cumulativeQuantity();
    // The unit is the upper-cased CASH tag for ordinary contracts and the resolved contract's cash
    // unit label for currency pairs.
    String unit = !contract.isCurrencyPair()
        ? Tags.CASH.text().toUpperCase()
        : resolved.cashUnitLabel();
    String approx = APPROX_LABEL.getText();

    if (Fraction.hasValue(cumulative)) {
      Quantity done = cumulative.toQuantity();
      String doneText = !done.isAtLeast(Quantity.DISPLAY_LIMIT)
          ? PRICE_FORMAT.format(done.toBigDecimal())
          : done.toDisplayString();
      return approx + " " + doneText + "/" + sharesText + " " + unit;
    }
    return approx + " " + sharesText + " " + unit;
  }

  public static final String buildCashQuantitySummary(Order order) {
    if (Order.isNull(order)) {
      return null;
    }

    // Percent orders show their pending quantity as is, with no price conversion.
    if (PercentQtyToggle.percentQuantity(order, false) != null) {
      return order.pendingQuantity().toDisplayString() + " " + quantityUnitLabel(order);
    }

    // Unlike buildCashQuantityText, there is no isCashQuantityValid check, so the conversion still
    // runs in unit-price mode. That is why buildCashQuantityMessageText can fall back to this.
    double cashAmount = order.attributes().cashQuantity();
    if (cashAmount == Double.MAX_VALUE) {
      return null;
    }

    double price = fetchPrice(order, SubscriptionService.resolve(order.contract()), null);
    if (!StringUtils.isValid(price)) {
      return null;
    }

    // Converts the same way as buildCashQuantityText: amount over price, floored when fractions
    // are not allowed, rounded to the larger of a ten-thousandth or the minimum increment.
    // Cumulative fills are not shown.
    Quantity shares = Quantity.of(cashAmount / price, JtsDecimal.Precision.QUANTITY_CRYPTO);
    if (!order.contract().allowsFractions() && !order.contract().isCrypto()) {
      shares = Quantity.floor(shares);
    }
    shares = Quantity.round(shares, Quantity.max(shares.dividedBy(Quantity.TEN_THOUSAND),
        AccountNames.minIncrement(order.contract()).toQuantity()));

    String sharesText = !shares.isAtLeast(Quantity.DISPLAY_LIMIT)
        ? PRICE_FORMAT.format(shares.toBigDecimal())
        : shares.toDisplayString();
    return APPROX_LABEL.getText() + sharesText + " " + quantityUnitLabel(order);
  }

  public static final String quantityUnitLabel(Order order) {
    // CASH units use the cash unit tag. CONTRACT_CURRENCY uses the contract's cash unit label when
    // the contract is valid. Every other case, including an invalid contract, falls back to the
    // shares label.
    InstrumentType unit = order.quantityUnit();
    if (InstrumentType.CASH == unit) {
      return Tags.CASH_UNIT.text();
    }
    if (!Contract2.isInvalid(order.contract()) && InstrumentType.CONTRACT_CURRENCY == unit) {
      return order.contract().cashUnitLabel();
    }
    return Tags.SHARES_UNIT.text();
  }

  public static String buildCashQuantityMessage(OrderRow orderRow, Object symbol,
      boolean usePathBDefault) {
    // Returns null for a missing row or value. The value is put into the text as given.
    if (orderRow == null || symbol == null) {
      return null;
    }

    final Order order = orderRow.order();
    Contract2 contract = order.contract();

    // The unit for estimates is the CASH tag text for ordinary contracts and the cash unit label
    // for currency pairs.
    String currency = null;
    if (!contract.isCurrencyPair()) {
      currency = Tags.CASH.text();
    } else {
      currency = contract.cashUnitLabel();
    }

    boolean isUnitPrice = order.isUnitPriceMode();
    // In unit-price mode the text is a one-line prefix with a side label. Without an amount, a buy
    // shows SPEND_LABEL and a sell shows RECEIVE_LABEL. With an amount, the labels swap and the
    // row's unit name follows the value.
    if (isUnitPrice) {
      String messageKey = null;
      if (FixCharUtil.isBuy(orderRow.order().side())) {
        messageKey = FixCharUtil.SPEND_LABEL;
      } else {
        messageKey = FixCharUtil.RECEIVE_LABEL;
      }

      double unmatchedValue = order.attributes().cashQuantity();
      if (unmatchedValue == Double.MAX_VALUE) {
        return orderRow.sizeLabels().prefix() + "(" + messageKey + " "
            + symbol + " " + ")";
      }

      String message = null;
      if (FixCharUtil.isBuy(orderRow.order().side())) {
        message = FixCharUtil.RECEIVE_LABEL;
      } else {
        message = FixCharUtil.SPEND_LABEL;
      }

      return orderRow.sizeLabels().prefix() + "(" + message + " "
          + symbol + " " + orderRow.sizeLabels().unitName() + ")";
    }

    // With a cash amount, the text is two lines, the amount with the row's unit and the estimated
    // quantity with the currency unit. Non-pair contracts add the estimate disclaimer, filled with
    // the price that SaveTargetsButton.priceFor gives for that quantity and amount.
    if (order.attributes().cashQuantity() != Double.MAX_VALUE) {
      String message = "  " + symbol + " " + orderRow.sizeLabels().unitName() + "\n";
      double estimatedQuantity = computeCashQuantity(
          order,
          Fraction.UNSET,
          null);
      double priceForQty = SaveTargetsButton.priceFor(order,
          estimatedQuantity, order.attributes().cashQuantity());

      CashQuantityDisplay cashQtyDisplay = order.contract().displayFormats()
          .priceFormat();
      String quantityStr = cashQtyDisplay.formatValue(estimatedQuantity);
      String priceStr = cashQtyDisplay.formatValue(priceForQty);
      String line = " " + CashQuantityRules.APPROX_LABEL.getText() + quantityStr
          + " " + currency + "\n";

      if (contract.isCurrencyPair()) {
        return StringUtils.toHtml(message + line);
      }
      return StringUtils.toHtml(message + line + Language.format(
          "Order_Ticket_cash_quantity_estimate_disclaimer",
          new String[]{priceStr}));
    }

    // Orders in percent mode always go to the percent text below. Others go there only when
    // usePathBDefault is set and percent is selected. All remaining orders show the value
    // estimate.
    boolean isFeeMode = PercentQtyToggle.isPercentMode(order, false);

    if (!isFeeMode) {
      if (!usePathBDefault
          || !PercentQtyToggle.isPercentSelected(order, false)) {
        String protocol = "  " + symbol + " " + currency
            + "\n";
        // With no cash amount, computeCashQuantityDetailed returns the rounded order value of the
        // total or pending size, chosen by usePathBDefault.
        String quantityStr = NormalSizeDisplay.formatAmount(
            computeCashQuantityDetailed(order, Fraction.UNSET,
                (OrderEntry) null, usePathBDefault));
        String line = " " + CashQuantityRules.APPROX_LABEL.getText()
            + quantityStr + " " + orderRow.sizeLabels().unitName()
            + "\n";
        return StringUtils.toHtml(protocol + line);
      }
    }

    PercentSharesQuantity percentEntry = PercentQtyToggle.percentQuantity(order, false);
    // The percent text has three parts: the percent label with its suffix, the pending quantity
    // with the currency unit, and the PERCENT_ESTIMATE tag filled with the symbol and the side's
    // description of the percent entry.
    String protocol = "  " + percentEntry.label()
        + PercentQtyToggle.percentSuffix(false) + "\n";
    protocol += "  " + order.pendingQuantity().toDisplayString() + " "
        + currency + "\n";
    String estimate = Tags.PERCENT_ESTIMATE.format(
        new String[]{
            order.symbol(),
            PercentQtyToggle.describe(
                order.side(),
                percentEntry)});
    protocol += estimate;

    return StringUtils.toHtml(protocol);
  }

  public static PriceEstimateProvider buildPriceFetchStrategy(Contract2 contract,
      OrderEntry oe) {
    // Non-ticket entries get a null strategy. Only ticket panels can drive a MarketPriceResolver.
    OrderTicketPanel orderEntryPt = null;

    if (oe instanceof OrderTicketPanel) {
      orderEntryPt = (OrderTicketPanel) oe;
    } else {
      return null;
    }

    if (orderEntryPt == null) {
      return null;
    }

    return new MarketPriceResolver(oe, orderEntryPt, contract);
  }

  private static boolean isCashQuantityCheckSkipped(Contract2 instrument,
      Fraction quantity) {
    boolean isRejected = false;

    // Contracts that are invalid or do not allow fractions skip the value check.
    if (Contract2.isInvalid(instrument) || !instrument.allowsFractions()) {
      isRejected = true;
    }

    // Whole quantities other than one unit skip the check, so only fractional sizes and one unit
    // reach the order value test and the one-share notice.
    if (!quantity.isValid() || quantity.isZero()
        || (quantity.isWhole() && !quantity.equalsValue(Fraction.ONE))) {
      isRejected = true;
    }

    // A non-empty fraction warning also skips the check, so those sizes produce only that warning.
    if (StringUtils.isNotEmpty(checkCashQuantityText(instrument,
        quantity))) {
      isRejected = true;
    }

    return isRejected;
  }

  private static double fetchCashQuantityValue(Contract2 instrument,
      Fraction quantity, PriceEstimateProvider priceProvider) throws BrokerException {
    // Unlike fetchPrice, delayed or frozen data is accepted here.
    PriceEstimate priceEstimate = priceProvider.orderType().estimatePrice(priceProvider,
        PriceUtilities.PriceFetchStrategy.USE_REALTIME_DELAYED_OR_FROZEN, true);
    double value;

    // An estimate is multiplied by the size alone. The fallback price is also multiplied by the
    // contract multiplier. For example, 0.5 at an estimate of 120 gives 60 in the contract
    // currency, converted to USD before returning.
    if (priceEstimate.value() != Double.MAX_VALUE) {
      value = priceEstimate.value() * quantity.toDouble();
    } else {
      value = MultiCountriesPriceProvider
          .forContract(instrument, KeepAlivePreference.AS_IS).price()
          * instrument.multiplier() * quantity.toDouble();
    }

    return FxConverter.instance().convert(instrument.currency(), value, "USD");
  }

  private static void scheduleCashQuantityCheck(boolean hasWarning, boolean exceedsLimit,
      Contract2 instrument) {
    // The timestamp advances even when both flags are false, so a check that raises nothing still
    // holds back alerts for the next five seconds.
    if (System.currentTimeMillis() - lastAlertTime > 5000) {
      lastAlertTime = System.currentTimeMillis();

      StringUtils.invokeLater(() -> {
        showCashQuantityAlert(exceedsLimit, hasWarning, instrument);
      });
    }
  }

  /**
   * Returns true only when a popup was scheduled. A warning repeated within a second returns false
   * even though it still applies.
   */
  public static boolean checkCashQuantityWarning(Contract2 instrument,
      Fraction quantity) {
    boolean showWarning = false;
    String warning = checkCashQuantityText(instrument, quantity);

    if (StringUtils.isNotEmpty(warning)) {
      if (System.currentTimeMillis() - lastWarnTime > 1000) {
        showWarning = true;
        lastWarnTime = System.currentTimeMillis();

        final String finalWarning = warning;
        StringUtils.invokeLater(() -> {
          logCashQuantityInfo(finalWarning);
        });
      }
    }

    return showWarning;
  }

  public static void updateCashQuantityState(Order order, OrderType orderType,
      OrderEntry oe) {
    final Order currentOrder = order;

    // Ticket callers get the ticket warning through refreshCashQuantity. Row callers use
    // buildCashQuantityWarningIcon2 with repeat suppression on, then the shared one-second
    // throttle.
    if (oe != null) {
      refreshCashQuantity(oe);
    } else {
      String message = AwayConnectionListener.toText(buildCashQuantityWarningIcon2(
          currentOrder, currentOrder.totalQuantity(), orderType, true));

      if (StringUtils.isNotEmpty(message)) {
        if (System.currentTimeMillis() - lastWarnTime > 1000) {
          lastWarnTime = System.currentTimeMillis();
          final String finalMessage = message;

          StringUtils.invokeLater(() -> {
            logCashQuantityError(finalMessage);
          });
        }
      }
    }
  }

  public static String checkCashQuantityText(Contract2 instrument,
      Fraction quantity) {
    String warning = null;

    // Only a quantity that is both not unset and set is checked. It warns when the contract is
    // invalid, or is neither cash-sized by default nor fraction-capable.
    if (!Fraction.isUnset(quantity)) {
      if (Fraction.isSet(quantity)) {
        if (Contract2.isInvalid(instrument)
            || (!instrument.isCashQtyByDefault() && !instrument.allowsFractions())) {
          warning = Tags.FRACTIONS_NOT_SUPPORTED.format(new String[]{formatFractionWithCurrency(
              instrument, quantity)});
        }
      }
    }

    return warning;
  }

  /**
   * The result is the quantity text, a space and the contract's quantity unit, which is what the
   * fraction warnings show. A null contract uses the unit of Contract2.DEFAULT.
   */
  public static String formatFractionWithCurrency(Contract2 instrument,
      Fraction quantity) {
    StringBuilder builder = new StringBuilder();
    builder.append(Quantity.toText(quantity.toQuantity()));
    builder.append(" ");
    builder.append(
        instrument != null ? instrument.quantityUnit() : Contract2.DEFAULT.quantityUnit()
    );

    return builder.toString();
  }

  public static boolean isAllocationCashQuantity(Contract2 instrument) {
    // Non-stock contracts are decided by their fractional rules. Stocks are decided by "ALLOC" in
    // the session's fractional order types.
    return (!Contract2.isInvalid(instrument)
        && !instrument.isStock()
        && instrument.fractionalRules().allowsAllocation())
        || (instrument.isStock()
            && currentSettings().session().fractionalOrderTypes().contains("ALLOC"));
  }

  public static boolean isCashQuantityAlgoAllowed(Contract2 instrument) {
    // Non-stock contracts are decided by their fractional rules. Stocks are decided by "ALGO" in
    // the session's fractional order types.
    return (!Contract2.isInvalid(instrument)
        && !instrument.isStock()
        && instrument.fractionalRules().allowsAlgo())
        || (instrument.isStock()
            && currentSettings().session().fractionalOrderTypes().contains("ALGO"));
  }

  public static boolean isFractionalSizeAllowedForOrder(OrderEntry oe) {
    OrderTicketPanel orderEntry = null;
    if (oe instanceof OrderTicketPanel) {
      orderEntry = (OrderTicketPanel) oe;
    } else {
      return false;
    }

    Order order = orderEntry.order();

    if (order == null) {
      return false;
    }

    // Each gate below runs only while every earlier one passed. The order is contract fractions,
    // allocation, account cash eligibility, stock order type, time in force, exchange, then algo
    // permission.
    boolean isAllow = true;
    Contract2 instrument = order.contract();

    if (isAllow) {
      isAllow = !Contract2.isInvalid(instrument) && (
          instrument.allowsFractionalSize() || instrument.allowsFractions()
      );
    }

    if (isAllow) {
      if (orderEntry.allocationPanel().hasAllocation()) {
        isAllow = isAllocationCashQuantity(instrument);
      }
    }

    if (isAllow) {
      isAllow = order
          .clientContext().isCashEligible(orderEntry.account(), orderEntry.currency());
    }

    if (isAllow) {
      if (instrument.isStock()) {
        isAllow = order.clientContext().session()
            .fractionalOrderTypes().contains(orderEntry.orderType()
                .code());
      }
    }

    if (isAllow) {
      // The ticket's time-in-force code goes in as isCashQuantityAboveLimit's third argument.
      isAllow = isCashQuantityAboveLimit(
          order.clientContext(), instrument,
          FieldFormatter.timeInForceCode(orderEntry
              .timeInForce()));
    }

    if (isAllow) {
      isAllow = FixUtils.isCashQtyExchange(oe.exchange());
    }

    if (isAllow) {
      if (orderEntry.isAlgo()) {
        isAllow = isCashQuantityAlgoAllowed(instrument);
        LOG.trace("allowFractionalSize: algo order: orderType={}, exchange={}, result={}",
            orderEntry.orderType(),
            oe.exchange(),
            isAllow);
      }
    }

    return isAllow;
  }

  public static boolean isAllocationOrderAllowed(OrderEntry oe) {
    OrderTicketPanel ticketPt = null;

    if (oe instanceof OrderTicketPanel) {
      ticketPt = (OrderTicketPanel) oe;
    } else {
      return false;
    }

    // Ticket variant: the ticket's local cash amount, account and order type are checked.
    return isCashQuantityTradable(ticketPt.order(),
        ticketPt.order().attributes().localCashQuantity(), ticketPt.account(),
        ticketPt.orderType());
  }

  public static boolean isCashQuantityLimited(Order order) {
    if (Order.isNull(order)) {
      return false;
    }

    // Row variant: the order's submitted cash amount, account and order type are checked.
    return isCashQuantityTradable(order, order.attributes().cashQuantity(),
        order.account(), order.orderType());
  }

  /**
   * True when the cash amount is below the price of one unit, or when buying power
   * in the order currency is below 100 units' worth.
   */
  public static boolean isCashQuantityTradable(Order order, double price,
      String account, OrderType orderType) {
    if (Order.isNull(order)) {
      return false;
    }

    // The gates below return false early: the feature flag is off, the account is not a cash
    // account, the order kind is not regular, quick or basket, the account is already
    // cash-eligible in the order currency, the account is not a fractional account, or no amount
    // is given.
    if (!Messages.CASH_QTY_BUYING_POWER_CHECK.isEnabled()) {
      return false;
    }

    if (!new AccountSpec(account).isCashAccount()) {
      return false;
    }

    OrderKind originOrdType = order.orderKind();
    if (originOrdType != OrderKind.REGULAR
        && originOrdType != OrderKind.QUICK
        && originOrdType != OrderKind.BASKET) {
      return false;
    }

    Contract2 originSymbol = order.contract();
    String currency = order.attributes().currency();

    if (order.clientContext().isCashEligible(account, currency)) {
      return false;
    }

    if (!order.clientContext().session().fractionalAccounts().includes(account)) {
      return false;
    }

    if (price == Double.MAX_VALUE) {
      return false;
    }

    double finalPrice = Double.MAX_VALUE;
    Contract2 finalInstrument = SubscriptionService.resolve(originSymbol);
    double marketPrice = Contract2.isNull(finalInstrument)
        ? Double.MAX_VALUE
        : finalInstrument.marketData().state(KeepAlivePreference.AS_IS).markPrice();

    // The unit price is the mark price for market orders, and the limit price for limit orders
    // when that price is valid, else the mark price. For other types it stays Double.MAX_VALUE,
    // which fails the validity checks below.
    if (orderType.isMarket()) {
      finalPrice = marketPrice;
    } else if (orderType.isLimit()) {
      double limitPrice = order.limitPrice();

      if (StringUtils.isValidPrice(limitPrice)) {
        finalPrice = limitPrice;
      } else {
        finalPrice = marketPrice;
      }
    }

    // The second argument is compared with the unit price, and callers pass the cash amount. For
    // example, 30 against a limit of 50 is below one unit's worth and returns true.
    if (StringUtils.isValid(finalPrice) && price < finalPrice) {
      return true;
    }

    BalanceKind accountBalance = ClientContext.instance().accountData().balances();

    if (!StringUtils.isValid(finalPrice) || accountBalance == null) {
      return false;
    }

    // Buying power must be in the order's currency. For example, 4000 against a unit price of 50
    // is below 100 units' worth (5000), so the result is true. An unparsable value returns false.
    AccountUpdate buyingPowerBalance = accountBalance.values().find("BuyingPower");

    if (buyingPowerBalance == null) {
      return false;
    }

    if (!buyingPowerBalance.currency().equals(order.currency())) {
      return false;
    }

    try {
      double buyingPower = Double.parseDouble(buyingPowerBalance.value());
      return buyingPower < finalPrice * 100.0;
    } catch (Exception e) {
      return false;
    }
  }

  public static boolean isCashQuantityRestricted(Order order) {
    if (Order.isNull(order)) {
      return false;
    }

    if (Contract2.isNull(order
        .contract())) {
      return false;
    }

    OrderKind oldOndType = OrderKind.fromCode(
        order.attributes().previousOrderKind());

    OrderKind newOndType = order.orderKind();

    // Crypto contracts skip the order-kind test, which covers both the current kind and the kind
    // stored from before. Combo, away, acc/dist, conditional, scale, volatility, bracket-child and
    // pegged orders return false. buildCashQuantityWarningIcon2 turns false into NOT_AVAILABLE.
    if (!order.contract().isCrypto()
        && (!isOrderTypeAllowed(newOndType) || !isOrderTypeAllowed(oldOndType))
        || order.isCombo()
        || Checks.isAwayOrder(order)
        || !AccDistFields.isEmpty(order.attributes().accDistFields())
        || order.isConditional()
        || order.isScale()
        || order.isVolatility()
        || order.isBracketChild()
        || order.isPegged()) {
      return false;
    }

    // Non-allocation orders pass. Allocation orders need isAllocationCashQuantity.
    return !order.isAllocation() || isAllocationCashQuantity(order.contract());
  }

  /**
   * Combo, conditional, SCALE and OCA kinds are refused.
   */
  private static boolean isOrderTypeAllowed(OrderKind ordType) {
    return !OrderKind.isCombo(ordType)
        && !OrderKind.isConditional(ordType)
        && ordType != OrderKind.SCALE
        && ordType != OrderKind.OCA;
  }

  /** The reject text of a rejected order; empty for any other order. */
  public static String buildPreRejectMessageText(Order order) {
    return order.isRejected() ? order.getStatusText() : "";
  }

  /** The order's cash quantity warning as text, without the repeat suppression. */
  public static String buildPreRejectCashQuantityWarningText(Order order) {
    return AwayConnectionListener.toText(buildCashQuantityWarningIcon2(order, order.totalQuantity(),
        order.orderType(), false));
  }

  public static boolean isCashQuantityWarningNeeded(Order order) {
    if (order.needsRthCheck()) {
      // The extended-hours attributes stand in as the restriction flag. doNotShowAgainChecked is
      // false, so the notice is posted later on the event queue.
      return isCashQuantityAllowed(order, order.attributes()
          .cashQuantity(), hasRestrictedAttributes(order),
          false);
    } else {
      return false;
    }
  }

  public static boolean isCashQuantityOrderAllowed(OrderEntry oe, Order order,
      boolean pathBTestingEnabled, boolean doNotShowAgainChecked) {
    // The ticket must allow a fractional size before the outside-RTH check runs on the local
    // amount.
    return isFractionalSizeAllowedForOrder(oe)
        && isCashQuantityAllowed(order, order.attributes()
            .localCashQuantity(), pathBTestingEnabled,
            doNotShowAgainChecked);
  }

  /**
   * Shows the outside-RTH cash quantity warning once per order; returns true when it was raised.
   */
  public static boolean isCashQuantityAllowed(Order order, double amount,
      boolean pathBTestingEnabled, boolean doNotShowAgainChecked) {
    // The marker attribute makes the warning show at most once per order until one of the reset
    // methods clears it.
    if (order.attributes().has(CashQtyORthWarningShown.class)) {
      return false;
    }

    if (!isRthOnlyRestricted(amount, pathBTestingEnabled)) {
      return false;
    }

    // The marker is set before showing, so a second call during the same event cannot raise the
    // warning again.
    order.attributes().set(
        CashQtyORthWarningShown.class,
        true);

    // With doNotShowAgainChecked the warning is shown at once, in the caller's thread. Otherwise
    // it is posted through invokeLater.
    if (doNotShowAgainChecked) {
      Messages.ORTH_WARNING.show(
          currentSettings().dialogParent(),
          new String[]{order.exchange()});
      return true;
    }

    final Order orderForMessage = order;

    StringUtils.invokeLater(() -> {
      showCashQuantityNotice(orderForMessage);
    });

    return true;
  }

  public static boolean isCashQuantityRestrictedFor(Order order) {
    return isRthOnlyRestricted(
        order.attributes().cashQuantity(),
        hasRestrictedAttributes(order));
  }

  /**
   * All three must hold: "RTHONLY" is in the session's fractional order types, the amount is set,
   * and the flag is true.
   */
  public static boolean isRthOnlyRestricted(double unitPrice,
      boolean usePathBDefault) {
    return currentSettings()
        .session().fractionalOrderTypes().contains("RTHONLY")
        && StringUtils.isSet(unitPrice)
        && usePathBDefault;
  }

  public static void resetCashQuantityAmounts(Order order) {
    // The marker is cleared only once the restriction no longer holds, so the warning can be
    // raised again if the order later becomes restricted.
    if (!isRthOnlyRestricted(order.attributes()
        .cashQuantity(), hasRestrictedAttributes(order))) {
      order.attributes().set(
          CashQtyORthWarningShown.class,
          false);
    }
  }

  /** Lets the outside-RTH warning be raised again once the restriction is gone; same as resetCashQuantityAmounts. */
  public static void clearCashQuantityWarning(Order order) {
    resetCashQuantityAmounts(order);
  }

  public static void resetCashQuantityWarning(Order order,
      boolean pathBTestingEnabled) {
    // Ticket variant: it uses the local amount and the caller's flag instead of the order's
    // extended-hours attributes.
    if (!isRthOnlyRestricted(
        order.attributes().localCashQuantity(), pathBTestingEnabled)) {
      order.attributes().set(
          CashQtyORthWarningShown.class,
          false);
    }
  }

  public static boolean hasRestrictedAttributes(Order order) {
    // Any one of outside RTH, pre-open, overnight or extended hours counts.
    return order.attributes().outsideRth()
        || order.attributes().preOpen()
        || order.attributes().overnight()
        || order.attributes().extendedHours();
  }

  public static boolean isCashQuantityAboveLimit(ClientContext userSettings,
      Contract2 instrument, String account) {
    boolean dayGtcPermitted = true;

    // Null and non-stock contracts pass. Stocks are limited only when the session lists both "DAY"
    // and "GTC", the code has a suffix other than a blank, and its base code is DAY or GTC. Then
    // the full code must be in the fractional order types.
    if (!Contract2.isNull(instrument)) {
      if (instrument.isStock()) {
        if (userSettings.session()
            .fractionalOrderTypes().contains("DAY")) {
          if (userSettings.session()
              .fractionalOrderTypes().contains("GTC")) {
            if (FieldFormatter.suffix(account) != ' ') {
              if (FieldFormatter.isDayOrGtc(FieldFormatter
                  .baseCode(account))) {
                dayGtcPermitted = userSettings.session()
                    .fractionalOrderTypes().contains(account);
              }
            }
          }
        }
      } else {
        return true;
      }
    } else {
      return true;
    }

    return dayGtcPermitted;
  }

  public static boolean isDayGtcPermitted(ClientContext userSettings,
      Contract2 instrument, String account) {
    boolean dayGtcPermitted = true;

    // Same shape as isCashQuantityAboveLimit, but it reads cashQtyOrderTypes and has no suffix
    // test, so any DAY or GTC base code must appear in full.
    if (!Contract2.isNull(instrument)) {
      if (instrument.isStock()) {
        if (userSettings.session()
            .cashQtyOrderTypes().contains("DAY")) {
          if (userSettings.session()
              .cashQtyOrderTypes().contains("GTC")) {
            if (FieldFormatter.isDayOrGtc(FieldFormatter
                .baseCode(account))) {
              dayGtcPermitted = userSettings.session()
                  .cashQtyOrderTypes().contains(account);
            }
          }
        }
      } else {
        return true;
      }
    } else {
      return true;
    }

    return dayGtcPermitted;
  }

  private static boolean hasCashQuantityBuyingPower(Order order) {
    // True only when an account is selected and the settings skip the account check. The
    // eligibility warnings treat it as a bypass.
    return !Order.isNull(order)
        && order.isAccountSelected() && order.clientContext()
            .settings().isAccountCheckSkipped();
  }

  public static AwayConnectionListener buildCashQuantityWarningIcon2(Order
      order, Fraction orderDisplaySize, OrderType
      orderType, boolean firePropertyChange) {
    AwayConnectionListener warning = null;

    if (!ClientContext.isCashQtyUiEnabled()) {
      return warning;
    }

    Contract2 contract = order.contract();

    // A contract restriction with a reason gives NOT_AVAILABLE. Later checks run only while the
    // warning is null, except the fraction check, which can replace it.
    if (contract.hasCashQtyRestriction() && !StringUtils
        .isBlank(order.attributes().restrictionReason())) {
      warning = CashQtyWarnings.NOT_AVAILABLE;
    }

    double unmatchedAmount = order.attributes().cashQuantity();

    // With a cash amount present, only the restriction warning can come back. The size checks
    // below apply to share-sized orders.
    if (!(unmatchedAmount == Double.MAX_VALUE)) {
      return warning;
    }

    // An unset or not-set size returns the current warning directly, without repeat suppression.
    if (!Fraction.isUnset(orderDisplaySize)) {
      if (Fraction.isSet(orderDisplaySize)) {
        if (Contract2.isInvalid(contract)
            || (!contract.allowsFractions() && !contract.isCrypto())) {
          warning = CashQtyWarnings.FRACTIONS_NOT_SUPPORTED.withArg(formatFractionWithCurrency(contract,
                  orderDisplaySize));
        }

        // The checks after this run in a fixed order: allocation and account, order type, size
        // increment, restricted order kinds, exchange, algo, time in force, routing. The first
        // that fails supplies the warning.
        if (warning == null) {
          if (!contract.isCrypto()) {
            String account = order.account();
            String currency = order.attributes().currency();

            if (order.isAllocation() && !isAllocationCashQuantity(contract)) {
              warning = CashQtyWarnings.ALLOCATION_NOT_SUPPORTED;
            } else if (StringUtils.isEmpty(account)) {
              warning = CashQtyWarnings.NOT_AVAILABLE;
            } else {
              // The default account id skips the eligibility test.
              if (!StringUtils.equal(account,
                  AccountSpec.DEFAULT.id())) {
                if (!order.clientContext().isCashEligible(account,
                    currency) && !hasCashQuantityBuyingPower(order)) {
                  warning = CashQtyWarnings.ACCOUNT_NOT_ELIGIBLE.withArg(account);
                }
              }
            }
          }
        }

        if (warning == null) {
          if (contract.isStock()) {
            if (!order.clientContext().session()
                .fractionalOrderTypes().contains(orderType.code())) {
              // Algo orders skip this check. Their permission is checked later against "ALGO".
              if (!order.isAlgo()) {
                warning = CashQtyWarnings.ORDER_TYPE_NOT_SUPPORTED.withArg(orderType.displayName());
              }
            }
          }
        }

        if (warning == null) {
          if (contract.isCrypto()) {
            if (orderDisplaySize.isValid()) {
              // Crypto sizes must be whole multiples of the contract's minimum size. For example,
              // 0.0015 with a minimum of 0.001 leaves a remainder and gives SIZE_INCREMENT with
              // both values.
              if (orderDisplaySize.toQuantity()
                  .quotient(contract.minSize()
                      .toQuantity()).hasRemainder()) {
                warning = CashQtyWarnings.SIZE_INCREMENT.withArgs(new String[]{
                    orderDisplaySize.toDisplayString(),
                    contract.minSize().toDisplayString()});
              }
            }
          } else if (orderDisplaySize.isValid()) {
            if (!orderDisplaySize.remainder(AccountNames
                .minIncrement(contract)).isWhole()) {
              warning = CashQtyWarnings.SIZE_INCREMENT.withArgs(new String[]{
                  orderDisplaySize.toDisplayString(),
                  AccountNames
                      .minIncrement(contract)
                      .toDisplayString()});
            }
          }
        }

        if (warning == null) {
          if (!isCashQuantityRestricted(order)) {
            warning = CashQtyWarnings.NOT_AVAILABLE;
          }
        }

        if (warning == null) {
          if (!contract.isCrypto()) {
            if (!FixUtils.isCashQtyExchange(order.exchange())) {
              warning = CashQtyWarnings.EXCHANGE_NOT_SUPPORTED;
            }
          }
        }

        if (warning == null) {
          if (order.isAlgo()) {
            if (!isCashQuantityAlgoAllowed(contract)) {
              warning = CashQtyWarnings.ORDER_TYPE_NOT_SUPPORTED.withArg("IBALGO");
            }
          }
        }

        if (warning == null) {
          if (!isCashQuantityAboveLimit(order
              .clientContext(), contract,
              FieldFormatter.timeInForceCode(order.timeInForce()))) {
            warning = CashQtyWarnings.TIF_NOT_SUPPORTED.withArg(order.timeInForceLabel());
          }
        }

        if (warning == null) {
          if (order.clientContext().settings()
              .requiresSmartRouting()) {
            // With smart routing required, an order whose kind is not direct and which is neither
            // smart nor direct routed warns, unless it is a modification with a modify kind.
            if (!OrderKind.isDirect(order.orderKind())) {
              if (!order.isSmartRouted()) {
                if (!order.isDirectRouted()) {
                  if (!order.isModification()
                      || !OrderKind.isModify(order.orderKind())) {
                    warning = CashQtyWarnings.ROUTING_NOT_SUPPORTED;
                  }
                }
              }
            }
          }
        }

        // Suppress repeating the same warning within a second.
        if (firePropertyChange) {
          if (warning != null) {
            long currentTime = System.currentTimeMillis();

            if (StringUtils.equal(warning, lastWarnedOrder)
                && currentTime - lastCheckTime < 1000) {
              warning = null;
            } else {
              lastWarnedOrder = warning;
            }

            // The time advances on every non-null warning, even a suppressed one. A warning
            // repeated every 0.6 seconds is shown at 0 and then stays hidden while the repeats
            // continue.
            lastCheckTime = currentTime;
          }
        }

        return warning;
      }
    }

    return warning;
  }

  public static void applyCashQuantityFill(Order order, FixMessage message) {
    if (order == null || message == null) {
      return;
    }

    // Only cash quantity orders with an amount both on the order and in the message are updated.
    if (!isCashQuantityOrderType(order)) {
      return;
    }

    if (order.attributes().cashQuantity() == Double.MAX_VALUE) {
      return;
    }

    if (message.attributes().cashQuantity() == Double.MAX_VALUE) {
      return;
    }

    // Only messages whose status equals 50 change the order. The state change comes first, then
    // the session's order store is updated from the message.
    if (message.status() == 50) {
      order.applyState(FixOrderState.QUANTITY_UPDATED, false, message, true);
      order.clientContext().session().orderStore().update(order, message);
    }
  }

  public static final double computeCashQuantityValue(Order order,
      Fraction wholeQuantity) {
    // Quantity times the average price. A null order or invalid average price gives zero. For
    // example, 4 at 12.5 is 50.
    double baseAmount = Order.isNull(order)
        ? 0
        : (StringUtils.isValid(order.averagePrice())
            ? order.averagePrice()
            : 0);
    return wholeQuantity.toDouble() * baseAmount;
  }

  public static double remainingCashQuantity(Order order) {
    double cashAmount = order.attributes().cashQuantity();
    // For example, an amount of 1000 with 30 filled at 25 (750 spent) leaves 250. Overspending
    // gives zero, and an absent amount gives Double.MAX_VALUE.
    if (StringUtils.isSet(cashAmount) && !Order.isNull(order)) {
      return Math.max(0.0, cashAmount - computeCashQuantityBase(order));
    }
    return Double.MAX_VALUE;
  }

  public static double computeCashQuantityBase(Order order) {
    if (Order.isNull(order)) {
      return 0;
    }

    Fraction orderedQuantity = order.filledQuantity();

    double estimatedAmount = StringUtils.isValid(
        order.averagePrice()) ? order.averagePrice() : 0;
    // The filled quantity times the average price, or zero without a valid average price.
    return orderedQuantity.toDouble()
        * estimatedAmount;
  }

  public static boolean isCashQuantityCapable(Order joe) {
    // Only basket orders that carry a valid cash amount qualify.
    return (joe instanceof BasketOrder)
        && StringUtils.isValid(joe.attributes()
            .cashQuantity());
  }

  public static Quantity computeNetCashQuantity(Quantity priceQuantity,
      Quantity feeQuantity, Contract2 contract, double bidSize) {
    if (StringUtils.notNull(priceQuantity)
        && StringUtils.notNull(feeQuantity)
        && priceQuantity.isPositive()
        && feeQuantity.isPositive()
        && !Contract2.isNull(contract)) {
      // priceQuantity times bidSize divided by feeQuantity, at the scale of the contract's minimum
      // size. For example, 100 × 2 / 8 is 25. Missing or non-positive inputs, or a non-positive
      // result, give ZERO.
      Quantity totalQuantity = priceQuantity.multiplyBy(
          bidSize).divideScaled(feeQuantity,
          contract.minSize().scale());

      if (StringUtils.notNull(totalQuantity) && totalQuantity.isPositive()) {
        return totalQuantity;
      }
      return Quantity.ZERO;
    }

    return Quantity.ZERO;
  }

  public static Quantity computeCashQuantityLimitSimple(Quantity priceQuantity,
      Quantity feeQuantity, Contract2 contract) {
    if (StringUtils.notNull(priceQuantity)
        && StringUtils.notNull(feeQuantity)
        && priceQuantity.isPositive()
        && feeQuantity.isPositive()
        && !Contract2.isNull(contract)) {
      // priceQuantity divided by feeQuantity at the scale of the contract's minimum size. For
      // example, 100 / 8 is 12.5 when that scale keeps a decimal. Missing or non-positive inputs
      // give ZERO.
      Quantity totalQuantity = priceQuantity.divideScaled(
          feeQuantity,
          contract.minSize().scale());

      if (StringUtils.notNull(totalQuantity) && totalQuantity.isPositive()) {
        return totalQuantity;
      }
      return Quantity.ZERO;
    }

    return Quantity.ZERO;
  }

  /**
   * Whether orders for the contract (by id; the exchange names its listing) can be given as a cash
   * amount, so the amount can be edited. An unknown contract cannot.
   */
  public static boolean computeCashQuantityLong(int conid, String exchange) {
    Contract2 contract = currentSettings().getContractRegistry().find(conid);
    return !Contract2.isInvalid(contract) && allowDollarQuantity(contract);
  }

  /**
   * Whether the contract (by id; the exchange names its listing) is traded by cash amount by
   * default, so an order's size follows from its amount and is not edited itself.
   */
  public static boolean computeCashQuantityShort(int conid, String exchange) {
    Contract2 contract = currentSettings().getContractRegistry().find(conid);
    return !Contract2.isInvalid(contract) && contract.isCashQtyByDefault();
  }

  public static long computeCashQuantityLong(Quantity priceQuantity,
      Quantity feeQuantity) {
    // Zero unless both quantities are positive. Otherwise the product is converted with longValue.
    boolean isCashQuantityCapable = priceQuantity.isPositive();

    if (!isCashQuantityCapable) {
      return 0;
    }

    return feeQuantity.isPositive() ? priceQuantity.multiply(
        feeQuantity).longValue() : 0;
  }

  private static void applyCashQuantityAmounts(Order order, Fraction fraction,
      OrderTicketPanel orderTicketPt, Quantity unitPrice,
      Quantity botPrice) {
    // The cash amount, local for tickets and submitted for rows, is cleared first. It stays
    // cleared even when the early return below leaves the quantity as it was.
    if (orderTicketPt != null) {
      order.attributes().setLocalCashQuantity(Double.MAX_VALUE);
    } else {
      order.attributes().setCashQuantity(Double.MAX_VALUE);
    }

    Fraction newValue = computeCashQuantityFraction(order, fraction,
        unitPrice, botPrice);
    Fraction lastValue = order.totalQuantity();

    // Unchanged quantities are not re-applied, except when both are zero.
    if (!(newValue.isZero() && lastValue.isZero())
        && newValue.sameAs((Numeric) lastValue)) {
      return;
    }

    // Tickets are updated through their quantity panel. Rows change the order directly together
    // with a FinancialValue for the new size.
    if (orderTicketPt != null) {
      orderTicketPt.quantityPanel().setQuantities(newValue,
          Fraction.UNSET, null);
    } else {
      order.updateQuantity(newValue,
          new FinancialValue(order, newValue), true);
    }
  }

  public static Fraction computeCashQuantityFraction(Order order, Fraction fraction,
      Quantity unitPrice, Quantity botPrice) {
    Fraction result;

    // A valid fraction replaces the cash amount before the division.
    if (fraction.isValid()) {
      unitPrice = fraction.toQuantity();
    }

    // Divides at the contract's minimum-size scale. For example, 1000 over 30 at scale 4 is
    // 33.3333. An invalid or non-positive result gives zero.
    Quantity value = unitPrice.divideScaled(botPrice,
        order.contract().minSize().scale());

    if (!value.isValid()) {
      result = Fraction.ZERO;
      return result;
    }

    if (value.isPositive()) {
      result = Fraction.of(value
          .doubleValue());
    } else {
      result = Fraction.ZERO;
    }

    return result;
  }

  public static void applyCashQuantityPrice(Order order,
      OrderTicketPanel orderTicketPt) {
    double unmatchedValue = order.attributes().cashQuantity();

    InstrumentState ms = order.contract()
        .marketData()
        .state(KeepAlivePreference.AS_IS);
    double price;

    // Side code '1' is priced at the ask, '2' at the bid, and any other side at the last price.
    if (order.side() == '1') {
      price = ms.askPrice();
    } else if (order.side() == '2') {
      price = ms.bidPrice();
    } else {
      price = ms.lastPrice(true);
    }

    // The amount is passed both as the fraction and as the unit price, so a valid fraction
    // overrides the unit price in computeCashQuantityFraction.
    applyCashQuantityAmounts(order,
        Fraction.of(unmatchedValue),
        orderTicketPt, Quantity.of(
            unmatchedValue, JtsDecimal.Precision.PRICE),
        Quantity.of(price,
            JtsDecimal.Precision.PRICE));
  }

  private static void applyCashQuantityPriceAmount(Order order, Fraction fraction,
      OrderTicketPanel orderTicketPt, Quantity unitPrice) {
    Fraction wholeQuantity = null;
    if (fraction.isValid()) {
      wholeQuantity = fraction;
    } else {
      wholeQuantity = order.totalQuantity();
    }
    if (wholeQuantity.isValid()) {

      // The inverse conversion: quantity times price, truncated through longValue into a cash
      // amount. For example, 2.5 at 40 is 100. Tickets receive it in the quantity panel's second
      // slot, and rows receive it on the order's cash quantity.
      Quantity amount = wholeQuantity.toQuantity().product(unitPrice);
      if (orderTicketPt != null) {
        orderTicketPt.quantityPanel().setQuantities(
            Fraction.UNSET,
            new Fraction(amount.longValue()), null);
      } else {
        order.attributes()
            .setCashQuantity(amount.longValue());
      }
    }
  }

  private static void resetCashQuantityAmountsFor(Order order,
      OrderEntry orderEntryPt) {
    if (orderEntryPt != null) {
      order.attributes().setLocalCashQuantity(Double.MAX_VALUE);
    } else {
      order.attributes().setCashQuantity(Double.MAX_VALUE);
    }

    // Besides clearing the amount, the size drops to zero, so no stale share count stays beside a
    // missing price.
    order.setTotalQuantity(Fraction.ZERO);
  }

  private static void applyCashQuantityFee(Order order, OrderTicketPanel orderTicketPt,
      PercentSharesQuantity percentEntry, Quantity unitPrice) {
    // Runs only when percent mode applies. The percent entry becomes a quantity, and that quantity
    // becomes a cash amount at the unit price.
    if (PercentQtyToggle.applyPercentMode(order, orderTicketPt != null)) {
      Fraction feeValue = PercentQtyToggle.toQuantity(percentEntry,
          order);
      applyCashQuantityPriceAmount(order, feeValue, orderTicketPt, unitPrice);
    }
  }

  private static void applyCashQuantityFeeAmount(Order order, OrderTicketPanel orderTicketPt,
      PercentSharesQuantity percentEntry) {
    // Runs only when percent mode applies. The percent entry becomes a share quantity, written to
    // the ticket or the order.
    if (PercentQtyToggle.applyPercentMode(order, orderTicketPt != null)) {
      Fraction feeValue = PercentQtyToggle.toQuantity(percentEntry,
          order);

      if (orderTicketPt != null) {
        orderTicketPt.quantityPanel().setQuantities(feeValue,
            Fraction.UNSET, null);
      } else {
        order.setTotalQuantity(feeValue);
      }
    }
  }

  public static void applyCashQuantitySide(Order order, char side, Fraction snapQty,
      OrderEntry oe) {
    // Only new crypto orders are reworked. Modifications keep their sizes.
    if (!order.contract().isCrypto()) {
      return;
    }

    if (order.isModification()) {
      return;
    }

    OrderType type = order.orderType();
    boolean hasDollarQuantity = false;
    OrderTicketPanel ticketPt = null;

    // A ticket panel supplies its own order type and dollar-quantity state. Without one, both come
    // from the order.
    if (oe == null) {
      hasDollarQuantity = isCashQuantityOrderType(order);
    } else {
      if (oe instanceof OrderTicketPanel) {
        ticketPt = (OrderTicketPanel) oe;
        type = ticketPt.orderType();
        hasDollarQuantity = isDollarQuantityOrder(oe);
      } else {
        hasDollarQuantity = isCashQuantityOrderType(order);
      }
    }

    Quantity total = Quantity.of(
        fetchPrice(order,
            SubscriptionService.resolve(order.contract()),
            oe),
        JtsDecimal.Precision.PRICE);

    // Without a valid positive price, the amount and quantity are both cleared.
    if (!(total.isValid() && total.isPositive())) {
      resetCashQuantityAmountsFor(order, oe);
      return;
    }

    PercentSharesQuantity percentEntry = null;
    if (ticketPt == null) {
      percentEntry = order.attributes().percentQuantity();
    } else {
      percentEntry = order.attributes().localPercentQuantity();
    }

    // With a percent entry, a sell at MARKET converts it to a cash amount. Every other side and
    // type converts it to a quantity.
    if (percentEntry != null) {
      if (FixCharUtil.isSell(side)
          && type == OrderType.MARKET) {
        applyCashQuantityFee(order, ticketPt,
            percentEntry, total);
        return;
      }

      applyCashQuantityFeeAmount(order, ticketPt,
          percentEntry);
      return;
    }

    Quantity unmatchedAmount = null;

    if (oe == null) {
      unmatchedAmount = Quantity.of(
          order.attributes().cashQuantity(),
          JtsDecimal.Precision.MONEY);
    } else {
      unmatchedAmount = Quantity.of(
          order.attributes().localCashQuantity(),
          JtsDecimal.Precision.MONEY);
    }

    // With an amount, shares are recomputed from it for buys and for STOP or STOP_LIMIT sells.
    // Other sells keep their current size.
    if (StringUtils.notNull(
        unmatchedAmount)) {
      if (FixCharUtil.isBuy(side)) {
        applyCashQuantityAmounts(order,
            snapQty, ticketPt,
            unmatchedAmount, total);
      } else if (type == OrderType.STOP) {
        applyCashQuantityAmounts(order,
            snapQty, ticketPt,
            unmatchedAmount, total);
      } else if (type == OrderType.STOP_LIMIT) {
        applyCashQuantityAmounts(order,
            snapQty, ticketPt,
            unmatchedAmount, total);
      }
      return;
    }

    // With no amount on a dollar quantity order, the amount is derived from the share size
    // instead.
    if (hasDollarQuantity) {
      applyCashQuantityPriceAmount(order,
          snapQty, ticketPt, total);
    }
  }

  public static void applyCashQuantityRouting(Order order,
      OrderType oldOrderType,
      OrderType newOrderType, char newSideValue,
      OrderEntry oe) {
    if (!order.contract().isCrypto()) {
      return;
    }

    if (order.isModification()) {
      return;
    }

    // Only ticket-driven type changes on new crypto orders are handled.
    if (null == oe) {
      return;
    }

    if (newOrderType == oldOrderType) {
      return;
    }

    // A sell changing to MARKET enters percent mode with a zero spinner and zero amount. STOP,
    // STOP_LIMIT and buy-side MARKET clear the local amount and zero the shares. Other types, such
    // as LIMIT, are left untouched.
    if (newOrderType == OrderType.MARKET && FixCharUtil.isSell(newSideValue)) {
      PercentQtyToggle.applyPercentMode(order, true);
      oe.quantityPanel().spinner().setValue(Fraction.ZERO);
      oe.quantityPanel().setQuantities(Fraction.UNSET,
          Fraction.ZERO, null);
    } else if (newOrderType == OrderType.STOP) {
      PercentQtyToggle.applyPercentMode(order, true);
      order.attributes().reset(
          LocalCashQuantityValue.KEY);
      oe.quantityPanel().setQuantities(Fraction.ZERO,
          Fraction.UNSET, null);
    } else if (newOrderType == OrderType.MARKET) {
      PercentQtyToggle.applyPercentMode(order, true);
      order.attributes().reset(
          LocalCashQuantityValue.KEY);
      oe.quantityPanel().setQuantities(Fraction.ZERO,
          Fraction.UNSET, null);
    } else if (newOrderType == OrderType.STOP_LIMIT) {
      PercentQtyToggle.applyPercentMode(order, true);
      order.attributes().reset(
          LocalCashQuantityValue.KEY);
      oe.quantityPanel().setQuantities(Fraction.ZERO,
          Fraction.UNSET, null);
    }
  }

  public static boolean isCashQuantityAmountValid(Order order, double amount) {
    if (Order.isNull(order)) {
      return true;
    }

    if (Contract2
        .isInvalid(order.tradedContract())) {
      return true;
    }

    Contract2 contract = order.tradedContract();

    // Only managed currency-pair market orders are checked. They fail when the amount is not set
    // or equals PercentQtyToggle.MIN_CASH. Null orders and invalid contracts pass.
    if (contract.isCurrencyPair()
        && order.isManaged()
        && order.orderType().isMarket()
        && !isCashQuantityThresholdHit(amount)) {
      return false;
    }

    return true;
  }

  public static boolean isCashQuantityRuleMet(Contract2 contract, char side,
      OrderType type, double amount) {
    if (Contract2.isInvalid(contract)) {
      return true;
    }

    // Only buy-side market orders on currency pairs need a usable amount here.
    if (contract.isCurrencyPair()
        && FixCharUtil.isBuy(side)
        && type == OrderType.MARKET
        && !isCashQuantityThresholdHit(amount)) {
      return false;
    }

    return true;
  }

  public static boolean isCashQuantityRuleSatisfied(Contract2 contract, char side,
      OrderType type) {
    if (Contract2.isInvalid(contract)) {
      return false;
    }

    if (!contract.isCurrencyPair()) {
      return false;
    }

    // True only for currency pairs selling at market.
    return FixCharUtil.isSell(side) && type == OrderType.MARKET;
  }

  public static Quantity minimumCashQuantity(OrderEntry oe) {
    // Currency-pair buy tickets have a minimum of zero. Every other case, including no ticket, has
    // 1000.
    long minimum = isCashQuantityLowerBound(oe)
        ? 0
        : 1000;
    return Quantity.valueOf(minimum);
  }

  public static Quantity cashQuantityIncrement(OrderEntry oe) {
    int difference = 0;
    boolean isCashQuantityLowerBound = isCashQuantityLowerBound(oe);
    // Currency-pair buy tickets get -100, pair sell tickets get 0, and every other case gets -200.
    if (isCashQuantityLowerBound) {
      difference = -100;
    } else if (isCashQuantityAboveLimit2(oe)) {
      difference = 0;
    } else {
      difference = -200;
    }

    return Quantity.valueOf((long) difference);
  }

  /**
   * True only for a ticket panel on a currency pair with a buy side.
   */
  public static boolean isCashQuantityLowerBound(OrderEntry oe) {
    boolean isCompatible = false;

    if (oe == null) {
      return isCompatible;
    }

    if (oe instanceof OrderTicketPanel) {
      OrderTicketPanel orderEntryPt = (OrderTicketPanel) oe;

      if (orderEntryPt.contract().isCurrencyPair()) {
        if (FixCharUtil.isBuy(orderEntryPt.side())) {
          isCompatible = true;
        }
      }
    }

    return isCompatible;
  }

  /**
   * True only for a ticket panel on a currency pair with a sell side.
   */
  public static boolean isCashQuantityAboveLimit2(OrderEntry oe) {
    boolean isCompatible = false;

    if (oe == null) {
      return isCompatible;
    }

    if (oe instanceof OrderTicketPanel) {
      OrderTicketPanel orderEntryPt = (OrderTicketPanel) oe;

      if (orderEntryPt.contract().isCurrencyPair()) {
        if (FixCharUtil.isSell(orderEntryPt.side())) {
          isCompatible = true;
        }
      }
    }

    return isCompatible;
  }

  private static boolean isCashQuantityThresholdHit(double amount) {
    boolean isOk = false;

    // An amount counts only when it is set and differs from PercentQtyToggle.MIN_CASH.
    if (!(amount == PercentQtyToggle.MIN_CASH)) {
      if (StringUtils.isSet(amount)) {
        isOk = true;
      }
    }

    return isOk;
  }

  public static boolean isCashQuantityRuleMetWithRate(Order order, double unitPrice) {
    // A blocked rule counts as met. Otherwise the amount must pass the threshold.
    if (!Order.isNull(order)
        && isCashQuantityRuleBlocked(order.tradedContract(), order.side(),
            order.orderType())) {
      return true;
    }

    return isCashQuantityThresholdHit(unitPrice);
  }

  public static boolean isCashQuantityRuleMetWithRate(Contract2 contract, char side,
      OrderType type, double amount) {
    boolean rule = isCashQuantityRuleBlocked(contract, side, type);

    if (rule) {
      return true;
    } else {
      return isCashQuantityThresholdHit(amount);
    }
  }

  /**
   * Currency pairs are blocked except for buys at market, which are the only pair orders that must
   * pass the amount threshold. Invalid and non-pair contracts are never blocked.
   */
  public static boolean isCashQuantityRuleBlocked(Contract2 contract, char side,
      OrderType type) {
    if (Contract2.isInvalid(contract)) {
      return false;
    }

    if (!contract.isCurrencyPair()) {
      return false;
    }

    boolean isSatisfied = FixCharUtil.isBuy(side);

    if (isSatisfied) {
      if (type == OrderType.MARKET) {
        return false;
      } else {
        return true;
      }
    }

    return true;
  }

  public static String resolveCashQuantityWarning(Order order) {
    return AwayConnectionListener.toText(
        buildCashQuantityWarningIconValue(order));
  }

  public static AwayConnectionListener buildCashQuantityWarningIconValue(
      Order order) {
    AwayConnectionListener value = null;

    if (Order.isNull(order)) {
      return value;
    }

    // No warning when an amount is set or the contract is not a currency pair. Otherwise a non-buy
    // market order gives SIDE_NOT_SUPPORTED.
    if (StringUtils.isSet(
        order.attributes().cashQuantity())) {
      return value;
    }

    if (!order.contract().isCurrencyPair()) {
      return value;
    }

    char side = order.side();
    OrderType type = order.orderType();
    boolean rule = isCashQuantityRuleSatisfiedWithChar(
        side, type);

    if (rule) {
      value = CashQtyWarnings.SIDE_NOT_SUPPORTED;
    }

    return value;
  }

  public static String buildCashQuantityWarningString(OrderEntry oe) {
    AwayConnectionListener value = null;

    if (oe == null) {
      return AwayConnectionListener.toText(value);
    }

    Order order = oe.order();

    if (Order.isNull(order)) {
      return AwayConnectionListener.toText(value);
    }

    // Ticket variant: it reads the local amount and the ticket's side and type.
    if (StringUtils.isSet(
        order.attributes().localCashQuantity())) {
      return AwayConnectionListener.toText(value);
    }

    if (!order.contract().isCurrencyPair()) {
      return AwayConnectionListener.toText(value);
    }

    char side = oe.side();
    OrderType type = oe.orderType();
    boolean rule = isCashQuantityRuleSatisfiedWithChar(
        side, type);

    if (rule) {
      value = CashQtyWarnings.SIDE_NOT_SUPPORTED;
    }

    return AwayConnectionListener.toText(value);
  }

  public static boolean isCashQuantityRuleSatisfiedWithChar(char side,
      OrderType type) {
    // True only for a non-buy side at MARKET.
    boolean rule = !FixCharUtil.isBuy(side);

    if (rule) {
      if (type == OrderType.MARKET) {
        return true;
      } else {
        return false;
      }
    }

    return false;
  }

  public static void refreshCashQuantity(OrderEntry oe) {
    String warning = buildOrderEntryWarning(oe);
    // Uses the shared lastWarnTime, so a row warning shown within the last second also suppresses
    // this one.
    if (warning != null && System.currentTimeMillis() - lastWarnTime > 1000) {
      lastWarnTime = System.currentTimeMillis();
      StringUtils.invokeLater(() -> logCashQuantityWarning(warning));
    }
  }

  public static String buildOrderEntryWarning(OrderEntry oe) {
    if (!(oe instanceof OrderTicketPanel)) {
      return null;
    }
    OrderTicketPanel pt = (OrderTicketPanel) oe;
    OrderType type = pt.orderType();
    // Checks the quantity currently in the ticket's quantity panel with the ticket's order type.
    return buildOrderEntryWarningText(oe, pt.quantityPanel().quantity(), type);
  }

  public static String buildOrderEntryWarningText(OrderEntry oe, Fraction fraction, OrderType orderType) {
    String warning = null;
    if (!ClientContext.isCashQtyUiEnabled()) {
      return warning;
    }
    if (!(oe instanceof OrderTicketPanel)) {
      return warning;
    }

    OrderTicketPanel pt = (OrderTicketPanel) oe;
    Order order = pt.order();
    Contract2 contract = order.contract();
    if (Contract2.isInvalid(contract)) {
      return warning;
    }

    // A restricted contract with a whole-only quantity panel starts with the fraction warning. It
    // is returned as is when a local amount exists.
    if (contract.hasCashQtyRestriction() && pt.quantityPanel().isWholeOnly()) {
      warning = Tags.FRACTIONS_NOT_SUPPORTED.format(new String[]{formatFractionWithCurrency(contract, fraction)});
    }

    double localCashAmount = order.attributes().localCashQuantity();
    String account = pt.account();
    ClientContext context = order.clientContext();
    // The size checks apply only to share-sized tickets, with no local cash amount.
    if (localCashAmount != Double.MAX_VALUE) {
      return warning;
    }

    // Follows buildCashQuantityWarningIcon2, but reads the ticket's account, currency, time in
    // force and algo strategy. Time in force comes before exchange and algo, the size increment
    // comes after them, and there is no restricted-kind check or repeat suppression.
    if (!Fraction.isUnset(fraction) && Fraction.isSet(fraction)) {
      if (Contract2.isInvalid(contract) || !contract.allowsFractions() && !contract.isCrypto()) {
        warning = Tags.FRACTIONS_NOT_SUPPORTED.format(new String[]{formatFractionWithCurrency(contract, fraction)});
      }

      if (warning == null && !order.contract().isCrypto()) {
        String currency = pt.currency();
        if (oe.allocationPanel().hasAllocation() && !isAllocationCashQuantity(contract)) {
          warning = Tags.ALLOCATION_NOT_SUPPORTED.text();
        } else if (StringUtils.isEmpty(account)) {
          warning = Tags.NO_ACCOUNT.text();
        } else if (!StringUtils.equal(account, AccountSpec.DEFAULT.id())
            && !context.isCashEligible(account, currency) && !hasCashQuantityBuyingPower(order)) {
          warning = Tags.ACCOUNT_NOT_ELIGIBLE.format(new String[]{account});
        }
      }

      if (warning == null && contract.isStock()
          && !context.session().fractionalOrderTypes().contains(orderType.code())) {
        warning = StringUtils.format(Tags.ORDER_TYPE_NOT_SUPPORTED.text(), new String[]{orderType.displayName()});
      }

      if (warning == null && !isCashQuantityAboveLimit(context, order.contract(),
          FieldFormatter.timeInForceCode(pt.timeInForce()))) {
        warning = StringUtils.format(Tags.TIF_NOT_SUPPORTED.text(),
            new String[]{FieldFormatter.baseCode(pt.timeInForce())});
      }

      if (warning == null && !order.contract().isCrypto() && !FixUtils.isCashQtyExchange(oe.exchange())) {
        warning = StringUtils.format(Tags.EXCHANGE_NOT_SUPPORTED.text(), new String[]{orderType.displayName()});
      }

      if (warning == null && pt.isAlgo() && !isCashQuantityAlgoAllowed(contract)) {
        warning = StringUtils.format(Tags.ORDER_TYPE_NOT_SUPPORTED.text(), new String[]{pt.algoStrategy()});
      }

      if (warning == null) {
        if (order.contract().isCrypto()) {
          if (fraction.isValid()
              && fraction.toQuantity().quotient(order.contract().minSize().toQuantity()).hasRemainder()) {
            warning = StringUtils.format(Tags.SIZE_INCREMENT.text(),
                new String[]{fraction.toDisplayString(), order.contract().minSize().toDisplayString()});
          }
        } else if (fraction.isValid()
            && !fraction.remainder(AccountNames.minIncrement(order.contract())).isWhole()) {
          warning = StringUtils.format(Tags.SIZE_INCREMENT.text(),
              new String[]{fraction.toDisplayString(),
                  AccountNames.minIncrement(order.contract()).toDisplayString()});
        }
      }

      if (warning == null && order.clientContext().settings().requiresSmartRouting()
          && !OrderKind.isDirect(order.orderKind()) && !order.isSmartRouted() && !order.isDirectRouted()
          && (!order.isModification() || !OrderKind.isModify(order.orderKind()))) {
        warning = Tags.ROUTING_NOT_SUPPORTED.text();
      }
      return warning;
    }
    return warning;
  }

  private static AwayConnectionListener buildUnavailableWarning(Order order) {
    AwayConnectionListener warning = null;
    if (Order.isNull(order)) {
      return warning;
    }
    // No warning without an amount, for contracts that cannot take cash quantity, or when the
    // order type accepts it. Otherwise an order whose cash quantity is not hidden gives
    // CASH_QTY_UNAVAILABLE.
    if (order.attributes().cashQuantity() == Double.MAX_VALUE) {
      return warning;
    }
    if (!allowDollarQuantity(order.contract())) {
      return warning;
    }
    if (isCashQuantityOrderType(order)) {
      return warning;
    }
    if (!isCashQuantityHidden(order)) {
      warning = CashQtyWarnings.CASH_QTY_UNAVAILABLE;
    }
    return warning;
  }

  private static String orderEntryUnavailableText(OrderEntry oe) {
    String text = null;
    Order order = oe.order();
    if (Order.isNull(order)) {
      return text;
    }
    // Ticket variant: a local amount on an eligible contract that the ticket does not treat as a
    // dollar quantity is flagged when the ticket does not allow a fractional quantity.
    if (order.attributes().localCashQuantity() == Double.MAX_VALUE) {
      return text;
    }
    if (!allowDollarQuantity(order.contract())) {
      return text;
    }
    if (isDollarQuantityOrder(oe)) {
      return text;
    }
    if (!isFractionalQuantityAllowed(oe, true)) {
      text = Tags.CASH_QTY_NOT_AVAILABLE.text();
    }
    return text;
  }

  public static void checkMinimumCashQuantity(Order order) {
    // Only submitted orders that use a cash amount on an eligible contract lead to the minimum
    // notice.
    if (Order.isNull(order)
        || Contract2.isInvalid(order.contract())
        || !allowDollarQuantity(order.contract())
        || !order.usesCashQuantity()
        || order.attributes().cashQuantity() == Double.MAX_VALUE
        || order.state() != FixOrderState.SUBMITTED) {
      return;
    }
    notifyMinimumCashQuantity(order.contract());
  }

  public static void checkMinimumLocalCashQuantity(OrderEntry oe) {
    Order order = oe.order();
    if (Order.isNull(order)
        || Contract2.isInvalid(order.contract())
        || !allowDollarQuantity(order.contract())
        || !order.usesCashQuantity()
        || order.attributes().localCashQuantity() == Double.MAX_VALUE
        || order.state() != FixOrderState.SUBMITTED) {
      return;
    }
    notifyMinimumCashQuantity(order.contract());
  }

  /**
   * Shows the minimum cash quantity notice once per contract.
   */
  public static void notifyMinimumCashQuantity(Contract2 contract) {
    if (Contract2.isInvalid(contract)) {
      return;
    }
    MarketRules rules = contract.marketRule();
    // Contracts without a minimum rule get no notice.
    if (rules == null || !rules.hasMinimum()) {
      return;
    }
    if (notifiedKeys.contains(contract.conid())) {
      return;
    }
    // The id is recorded before the notice is posted, so later calls return early even while it
    // waits on the event queue.
    notifiedKeys.add(contract.conid());
    StringUtils.invokeLater(() -> notifyCashQuantityLimit(contract, rules));
  }

  public static void highlightSizeInput(SizeInputField field) {
    if (currentSettings().settings().isHighlightDisabled()) {
      return;
    }
    if (!ClientContext.isCashQtyUiEnabled() && !isFractionalSizeAllowed(currentSettings())) {
      return;
    }
    // Filled-size fields are never highlighted.
    if (field.inputType() == SizeInput$SizeInputType.FILLED) {
      return;
    }

    Color background = field.component().getBackground();
    Color color = Color.WHITE;
    // The unavailable or size warning is preferred, and the side warning is used only when that
    // text is empty. Any warning gives pink, otherwise white, and the background is set only when
    // the color differs.
    String warning = orderEntryWarningText(field.panel().orderEntry());
    if (StringUtils.isEmpty(warning)) {
      warning = buildCashQuantityWarningString(field.panel().orderEntry());
    }
    if (StringUtils.isNotEmpty(warning)) {
      color = PINK_COLOR;
    }
    if (!StringUtils.equal(background, color)) {
      field.component().setBackground(color);
    }
  }

  public static void highlightCashQuantityField(Order order, JComponent component) {
    if (currentSettings().settings().isHighlightDisabled()) {
      return;
    }
    if (!allowDollarQuantity(order.contract()) && !ClientContext.isCashQtyUiEnabled()) {
      return;
    }

    // The unavailable or size warning is preferred, and the side warning is used only when that
    // text is empty. Without either, the component is left as it is.
    String warning = cashQuantityWarningText(order);
    if (StringUtils.isEmpty(warning)) {
      warning = resolveCashQuantityWarning(order);
    }
    if (!StringUtils.isNotEmpty(warning)) {
      return;
    }

    // Border thickness scales with the font size.
    int thickness = (int) Math.ceil(component.getFont().getSize() / 15.0F);
    component.setBorder(BorderFactory.createMatteBorder(thickness, thickness, thickness, thickness, RED_COLOR));
  }

  public static String cashQuantityWarningText(Order order) {
    return AwayConnectionListener.toText(cashQuantityWarning(order));
  }

  public static AwayConnectionListener cashQuantityWarning(Order order) {
    if (Order.isNull(order)) {
      return null;
    }
    // The unavailable warning wins. Otherwise the size warnings are checked without repeat
    // suppression, so this result does not disturb the throttle state.
    AwayConnectionListener warning = buildUnavailableWarning(order);
    if (warning == null) {
      warning = buildCashQuantityWarningIcon2(order, order.totalQuantity(), order.orderType(), false);
    }
    return warning;
  }

  public static String orderEntryWarningText(OrderEntry oe) {
    // The unavailable text is preferred, then the ticket's size warning.
    String warning = orderEntryUnavailableText(oe);
    if (StringUtils.isEmpty(warning)) {
      warning = buildOrderEntryWarning(oe);
    }
    return warning;
  }

  public static boolean isFractionalIncrementInvalid(Contract2 contract, Fraction fraction) {
    // Only valid non-whole sizes on fraction-capable contracts can fail, and they fail when the
    // remainder against the minimum increment is not whole.
    return contract.allowsFractions()
        && fraction.isValid()
        && !fraction.isWhole()
        && !fraction.remainder(AccountNames.minIncrement(contract)).isWhole();
  }

  public static boolean allowsCashQuantityOrderTypes(PermissionSet permissions) {
    // A null set fails. Any of the MARKET, STOP, STOP_LIMIT or RELATIVE codes is enough, and LIMIT
    // alone is not.
    if (permissions == null) {
      return false;
    }
    return permissions.contains(OrderType.MARKET.code())
        || permissions.contains(OrderType.STOP.code())
        || permissions.contains(OrderType.STOP_LIMIT.code())
        || permissions.contains(OrderType.RELATIVE.code());
  }

  public static boolean refreshIfCashQuantityFilled(Order order) {
    if (!order.isWorking()) {
      return false;
    }
    if (!allowDollarQuantity(order.contract()) && !ClientContext.isCashQtyUiEnabled()) {
      return false;
    }

    // A working order with a cash amount and some fills is refreshed every time. The
    // recalculated-quantity message is throttled by the shared lastWarnTime.
    boolean refreshed = order.attributes().cashQuantity() != Double.MAX_VALUE
        && !order.filledQuantity().isZero();
    if (refreshed) {
      StringUtils.invokeLater(() -> refreshCashQuantityDisplay(order));
      if (System.currentTimeMillis() - lastWarnTime > 1000) {
        lastWarnTime = System.currentTimeMillis();
        StringUtils.invokeLater(CashQuantityRules::initCashQuantityDefaults);
      }
    }
    return refreshed;
  }

  private static void initCashQuantityDefaults() {
    StringUtils.showMessage(
        ClientContext.mainFrame(), CashQtyWarnings.QUANTITY_RECALCULATED.text());
  }

  private static void refreshCashQuantityDisplay(Order order) {
    // Refreshes first so that listeners notified by fireChanged read the refreshed values.
    order.refresh();
    order.fireChanged();
  }

  private static void notifyCashQuantityLimit(Contract2 contract, MarketRules rules) {
    // Shows the contract currency and the rule's minimum as text.
    Messages.MIN_LIMIT_NOTICE.showFor(
        contract.currency(),
        String.valueOf(
            rules.minimum()));
  }

  /**
   * Passes the text to StringUtils.showMessage with the main frame as parent, as
   * logCashQuantityError and logCashQuantityInfo also do.
   */
  private static void logCashQuantityWarning(String message) {
    StringUtils.showMessage(
        ClientContext.mainFrame(), message);
  }

  private static void showCashQuantityNotice(Order order) {
    Messages.ORTH_WARNING.show(
        currentSettings()
            .dialogParent(),
        new String[]{order.exchange()});
  }

  private static void logCashQuantityError(String message) {
    StringUtils.showMessage(
        ClientContext.mainFrame(), message);
  }

  private static void logCashQuantityInfo(String message) {
    StringUtils.showMessage(
        ClientContext.mainFrame(), message);
  }

  private static void showCashQuantityAlert(boolean exceedsLimit,
      boolean hasWarning, Contract2 instrument) {
    // Either notice, both or neither may show. The one-share notice is skipped for crypto
    // contracts.
    if (exceedsLimit) {
      Messages.SMALL_ORDER_VALUE.display();
    }

    if (hasWarning && !instrument.isCrypto()) {
      Messages.ONE_SHARE_NOTICE.display();
    }
  }

}
