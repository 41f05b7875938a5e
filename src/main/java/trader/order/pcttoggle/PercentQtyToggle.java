package trader.order.pcttoggle;

import feature.algotrader.AccDistFields;
import feature.awaypta.Checks;
import feature.combo.position.ComboPositionAggregation;

import feature.market.CashQuantityRules;

import jalrotor.AccountNames;
import jalrotor.def.AccountSpec;

import norrivio.Attributes;
import norrivio.attribs.hedging.HedgingTypeEnum;
import norrivio.attribs.holder.AllocationGroupHolder;
import norrivio.attribs.holder.AllocationMethodHolder;
import norrivio.attribs.holder.AllocationPercentChangeHolder;

import java.util.ArrayList;
import java.util.List;

import jclient.AppContext;
import jclient.Contract2;
import jclient.Order;
import jclient.order.OrderSizeRules;

import talrenex.AccountTradingSummary;

import advisor.FAController;
import fa.allocations.AllocationParams;
import allocation.profiles.AllocationProfile;

import jfix.FixOptionExercise;
import jfix.FixCharUtil;

import talnozo.Fraction;
import talnozo.MarketRules;
import talnozo.Numeric;

import veldaren.spinner.JtsSpinnerEditor;
import veldaren.table.QuantityModeSource;

import jutils.JtsDecimal;
import jutils.StringUtils;
import jutils.Quantity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.ValidationException;
import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.entry.SizeInput$SizeInputType;
import trader.order.entry.OrderEntry;
import trader.order.entry.SingleOrderEntry;
import trader.order.entry.CashQtySpinner;
import trader.order.entry.EntryGroup;

/**
 * % Qty Toggle: limits, quantity levels and order updates for percent of shares quantities.
 */
public class PercentQtyToggle {

    private static final Logger LOG = LogManager.getLogger(PercentQtyToggle.class);

    /** The discrete step (in %) used when generating % of shares quantity levels */
    public static final int QTY_STEP = 25;

    /** One percent as a fraction (1/100) */
    public static final Fraction ONE_PERCENT =  new Fraction(1L, 100L);

    /**
     * Equal to Double.MAX_VALUE, so callers that test a limit against Double.MAX_VALUE also catch
     * NO_LIMIT; both mean that no 100% position size is known.
     */
    public static final Double NO_LIMIT = Double.MAX_VALUE;

    private static final int DEFAULT_DIGITS = 8;

    private static final AppContext getContext() { return AppContext.getInstance(); }

    /** Position size in the given account that stands for 100%, or {@link Double#MAX_VALUE} if there is none */
    private static final double computeQtyLimit(Contract2 ec, String profileName) {
        if (PercentSharesQuantity.isStandard()) {
            if (!AppContext.isAccountDataReady()) return Double.MAX_VALUE;
        }
        if (PercentSharesQuantity.isStandard()) {
            if (Contract2.isUnsupported(ec)) return Double.MAX_VALUE;
        }
        if (PercentSharesQuantity.isStandard()) {
            if (ec.isSynthetic()) return Double.MAX_VALUE;
        }
        if (PercentSharesQuantity.isStandard()) {
            if (StringUtils.isEmpty(profileName)) return Double.MAX_VALUE;
        }
        if (PercentSharesQuantity.isStandard()) {
            // "All" is looked up without a known profile
            if ( !"All".equals(profileName) && getContext().getAllocationManager().getProfiles().find(profileName) == null ) return Double.MAX_VALUE;
        }

        // The summary must exist and be current for today's trading day before its position is
        // read. A stale summary is treated like no summary.
        AccountTradingSummary sumOrig = getContext().getTradingSummaries().get( accountSpecFor(profileName) );
        if (PercentSharesQuantity.isStandard()) {
            if (sumOrig == null) return NO_LIMIT;

            if (!sumOrig.isCurrent( getContext().getSessionInfo().getTradingDay() ) ) return NO_LIMIT;
        }

        Quantity q = sumOrig.getPosition(ec, ComboPositionAggregation.NONE, false);
        if (PercentSharesQuantity.isStandard()) {
            if (!Quantity.isValid(q)) return Double.MAX_VALUE;
        }

        return q.doubleValue();
    }

    /**
     * Returns the {@link AccountSpec} used to look up the trading summary of the given profile or account
     */
    public static AccountSpec accountSpecFor(String profileName) {
        // With all-accounts mode on, the summary is keyed under "Core". "All" maps to the master
        // account. Any other name is used as the account itself.
        if (!PercentSharesQuantity.isOverridden() && getContext().getSettings().isAllAccountsEnabled()) {
            if ("All".equals(profileName)) {
                return new AccountSpec( getContext().getLoginInfo().getMasterAccount(), "Core");
            }
            return new AccountSpec(profileName, "Core");
        }else{
            return new AccountSpec(profileName);
        }
    }

