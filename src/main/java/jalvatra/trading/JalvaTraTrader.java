/*
 * Turns positions shown in portfolio analysis into portfolio edits and orders. Adding or removing
 * positions changes a virtual portfolio and then refreshes the analysis configuration filter.
 * Closing a single position, all positions, a combo or a hedge basket ends in Order2 calls or
 * hedge service submissions. Trading a difference compares target sizes with the IB portfolio and
 * with existing combo positions, then trades only the gap after a confirmation dialog. The host
 * handler supplies the application and client context. The comboListenerAdded flag makes sure the
 * combo change listener is registered only once per instance.
 */
package jalvatra.trading;

import com.ib.jolt.math.BigDecimals;
import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.util.Maps;
import com.ib.jolt.util.Runnables;
import com.ib.jolt.util.log.LogWriter;

import feature.combo.position.ComboPosition;
import feature.combo.position.ComboPositionAggregation;
import feature.combo.position.PositionChangeEvent;
import feature.hedgesvc.HedgeRequest;
import feature.messages.Message2;
import feature.messages.Messages;

import ia.AppContext;
import ia.ExerciseRules;
import ia.dependency.ServiceLocator;
import investment.portfolio.PortfolioAnalysisWindow;

import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.swing.event.ChangeEvent;

import jclient.ClientContext;
import jclient.ClosePosition;
import jclient.Contract2;

import jcolumn.portfolio.PositionView;

import jfix.ComboKeys;

import talnozo.Fraction;

import jutils.Quantity;
import jutils.StringUtils;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

import calvarel.Directory;
import calvarel.IaTraderIf;
import calvarel.RiskNavAdapterIf;
import calvarel.ia.PortfolioIf;
import calvarel.ia.VirtualPortfolioIf;
import calvarel.IaTraderIf$Pos;

import jalvatra.api.ComboKeyITF;

import trader.order.BuyOrder2;
import trader.order.Order2;

/**
 * Implement IaTraderIf.
 */
class JalvaTraTrader implements IaTraderIf {

    /**
     * Reached only through ButtonActionHandler static helpers, which fetch the application
     * (analysis and combo managers) and the client context (accounts, preferences, hedge service).
     */
    final ButtonActionHandler host;

    /**
     * Whether the combo position listener has already been registered.
     */
    private boolean comboListenerAdded;

    /**
     * Constructor.
     *
     * @param host an {@code ButtonActionHandler} instance.
     */
    JalvaTraTrader(final ButtonActionHandler host) {
        this.host = host;
    }

    /**
     * Looks up the one position for the contract's conid and removes it. A missing position is a
     * no-op. The cast throws ClassCastException for any VirtualPortfolioIf that is not an
     * ia.VirtualPortfolio.
     */
    @Override
    public void removeSelectedPosition(final VirtualPortfolioIf vPortfolio, final ContractID contractId) {
        final ia.VirtualPortfolio virtualPortfolio = (ia.VirtualPortfolio) vPortfolio;
        final ExerciseRules position = virtualPortfolio.getPosition(contractId.getConid());
        if (position != null) {
            removeFromPortfolio(virtualPortfolio, Collections.singleton(position));
        }
    }

    /**
     * Removes every leg position belonging to the combo id. An empty list leaves the portfolio and
     * the filter untouched.
     */
    @Override
    public void removeSelectedPosition(final VirtualPortfolioIf vPortfolio, final String comboId) {
        final ia.VirtualPortfolio virtualPortfolio = (ia.VirtualPortfolio) vPortfolio;
        final List<ExerciseRules> position = virtualPortfolio.getComboPositions(comboId);
        if (!position.isEmpty()) {
            removeFromPortfolio(virtualPortfolio, position);
        }
    }

    /**
     * The filter is fetched once, but removePosition refreshes it once per position, so a
     * three-leg combo causes three refreshes.
     */
    private void removeFromPortfolio(final ia.VirtualPortfolio virtualPortfolio,
            final Collection<ExerciseRules> position) {
        final investment.portfolio.ConfigurationFilter filter
                = ButtonActionHandler.getApplication(host).getAnalysisManager().getConfigurationFilter();
        position.stream().forEach(p -> removePosition(virtualPortfolio, filter, p));
    }

    /**
     * Merges the incoming size into an existing leg with the same conid and combo id, or adds a
     * new position. The existing position is replaced by a new one holding the summed quantity.
     * For example, an existing leg of 3 plus an incoming size of 2 gives a replacement of 5. The
     * filter refresh with AddPositionCallback runs in both cases.
     */
    @Override
    public void addSelectedPosition(final VirtualPortfolioIf vPortfolio, final IaTraderIf$Pos position) {
        final ia.VirtualPortfolio virtualPortfolio = (ia.VirtualPortfolio) vPortfolio;
        final int conId = position.getConId().getConid();

        final ComboKeyITF comboKey = position.getParentComboKey();
        // Registers the parent combo key application-wide, so that tradeAllPositionsIn can later
        // find it by combo id to read its leg ratios.
        AppContext.getInstance().getComboKeys().add(comboKey);
        final String comboId = comboKey.getId();
        final ia.ExerciseRules veutoLegPos = virtualPortfolio.findLegPosition(conId, null, comboId);

        final ia.ExerciseRules newPosition
                                    = veutoLegPos != null
                                      ? new ia.ExerciseRules(
                                            conId,
                                            veutoLegPos.getQuantity().add(Quantity.of(position.getSizeBigDecimal())))
                                      : new ia.ExerciseRules(conId, Quantity.of(position.getSizeBigDecimal()));

        // Both branches tag the new position with the combo id so later combo lookups by id
        // include it.
        newPosition.setComboId(comboId);
        // The replacement copies the view settings of the position it replaces, so the merge keeps
        // them instead of starting from defaults.
        if (veutoLegPos != null) {
            //Keep these settings
            newPosition.setSettings(veutoLegPos.getView(ComboPositionAggregation.NONE,
                    PositionView.PORTFOLIO).getSettings());

            virtualPortfolio.updatePosition(newPosition);
        } else {
            virtualPortfolio.addPosition(newPosition);
        }

        final investment.portfolio.ConfigurationFilter filter
                = ButtonActionHandler.getApplication(host).getAnalysisManager().getConfigurationFilter();
        filter.refresh(vPortfolio, new AddPositionCallback(this, position, virtualPortfolio));
    }

    /**
     * Resolves the account's portfolio source, either directly or from a group by account. If none
     * is found, or the conid has no position, nothing is traded. A zero size under the chosen
     * aggregation also places no order.
     */
    @Override
    public void tradeSelectedPosition(final PortfolioIf portfolio, final ContractID contractId,
            final String account) {
        ia.PortfolioSource veutoPortfolio = null;
        if (portfolio instanceof ia.PortfolioSource) {
            veutoPortfolio = (ia.PortfolioSource) portfolio;
        } else if (portfolio instanceof ia.PortfolioGroup) {
            veutoPortfolio = ((ia.PortfolioGroup) portfolio).getPortfolio(account);
        }
        if (veutoPortfolio == null) {
            return;
        }
        final ia.ExerciseRules position = veutoPortfolio.findPosition(contractId.getConid());
        // BACKOUT is used only for an IB portfolio whose order session exists and has combo
        // backout on. A missing session or any non-IB type falls back to NONE.
        final ComboPositionAggregation backout =
                veutoPortfolio.getType() == PortfolioType.IB
                                ? Optional.ofNullable(AppContext.getInstance()
                                        .getOrderSessions().getSession(veutoPortfolio))
                                        .map(os -> os.isBackoutCombos() ? ComboPositionAggregation.BACKOUT : ComboPositionAggregation.NONE)
                                        .orElse(ComboPositionAggregation.NONE)
                                : ComboPositionAggregation.NONE;

        if (position == null) {
            return;
        }
        // The size is read under the same aggregation that placeOrder will use, so the zero check
        // and the order quantity agree.
        if (Quantity.isNonZero(position.getSize(backout))) {
            placeOrder(account, veutoPortfolio.isReal(), position, backout);
        }
    }