    /** The amount of shares from an order that represents 100% of given contract in the account. */
    public static final double computeOrderLimit(Order order) {
        return computeOrderLimitFor(order, null);
    }

    /** The amount of shares from an order that represents 100% of given contract in the account. */
    public static final double computeOrderLimitFor(Order order, OrderEntry entry) {
        if (PercentSharesQuantity.isStandard()) {
            if (!isPctAllowedOrder(order)) {
                return Double.MAX_VALUE;
            }
        }

        // A child order counts as allocation-managed when its parent is. Otherwise the order's own
        // flag decides.
        boolean isAM = false;
        if (PercentSharesQuantity.isStandard()) {
            if (order.getParent() != null) {
                isAM = order.getParent().isAllocationManaged();
            }
        }
        if (!isAM) {
            isAM = order.isAllocationManaged();
        }

        boolean eligible;
        if (PercentSharesQuantity.isStandard()) {
            // Every condition must hold for a limit to exist. The child, account and hedging
            // conditions are relaxed for allocation-managed orders.
            eligible = !Order.isComposite(order)
                    && (!order.isChild() || isAM)
                    && order.getChildOrderCount() == 0
                    && (StringUtils.isEmpty( order.getAttributes().getAccount() ) || isAM)
                    && !order.isSubmitted()
                    && !Checks.isExcluded(order)
                    && AccDistFields.isSupported( order.getAttributes().getAlgoParams() )
                    && !order.isGroupOrder()
                    && !order.getAttributes().isBlocked()
                    && (HedgingTypeEnum.isNone( order.getAttributes().getHedgingType() ) || isAM)
                    && FixOptionExercise.isNone( order.getAttributes().getOptionExercise() )
                    && !order.isRestricted();
        } else {
            eligible = Order.isComposite(order);
        }
        if (!eligible) {
            return Double.MAX_VALUE;
        }

        // An order with no resolvable profile has no limit.
        String profileName = resolveProfileName(order, entry);
        if (StringUtils.isEmpty(profileName)) {
            return Double.MAX_VALUE;
        }
        return computeQtyLimit(order.getPositionContract(), profileName);
    }

    /**
     * With an entry, the profile is the item selected in its account chooser. Without one, it
     * comes from the order's allocation params, and no params give null.
     */
    private static String resolveProfileName(Order order, OrderEntry entry) {
        String profileName = null;
        if (PercentSharesQuantity.isStandard()) {
            if (entry == null) {
                if (PercentSharesQuantity.isStandard()) {
                    if (order.getAllocationParams() == null) {
                        return profileName;
                    }
                }
                return order.getAllocationParams().getProfileName();
            }
        }
        return entry.getAccountChooser().getSelectedItem().getName();
    }

    /**
     * @param order
     * @return true if the order has a 100% quantity limit
     */
    public static final boolean hasPercentLimit(Order order) {
        double orderLimit = computeOrderLimit(order);
        return orderLimit != Double.MAX_VALUE;
    }

    /**
     * <p>version of {@link #hasPercentLimit(Order)}, with resolution for selected profile
     */
    public static final boolean hasPercentLimitFor(Order order, OrderEntry entry) {
        double orderLimit = computeOrderLimitFor(order, entry);
        return orderLimit != Double.MAX_VALUE;
    }

    /** Whether the spinner edits a leaves or total quantity of an entry with % toggles enabled */
    public static boolean isPctSpinner(JtsSpinnerEditor spinnerEditor) {
        if (PercentSharesQuantity.isOverridden() || spinnerEditor.getSpinner() instanceof CashQtySpinner) {
            CashQtySpinner cashQtySpinner = (CashQtySpinner) spinnerEditor.getSpinner();
            if (PercentSharesQuantity.isOverridden()
                    || cashQtySpinner.getInputType() == SizeInput$SizeInputType.LEAVES
                    || cashQtySpinner.getInputType() == SizeInput$SizeInputType.TOTAL_QTY) {
                return isPctToggleEnabled( cashQtySpinner.getOrderEntry() );
            }
        }
        return false;
    }