    /**
     * A zero amount is ignored. Otherwise the combo contract is resolved by id and the order is
     * placed from the callback.
     */
    @Override
    public void tradeComboPosition(final String accountId, final String customCompanyName,
            final String comboId, final BigDecimal amount, final boolean real) {
        if (!BigDecimals.isZero(amount)) {
            Checks.resolveComboContract(comboId, (Contract2 c)
                    -> {
                BigDecimal a = amount;
                final String contractComboId = ComboKeys.comboIdOf(c.getLegs());
                // The resolved contract's legs can give a different id. A reversed id means the
                // contract is the opposite combo, so the amount is negated (5 becomes -5). Any
                // other mismatch logs an error and places nothing.
                if (!comboId.equals(contractComboId)) {
                    if (!ButtonActionHandler.isReversedComboId(comboId, contractComboId)) {
                        LogWriter.Error(JalvaTraTrader.this,
                                "Not matching combo id!",
                                comboId, contractComboId);
                        return;
                    }
                    a = a.negate();
                }
                placeSingleOrder(accountId, customCompanyName, c, a, real);
            });
        }
    }

    /**
     * Places one order for a resolved contract. For real portfolios the amount keeps its sign and
     * the order uses CLOSE_SINGLE_POSITION. Otherwise the amount is negated and NOT_POSITION_CLOSE
     * is used. A null account name falls back to the client's default account.
     */
    private void placeSingleOrder(final String accountName, final String customCompanyName,
            final Contract2 c, final BigDecimal amount, final boolean real) {
        final BuyOrder2 ot = BuyOrder2.POSITION_TRADE;

        final ClosePosition closePosition = real
                                            ? ClosePosition.CLOSE_SINGLE_POSITION
                                            : ClosePosition.NOT_POSITION_CLOSE;

        final BigDecimal ptAmount = real ? amount : amount.negate();
        final AccountSpec accSpec
                = new AccountSpec(accountName != null ? accountName
                                : ButtonActionHandler.getClientContext(host).getDefaultAccount().getAccountId(), customCompanyName);

        // buy is true for zero or negative amounts. For example, real with amount 4 gives ptAmount
        // 4 and buy false, while not real with amount 4 gives ptAmount -4 and buy true.
        final boolean buy = !BigDecimals.isPositive(ptAmount);

        Order2.place(null,
                ot,
                c,
                Quantity.of(ptAmount),
                buy,
                closePosition,
                accSpec);
    }

    /**
     * A single source is traded with a null account, so each order relies on the position's own
     * account spec or the default account. A group trades each row under that row's account. Any
     * other portfolio type is ignored.
     */
    @Override
    public void tradeAllPositions(final PortfolioIf rdPortfolio) {
        ia.PortfolioSource position = null;
        if (rdPortfolio instanceof ia.PortfolioSource) {
            position = (ia.PortfolioSource) rdPortfolio;
            tradeAllPositionsIn(null, position);
        } else if (rdPortfolio instanceof ia.PortfolioGroup) {
            ia.PortfolioGroup group = (ia.PortfolioGroup) rdPortfolio;
            for (ia.PortfolioRow r : group.getPortfolios()) {
                tradeAllPositionsIn(r.getAccountSpec().account(), r);
            }
        }
    }