    /** Whether % toggles apply to the given order entry. */
    public static final boolean isPctToggleEnabled(OrderEntry entry) {
        if (!PercentSharesQuantity.isOverridden() && entry == null) {
            return false;
        }

        boolean retval = entry instanceof SingleOrderEntry;
        if (PercentSharesQuantity.isOverridden() || !retval) {
            return retval;
        }

        EntryGroup entryGroup = entry.getEntryGroup();
        // Entries without a group, or in a read-only group, never get % toggles.
        if (entryGroup == null || entry.getEntryGroup().isReadOnly()) {
            return false;
        }

        SingleOrderEntry deferLimitEntry = (SingleOrderEntry) entry;
        Order order = deferLimitEntry.getOrder();
        // Both price fields must be filled, with no conditions and an empty trigger field. The
        // order must not be composite, submitted or a preview. Only then is the position limit
        // looked up.
        boolean eligible = StringUtils.isValid( deferLimitEntry.getPriceFields().getPrimary() )
                && StringUtils.isValid( deferLimitEntry.getPriceFields().getSecondary() )
                && !deferLimitEntry.getConditions().isEnabled()
                && StringUtils.isEmpty( deferLimitEntry.getTriggerField().getText() )
                && !Order.isComposite(order)
                && !order.isSubmitted()
                && !order.isPreview();
        if (!eligible) {
            return false;
        }

        double orderLimit = computeQtyLimit( deferLimitEntry.getContract(), deferLimitEntry.getAccountField().getAccountName() );
        return orderLimit != Double.MAX_VALUE;
    }

    /** Builds the % qty levels for given contract in given account (of given size): */
    public static final List<PercentSharesQuantity> buildPctLevels(
        Contract2                 contract,
        QuantityModeSource        source,
        Quantity                  spinnerSize
    ){
        // An invalid spinner size gives null, meaning no levels, rather than an empty list.
        if (!StringUtils.isValid(spinnerSize)) return null;

        String profile  = resolveProfileName( source.getOrder(), source.getOrderEntry() );
        boolean pctMode = source.isPctMode();
        int pctRef      = pctMode ? 1 : 0;
        if (PercentSharesQuantity.isStandard()) {
            // In % mode with no % quantity chosen yet, the levels are centred on the default %
            // quantity instead of the spinner value.
            if (pctMode && source.getPctQuantity() == null) {
                PercentSharesQuantity pctQty = source.getDefaultPctQuantity();
                if (pctQty != null) {
                    spinnerSize = Quantity.of(source.getDefaultPctQuantity().getPercent(), JtsDecimal.Precision.MONEY);
                }
            }
            // Snaps the centre to a multiple of QTY_STEP. For example, 60 gives 60/25 = 2.4, which
            // rounds to 2 and gives 50. This keeps every generated level on the 25% grid.
            pctRef = spinnerSize.divide(QTY_STEP).round().multiply(QTY_STEP).intValue(); // rounded to the 25% step
        }

        double limitQty = computeQtyLimit(contract, profile);
        int range = StringUtils.isValidNumber(limitQty) ? 1 : 0;
        if (PercentSharesQuantity.isStandard()) {
            if (range == 0) return null;

            // If no position is found, the levels are still built, but against a quantity of 0.
            if (limitQty == NO_LIMIT) {
                limitQty = 0;
            }
            range = 200;
        }

        // The default window is ±range around pctRef, kept within -200..1000. For example, pctRef
        // 50 with range 200 gives min -150 and max 250.
        int min = Math.min(Math.max(-200, pctRef - range), 1000 - range * 2);
        int max = Math.min(1000, min + range * 2);

        boolean opening = source.isOpening();
        if (PercentSharesQuantity.isStandard()) {
            if (opening || source.isIncreasing()) {
                // Opening or increasing orders get a window of width range starting at or above 0.
                // For example, pctRef 50 gives 0..200, and pctRef 900 gives 800..1000.
                min = Math.min(Math.max(0, pctRef - range / 2), 1000 - range);
                max = Math.min(1000, min + range);
            } else if (source.isClosing()) {
                // Closing orders are limited to reducing the position: levels -100..0.
                max = 0;
                min = -100;
            }
        } else {
            max = source.isClosing() ? 1 : 0;
        }

        List<PercentSharesQuantity> retval = new ArrayList<>();
        // Levels are listed from largest to smallest in QTY_STEP steps. 0% is skipped, since it
        // would mean no quantity. The closing case yields -25, -50, -75 and -100.
        for (int i = max; i >= min; i -= QTY_STEP) {
            if (PercentSharesQuantity.isStandard()) {
                if (i != 0) {
                    double qty = PercentSharesQuantity.computeQuantity(i, limitQty);
                    retval.add( new PercentSharesQuantity(i, qty, limitQty, contract) );
                }
            }
        }
        return retval;
    }

    /**
     * <p>Sets the % qty on the order; a resulting size change is applied once the order accepts it.</p>
     */
    public static final void setPercentQty(Order order, PercentSharesQuantity pctQty, boolean validate) throws ValidationException {
        setPercentQty2(order, pctQty, validate, true);
    }

    /**
     * <p>version of {@link #setPercentQty(Order, PercentSharesQuantity, boolean)} that applies a resulting size change right away
     */
    public static final void updatePercentQty(Order order, PercentSharesQuantity pctQty, boolean validate) throws ValidationException {
        setPercentQty2(order, pctQty, validate, false);
    }