    /**
     * Closes every position in one portfolio. Combo legs are either skipped, closed individually
     * or rolled up into one combo order per combo id. Combo orders are placed after all single
     * orders.
     */
    private void tradeAllPositionsIn(final String account, final ia.PortfolioSource portfolio) {
        final List<? extends ia.ExerciseRules> positions = portfolio.getPositionList();

        //Count the positions per contract
        final Map<Integer, Integer> legCounts = new HashMap<>();
        // Builds a per-conid count. For example, a conid held once standalone and once inside a
        // combo has count 2, which marks it as a combo conid in the loop below.
        for (final ia.ExerciseRules p : positions) {
            final Integer conId = p.getConid();
            if (legCounts.containsKey(conId)) {
                legCounts.put(conId, legCounts.get(conId) + 1);
            } else {
                legCounts.put(conId, 1);
            }
        }

        final boolean real = portfolio.isReal();
        final Optional<ia.OrderSession> orderSession
                = Optional.ofNullable(AppContext.getInstance()
                        .getOrderSessions().getSession(portfolio));
        // Without an order session nothing is traded, whatever the portfolio type.
        if (!orderSession.isPresent()) {
            LogWriter.Warn(this,
                    "Skip trade all positions", portfolio.getName());
            return;
        }

        // Non-IB portfolios always use backout. IB portfolios follow the session's flag.
        final boolean backoutCombos = portfolio.getType() == PortfolioType.IB
                                      ? orderSession.get().isBackoutCombos()
                                      : true;

        // The listener is added at most once per trader instance, and only for an IB portfolio
        // with backout. From then on, every ADD event on the combo positions places an order
        // through tradeAddedComboPosition.
        if (backoutCombos && portfolio.getType() == PortfolioType.IB && !comboListenerAdded) {
            comboListenerAdded = true;
            ButtonActionHandler.getApplication(host).getComboManager()
                    .getComboPositions()
                    .addChangeListener(this::onComboChange);
        }

        // Keyed by combo id, so a later leg of the same combo overwrites the amount from an
        // earlier leg. One order per combo results.
        final Map<String, BigDecimal> combosToTrade = new HashMap<>();

        for (final ExerciseRules p : positions) {
            final Integer conId = p.getConid();

            final boolean combo = legCounts.get(conId) > 1;

            // A leg with a combo leg key is skipped only when its conid appears more than once. A
            // leg whose conid is unique is still processed.
            if (combo && !StringUtils.isEmpty(p.getComboLegKey())) {
                continue;
            }

            // With backout on, any position carrying a combo id gets no single order. Its quantity
            // times the leg ratio (for example 10 × 2 = 20) becomes the combo amount. A missing
            // key, a missing ratio, NaN or 0 is warned about and skipped.
            if (backoutCombos) {
                final String comboId = p.getComboId();
                if (comboId != null) {
                    final ComboKeyITF comboKey
                                       = AppContext.getInstance()
                            .getComboKeys().get(comboId);
                    final Double legRatio
                                   = comboKey == null ? null
                                     : comboKey.getLegRealRatios()
                            .get(new ContractID(p.getConid()));

                    if (legRatio == null || legRatio.isNaN() || legRatio == 0) {
                        LogWriter.Warn(this,
                                "Skip combo", comboId, portfolio.getName(), p.getConid(), p.getQuantity(),
                                legRatio);
                    } else {
                        combosToTrade.put(comboId,
                                p.getQuantity().multiply(legRatio).toBigDecimal());
                    }
                    continue;
                }
            }

            // Reached by positions without a combo id, or by every non-skipped position when
            // backout is off.
            placeOrder(account, real, p, backoutCombos
                                         ? ComboPositionAggregation.BACKOUT
                                         : ComboPositionAggregation.NONE);
        }

        // Combo amounts are traded with the portfolio's real flag, which decides the sign and the
        // close mode in placeSingleOrder.
        combosToTrade
                .forEach((c, a) -> tradeComboPositionAmount(account, real, c, a));
    }

    /**
     * Acts only on ADD events. It places an order for the combo position's contract, size and
     * close side with CLOSE_SINGLE_POSITION. A combo position without a contract is logged and
     * skipped.
     */
    private void tradeAddedComboPosition(final PositionChangeEvent ce) {

        if (ce.getType() != PortfolioChangeEvent$EventType.s_ADD) {
            return;
        }
        final ComboPosition comboPos = ce.getComboPosition();
        final Contract2 comboContract
                         = comboPos.getContract();
        if (comboContract == null) {
            LogWriter.Warn(this, "Skip combo pos trade", comboPos);
            return;
        }

        final ClosePosition closePosition = ClosePosition.CLOSE_SINGLE_POSITION;
        Order2.place(null,
                BuyOrder2.POSITION_TRADE,
                comboContract,
                comboPos.getPosition(),
                comboPos.getCloseSide().isBuy(),
                closePosition,
                comboPos.getAccountSpec());
    }

    /**
     * Returns true when no portfolio source can be resolved (an unknown type, or an account
     * missing from the group). Returns false when the conid has no position. Otherwise returns
     * whether the size info is nonzero.
     */
    @Override
    public boolean positionWithNonZeroSize(final PortfolioIf portfolio, final ContractID contractId,
            final String account) {
        ia.PortfolioSource veutoPortfolio = null;
        if (portfolio instanceof ia.PortfolioSource) {
            veutoPortfolio = (ia.PortfolioSource) portfolio;
        } else if (portfolio instanceof ia.PortfolioGroup) {

            final ia.PortfolioGroup group = (ia.PortfolioGroup) portfolio;
            veutoPortfolio = group.getPortfolio(account);
        }
        if (veutoPortfolio == null) {
            return true;
        }
        ia.ExerciseRules position = veutoPortfolio.findPosition(contractId.getConid());

        if (position == null) {
            return false;
        }

        final boolean hasZeroSize = position.getSizeInfo().isZero();

        return !hasZeroSize;
    }

    /**
     * Computes trades that move current holdings to the given target sizes. Single contracts are
     * diffed against the IB portfolio right away. Combo targets are collected and diffed against
     * existing combo positions later, in tradeDifferenceMap. Nothing is traded without a confirmed
     * dialog on the portfolio's analysis window.
     */
    @Override
    public void tradeDifference(final String accountId, final PortfolioIf portfolio, final IaTraderIf$Pos... positions) {
        final boolean backoutCombos
                              = isComboSingleTradingEnabled();

        // Current single sizes always come from the IB portfolio, not from the portfolio argument.
        final ia.PortfolioSource veutoPortfolio = PortfolioType.IB.portfolio();

        final List<IaTraderIf$Pos> singles = new ArrayList<>(positions.length);
        Map<String, Quantity> combos = null;

        // The loop runs from the end of the array, and combos.put overwrites. If two entries share
        // a combo id, the one earlier in the array wins.
        for (int i = positions.length - 1; i > -1; --i) {
            final IaTraderIf$Pos position =
                     positions[i];
            Quantity newQty = Quantity.of(position.getSizeBigDecimal());

            final String comboId = position.getParentComboKey().getId();
            if (backoutCombos && comboId != null) {
                // The leg ratio is applied only for a valid conid. An invalid conid keeps the raw
                // size as the combo target. A missing or zero ratio skips the entry.
                if (ContractID.isValidConId(position.getConId())) {
                    final Double comboLegRatio = position.getParentComboKey().getLegRealRatios()
                            .get(position.getConId());
                    if (comboLegRatio == null ? true : comboLegRatio == 0.0) {
                        LogWriter.Warn(ButtonActionHandler.class,
                                "Skip trade diff", position.getParentComboKey(),
                                position.getConId(), portfolio == null ? null : portfolio.getName());
                        continue;
                    } else {
                        newQty = newQty.multiply(comboLegRatio);
                    }
                }
                if (newQty.isZero()) {
                    continue;
                }

                if (combos == null) {
                    combos = new HashMap<>();
                }
                // Stores the target combo quantity, not a difference. accumulateDifference later
                // subtracts the current combo position.
                combos.put(comboId, newQty);
                continue;
            }

            final ia.ExerciseRules veutoPosition = veutoPortfolio.findPosition(position.getConId().getConid());
            final Quantity veutoValue = veutoPosition == null ? Quantity.ZERO : veutoPosition.getSize(backoutCombos
                    ? ComboPositionAggregation.BACKOUT
                    : ComboPositionAggregation.NONE);
            // For example, a target of 10 against a current size of 4 queues an adjustment of 6. A
            // zero gap queues nothing.
            final Quantity adjust = newQty.subtract(veutoValue);
            if (!adjust.isZero()) {
                singles.add(new IaTraderIf$Pos(position.getConId(), adjust.toBigDecimal()));
            }
        }

        // The null check on portfolio comes after the loop, so a null portfolio returns without
        // trading even when differences exist.
        if (!singles.isEmpty() || combos != null) {
            if (portfolio == null) {
                return;
            }
            final Message2 msg
                           = Messages.CONFIRM_TRADE_DIFFERENCE;

            final PortfolioAnalysisWindow localPafi
                                          = ButtonActionHandler.getApplication(host).getAnalysisManager()
                            .getConfigurationFilter()
                            .findWindow(portfolio);
            if (localPafi != null) {
                // combos is reassigned in the loop, so it is not effectively final. These final
                // copies are needed for lambda capture.
                final Map<String, Quantity> fcombos = combos;
                final List<IaTraderIf$Pos> fsingles = singles;
                final String accountId1 = accountId;
                // The first runnable trades the computed singles and combos. The second only logs
                // what was skipped.
                ButtonActionHandler.confirmAndRun(ButtonActionHandler.getClientContext(host), localPafi, msg,
                        () -> tradeDifferenceFrames(accountId1, portfolio, fsingles, fcombos),
                        () -> logSkippedDiff(positions, fcombos));

            } else {
                // Without an analysis window there is nothing to anchor the dialog, so no trades
                // are placed.
                LogWriter.Info(ButtonActionHandler.class, "skip diff trading due to missing RN frame", positions, combos);
            }
        }
    }