    /** Sets % qty value into an order and updates its size and allocation */
    private static void setPercentQty2(Order order, PercentSharesQuantity pctQty, boolean validate, boolean updateFraction) throws ValidationException {
        LOG.info("SharesDollarPercentQuantityToggleUtil.setPercentQty() : orderId={}, pctQty={}, localOnly={}", order != null ? order.getOrderId() : 0L, pctQty, validate);

        // When localOnly is true, only the % change and the group allocation are stored. The size
        // and % of shares stay untouched.
        boolean localOnly = validate;
        if (PercentSharesQuantity.isOverridden()) {
            localOnly = pctQty.isInvalid();
        } else if (pctQty != null && pctQty.isInvalid()) {
            // An invalid % quantity is rejected before anything on the order changes. A null one
            // passes and clears the % of shares.
            throw new ValidationException(Tags.PCT_QTY_INVALID.getText());
        }

        if (localOnly) {
            order.getAttributes().setPctChange(pctQty);
            setAllocationPct(order, pctQty);
            if (!PercentSharesQuantity.isOverridden()) {
                return;
            }
        }

        if (!PercentSharesQuantity.isOverridden()) {
            order.getAttributes().setPctShares(pctQty);
            if (pctQty != null) {
                Fraction fraction = calcPctFraction(pctQty, order);
                // The size is applied only when the computed fraction differs from the current
                // size. This avoids a needless size request.
                if (!fraction.isSameAs( (Numeric) order.getSize() )) {
                    applySize(order, fraction, updateFraction);
                }
            }
        }

        // Runs for both set and cleared % quantities. Clearing is what restores the group's own
        // method.
        restoreAllocation(order, pctQty);
    }

    /** Whether the order's size is a whole number of shares; an unset size counts as whole. */
    public static boolean isWholeShares(Order order) {
        final Fraction quantity = order.getQuantity();
        return quantity == null || !quantity.hasValue() || quantity.isWhole();
    }

    /**
     * @param order The <code>Order</code> to check.
     * @return True, if the order is a cash quantity order without a cash quantity price set.
     */
    public static boolean isLocallyHandled(Order order) {
        // Only cash-quantity orders without a cash-quantity price count as locally handled. Any
        // other order returns false.
        boolean isRestrictedOrder = order.isCashQuantity();
        if (PercentSharesQuantity.isStandard()) {
            if (!isRestrictedOrder) {
                return false;
            }
            isRestrictedOrder = CashQuantityRules.isCashQuantityPriceSet(order);
        }

        if (!PercentSharesQuantity.isStandard()) {
            return isRestrictedOrder;
        }
        return !isRestrictedOrder;
    }

    /**
     * <p>Removes the % change or the % of shares allocation setting from the order, where the FA controller allows it</p>
     * @param order
     * @param orderEntryModified
     * @return true if was reset
     */
    public static final boolean resetPctAllocation(Order order, boolean orderEntryModified) {
        // Composite and locked orders are never reset. orderEntryModified picks which value may be
        // cleared: the % change, or the % of shares.
        if (getContext().getSettings().isPctAllocationEnabled() && !Order.isComposite(order) && !order.isLocked()) {
            if (orderEntryModified
             && order.getAttributes().getPctChange() != null
             && FAController.hasPctChange(order)
             && FAController.canClearPctChange(order)
            ) {
                order.getAttributes().setPctChange((PercentSharesQuantity) null);
                order.getAttributes().remove( AllocationMethodHolder.KEY);
                order.getAttributes().remove( AllocationPercentChangeHolder.KEY);
                return true;
            }else if (!orderEntryModified
                     &&  order.getAttributes().getPctShares() != null
                     &&  FAController.hasPctShares(order)
                     &&  FAController.canClearPctShares(order)
            ){
                order.getAttributes().setPctShares((PercentSharesQuantity) null);
                // The method falls back to the profile's default, and the percentage is dropped,
                // so no PctChange setting outlives the % of shares.
                order.getAllocationParams().setMethod( FAController.getDefaultMethod( order.getAllocationParams().getProfileName() ));
                order.getAllocationParams().setPercentage((String) null);
                return true;
            }
        }
        return false;
    }