    /**
     * Single differences go through hedgePositions with async set to true. Combo targets are
     * diffed and traded separately.
     */
    private void tradeDifferenceWithFrames(final String accountId, final PortfolioIf portfolio,
            final ClientContext cx, final List<IaTraderIf$Pos> singles, final Map<String, Quantity> combos) {
        if (!singles.isEmpty()) {
            hedgePositions(accountId, portfolio, true, singles.toArray(new IaTraderIf$Pos[singles.size()]));
        }

        if (combos != null) {
            tradeDifferenceMap(accountId, cx, combos);
        }
    }

    /**
     * Diffs combo targets against the account's current combo positions. A null account uses the
     * default account spec.
     */
    private void tradeDifferenceMap(final String accountId, final ClientContext cx,
            final Map<String, Quantity> combos) {
        if (combos == null) {
            return;
        }
        final Map<String, Quantity> diffs
                                    = Maps.newHashMap(combos.size());
        final Map<String, Contract2> allNewCombos
                                     = Maps.newHashMap(combos.size());
        final AccountSpec acc = accountId == null
                                ? cx.getAccountManager().getDefaultAccountSpec()
                                : new AccountSpec(accountId);
        // Collectors.toMap throws IllegalStateException if two combo positions of the account
        // share a combo id.
        final Map<String, ComboPosition> allSourceCombos = cx.getComboManager().getComboPositions()
                .getPositions(acc)
                .stream()
                .collect(Collectors.toMap(JalvaTraTrader::comboIdOf, JalvaTraTrader::asComboPosition));
        combos.forEach((c, q) -> accumulateDifference(allSourceCombos, diffs, allNewCombos, c, q));

        if (diffs.isEmpty()) {
            return;
        }

        // A combo that already exists is traded on its own contract. Otherwise the contract is
        // resolved by combo id.
        diffs.forEach((comboId, amount)
                -> tradeMappedPosition(allNewCombos, accountId, comboId, amount));
    }

    /**
     * When the adapter supports modal dialogs in the risk navigator, the hedge needs a portfolio
     * and its analysis window, then a confirmation, and runs synchronously. If either is missing,
     * it silently does nothing. Without that feature, the hedge runs only if the basket
     * confirmation message is already accepted; otherwise it is logged.
     */
    @Override
    public void hedgeBasket(final String accountId, final PortfolioIf portfolio, final IaTraderIf$Pos... positions) {
        if (Directory.getInstance().getRiskNavAdapter()
                        .isFeatureSupported("twsModalDialogsInRiskNavigator")) {
            if (portfolio == null) {
                return;
            }

            final Message2 msg
                           = Messages.CONFIRM_HEDGE_BASKET;
            final PortfolioAnalysisWindow localPafi
                                          = ButtonActionHandler.getApplication(host).getAnalysisManager()
                            .getConfigurationFilter()
                            .findWindow(portfolio);

            if (localPafi != null) {
                ButtonActionHandler.confirmAndRun(ButtonActionHandler.getClientContext(host), localPafi, msg,
                        () -> hedgeBasketPositions(accountId, portfolio, positions), Runnables.doNothing());
            }
        } else if (Messages.CONFIRM_HEDGE_BASKET.isAccepted()) {
            hedgePositions(accountId, portfolio, false, positions);
        } else {
            LogWriter.Info(ButtonActionHandler.class, "skip portfolio hedge", positions);
        }
    }

    /**
     * Builds one hedge request per position whose contract resolves. Unresolved contracts are
     * reported to the adapter with UNKNOWN_EC. With two or more requests and hedge support
     * enabled, the batch goes to the hedge service. Otherwise the first request becomes a single
     * order.
     */
    private void hedgePositions(final String accountId, final PortfolioIf portfolio, final boolean async,
            final IaTraderIf$Pos... positions) {
        final String acctId = accountId != null ? accountId
                : ButtonActionHandler.getClientContext(host).getDefaultAccount().getAccountId();
        final ServiceLocator contractResolver = AppContext.getInstance()
                .getServiceLocator();

        final ArrayList<HedgeRequest> hr =
                new ArrayList<>(positions.length);
        final RiskNavAdapterIf rnAdapter = Directory.getInstance().getRiskNavAdapter();
        for (final IaTraderIf$Pos pos : positions) {
            final Contract2 contract = contractResolver.getContract(pos.getConId());
            if (contract != null) {
                // The request carries the absolute size, and the side carries the sign. For
                // example, a size of -3 gives a quantity of 3 with side '2', and +3 gives side
                // '1'.
                final Fraction posSize = Fraction.valueOf(Math.abs(pos.getSize()));
                hr.add(pos.getSize() < 0
                       ? new HedgeRequest(acctId, contract, posSize, '2')
                       : new HedgeRequest(acctId, contract, posSize, '1'));
            } else {
                rnAdapter.reportHedgeOrderCreationError(pos.getConId(), IaTraderIf.HedgeOrderErrorCode.UNKNOWN_EC,
                        null, portfolio.getName());
            }
        }

        final int hedgeSize = hr.size();
        if (hedgeSize == 0) {
            LogWriter.Warn(ButtonActionHandler.class, "hedge: empty request list!");
            return;
        }

        // The async flag only chooses between submit and submitAsync on the hedge service, with
        // the same callback for both.
        if (hedgeSize != 1
                && ButtonActionHandler.getClientContext(host).getHedgeSupport().isEnabled()) {
            final HedgeRequest[] nr = hr.toArray(new HedgeRequest[hr.size()]);

            final HedgeCallback callback = new HedgeCallback(this, portfolio,
                    acctId, rnAdapter);
            if (!async) {
                ButtonActionHandler.getClientContext(host).getHedgeService().submit(nr, callback);
                return;
            }
            ButtonActionHandler.getClientContext(host).getHedgeService().submitAsync(nr, callback);
            return;
        }
        final HedgeRequest hedge = hr.get(0);
        // Rebuilds the signed size from the side: side '2' with quantity 3 becomes -3. placeOrder
        // is called with real false, so it negates that to 3 and sends buy false with
        // NOT_POSITION_CLOSE.
        final ExerciseRules position = new ExerciseRules(hedge.getContract().getConid(),
                hedge.getSide() == '2' ? hedge.getQuantity().negated() : hedge.getQuantity());
        placeOrder(hedge.getAccount(), false, position, ComboPositionAggregation.NONE);
    }

    /**
     * Places one order by conid for the position's size under the given aggregation. For example,
     * a real size of 100 gives quantity 100, buy false and CLOSE_SINGLE_POSITION. When not real,
     * the size is negated and NOT_POSITION_CLOSE is used. The position's own account spec wins
     * over accountId, which wins over the default account.
     */
    private void placeOrder(final String accountId, final boolean real, final ExerciseRules position,
            final ComboPositionAggregation backout) {
        Quantity sizeD = position.getSize(backout);
        ClosePosition closePosition = ClosePosition.CLOSE_SINGLE_POSITION;
        if (!real) {
            sizeD = sizeD.negate();
            closePosition = ClosePosition.NOT_POSITION_CLOSE;
        }
        AccountSpec accSpec = position.getAccountSpec();
        if (accSpec == null) {
            accSpec = new AccountSpec(accountId != null
                                      ? accountId
                                      : ButtonActionHandler.getClientContext(host).getDefaultAccount().getAccountId());
        }
        // A zero size also produces buy true.
        final boolean buy = !sizeD.isPositive();
        Order2.placeByConid(null,
                BuyOrder2.POSITION_TRADE,
                position.getConid(),
                sizeD,
                buy,
                closePosition,
                accSpec);
    }