    /** Clears the % of shares from the order when its allocation method is set to something other than "PctChange" */
    public static final void clearPctAllocationIfNeeded(Order order) {
        if (PercentSharesQuantity.isOverridden()) {
            if (getContext().getSettings().isPctAllocationEnabled()) {
                return;
            }
        } else if (!getContext().getSettings().isPctAllocationEnabled()
                || Order.isComposite(order)
                || order.isLocked()
                || order.getAllocationParams() == null) {
            return;
        }

        // An empty method clears the % of shares. A "PctChange" method keeps it. A non-empty value
        // that is not "set" is left alone.
        if (!StringUtils.isEmpty( order.getAllocationParams().getMethod() )) {
            boolean methodSet = StringUtils.isSet( order.getAllocationParams().getMethod() );
            if (!PercentSharesQuantity.isOverridden()) {
                if (!methodSet) {
                    return;
                }
                methodSet = order.getAllocationParams().getMethod().equals("PctChange");
            }
            if (methodSet) {
                return;
            }
        }
        order.getAttributes().setPctShares((PercentSharesQuantity) null);
    }

    /**
     * <p>Clears the % change from the order unless the "PctChange" allocation method is selected, then runs the action.</p>
     */
    public static final void applyPctChangeToggle(Order order, OrderEntry entry, Runnable onSizeUpdatedAction) {
        String name = entry.getAllocationPanel().getSelectedMethod();
        boolean skip = getContext().getSettings().isPctAllocationEnabled();
        if (PercentSharesQuantity.isStandard()) {
            if (!skip) {
                return;
            }
            // The % change survives only when the "PctChange" method is selected, or the order is
            // composite or locked.
            skip = Order.isComposite(order) || order.isLocked() || "PctChange".equals(name);
        }
        if (!skip) {
            order.getAttributes().setPctChange((PercentSharesQuantity) null);
            if (PercentSharesQuantity.isStandard()) {
                // The action runs only after the % change has been cleared. A null action is
                // allowed.
                if (onSizeUpdatedAction == null) {
                    return;
                }
            }
            onSizeUpdatedAction.run();
        }
    }

    /** Sets % allocation on the order attributes when an allocation group is set */
    private static final void setAllocationPct(Order order, PercentSharesQuantity pctQty) {
        boolean skip = Order.isComposite(order);
        if (!PercentSharesQuantity.isOverridden()) {
            if (skip) {
                return;
            }
            skip = order.isLocked();
        }
        if (skip) {
            return;
        }

        Attributes attributes = order.getAttributes();
        if (!PercentSharesQuantity.isOverridden()) {
            if (attributes == null) {
                return;
            }
            attributes = order.getAttributes();
        }
        // % allocation attributes are written only when an allocation group is set and a %
        // quantity is given.
        if (StringUtils.isSet( attributes.getValue(AllocationGroupHolder.class) ) && pctQty != null) {
            order.getAttributes().setValue(AllocationMethodHolder.class, "PctChange");
            order.getAttributes().setValue(AllocationPercentChangeHolder.class, pctQty.toAllocationValue());
        }
    }

    /**
     * <p>Sets the "PctChange" allocation for the % qty, or restores the group's allocation method when the % qty is cleared</p>
     */
    private static final void restoreAllocation(Order order, PercentSharesQuantity pctQty) {
        boolean skip = Order.isComposite(order);
        if (!PercentSharesQuantity.isOverridden()) {
            if (skip) {
                return;
            }
            skip = order.isLocked();
        }
        if (skip) {
            return;
        }

        AllocationParams params = order.getAllocationParams();
        if (!PercentSharesQuantity.isOverridden()) {
            if (params == null) {
                return;
            }
            params = order.getAllocationParams();
        }
        if (StringUtils.isSet( params.getGroup() )) {
            // With a group set, a % quantity forces the "PctChange" method with its percent as the
            // percentage.
            if (pctQty != null) {
                order.getAllocationParams().setMethod("PctChange");
                order.getAllocationParams().setPercentage( Double.toString( pctQty.getPercent() ));
            } else if (!PercentSharesQuantity.isOverridden()
                    && order.getAllocationParams().getMethod() != null
                    && order.getAllocationParams().getMethod().equals("PctChange")
                    && order.getAllocationProfile() == null) {
                boolean is911 = OrderKind.isAlgo( order.getOrderType() );
                // For algo orders the revert also requires the % allocation setting for algos.
                // Other orders always revert.
                boolean clear = is911 ? getContext().getSettings().isPctAllocationForAlgosEnabled() : true;
                if (clear) {
                    String grp = getContext().getAllocationManager().getMethodForGroup(order.getAllocationParams().getGroup());
                    // Restores the group's own method, but never "PctChange" itself. An empty
                    // group method gives null.
                    order.getAllocationParams().setMethod( StringUtils.isEmpty(grp) ? null : grp.equals("PctChange") ? null : grp);
                    order.getAllocationParams().setPercentage((String) null);
                    order.setAllocationProfile( (AllocationProfile) null);
                }
            }
            // The allocation is updated for every order with a group, whether or not anything
            // above changed.
            FAController.updateAllocation(order);
        }
    }