    /**
     * Used by the confirmed basket hedge, so the hedge service is called with submit rather than
     * submitAsync.
     */
    private void hedgeBasketPositions(final String accountId, final PortfolioIf portfolio,
            final IaTraderIf$Pos[] positions) {
        hedgePositions(accountId, portfolio,
                false,
                positions);
    }

    /**
     * Both paths pass real false, so placeSingleOrder negates the difference before ordering.
     */
    private void tradeMappedPosition(final Map<String, Contract2> newCombos, final String accountId,
            final String comboId, final Quantity amount) {
        final Contract2 comboContract
                         = newCombos.get(comboId);
        if (comboContract != null) {
            placeSingleOrder(accountId, null, comboContract, amount.toBigDecimal(), false);
            return;
        }
        tradeComboPosition(accountId, null, comboId, amount.toBigDecimal(), false);
    }

    /**
     * Records the combo quantity still to trade. For an existing combo the result is target minus
     * current (target 5, current 2 gives 3), and a zero difference is dropped. An unknown combo
     * records the full target. The contract is stored only when the existing combo has one.
     */
    private static void accumulateDifference(final Map<String, ComboPosition> allSourceCombos,
            final Map<String, Quantity> diffs, final Map<String, Contract2> allNewCombos, final String comboId,
            final Quantity newAmount) {
        final ComboPosition srcCombo
                            = allSourceCombos.get(comboId);
        if (srcCombo != null) {
            final Quantity diff = newAmount.subtract(srcCombo.getPosition());
            if (diff.isZero()) {
                return;
            }
            diffs.put(comboId, diff);

            final Contract2 newCombo = srcCombo.getContract();
            if (newCombo != null) {
                allNewCombos.put(comboId, newCombo);
            }
            return;
        }
        diffs.put(comboId, newAmount);
    }

    /**
     * Identity value mapper, so that the combo positions collected by id are the positions
     * themselves.
     */
    private static ComboPosition asComboPosition(final ComboPosition p) {
        return p;
    }

    /**
     * Key mapper for the toMap call. It must match the combo ids used in the target map for the
     * lookups in accumulateDifference.
     */
    private static String comboIdOf(final ComboPosition p) {
        return p.getKey().getComboId();
    }

    private static void logSkippedDiff(final IaTraderIf$Pos[] positions, final Map<String, Quantity> combos) {
        LogWriter.Info(ButtonActionHandler.class,
                "skip diff trading", positions, combos);
    }

    /**
     * Reads the client context when the confirmation runs, not when tradeDifference is called.
     */
    private void tradeDifferenceFrames(final String accountId, final PortfolioIf portfolio,
            final List<IaTraderIf$Pos> singles, final Map<String, Quantity> combos) {
        tradeDifferenceWithFrames(accountId, portfolio, ButtonActionHandler.getClientContext(host),
                singles,
                combos);
    }

    /**
     * Adapts the combo map's forEach to tradeComboPosition, with no custom company name.
     */
    private void tradeComboPositionAmount(final String accountId, final boolean real, final String c,
            final BigDecimal a) {
        tradeComboPosition(accountId, null, c, a, real);
    }

    /**
     * Registered on the combo positions list. The cast assumes every event there is a
     * PositionChangeEvent.
     */
    private void onComboChange(final ChangeEvent ch) {
        tradeAddedComboPosition((PositionChangeEvent) ch);
    }

    /**
     * Zeroes the position's size, removes it, then refreshes the filter with a
     * RemovePositionCallback. This runs once for each position removed.
     */
    private void removePosition(final ia.VirtualPortfolio virtualPortfolio,
            final investment.portfolio.ConfigurationFilter filter, final ExerciseRules position) {
        position.setSize(0.0);
        virtualPortfolio.removePosition(position);
        filter.refresh(virtualPortfolio, new RemovePositionCallback(this, virtualPortfolio));
    }

    /**
     * Backout for difference trading needs both the adapter feature and the user's combo backout
     * trading preference.
     */
    private boolean isComboSingleTradingEnabled() {
        return Directory.getInstance().getRiskNavAdapter().isFeatureSupported("comboMyPfSingle")
                && ButtonActionHandler.getClientContext(host).getPreferences()
                        .getTradingPreferences().isComboBackoutEnabled();
    }

}