    /**
     * Calculates the size for the % of shares quantity: its quantity less the filled quantity, not below zero.
     * @param pctQty The % qty value.
     * @param order the Order.
     * @return The corresponding fractional quantity.
     */
    public static final Fraction calcPctFraction(PercentSharesQuantity pctQty, Order order) {
        double naturalCurrentQty = pctQty.getQuantity();

        double straightQty;
        // Subtracts what is already filled and never goes below zero. For example, a 150-share %
        // quantity with 40 filled gives 110, and with 200 filled gives 0.
        straightQty = naturalCurrentQty - order.getFillState().getFilledQuantity();
        straightQty = Math.max(straightQty, 0.0);

        Fraction fraction;
        if (PercentSharesQuantity.isOverridden() || isLocallyHandled(order)) {
            fraction = toFraction(order, straightQty);
        }else fraction = Fraction.of( (double) (int) Math.floor(straightQty) );

        return fraction;
    }

    private static Fraction toFraction(Order order, double straightQty) {
        Contract2 ec = order.getContract();
        MarketRules marketRules = ec.getMarketRules();

        Fraction fraction;
        // Crypto sizes follow the market rules' rounding. Other sizes are truncated to the
        // account's size decimals, never rounded up.
        if (ec.isCrypto()) {
            fraction = Fraction.of( marketRules.roundQuantity( Quantity.of(straightQty, JtsDecimal.Precision.QUANTITY_CRYPTO) ).doubleValue() );
        }else {
            fraction = Fraction.of( StringUtils.truncate(straightQty, AccountNames.forContract(ec).getSizeDecimals()) );
        }
        return fraction;
    }

    /**
     * <p>Applies fractional size to an order, directly or once the order accepts it</p>
     * @param order
     * @param initialFraction
     * @param updateFraction
     */
    public static void applySize(Order order, Fraction initialFraction, boolean updateFraction) {
        // New cash-quantity orders keep the raw size. Every other order is rounded to the
        // contract's lot through OrderSizeRules.
        boolean unadjusted = PercentSharesQuantity.isStandard()
                ? !order.isExistingOrder() && order.isCashQuantity()
                : order.isExistingOrder();
        Fraction boardLotFraction = unadjusted ? initialFraction : new OrderSizeRules( order.getContract() ).roundToLot(initialFraction);
        if (PercentSharesQuantity.isStandard()) {
            if (!boardLotFraction.isSameAs((Numeric) initialFraction)) {
                LOG.info("Size for PctQty order updated to comply with MINLOT/BOARDLOT rules: orderId={}, ec={}, origSize={}, newSize={}", order.getOrderId(), order.getContract().getDescription(), initialFraction, boardLotFraction);
            }
            initialFraction = boardLotFraction;
            // Comparing with ZERO in the next step keeps the lot-rounded size from going negative.
            boardLotFraction = Fraction.ZERO;
        }

        Fraction fraction = Fraction.max( boardLotFraction, initialFraction);
        Runnable n = () -> setFraction(order, fraction);

        if (PercentSharesQuantity.isStandard()) {
            // With updateFraction, the size and display size change only if the order's size
            // request reports true.
            if (!updateFraction) {
                n.run();
            }else order.requestSize(fraction, (b) -> runIf(n, b), true); // size is set once the order accepts it
        }
        if (!PercentSharesQuantity.isStandard()) {
            n.run();
        }

        if (StringUtils.isDebug()) {
            PercentSharesQuantity.setFlagOverride(!PercentSharesQuantity.isStandard());
        }
    }

    /** Whether the order is neither composite nor complete */
    private static final boolean isPctEligible(Order order) {
        boolean result = Order.isComposite(order);
        if (!PercentSharesQuantity.isOverridden()) {
            if (result) {
                return false;
            }
            // Complete orders cannot take a % quantity, just like composite ones.
            result = order.getFillState().isComplete();
            if (result) {
                return false;
            }
            result = true;
        }

        return result;
    }

    /**
     * Checks if <code>Order</code> is allowed for toggle edit.
     * @param order The <code>Order</code> to toggle.
     * @return True, if order is allowed for % quantity edit.
     */
    public static final boolean canUsePct(Order order) {
        return isPctAllowedOrder(order);
    }

    /**
     * <p>Same as {@link #canUsePct(Order)}</p>
     */
    private static final boolean isPctAllowedOrder(Order order) {
        return isPctEligible(order);
    }

    /**
     * @param order The <code>Order</code> to check.
     * @return True, if the order allows % qty edit or allows a % size itself.
     */
    private static final boolean hasPctOverride(Order order) {
        boolean result = isPctEligible(order);
        if (!PercentSharesQuantity.isOverridden()) {
            if (!result) {
                // Orders that fail the eligibility check still pass if they allow a % size
                // themselves.
                result = order.isPctSizeAllowed();
            }
        }

        return result;
    }

    /**
     * True, if <code>Order</code> currently active as % qty.
     * @param order The <code>Order</code> to check.
     * @return True, if order active as % qty order.
     */
    public static final boolean isPctQtyActive(Order order, boolean qaOverride) {
        boolean active = hasPctAllocationValue(order, qaOverride);
        if (PercentSharesQuantity.isStandard()) {
            if (!active) {
                return false;
            }
            active = hasPctOverride(order);
        }
        return active;
    }

    /** Whether the order's size is worked from its % value: the same test as isPctQtyActive. */
    public static final boolean applyPercentMode(Order order, boolean qaOverride) {
        return isPctQtyActive(order, qaOverride);
    }

    /**
     * True, if <code>Order</code> has % qty values set.
     * @param order The <code>Order</code> to check.
     * @return True, if order has % qty values set.
     */
    public static final boolean hasPctQtyOrder(Order order, boolean qaOverride) {
        return hasPctAllocationValue(order, qaOverride);
    }

    /**
     * True, if <code>Order</code> has a valid % of shares value, or, with <code>qaOverride</code>, a valid % change value.
     * @param order The <code>Order</code> to check.
     * @return True, if order has % qty values set.
     */
    public static final boolean hasPctAllocationValue(Order order, boolean qaOverride) {
        if (!PercentSharesQuantity.isOverridden()){
            if (Order.isComposite(order)) {
                return false;
            }
        }

        boolean hasPctValue = false;
        PercentSharesQuantity pctSharesOperationValue = order.getAttributes().getPctShares();
        if (PercentSharesQuantity.isOverridden() || pctSharesOperationValue != null) {
            hasPctValue = StringUtils.isValidNumber( order.getAttributes().getPctShares().getPercent() );
        }

        boolean hasPctChangeValue = false;
        // The % change is considered only when qaOverride is set. Otherwise only the % of shares
        // counts.
        if (qaOverride) {
            PercentSharesQuantity pctChangeAllocationValue = order.getAttributes().getPctChange();
            if (PercentSharesQuantity.isOverridden() || pctChangeAllocationValue != null) {
                hasPctChangeValue = StringUtils.isValidNumber( order.getAttributes().getPctChange().getPercent() );
            }
        }

        if (PercentSharesQuantity.isOverridden()) {
            return hasPctValue;
        }
        return hasPctValue || hasPctChangeValue;
    }

    /**
     * <p>Checks if the order has a valid % change value</p>
     * @param order the order to check
     * @param validate if true, the order must also pass {@link #hasPctOverride(Order)}
     * @return true if a % change applies to the order
     */
    public static final boolean isPctChangeAllowed(Order order, boolean validate) {
        if (PercentSharesQuantity.isOverridden()) {
            return Order.isComposite(order);
        }
        if (Order.isComposite(order)) {
            return false;
        }
        PercentSharesQuantity pctChangeValue = order.getAttributes().getPctChange();
        if (pctChangeValue == null || !StringUtils.isValidNumber( order.getAttributes().getPctChange().getPercent() )) {
            return false;
        }
        // When validate is true, the order must also allow % qty edit or a % size.
        return !validate || hasPctOverride(order);
    }

    /**
     * <p>% qty set on the order: the % change if <code>uiOverride</code>, else the % of shares</p>
     * @param order
     * @param uiOverride
     * @return the value, or null if not set
     */
    public static final PercentSharesQuantity getPctLimitValue(Order order, boolean uiOverride) {
        if (Order.isComposite(order)) {
            return null;
        }

        if (uiOverride) {
            PercentSharesQuantity pctChangeValue = order.getAttributes().getPctChange();
            // A percent of Double.MAX_VALUE is treated as no value, the same as null.
            return pctChangeValue == null || pctChangeValue.getPercent() == Double.MAX_VALUE ? null : pctChangeValue;
        }

        PercentSharesQuantity pctSharesQty = order.getAttributes().getPctShares();
        if (pctSharesQty == null) return null;
        if (pctSharesQty.getPercent() == Double.MAX_VALUE) return null;

        return pctSharesQty;
    }

    /** Rounds the % to whole percents */
    public static final double roundPct(double pct) {
        return Fraction.round(pct, ONE_PERCENT.getNumerator(), ONE_PERCENT.getDenominator()).toDouble();
    }

    /**
     * <p>Rounds the size to whole percents.</p>
     */
    public static final Quantity roundPctValue(Quantity size) {
        // The size is scaled by 100, rounded to a whole number and scaled back. The result is
        // therefore a multiple of 0.01, which is whole percents of 1.
        return  size.multiply( ONE_PERCENT.getDenominator() )
                    .divide( ONE_PERCENT.getNumerator() )
                    .round()
                    .multiply( ONE_PERCENT.getNumerator() )
                    .divide( ONE_PERCENT.getDenominator() )
        ;
    }

    /**
     * <p> Label of the % of Shares Qty row.</p>
     *
     * @param withSpace selects the alternate label in advisor mode
     * @return text label for % of Shares Qty row;
     */
    public static final String pctLabel(boolean withSpace) {
        if (getContext().isAdvisorMode()) {
            // Advisor mode has two labels chosen by withSpace. isPctLabel checks for both.
            return withSpace ? "% " + Tags.PCT_LABEL_ALT.getText() : "% " + Tags.PCT_LABEL.getText();
        }
        return "% " + Tags.PCT_LABEL_DEFAULT.getText();
    }

    /**
     * <p> Is given string a label that contains one of the % qty labels?</p>
     */
    public static final boolean isPctLabel(String label) {
        if (label == null) {
            return false;
        }
        return label.contains( pctLabel(false)) || label.contains( pctLabel(true));
    }

    /**
     * <p> Derives the side label from the sign of the % qty:</p>
     *
     * @param refP
     * @param pctQty
     * @return side label for the % qty
     */
    public static final String getSideLabel(char refP, PercentSharesQuantity pctQty) {
        if (pctQty == null) {
            return Tags.PCT_SIDE.getText();
        }
        // A reversed refP inverts the mapping. There, a negative % gives the opposite side, and
        // zero or positive gives PCT_SIDE.
        int sign = FixCharUtil.isReversed(refP) ? 1 : 0;
        if (PercentSharesQuantity.isStandard()) {
            if (sign != 0) {
                return pctQty.getPercent() < 0.0 ? Tags.PCT_SIDE_OPPOSITE.getText() : Tags.PCT_SIDE.getText();
            }
            double pct = pctQty.getPercent();
            sign = pct < 0.0 ? -1 : pct == 0.0 ? 0 : 1;
        }

        // Without reversal, a negative % gives PCT_SIDE, and zero or positive gives the opposite
        // side.
        return sign < 0 ? Tags.PCT_SIDE.getText() : Tags.PCT_SIDE_OPPOSITE.getText();
    }

    /** A cash amount of zero sets no cash quantity. */
    public static final double MIN_CASH = 0.0;

    /** Sets the % qty on the order, locally only while editing. */
    public static final void apply(Order order, PercentSharesQuantity pctQty, boolean editing) throws ValidationException {
        setPercentQty(order, pctQty, editing);
    }

    public static final String describe(char side, PercentSharesQuantity pctQty) {
        return getSideLabel(side, pctQty);
    }

    public static AccountSpec forAccount(String profileName) {
        return accountSpecFor(profileName);
    }

    public static final String getPercentSuffix(boolean withSpace) {
        return pctLabel(withSpace);
    }

    public static final String percentSuffix(boolean withSpace) {
        return pctLabel(withSpace);
    }

    /**
     * The % qty the order's size is entered as: the % change with <code>pctChange</code>, else the
     * % of shares; null when the order is not worked as a % qty order.
     */
    public static PercentSharesQuantity findPercentSharesQuantity(Order order, boolean pctChange) {
        if (order == null || !isPctQtyActive(order, pctChange)) {
            return null;
        }
        return getPctLimitValue(order, pctChange);
    }

    public static final PercentSharesQuantity percentQuantity(Order order, boolean uiOverride) {
        return getPctLimitValue(order, uiOverride);
    }

    public static final Quantity roundPercent(Quantity size) {
        return roundPctValue(size);
    }

    public static final Fraction toQuantity(PercentSharesQuantity pctQty, Order order) {
        return calcPctFraction(pctQty, order);
    }

    public static final boolean isPercentEntry(OrderEntry entry) {
        return isPctToggleEnabled(entry);
    }

    public static final boolean isPercentMode(Order order, boolean qaOverride) {
        return isPctQtyActive(order, qaOverride);
    }

    public static final boolean isPercentSelected(Order order, boolean qaOverride) {
        return hasPctQtyOrder(order, qaOverride);
    }

    public static final boolean isPercentAvailable(Order order, boolean validate) {
        return isPctChangeAllowed(order, validate);
    }

    private static void runIf(Runnable n, boolean b) {
        if (b) n.run();
    }

    private static void setFraction(Order order, Fraction fraction) {
        order.setSize(fraction);
        // The display size follows the size only when the order already has a display size.
        if (PercentSharesQuantity.isStandard()) {
            if (!order.hasDisplaySize()) {
                return;
            }
        }

        order.setDisplaySize(fraction);
    }
}
